/*
 * After MenuActivity injects the screen and builds the swipe detector, the screen forwards list
 * touches to that detector and asks the request manager for the notices. Each successful answer is
 * parsed into Notice objects and set on the list as a new adapter; an API error is shown in
 * MenuActivity's dialog.
 */
package net.zenrabex.controller.menus;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.net.ResponseProcessor;
import net.zenrabex.model.Notice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the notices of "/notices", asked of the API once the screen is created.
 */
public class NotificationActivity extends MenuActivity {

    private static final String NOTICE_METHOD = "/notices";

    @Inject
    HttpRequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // log execution time
        long start = System.currentTimeMillis();
        try {
            // Must come first: it injects requestManager and creates gestureDetector, both used
            // below, and without it they are null.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_notification);
            ListView noticeListView = (ListView) findViewById(R.id.noticeListView);
            // The list takes the touch events, so they are copied to the detector. Returning
            // false keeps scrolling working.
            noticeListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
            });
            // A cached answer comes first and the network answer replaces it.
            requestManager.asyncGetRequest(NOTICE_METHOD, new ResponseProcessor<JSONObject>() {

                @Override
                public void onSuccess(JSONObject json) {
                    try {
                        showNotices(json);
                    } catch (JSONException e) {
                        // Malformed JSON is not shown as a dialog; the exception carries the
                        // parser message and the whole body.
                        throw new RuntimeException(e.getMessage() + ":" + json);
                    }
                }

                @Override
                public void onError(ApplicationException exception) {
                    showError(exception);
                }
            });
        } finally {
            // In finally so the time is logged even if setup throws; it covers setup and sending
            // the request, not the answer.
            Log.i(getClass().getSimpleName(), "onCreate: " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    private void showNotices(JSONObject json) throws JSONException {
        // Expects {"notices":[...]}: a missing key throws JSONException, and an empty array gives
        // an empty list.
        JSONArray noticesJson = json.getJSONArray("notices");
        List<Notice> notices = new ArrayList<Notice>();
        for (int index = 0; index < noticesJson.length(); index++) {
            notices.add(new Notice(noticesJson.getJSONObject(index)));
        }
        ListView noticeListView = (ListView) findViewById(R.id.noticeListView);
        // A new adapter per answer is how a later answer replaces the rows of an earlier one.
        noticeListView.setAdapter(new NoticeAdapter(this, notices));
    }
}
