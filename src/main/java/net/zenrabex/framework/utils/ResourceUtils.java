package net.zenrabex.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.UUID;

import net.zenrabex.R;

/**
 * The app's settings and identity as the API calls need them, and drawables found by name.
 */
public class ResourceUtils {

    private static final String DEVICE_PREFERENCES = "device";
    private static final String DEVICE_ID_KEY = "deviceId";

    /**
     * @return the API host setting, with no trailing slash
     */
    public static String getHost(Context context) {
        return context.getString(R.string.api_host);
    }

    public static String getServerVersion(Context context) {
        return context.getString(R.string.server_version);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return an id made on the first call and kept in the preferences from then on
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DEVICE_PREFERENCES, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(DEVICE_ID_KEY, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID_KEY, deviceId).commit();
        }
        return deviceId;
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    /**
     * @return the drawable of that name as a bitmap, or null when there is none
     */
    public static Bitmap loadBitmapResource(String drawableName, Context context) {
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), id);
    }
}
