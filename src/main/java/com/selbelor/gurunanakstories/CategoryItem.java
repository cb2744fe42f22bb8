package com.selbelor.gurunanakstories;

/**
 * One menu category: display name, icon and thumbnail resource ids, and a featured flag. All are
 * fixed in the constructor.
 */
public class CategoryItem {
    private String name;
    private int iconResId;
    private int thumbResId;
    private boolean featured;

    public boolean isFeatured() {
        return featured;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    CategoryItem(String name, int iconResId, int thumbResId, boolean isFeatured) {
        this.name = name;
        this.iconResId = iconResId;
        this.thumbResId = thumbResId;
        this.featured = isFeatured;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }
}
