package com.selbelor.gurunanakstories;

/**
 * One menu category: display name, icon resource id, view type and a featured flag. All are
 * fixed in the constructor.
 */
public class CategoryItem {
    private String name;
    private int iconResId;
    private int viewType;
    private boolean featured;

    public boolean isFeatured() {
        return featured;
    }

    public int getViewType() {
        return viewType;
    }

    CategoryItem(String name, int iconResId, int viewType, boolean isFeatured) {
        this.name = name;
        this.iconResId = iconResId;
        this.viewType = viewType;
        this.featured = isFeatured;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }
}
