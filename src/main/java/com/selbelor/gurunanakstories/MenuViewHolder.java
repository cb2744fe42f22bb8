/*
 * Looks up the views of one menu row: a name and an image for type 0, a centered title for type 1,
 * and neither for ad rows. Any row click is passed to MainMenuActivity.openCategory with the row's
 * adapter position.
 */
package com.selbelor.gurunanakstories;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView titleView;
    ImageView iconView;

    MenuViewHolder(View itemView, int viewType) {
        super(itemView);
        itemView.setOnClickListener(this);
        if (viewType == 0) {
            titleView = itemView.findViewById(R.id.itemName);
            iconView = itemView.findViewById(R.id.itemImage);
        } else if (viewType == 1) {
            titleView = itemView.findViewById(R.id.itemTitleTextView);

        }
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row has no position
        // in the adapter.
        MainMenuActivity.openCategory(view.getContext(), getAdapterPosition());
    }
}
