/*
 * Adapts a list of events into event_item rows that show each event type's label on alternating
 * background colours. The constructor sorts the events and adds them to the ArrayAdapter's
 * storage, and getView reuses recycled rows through a holder kept in the row's tag.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import net.zenrabex.R;
import net.zenrabex.model.Event;

/**
 * イベントアダプタ.
 */
public class EventAdapter extends ArrayAdapter<Event> {

    /** リソースID */
    private static final int RESOURCE = R.layout.event_item;

    /** レイアウトインフレータ */
    private LayoutInflater layoutInflater;

    /** リストの色 */
    private int[] rowColors;

    public EventAdapter(Context context, List<Event> items) {
        // The array starts empty and addAll fills it; the caller's list is itself reordered by the
        // sort.
        super(context, RESOURCE);

        Collections.sort(items);

        this.addAll(items);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Index 0 is the even colour and 1 the odd colour, chosen by position modulo length.
        rowColors = new int[] {
                context.getResources().getColor(R.color.list_even),
                context.getResources().getColor(R.color.list_odd)
        };
    }

    @Override
    public View getView(int position,
                        View contentView,
                        ViewGroup parent) {

        EventViewHolder holder;

        // A row is inflated only when no recycled view is given; the tag-held holder spares later
        // lookups.
        if (contentView == null) {
            contentView = layoutInflater.inflate(RESOURCE, null);
            holder = new EventViewHolder(contentView);
            contentView.setTag(holder);

        } else {
            holder = (EventViewHolder) contentView.getTag();
        }

        Event item = getItem(position);

        // Reset on every call because recycled rows keep their old colour; position 5 gives 5 % 2
        // = 1, the odd colour, and position 4 gives the even one.
        holder.eventTabItemLayout.setBackgroundColor(rowColors[position%rowColors.length]);
        holder.eventTextView.setText(item.getEventType().getValue());

        return contentView;
    }

    /**
     * ViewHolder.
     */
    private static class EventViewHolder {

        /** イベントアイテムのタブ */
        LinearLayout eventTabItemLayout;

        /** イベント */
        TextView eventTextView;

        EventViewHolder(View view) {
            eventTabItemLayout = (LinearLayout) view.findViewById(R.id.eventTabItemLayout);
            eventTextView = (TextView) view.findViewById(R.id.eventTextView);
        }
    }

}
