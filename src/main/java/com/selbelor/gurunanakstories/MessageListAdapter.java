/*
 * Shows each element of a raw list as one text row, using the element's toString() inside
 * messages_list_item.
 */
package com.selbelor.gurunanakstories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MessageListAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final ArrayList items;

    MessageListAdapter(Context context, ArrayList itemList) {
        super(context, R.layout.messages_list_item, itemList);
        this.context = context;
        items = itemList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // A new row is inflated on every call, so convertView is never reused. With a null root
        // the attach flag has no effect, and no parent layout parameters are applied.
        View rowView = inflater.inflate(R.layout.messages_list_item, null, true);

        TextView textView = (TextView) rowView.findViewById(R.id.itemTextView);
        textView.setText(items.get(position).toString());

        return rowView;
    }
}
