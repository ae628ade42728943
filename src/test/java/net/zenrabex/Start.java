/*
 * Finds the launcher activity from the manifest, builds it, and runs the main looper until the
 * headline list holds a row beyond its footers. It then prints the header's tab texts and each
 * row's visible texts. Next it waits until the topics answer is in the file cache, builds the
 * activity a second time and prints the tabs again. Finally it clicks the first topic tab and
 * prints that page's rows once they load. Printing walks each row's view tree depth first and
 * keeps only visible, non-empty TextViews.
 */
package net.zenrabex;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.zenrabex.framework.utils.FileUtils;
import net.zenrabex.main.MainActivity;
import net.zenrabex.model.TabDefaultType;

/**
 * The start command (see README): runs the app's launcher activity here, under Robolectric,
 * against stubs/api, and prints what its main screen shows at the first start and at the next
 * one, with the first topic tab's rows. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        StubApi.start();
        // Resolving the ACTION_MAIN/LAUNCHER entry, rather than naming a class, starts whatever
        // activity the manifest marks as the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; with no launcher entry, get(0) throws IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so its views exist and its
        // first requests are sent.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.headlineListView);
        // The footers always count, so a count above the footer count means at least one headline
        // row has arrived.
        StubApi.idleUntil(() -> list.getAdapter().getCount() > list.getFooterViewsCount());
        printTabs("Tabs", activity);
        printRows("Row", list);

        // The main screen reads the topics once, when it is made; this first start asks for them
        // and keeps the answer, so the app's next start shows the topic tabs.
        StubApi.idleUntil(() -> !FileUtils.getInstance().getCacheJson("GET:/topics").equals(""));
        // The second build reads the cached topics while it is created, before any new answer
        // arrives.
        activity = Robolectric.buildActivity(type, launcher).setup().get();
        ViewGroup header = printTabs("Next start's tabs", activity);
        // The header puts one tab per TabDefaultType value before the topic tabs, so this index is
        // the first topic tab; for example, with three default types it is child 3.
        TextView firstTopic = (TextView) header.getChildAt(TabDefaultType.values().length);
        firstTopic.performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The click switches the pager's page, so the fragment read here belongs to the first
        // topic.
        Fragment fragment = MainActivity.getCurrentFragment(pager, (FragmentStatePagerAdapter) pager.getAdapter());
        final ListView topicList = (ListView) fragment.getView().findViewById(R.id.topicHeadlineListView);
        // The topic page fills from its own request, so this waits again, just as for the first
        // list.
        StubApi.idleUntil(() -> topicList.getAdapter().getCount() > topicList.getFooterViewsCount());
        printRows(firstTopic.getText() + " row", topicList);
    }

    private static ViewGroup printTabs(String label, Activity activity) {
        ViewGroup header = (ViewGroup) activity.findViewById(R.id.header);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < header.getChildCount(); i++) {
            tabs.add(((TextView) header.getChildAt(i)).getText().toString());
        }
        System.out.println(label + ": " + String.join(" | ", tabs));
        return header;
    }

    private static void printRows(String label, ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Stops before the footer rows; for example, a count of 6 with 1 footer prints rows 1 to
        // 5.
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            List<String> texts = new ArrayList<>();
            // A null convertView makes the adapter build a fresh row view for each position.
            collectTexts(adapter.getView(i, null, list), texts);
            System.out.println(label + " " + (i + 1) + ": " + String.join(" | ", texts));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text is not printed, and it is not searched further because it is
        // not a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
