package net.zenrabex.controller.menus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.net.ResponseProcessor;
import net.zenrabex.framework.utils.JSONUtils;
import net.zenrabex.framework.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns push notices on or off for this device. A change is sent to the API, and the setting it
 * answers back is kept in SharedPreferences, where the switch reads it on the next visit.
 */
public class PushSettingsActivity extends MenuActivity {

    private static final String PUSH_KEY = "Push_Key";

    @Inject
    HttpRequestManager requestManager;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // log execution time
        long start = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_push_settings);
            sharedPreferences = this.getSharedPreferences(
                    PushSettingsActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            Switch pushSwitch = (Switch) findViewById(R.id.pushSwitch);
            // Push notices are on until the user turns them off.
            pushSwitch.setChecked(sharedPreferences.getBoolean(PUSH_KEY, true));
            pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    sendPushSetting(isChecked);
                }
            });
        } finally {
            Log.i(getClass().getSimpleName(), "onCreate: " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    /**
     * PUT "/devices/{device id}/push" with the field push = "true" or "false".
     */
    private void sendPushSetting(boolean push) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("push", String.valueOf(push));
        String url = "/devices/" + ResourceUtils.getDeviceId(this) + "/push";
        requestManager.asyncPutRequest(url, params, new ResponseProcessor<JSONObject>() {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // commit writes synchronously, so the answered setting is stored at once.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(PUSH_KEY, JSONUtils.getJsonBoolean(json, "push"));
                    editor.commit();
                } catch (JSONException e) {
                    throw new RuntimeException(e.getMessage() + ":" + json);
                }
            }

            @Override
            public void onError(ApplicationException exception) {
                // The stored setting stays as it was, so the switch shows it again on the next
                // visit.
                showError(exception);
            }
        });
    }
}
