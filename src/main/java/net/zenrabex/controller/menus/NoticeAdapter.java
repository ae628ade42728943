/*
 * Binds each Notice to a notice_item row, filling its title, formatted date and body views on
 * every call.
 */
package net.zenrabex.controller.menus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Notice;

/**
 * Lists the notices with their title, date and text.
 */
public class NoticeAdapter extends ArrayAdapter<Notice> {

    /**
     * Four-digit year, then two-digit month and day, separated by slashes, as passed to
     * DateUtils.format.
     */
    private static final String NOTICE_DATE_FORMAT = "yyyy/MM/dd";

    public NoticeAdapter(Context context, List<Notice> notices) {
        // The title view's id lets ArrayAdapter inflate or reuse the row and put the item's
        // toString there; getView then overwrites that text.
        super(context, R.layout.notice_item, R.id.noticeTitleTextView, notices);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Notice notice = getItem(position);
        ((TextView) view.findViewById(R.id.noticeTitleTextView)).setText(notice.getTitle());
        ((TextView) view.findViewById(R.id.noticeDateTextView)).setText(DateUtils.format(notice.getDate(), NOTICE_DATE_FORMAT));
        ((TextView) view.findViewById(R.id.noticeTextView)).setText(notice.getText());
        return view;
    }
}
