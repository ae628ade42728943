/*
 * Test helpers that drive the News screens under Robolectric the way a user moves through them. A
 * test taps in one activity and passes the intent that tap started to follow, which builds the
 * next activity. It then reads the result through page, text and span. page waits on StubApi until
 * the article pager has an adapter, so it can be called right after the activity is built.
 * headlineRepository returns the repository the application injects, so a test can check the model
 * behind the screens.
 */
package net.zenrabex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.controller.article.SimpleArticleActivity;
import net.zenrabex.model.HeadlineRepository;

/**
 * Steps through the News screens the way a user does.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * The app's one HeadlineRepository.
     */
    public static HeadlineRepository headlineRepository() throws Exception {
        // The new SimpleArticleActivity is only a holder: the application's inject fills its
        // fields. The headlineRepository field is then read back by reflection, and setAccessible
        // lets that read through whatever access the field declares.
        SimpleArticleActivity holder = new SimpleArticleActivity();
        ((ApplicationContext) RuntimeEnvironment.getApplication()).inject(holder);
        Field field = SimpleArticleActivity.class.getDeclaredField("headlineRepository");
        field.setAccessible(true);
        return (HeadlineRepository) field.get(holder);
    }

    /**
     * Starts the activity that the last tap asked for.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call of
        // follow uses up one started activity, and a second call needs a second start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        // The target is checked by class name before anything is built, so a tap that opened a
        // different screen fails here instead of building the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The view of the article page that the pager shows, once it is there.
     */
    public static View page(Activity activity) {
        final ViewPager pager = activity.findViewById(R.id.articlePager);
        // The pager's adapter is set only after the article data arrives, so this waits on StubApi
        // until it exists.
        StubApi.idleUntil(() -> pager.getAdapter() != null);
        // Work posted to the main looper runs before the fragment is looked up, so its view has
        // been created by the time getView is called.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The link span over the given text of a text view.
     */
    public static ClickableSpan span(TextView view, String linkText) {
        Spanned text = (Spanned) view.getText();
        // Only ClickableSpans are searched, and the first one whose covered text equals linkText
        // exactly is returned; a span over "News" does not match "News today".
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(linkText)) {
                return span;
            }
        }
        // Failing with an AssertionError instead of returning null shows both the sought link text
        // and the whole text in the test report.
        throw new AssertionError("no link over \"" + linkText + "\" in \"" + text + "\"");
    }
}
