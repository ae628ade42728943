/*
 * Binds Help items to the platform's single-TextView row, replacing the default toString label
 * with the title.
 */
package net.zenrabex.controller.menus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.zenrabex.model.Help;

/**
 * Lists the help entries by title.
 */
public class HelpAdapter extends ArrayAdapter<Help> {

    public HelpAdapter(Context context, List<Help> helps) {
        super(context, android.R.layout.simple_list_item_1, helps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Overwrites the toString text ArrayAdapter set; the cast above holds because
        // simple_list_item_1's root view is a TextView.
        view.setText(getItem(position).getTitle());
        return view;
    }
}
