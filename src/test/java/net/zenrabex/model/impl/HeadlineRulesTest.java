/*
 * These tests check the rules behind the News list and the article screens, using JSON built in
 * the API's shape. The helpers headline, link, view and list build the payloads. parseHeadlines
 * merges a whole headline view into a repository, and parsePastHeadline adds one headline.
 * getHeadlineRecords then returns the list's rows. The asserts compare ids through ids(), which
 * skips nulls and ads, so only real headlines count.
 */
package net.zenrabex.model.impl;

import static net.zenrabex.model.HeadlineRecordType.HEADLINE_IMAGE;
import static net.zenrabex.model.HeadlineRecordType.HEADLINE_IMAGE_ADS;
import static net.zenrabex.model.HeadlineRecordType.HEADLINE_TEXT;
import static net.zenrabex.model.HeadlineRecordType.HEADLINE_TOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.controller.article.ArticleActivity;
import net.zenrabex.controller.article.SimpleArticleActivity;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRecord;
import net.zenrabex.model.HeadlineRecordType;
import net.zenrabex.news.Screens;

/**
 * The rules the News list and articles rest on: merging the API's answers, building the list's
 * rows, and splitting an article's body around its images.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlineRulesTest {

    @Test
    public void mergeMovesTheOldTopBackDropsUnavailableAndKeepsTopicOnlyForItsArticle() throws Exception {
        // Built directly, unlike the later tests that share Screens.headlineRepository(), so this
        // repository holds only what is parsed here.
        HeadlineRepositoryImpl repository = new HeadlineRepositoryImpl((ApplicationContext) RuntimeEnvironment.getApplication());
        // First view: top 1, pictures 2, 3, 4 and 7, and texts 21 and 22.
        repository.parseHeadlines(view(headline(1, 50, "tp"),
                list(headline(2, 49, "p"), headline(3, 48, "p"), headline(4, 47, "p"), headline(7, 46, "p")),
                list(headline(21, 45, ""), headline(22, 44, ""))));
        // Second view: 7 becomes the new top (hour 51), 3 comes back unavailable, 8 is topic-only,
        // and no texts are sent.
        repository.parseHeadlines(view(headline(7, 51, "tp"),
                list(headline(3, 48, "px"), headline(8, 52, "po")), list()));

        List<HeadlineRecord> rows = repository.getHeadlineRecords(null);
        // Top block 7, 1, 2, 4: the new top leads, the old top 1 moves back among the pictures, 7
        // is not repeated, 3 is gone, and 8 stays out of the list.
        assertEquals(Arrays.asList(7, 1, 2, 4), ids(rows.get(0).getTopHeadlines()));
        // The texts from the first view survive an empty text list in the second.
        assertEquals(Arrays.asList(21, 22), ids(rows.get(1).getTextHeadlines()));
        assertEquals(2, rows.size());
        // An unavailable headline is removed along with its article.
        assertNull(repository.getHeadline(3));
        assertNull(repository.getArticle(3));
        // A topic-only headline is still reachable by id for its article, though no row shows it.
        assertEquals("h8", repository.getHeadline(8).getTitle());
        assertEquals("body 8", repository.getArticle(8).getBodyText());
    }

    @Test
    public void rowsHoldTheTopBlockThenTextAndImagesByTimeWithAnAdEveryFourthImageRow() throws Exception {
        HeadlineRepositoryImpl repository = new HeadlineRepositoryImpl((ApplicationContext) RuntimeEnvironment.getApplication());
        JSONArray pictures = list();
        // Hours: 2 to 6 get 98 to 94, so 6 is newer than the texts at 89 and 88, while 7 to 14 get
        // 83 to 76.
        for (int id = 2; id <= 14; id++) {
            // 2 to 5 fill the top block; 6 is newer than the texts, 7 to 14 older; 14 is left over
            pictures.put(headline(id, id <= 6 ? 100 - id : 90 - id, "p"));
        }
        repository.parseHeadlines(view(headline(1, 100, "tp"), pictures, list(headline(21, 89, ""), headline(22, 88, ""))));

        List<HeadlineRecord> rows = repository.getHeadlineRecords(null);
        // The top block holds the top headline plus four pictures, so 2 to 5 are used there.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids(rows.get(0).getTopHeadlines()));
        List<HeadlineRecordType> types = new ArrayList<HeadlineRecordType>();
        for (HeadlineRecord row : rows) {
            types.add(row.getHeadlineRecordType());
        }
        // The ad goes in the first and fifth image rows; only these have one picture beside the
        // ad, and the others have two.
        assertEquals(Arrays.asList(HEADLINE_TOP, HEADLINE_IMAGE_ADS, HEADLINE_TEXT, HEADLINE_IMAGE, HEADLINE_IMAGE,
                HEADLINE_IMAGE, HEADLINE_IMAGE_ADS), types);
        // The ad fills slot 1 of the row, and ids() skips it.
        assertEquals(Arrays.asList(6), ids(rows.get(1).getImageHeadlines()));
        assertTrue(rows.get(1).getImageHeadlines().get(1).isAdsHeadline());
        assertEquals(Arrays.asList(21, 22), ids(rows.get(2).getTextHeadlines()));
        assertEquals(Arrays.asList(7, 8), ids(rows.get(3).getImageHeadlines()));
        // The last ad row takes only 13, so 14 has no row.
        assertEquals(Arrays.asList(13), ids(rows.get(6).getImageHeadlines()));
    }

    @Test
    public void articleBodyIsSplitAroundItsImagesInBodyOrderWithItsLinks() throws Exception {
        JSONObject json = headline(50, 10, "");
        // The markers appear in the body in the order #b# then #a#, the reverse of their sortNo
        // order.
        json.put("bodyText", "Intro.\r\n\r\n#b#\r\n\r\nMiddle, see the site.\r\n\r\n#a#\r\n\r\nEnd, see the site.");
        // Type "I" marks image links, which replace their marker text, and "O" marks an outside
        // link on the word "site".
        json.put("articleLinks", list(
                link(1, "#a#", "I").put("imageUrl", "http://localhost/a.png"),
                link(2, "#b#", "I").put("imageUrl", "http://localhost/b.png").put("clickBootWebViewFlag", true)
                        .put("targetOutUrl", "https://photos.example/b"),
                link(3, "site", "O").put("targetOutUrl", "https://site.example/")));
        ((HeadlineRepositoryImpl) Screens.headlineRepository()).parsePastHeadline(json);

        SimpleArticleActivity article = Robolectric.buildActivity(SimpleArticleActivity.class, articleIntent(50)).setup().get();
        ViewGroup body = Screens.page(article).findViewById(R.id.articleBodyLayout);
        // Five children: text, image b, text, image a, text; the blank CRLF lines around each
        // marker do not appear in the text pieces.
        assertEquals(5, body.getChildCount());
        assertEquals("Intro.", ((TextView) body.getChildAt(0)).getText().toString());
        TextView middle = (TextView) body.getChildAt(2);
        assertEquals("Middle, see the site.", middle.getText().toString());
        // The outside link's word is expected as a span in each text piece where it occurs.
        Screens.span(middle, "site");
        TextView end = (TextView) body.getChildAt(4);
        assertEquals("End, see the site.", end.getText().toString());
        Screens.span(end, "site");

        // only the flagged image opens its page
        body.getChildAt(3).findViewById(R.id.subImageView).performClick();
        assertNull(shadowOf(article).getNextStartedActivity());
        body.getChildAt(1).findViewById(R.id.subImageView).performClick();
        // Child 1 is image b, whose flag and target URL make the tap start a screen carrying that
        // URL under the web-URL extra key.
        assertEquals("https://photos.example/b",
                shadowOf(article).getNextStartedActivity().getStringExtra(article.getString(R.string.intent_extra_key_web_url)));
    }

    @Test
    public void threeCharactersBeforeAnImageAreKept() throws Exception {
        JSONObject json = headline(51, 10, "");
        // Text that touches the marker with no blank line in between still becomes its own piece
        // before the image.
        json.put("bodyText", "Ace#a#\r\n\r\nEnd.");
        json.put("articleLinks", list(link(1, "#a#", "I").put("imageUrl", "http://localhost/a.png")));
        ((HeadlineRepositoryImpl) Screens.headlineRepository()).parsePastHeadline(json);

        SimpleArticleActivity article = Robolectric.buildActivity(SimpleArticleActivity.class, articleIntent(51)).setup().get();
        ViewGroup body = Screens.page(article).findViewById(R.id.articleBodyLayout);
        assertEquals("Ace", ((TextView) body.getChildAt(0)).getText().toString());
        assertEquals("End.", ((TextView) body.getChildAt(2)).getText().toString());
    }

    @Test
    public void pagedArticlesKeepTheirHeadlineWhenRecreatedAndWhenWithdrawn() throws Exception {
        HeadlineRepositoryImpl repository = (HeadlineRepositoryImpl) Screens.headlineRepository();
        // After top 1 come pictures 2 to 5, so the pager holds five pages and index 4 is headline
        // 5.
        repository.parseHeadlines(view(headline(1, 50, "tp"),
                list(headline(2, 49, "p"), headline(3, 48, "p"), headline(4, 47, "p"), headline(5, 46, "p")), list()));
        // The same id intent is pointed at the paged ArticleActivity, with the top ad turned off.
        Intent intent = articleIntent(2).setClass(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.intent_extra_key_is_ad_top1_display), false);
        ActivityController<ArticleActivity> screen = Robolectric.buildActivity(ArticleActivity.class, intent).setup();

        // the system recreates the screen
        ArticleActivity article = screen.recreate().get();
        assertEquals("h2", Screens.text(Screens.page(article), R.id.articleHeaderTitleTextView));

        // 5 is withdrawn, with its article, while the pages are open
        repository.parseHeadlines(view(headline(1, 50, "tp"), list(headline(5, 46, "px")), list()));
        ((ViewPager) article.findViewById(R.id.articlePager)).setCurrentItem(4);
        assertEquals("h5", Screens.text(Screens.page(article), R.id.articleHeaderTitleTextView));
    }

    @Test
    public void unknownPastHeadlineShowsTheServersError() {
        // This class has no @Before, so the stub is started here for the one test that needs the
        // server.
        StubApi.start();
        // Id 999 is not in the repository, so the screen must ask the server for it.
        SimpleArticleActivity article = Robolectric.buildActivity(SimpleArticleActivity.class, articleIntent(999)).setup().get();
        // The request finishes asynchronously, so the test waits until a dialog exists.
        StubApi.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(article.getString(R.string.error_resource_not_found), shadowOf(dialog).getMessage().toString());
    }

    private static Intent articleIntent(int headlineId) {
        // The id travels under the string-resource key that the article screens read.
        return new Intent(RuntimeEnvironment.getApplication(), SimpleArticleActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.intent_extra_key_headline_id), headlineId);
    }

    /**
     * A headline of the API; flags: p a picture, t top news, x unavailable, o only for topics.
     */
    private static JSONObject headline(int id, int hour, String flags) throws JSONException {
        // Hour h becomes day 1 + h/24 at hour h%24; for example, 50 gives day 3 at 02:00, so a
        // larger hour is a later time. Putting null removes the key, so only "p" headlines carry
        // an image.
        return new JSONObject()
                .put("id", id)
                .put("title", "h" + id)
                .put("updatedAt", String.format("2026-12-%02dT%02d:00:00+0000", 1 + hour / 24, hour % 24))
                .put("imageUrl", flags.contains("p") ? "http://localhost/" + id + ".png" : null)
                .put("availabilityFlag", !flags.contains("x"))
                .put("topNewsFlag", flags.contains("t"))
                .put("onlyTopicFlag", flags.contains("o"))
                .put("bodyText", "body " + id);
    }

    private static JSONObject link(int sortNo, String text, String type) throws JSONException {
        return new JSONObject().put("sortNo", sortNo).put("linkText", text).put("linkType", type);
    }

    private static JSONObject view(JSONObject top, JSONArray pictures, JSONArray texts) throws JSONException {
        // Every view carries the same checkedAt, so only the headline content changes between
        // merges.
        return new JSONObject().put("checkedAt", "2026-12-17T10:00:00+0000")
                .put("topHeadline", top).put("picHeadlines", pictures).put("noPicHeadlines", texts);
    }

    private static JSONArray list(JSONObject... headlines) {
        return new JSONArray(Arrays.asList(headlines));
    }

    /**
     * Nulls and ads are skipped, so the asserts list only real headline ids in row order.
     */
    private static List<Integer> ids(List<Headline> headlines) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Headline headline : headlines) {
            if (headline != null && !headline.isAdsHeadline()) {
                ids.add(headline.getHeadlineId());
            }
        }
        return ids;
    }
}
