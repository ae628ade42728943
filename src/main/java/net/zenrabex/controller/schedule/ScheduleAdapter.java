/*
 * Lists the twelve months as Integer items 1 to 12, each row showing the month's English name on
 * alternating background colors. The constructor fills the list through refresh, and getView
 * reuses inflated rows through a view holder stored in each row's tag.
 */
package net.zenrabex.controller.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;

public class ScheduleAdapter extends ArrayAdapter<Object> {
    private static final int RESOURCE = R.layout.schedule_item;

    /**
     * Built once for all instances; refresh adds these same Integer objects to each adapter.
     */
    private static final List<Integer> MONTHS = new ArrayList<Integer>();

    static {
        for (int i = 1; i <= 12; i++) {
            MONTHS.add(i);
        }
    }

    private LayoutInflater layoutInflater;

    private int[] rowColors;

    public ScheduleAdapter(Context context) {
        super(context, RESOURCE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowColors = new int[]{
                context.getResources().getColor(R.color.list_even),
                context.getResources().getColor(R.color.list_odd),
        };

        refresh();

    }


    private void refresh() {
        // Removing each month first means a repeated call does not add a second set of twelve
        // rows; remove drops one equal entry per month.
        for (Integer month : MONTHS) {
            remove(month);
        }

        addAll(MONTHS);

        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(RESOURCE, null);

            holder = new ScheduleViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ScheduleViewHolder) convertView.getTag();
        }

        try {
            // Alternates by position: 0 gets list_even, 1 gets list_odd, 2 gets list_even again,
            // as position % 2 picks the index.
            holder.scheduleItem.setBackgroundColor(rowColors[position % rowColors.length]);
        } catch (Exception e) {
        }

        Integer month = (Integer) getItem(position);
        holder.monthNameTextView.setText(DateUtils.getMonthEnglish(month));
        // Gives text such as 3月 for month 3, but the holder hides this view, so only the month
        // name is seen.
        holder.monthNumberTextView.setText(month + "月");

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the one layout, so all positions report type 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    private static class ScheduleViewHolder {
        LinearLayout scheduleItem;

        TextView monthNameTextView;

        TextView monthNumberTextView;

        /**
         * Looks each view up once per inflated row; the month number view is hidden here.
         */
        ScheduleViewHolder(View convertView) {
            scheduleItem = (LinearLayout) convertView.findViewById(R.id.scheduleItem);

            monthNumberTextView = (TextView) convertView.findViewById(R.id.monthNumberTextView);
            monthNumberTextView.setVisibility(View.GONE);

            monthNameTextView = (TextView) convertView.findViewById(R.id.monthNameTextView);
        }
    }
}
