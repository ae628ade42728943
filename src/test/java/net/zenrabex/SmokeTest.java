package net.zenrabex;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.zenrabex.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        StubApi.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup header = activity.findViewById(R.id.header);
        StubApi.idleUntil(() -> false || header.getChildCount() > 0);
        System.out.println("tabs: " + header.getChildCount());
        assertTrue(header.getChildCount() > 0);
    }
}
