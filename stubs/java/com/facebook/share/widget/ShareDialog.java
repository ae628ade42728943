// Stand-in for the Facebook SDK's share dialog (not available here): hands the link and its title
// to the system share sheet instead.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

@SuppressWarnings("deprecation") // the framework Fragment API is deprecated but is what the app uses
public final class ShareDialog {

    private final Fragment fragment;

    public ShareDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The system share sheet can take any content. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    /** Opens the system share sheet with "title url" as plain text. */
    public void show(ShareContent content) {
        Activity activity = fragment.getActivity();
        if (activity == null || !(content instanceof ShareLinkContent)) {
            return;
        }
        ShareLinkContent link = (ShareLinkContent) content;
        String url = link.getContentUrl() == null ? "" : link.getContentUrl().toString();
        String title = link.getContentTitle();
        String text = title == null || title.isEmpty() ? url : title + " " + url;

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
