/*
 * These tests drive the News tab end to end through MainActivity while StubApi is running.
 * openNewsTab builds the main screen, takes the list's own adapter out of its header wrapper and
 * waits until rows arrive. The tests read rows through getView, tap the top row to reach
 * ArticleActivity, and follow its links, images and share icons to the next screen or dialog.
 * install() registers packages so that sharing can find them, and assertNotInstalled checks the
 * dialog shown when they are absent.
 */
package net.zenrabex.news;

import static net.zenrabex.model.HeadlineRecordType.HEADLINE_IMAGE;
import static net.zenrabex.model.HeadlineRecordType.HEADLINE_IMAGE_ADS;
import static net.zenrabex.model.HeadlineRecordType.HEADLINE_TEXT;
import static net.zenrabex.model.HeadlineRecordType.HEADLINE_TOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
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
import org.robolectric.shadows.ShadowAlertDialog;

import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.controller.article.ArticleActivity;
import net.zenrabex.controller.article.SimpleArticleActivity;
import net.zenrabex.controller.article.WebViewArticleActivity;
import net.zenrabex.controller.headline.HeadlineViewAdapter;
import net.zenrabex.controller.headline.HeadlineViewFragment;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.main.MainActivity;
import net.zenrabex.model.HeadlineRecord;
import net.zenrabex.model.HeadlineRecordType;

