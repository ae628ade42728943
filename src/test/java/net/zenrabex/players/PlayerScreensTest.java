/*
 * Drives MainActivity's ranking tab (pager position 3) and player search tab (position 4) under
 * Robolectric, with the stub API started before each test. openTab builds a fresh MainActivity and
 * keeps it in main, because the intent a row tap starts is read from that activity. rows renders
 * each list row through the adapter and reads its text views, leaving out the footer. Three
 * behaviours are covered: switching between the ATP and WTA lists with toggle buttons and arrows;
 * a ranking tap opening the paged profiles at the tapped rank, even after the system recreates the
 * screen; and the search list narrowing as letters are typed before it opens one profile.
 */
package net.zenrabex.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.controller.ranking.RankingPlayerActivity;
import net.zenrabex.framework.utils.ResourceUtils;
import net.zenrabex.main.MainActivity;
import net.zenrabex.model.Player;
import net.zenrabex.model.RankingType;

/**
 * The Ranking and Player search tabs of the main screen, and the profiles they open.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {

    /**
     * Set by openTab; the tests read started intents from this activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        StubApi.start();
    }

    private View openTab(int position) {
        // Each call builds a new activity, and setup runs it through the full lifecycle before the
        // pager is moved.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
        // Later lookups start from the pager, so they reach views inside the pages it holds.
        return main.findViewById(R.id.pager);
    }

    /** Rows of a list without its footer: {rank, name} or the name alone. */
    private static List<String> rows(ListView list, int textId) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        // Footer rows are assumed to come last and are left out; 11 adapter entries with one
        // footer give 10 rows.
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.playerNameView)).getText().toString();
            // A textId of 0 gives the name alone; otherwise the other text comes first, so rank
            // "1" and "L.Petrovic" become "1 L.Petrovic".
            rows.add(textId == 0 ? name : ((TextView) row.findViewById(textId)).getText() + " " + name);
        }
        return rows;
    }

    private static boolean shows(View row, int imageId, String drawable) {
        // Bitmap.sameAs compares size and pixels against the drawable resource loaded by name, so
        // the check holds only when the image view's drawable is a BitmapDrawable.
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(imageId)).getDrawable()).getBitmap();
        return shown.sameAs(ResourceUtils.loadBitmapResource(drawable, row.getContext()));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingTabListsAtpAndSwitchesToWta() {
        View tab = openTab(3);
        ListView list = tab.findViewById(R.id.rankingListView);
        // The list fills after the stub API answers, so the wait ends only once all 10 ranked rows
        // render.
        StubApi.idleUntil(() -> rows(list, R.id.rankView).size() == 10);

        assertEquals(Arrays.asList("1 L.Petrovic", "2 P.Ribera", "3 T.Brooks", "4 J.Brandt", "5 I.Orlov",
                "6 P.Kowal", "7 K.Sato", "8 L.Tremblay", "9 M.Keller", "10 O.Hart"), rows(list, R.id.rankView));
        assertEquals("Ranked on 2026/12/14", text(tab, R.id.rankingSubTitleView));
        // rank 1 was 2, rank 2 was 1, rank 4 was 4, rank 7 has no previous rank
        String[][] arrows = {{"0", "ic_rank_up", "flag_srb"}, {"1", "ic_rank_down", "flag_esp"},
                {"3", "ic_rank_even", "flag_ger"}, {"6", "ic_rank_up", "flag_jpn"}};
        // Each entry is {row position, arrow drawable, flag drawable}; position 6 is rank 7.
        for (String[] arrow : arrows) {
            View row = list.getAdapter().getView(Integer.parseInt(arrow[0]), null, list);
            assertTrue(arrow[1], shows(row, R.id.arrowImageView, arrow[1]));
            assertTrue(arrow[2], shows(row, R.id.nationalImageView, arrow[2]));
        }
        // A player with no previous rank shows "-" in place of a number.
        assertEquals("(prev. -)", text(list.getAdapter().getView(6, null, list), R.id.preRankView));

        ToggleButton wta = tab.findViewById(R.id.wtaButton);
        // Checking WTA unchecks ATP and changes the title.
        wta.performClick();
        assertEquals("WTA", text(tab, R.id.rankingTitleView));
        assertFalse(((ToggleButton) tab.findViewById(R.id.atpButton)).isChecked());
        // a tap on the checked button keeps it on
        wta.performClick();
        assertTrue(wta.isChecked());
        assertEquals("1 Z.Nowicka", rows(list, R.id.rankView).get(0));
        // The WTA list holds 10 rows, the same as ATP.
        assertEquals(10, rows(list, R.id.rankView).size());

        // From WTA, the left arrow goes back to ATP and the right arrow goes to WTA again.
        tab.findViewById(R.id.leftArrowTextView).performClick();
        assertEquals("ATP", text(tab, R.id.rankingTitleView));
        assertEquals("1 L.Petrovic", rows(list, R.id.rankView).get(0));

        tab.findViewById(R.id.rightArrowTextView).performClick();
        assertEquals("WTA", text(tab, R.id.rankingTitleView));
        assertEquals("10 S.Benitez", rows(list, R.id.rankView).get(9));
    }

    @Test
    public void rankingTapPagesThroughProfiles() {
        View tab = openTab(3);
        ListView list = tab.findViewById(R.id.rankingListView);
        StubApi.idleUntil(() -> rows(list, R.id.rankView).size() == 10);

        // Position 2 is the third row, rank 3 (T.Brooks).
        shadowOf(list).performItemClick(2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent names the ranking, so the profile pages cover the ATP list that was tapped.
        assertEquals(RankingType.ATP, intent.getSerializableExtra(main.getString(R.string.intent_extra_key_ranking_type)));
        // the system recreates the screen, and with it the profile pages
        Activity pages = Robolectric.buildActivity(RankingPlayerActivity.class, intent).setup().recreate().get();
        ViewPager pager = pages.findViewById(R.id.rankingPlayerPager);

        // After recreation the pager still opens on the tapped position 2 of the 10 ATP players,
        // and that page shows Taylor Brooks at rank 3.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(10, pager.getAdapter().getCount());
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        assertEquals("Taylor Brooks", text(page.getView(), R.id.nameTextView));
        assertEquals("rank 3", text(page.getView(), R.id.rankingTextView));
    }

    @Test
    public void searchNarrowsAsOneTypesAndOpensProfile() {
        // The database is filled first, so the search tab built next has its 20 players at once;
        // the count below is checked without waiting.
        PlayerRepositoryTest.loadPlayers();
        View tab = openTab(4);
        ListView list = tab.findViewById(R.id.playerNameListView);
        TextView filter = tab.findViewById(R.id.filterTextView);
        assertEquals(20, rows(list, 0).size());

        filter.setText("S");
        // Filtering runs after the text changes, so each count is waited for: 8 rows for "S", then
        // 2 for "So".
        StubApi.idleUntil(() -> rows(list, 0).size() == 8);
        filter.setText("So");
        StubApi.idleUntil(() -> rows(list, 0).size() == 2);
        assertEquals(Arrays.asList("E.Sokolova", "S.Benitez"), rows(list, 0));

        // Position 1 is S.Benitez, the second of the two filtered rows.
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(PlayerDetailActivity.class, intent).setup().get();
        assertEquals("Sofia Benitez", text(profile.getWindow().getDecorView(), R.id.nameTextView));
        assertEquals("WTA", text(profile.getWindow().getDecorView(), R.id.orgTextView));
        // The intent carries the whole Player as a Serializable extra, and its id is 20.
        assertEquals(20, ((Player) intent.getSerializableExtra(main.getString(R.string.intent_extra_key_player))).getPlayerId());
    }
}
