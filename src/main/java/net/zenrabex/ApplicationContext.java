package net.zenrabex;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dagger.ObjectGraph;

import net.zenrabex.framework.net.NetworkChangeReceiver;
import net.zenrabex.framework.utils.FileUtils;

/**
 * The application: holds the object graph that injects the screens and repositories, and sets
 * up at start what the libraries need.
 */
public class ApplicationContext extends Application {

    private ObjectGraph objectGraph;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        FileUtils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        objectGraph = ObjectGraph.create(new ApplicationModule(this));

        // Each connectivity change is passed on as the local broadcast that the main screen's
        // NetworkChangeReceiver listens for.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent(NetworkChangeReceiver.class.getName()));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }
}