@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    /**
     * Built fresh before each test; the share tests also use it for strings and the package
     * manager.
     */
    private MainActivity main;
    /**
     * The app's adapter taken from the wrapper, so that rows and counts leave out headers and
     * footers.
     */
    private HeadlineViewAdapter list;

    @Before
    public void openNewsTab() {
        StubApi.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = main.findViewById(R.id.headlineListView);
        // The ListView wraps the adapter in a HeaderViewListAdapter, so the cast must go through
        // getWrappedAdapter().
        list = (HeadlineViewAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        // Headlines load asynchronously, so the tests wait until at least one row exists.
        StubApi.idleUntil(() -> list.getCount() > 0);
    }

    @Test
    public void newsListShowsServerHeadlinesAndSwipeReloads() {
        // With no view to recycle, getView builds a new row.
        View top = list.getView(0, null, null);
        assertEquals("Sato reaches the final in Tokyo", Screens.text(top, R.id.topTitleTextView));
        assertEquals("Junior champion turns pro", Screens.text(top, R.id.bottomRightTitleTextView));
        List<HeadlineRecordType> types = new ArrayList<HeadlineRecordType>();
        for (int i = 0; i < list.getCount(); i++) {
            types.add(list.getItem(i).getHeadlineRecordType());
        }
        // The expected row types, in order, for the stub's headline list.
        assertEquals(Arrays.asList(HEADLINE_TOP, HEADLINE_IMAGE_ADS, HEADLINE_TEXT, HEADLINE_IMAGE, HEADLINE_TEXT,
                HEADLINE_IMAGE, HEADLINE_TEXT), types);
        assertEquals("Season calendar announced", Screens.text(list.getView(1, null, null), R.id.picLeftTitleTextView));
        assertEquals("Tickets on sale on Monday", Screens.text(list.getView(2, null, null), R.id.noPicRightTitleTextView));

        // A one-element array, because the anonymous observer cannot change a local int.
        final int[] reloads = {0};
        list.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        // onRefresh() is the swipe callback, so calling it on the tab's fragment reloads as a
        // swipe would.
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof HeadlineViewFragment) {
                ((HeadlineViewFragment) fragment).onRefresh();
            }
        }
        // The reload is asynchronous, so the test waits until the adapter notifies a change.
        StubApi.idleUntil(() -> reloads[0] > 0);
        // The reload replaces the rows instead of appending, so the count is unchanged.
        assertEquals(types.size(), list.getCount());
    }

    @Test
    public void recycledTopRowClearsTheSlotsThatANewRecordLeavesEmpty() {
        View top = list.getView(0, null, null);
        // A top record with only its first slot filled and the other four null.
        HeadlineRecord fewer = new HeadlineRecord();
        fewer.setHeadlineRecordType(HEADLINE_TOP);
        fewer.setTopHeadlines(Arrays.asList(list.getItem(0).getTopHeadlines().get(0), null, null, null, null));
        list.clear();
        list.add(fewer);

        // Passing the old row as the view to recycle returns that same view, so its leftover text
        // and listeners must be cleared.
        assertEquals(top, list.getView(0, top, null));
        // The right-hand slot had a title before; it must now be empty and no longer react to
        // taps.
        assertEquals("", Screens.text(top, R.id.topTitleTextViewRight));
        assertFalse(top.findViewById(R.id.topLayoutRight).hasOnClickListeners());
    }

    @Test
    public void tapOpensArticleWithHeaderBodyImageAndLinks() {
        ArticleActivity article = openTopArticle();
        ViewPager pager = article.findViewById(R.id.articlePager);
        // The pager opens on the tapped headline, here the first of 17 pages.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(17, pager.getAdapter().getCount());

        View page = Screens.page(article);
        assertEquals("Sato reaches the final in Tokyo", Screens.text(page, R.id.articleHeaderTitleTextView));
        assertEquals("Image Provider：Zenrabex", Screens.text(page, R.id.articleHeaderImageProviderTextView));
        ViewGroup body = page.findViewById(R.id.articleBodyLayout);
        // Three children: the text before the image, the image and the text after it.
        assertEquals(3, body.getChildCount());
        TextView before = (TextView) body.getChildAt(0);
        assertEquals("Kenta Sato beat the second seed in three sets to reach the final.", before.getText().toString());
        // The player link sits in the text before the image; the headline and outside links sit in
        // the text after it.
        Screens.span(before, "Kenta Sato");
        assertTrue(body.getChildAt(1).findViewById(R.id.subImageView) != null);
        TextView after = (TextView) body.getChildAt(2);
        Screens.span(after, "Sato out in round one");
        Screens.span(after, "tournament site");
        // The related-headline and related-movie lines carry their own links.
        Screens.span((TextView) page.findViewById(R.id.relativeHeadlineTextView), "Sato out in round one");
        Screens.span((TextView) page.findViewById(R.id.relativeMovieTextView), "Semifinal highlights");
    }

    @Test
    public void headlineLinkOpensThePastHeadlineFetchedFromTheServer() {
        ArticleActivity article = openTopArticle();
        // The past headline is not in the list, so following its link loads it from the server.
        click(Screens.page(article), "Sato out in round one");

        SimpleArticleActivity past = Screens.follow(article, SimpleArticleActivity.class);
        View page = Screens.page(past);
        assertEquals("Sato out in round one", Screens.text(page, R.id.articleHeaderTitleTextView));
        ViewGroup pastBody = page.findViewById(R.id.articleBodyLayout);
        assertEquals("Sato lost his first match in Tokyo last year.", ((TextView) pastBody.getChildAt(0)).getText().toString());
    }

    @Test
    public void playerLinkOpensThatPlayersProfileOnceItsDetailsArrive() {
        ArticleActivity article = openTopArticle();
        TextView before = (TextView) ((ViewGroup) Screens.page(article).findViewById(R.id.articleBodyLayout)).getChildAt(0);
        // The span gets the TextView as its widget, as a real tap would pass it.
        Screens.span(before, "Kenta Sato").onClick(before);

        final Intent[] started = new Intent[1];
        // The profile opens only after the player details arrive, so the test waits and keeps the
        // first intent started.
        StubApi.idleUntil(() -> (started[0] = shadowOf(article).getNextStartedActivity()) != null);
        // The captured intent is used to build the profile screen, to check that it carries enough
        // to show the player.
        PlayerDetailActivity profile = Robolectric.buildActivity(PlayerDetailActivity.class, started[0]).setup().get();
        assertEquals("Kenta Sato", Screens.text(profile.getWindow().getDecorView(), R.id.nameTextView));
    }

    @Test
    public void outsideLinkAndFlaggedImageOpenTheirPageInTheWebView() {
        ArticleActivity article = openTopArticle();
        View page = Screens.page(article);
        click(page, "tournament site");
        WebViewArticleActivity web = Screens.follow(article, WebViewArticleActivity.class);
        // The outside link's target is the URL that the web view last loaded.
        assertEquals("https://tournament.example/draw", shadowOf((WebView) web.findViewById(R.id.articleWebView)).getLastLoadedUrl());

        ((ViewGroup) page.findViewById(R.id.articleBodyLayout)).getChildAt(1).findViewById(R.id.subImageView).performClick();
        web = Screens.follow(article, WebViewArticleActivity.class);
        assertEquals("https://photos.example/sato", shadowOf((WebView) web.findViewById(R.id.articleWebView)).getLastLoadedUrl());
    }

    @Test
    public void sharingHandsTheArticleToFacebookTwitterAndLine() {
        // Both apps must appear installed, or their share icons show the not-installed dialog.
        install(main.getString(R.string.app_id_twitter));
        install(main.getString(R.string.app_id_line));
        ArticleActivity article = openTopArticle();
        View page = Screens.page(article);

        // The first icon sends ACTION_SEND through a chooser, and the text includes the
        // landing-page URL string.
        page.findViewById(R.id.facebookImageView).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.lp_url)));

        // The second icon opens a VIEW intent with its own scheme, with the article URL in the
        // "message" query parameter.
        page.findViewById(R.id.twitterImageView).performClick();
        Intent twitter = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertTrue(twitter.getDataString().startsWith("twitter://post?message="));
        assertTrue(twitter.getData().getQueryParameter("message").contains("https://nws.example/1"));

        // The third icon also opens a VIEW intent, with a message path under its own scheme.
        page.findViewById(R.id.lineImageView).performClick();
        Intent line = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertTrue(line.getDataString().startsWith("line://msg/text/"));
    }

    @Test
    public void twitterAndLineNotInstalledShowTheNotInstalledDialog() {
        // Nothing is installed in this test, so both icons fall back to the dialog.
        ArticleActivity article = openTopArticle();
        View page = Screens.page(article);

        page.findViewById(R.id.twitterImageView).performClick();
        assertNotInstalled(article, R.string.info_twitter_install_message);
        page.findViewById(R.id.lineImageView).performClick();
        assertNotInstalled(article, R.string.info_line_install_message);
    }

    private ArticleActivity openTopArticle() {
        // The tap on the top layout starts the article screen, and follow() picks up that started
        // screen.
        list.getView(0, null, null).findViewById(R.id.topLayout).performClick();
        return Screens.follow(main, ArticleActivity.class);
    }

    /**
     * Taps a link in the text after the top article's image.
     */
    private static void click(View page, String linkText) {
        // Child 2 is the text after the image, where these links sit.
        TextView after = (TextView) ((ViewGroup) page.findViewById(R.id.articleBodyLayout)).getChildAt(2);
        Screens.span(after, linkText).onClick(after);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The package is registered with the shadow package manager, so lookups by name find it.
        shadowOf(main.getPackageManager()).installPackage(info);
    }

    private void assertNotInstalled(ArticleActivity article, int message) {
        // The latest alert must be showing with the app's message and the shared title, and no
        // screen may have been started.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(article.getString(message), shadowOf(dialog).getMessage().toString());
        assertEquals(article.getString(R.string.info_sns_no_install_message), shadowOf(dialog).getTitle().toString());
        assertEquals(null, shadowOf(article).getNextStartedActivity());
        // The dialog is dismissed so that the next check sees a newly shown one.
        dialog.dismiss();
    }
}
