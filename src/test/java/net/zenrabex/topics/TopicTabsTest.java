/*
 * Tests the tabs that MainActivity adds for topics and TopicRepositoryImpl, which feeds them,
 * against the stub API. The header shows five default tabs, then one tab per topic in sortNo
 * order, and clicking a tab gives it that topic's colour. mainActivityWithTopics waits until a
 * first activity's repository holds the topics, then builds a second activity whose header
 * includes them. grandSlamList clicks the Grand Slam tab and waits for its list. The repository
 * tests check a cached topics answer, a cached headline that the server then withdraws, and an
 * unknown topic that is reported through errorOccurred.
 */
package net.zenrabex.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.controller.article.ArticleActivity;
import net.zenrabex.controller.topics.TopicViewFragment;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.exception.NotFoundException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.utils.FileUtils;
import net.zenrabex.main.MainActivity;
import net.zenrabex.model.Headline;
import net.zenrabex.model.Topic;
import net.zenrabex.model.TopicRepository;
import net.zenrabex.model.impl.TopicRepositoryImpl;

/**
 * The topic tabs of the main pager, against stubs/api/data/topics.json: "Japan" (sortNo 1),
 * "Grand Slam" (2) and "Davis Cup" (3), listed in the data as Grand Slam, Japan, Davis Cup.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTabsTest {

    /** The Grand Slam tab: after the five default tabs and Japan. */
    private static final int GRAND_SLAM_TAB = 6;

    /**
     * Each test starts with the stub API running.
     */
    @Before
    public void setUp() {
        StubApi.start();
    }

    @Test
    public void topicTabsFollowTheDefaultTabsInTopicOrderWithTheirColours() {
        MainActivity activity = mainActivityWithTopics();
        ViewGroup header = (ViewGroup) activity.findViewById(R.id.header);

        // 8 children: the five default tabs plus the three topics.
        assertEquals(8, header.getChildCount());
        // Position 4 is the last default tab; after it the topics come in sortNo order, not in the
        // order the data lists them.
        assertEquals(Arrays.asList("Players", "Japan", "Grand Slam", "Davis Cup"),
                Arrays.asList(tabTitle(header, 4), tabTitle(header, 5), tabTitle(header, 6), tabTitle(header, 7)));
        // The first tab keeps #1180b7; after the Grand Slam tab is clicked, it shows #c0392b.
        assertEquals(Color.parseColor("#1180b7"), ((ColorDrawable) header.getChildAt(0).getBackground()).getColor());
        header.getChildAt(GRAND_SLAM_TAB).performClick();
        assertEquals(Color.parseColor("#c0392b"),
                ((ColorDrawable) header.getChildAt(GRAND_SLAM_TAB).getBackground()).getColor());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void topicTabListsItsHeadlinesNewestFirstAndReloadsOnSwipe() {
        ListView list = grandSlamList(mainActivityWithTopics());

        // 1003 is unavailable; 1002 is newer than 1001; the list's footer comes last.
        ListAdapter adapter = list.getAdapter();
        // 3 entries: the topic's two available headlines plus the footer.
        assertEquals(3, adapter.getCount());
        assertEquals("Order of play for day two", rowTitle(list, 0));
        // Row 0's layout has no image view and row 1's has one, so the two headlines are shown
        // with different row layouts.
        assertNull(adapter.getView(0, null, list).findViewById(R.id.topicImageView));
        assertEquals("Top seeds advance in Melbourne", rowTitle(list, 1));
        assertTrue(adapter.getView(1, null, list).findViewById(R.id.topicImageView) != null);

        // The item is kept by reference, so the wait below ends when the refreshed list holds a
        // new object, even though it has the same title.
        final Object shown = adapter.getItem(0);
        topicFragment(list).onRefresh();
        StubApi.idleUntil(() -> list.getAdapter().getItem(0) != shown);
        assertEquals("Order of play for day two", rowTitle(list, 0));

        // an ads headline, which topics have no layout for, still gets a row
        Headline ads = new Headline();
        ads.setAdsHeadline(true);
        // The footer makes the ListView wrap the topic adapter in a HeaderViewListAdapter, so
        // getWrappedAdapter is needed to add a row directly.
        ArrayAdapter<Headline> topicAdapter = (ArrayAdapter<Headline>) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        topicAdapter.add(ads);
        // Asking for the ads row's view must return a view and not throw.
        assertNotNull(topicAdapter.getView(topicAdapter.getPosition(ads), null, list));
    }

    @Test
    public void topicTabKeepsItsTopicWhenTheSystemRecreatesTheScreen() {
        // The first call only makes sure the topics are loaded; its activity is not used.
        mainActivityWithTopics();
        // The controller is kept so that the same screen can be recreated below.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // The Grand Slam tab is shown before the recreation, so its fragment is among the pages
        // the system rebuilds.
        grandSlamList(screen.get());

        ListView list = grandSlamList(screen.recreate().get());
        assertEquals("Order of play for day two", rowTitle(list, 0));
    }

    @Test
    public void tapOpensTheArticlePagingThroughTheTopicsHeadlines() {
        MainActivity activity = mainActivityWithTopics();
        ListView list = grandSlamList(activity);

        // Row 1 is "Top seeds advance in Melbourne", the older of the two headlines.
        list.getAdapter().getView(1, null, list).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) article.findViewById(R.id.articlePager);
        // The article pager pages through the topic's two headlines and opens on the tapped
        // position 1, whose body text is on screen.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(article.getWindow().getDecorView()).contains("Both top seeds won in straight sets."));
    }

    @Test
    public void cachedTopicsAnswerGivesTheTopicsAtOnceOnALaterStart() {
        // The first repository loads the topics from the API. The second, read without waiting,
        // gets them at once, and in the data's order rather than by sortNo.
        TopicRepository first = newRepository();
        StubApi.idleUntil(() -> !first.getTopics().isEmpty());

        List<String> names = new ArrayList<String>();
        for (Topic topic : newRepository().getTopics()) {
            names.add(topic.getName());
        }
        assertEquals(Arrays.asList("Grand Slam", "Japan", "Davis Cup"), names);
    }

    @Test
    public void headlineWithdrawnAfterItWasShownLeavesTheTopicWithItsArticle() {
        // An earlier answer, cached, still holds 1003 as available; the server's answer withdraws it.
        FileUtils.getInstance().saveCacheFile("GET:/topics/1/headlines", "{\"checkedAt\":\"2026-12-17T11:00:00+0000\","
                + "\"headlines\":[{\"id\":1003,\"title\":\"Rain delay\",\"updatedAt\":\"2026-12-17T11:00:00+0000\","
                + "\"availabilityFlag\":true,\"bodyText\":\"Rain.\"}]}");
        // The cached answer above is saved under "GET:/topics/1/headlines", the request method and
        // path of topic 1's headlines.
        final TopicRepository repository = newRepository();
        final List<List<Integer>> shown = new ArrayList<List<Integer>>();
        repository.addHeadlineModelChangedListener(new Listener() {
            @Override
            public void modelChanged(ModelChangeEvent<Headline> event) {
                // Each change records the topic's sorted headline ids at that moment, so the list
                // shows what a screen would have shown after each answer.
                shown.add(ids(repository.getSortedHeadlines(1)));
            }
        });

        repository.refreshTopicHeadlines(1, true);
        // Two changes are expected: the cached answer first, then the server's answer.
        StubApi.idleUntil(() -> shown.size() == 2);

        // First [1003] from the cache, then [1002, 1001] once the server withdraws 1003, newest
        // first.
        assertEquals(Arrays.asList(Arrays.asList(1003), Arrays.asList(1002, 1001)), shown);
        // The withdrawn headline's article is gone as well, while 1002's body comes from the
        // server's answer.
        assertNull(repository.getArticle(1003));
        assertEquals("Play starts at 11:00 on all courts.", repository.getArticle(1002).getBodyText());
    }

    @Test
    public void unknownTopicTellsListenersOfTheErrorAndListsNothing() {
        final TopicRepository repository = newRepository();
        final List<ApplicationException> errors = new ArrayList<ApplicationException>();
        repository.addHeadlineModelChangedListener(new Listener() {
            @Override
            public void errorOccurred(ApplicationException e) {
                errors.add(e);
            }
        });

        // Topic 99 is not in the data, so the request fails and the error goes to the listener.
        repository.refreshTopicHeadlines(99, false);
        StubApi.idleUntil(() -> !errors.isEmpty());

        // The error is a NotFoundException, and the unknown topic is left with an empty headline
        // list.
        assertTrue(errors.get(0) instanceof NotFoundException);
        assertTrue(repository.getSortedHeadlines(99).isEmpty());
    }

    /**
     * A first MainActivity starts the app, whose topic repository asks for the topics; once they
     * are in, a new MainActivity is built, as the app's next main screen would be.
     */
    private static MainActivity mainActivityWithTopics() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ReflectionHelpers reads the activity's topicRepository field directly.
        final TopicRepository repository = ReflectionHelpers.getField(first, "topicRepository");
        StubApi.idleUntil(() -> !repository.getTopics().isEmpty());
        // This activity is built after the topics are in, so its header is built with the topic
        // tabs.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the Grand Slam tab and waits until its list is filled. */
    private static ListView grandSlamList(MainActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.header)).getChildAt(GRAND_SLAM_TAB).performClick();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // getCurrentFragment returns the fragment at the pager's current item, which the tab click
        // just selected.
        Fragment fragment = MainActivity.getCurrentFragment(pager, (FragmentStatePagerAdapter) pager.getAdapter());
        final ListView list = (ListView) fragment.getView().findViewById(R.id.topicHeadlineListView);
        // The footer alone gives a count of 1, so waiting for more than 1 means at least one
        // headline row has arrived.
        StubApi.idleUntil(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    private static TopicViewFragment topicFragment(ListView list) {
        // The pager is found from the window's root view, since the list sits inside one of the
        // pager's pages.
        ViewPager pager = (ViewPager) list.getRootView().findViewById(R.id.pager);
        return (TopicViewFragment) MainActivity.getCurrentFragment(pager, (FragmentStatePagerAdapter) pager.getAdapter());
    }

    private static TopicRepository newRepository() {
        return new TopicRepositoryImpl((ApplicationContext) RuntimeEnvironment.getApplication());
    }

    private static String tabTitle(ViewGroup header, int position) {
        // Header children are TextViews whose text is the tab title.
        return ((TextView) header.getChildAt(position)).getText().toString();
    }

    private static String rowTitle(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.topicTitleTextView)).getText().toString();
    }

    private static List<Integer> ids(List<Headline> headlines) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Headline headline : headlines) {
            ids.add(headline.getHeadlineId());
        }
        return ids;
    }

    /**
     * Collects text depth-first across the whole view tree; any TextView subclass counts, and
     * other leaf views add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * A listener that does nothing, so a test overrides only the callback it checks.
     */
    private static class Listener implements ModelChangeListener<Headline> {
        @Override
        public void modelChanged(ModelChangeEvent<Headline> event) {
        }

        @Override
        public void errorOccurred(ApplicationException e) {
        }
    }
}
