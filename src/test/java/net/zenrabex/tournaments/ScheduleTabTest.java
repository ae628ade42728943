/*
 * Robolectric tests of the tournament schedule. The first test drives MainActivity from the
 * schedule tab through the month, tournament and event lists to the singles and doubles result
 * lists. Screens taps each row and starts the activity that the tap requested. Between taps,
 * StubApi is idled until each list holds its data rows. The second test sorts Tournament objects
 * built from JSON to check where one with no terms ends up.
 */
package net.zenrabex.tournaments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.controller.tournament.DoublesMatchResultAdapter;
import net.zenrabex.controller.tournament.SinglesMatchResultAdapter;
import net.zenrabex.main.MainActivity;
import net.zenrabex.model.Event;
import net.zenrabex.model.EventType;
import net.zenrabex.model.Tournament;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTabTest {

    /**
     * Schedule tab → September → its tournaments, the higher grade first when they start the same
     * day → a tournament's events in event order → the singles result and the doubles result:
     * champion and runner-up.
     */
    @Test
    public void scheduleTabReachesEventResults() {
        StubApi.start();
        // setup() takes the activity through create, start and resume, so its header views exist.
        // Child 2 of the header is then clicked to open the schedule tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.header)).getChildAt(2).performClick();

        // the footer row below December starts nothing
        ListView months = Screens.rows(main, R.id.scheduleListView, 12);
        // Months fill positions 0 to 11, so position 12 is the footer that Screens.rows leaves out
        // of its count. The row id passed equals the position, as in Screens.tap.
        months.performItemClick(months.getAdapter().getView(12, null, months), 12, 12);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Position 8 is September, counting January as 0.
        Activity month = Screens.tap(main, R.id.scheduleListView, 8);
        ListView tournaments = Screens.rows(month, R.id.tournamentListView, 2);
        // The two tournaments are told apart by name. Index 0 must be the one that the ordering in
        // this test's description puts first.
        assertEquals("Pan Pacific Open", ((Tournament) tournaments.getAdapter().getItem(0)).getTournamentName());
        assertEquals("Japan Open", ((Tournament) tournaments.getAdapter().getItem(1)).getTournamentName());

        Activity events = Screens.tap(month, R.id.tournamentListView, 0);
        ListView eventList = Screens.rows(events, R.id.eventListView, 2);
        // getItem hands back the Event model, so its type shows the event order: women's singles
        // at row 0, then women's doubles at row 1.
        assertEquals(EventType.SINGLES_WOMAN, ((Event) eventList.getAdapter().getItem(0)).getEventType());
        assertEquals(EventType.DOUBLES_WOMAN, ((Event) eventList.getAdapter().getItem(1)).getEventType());

        // Each tap starts a separate result screen from the same events activity.
        ListView singles = Screens.rows(Screens.tap(events, R.id.eventListView, 0), R.id.matchResultListView, 1);
        Event result = (Event) singles.getAdapter().getItem(0);
        // getCount includes footer rows, so subtracting the footer count leaves exactly one result
        // row.
        assertEquals(1, singles.getAdapter().getCount() - singles.getFooterViewsCount());
        // A ListView with a footer wraps its adapter in a HeaderViewListAdapter, so the app's own
        // adapter is reached through getWrappedAdapter.
        assertTrue(((HeaderViewListAdapter) singles.getAdapter()).getWrappedAdapter() instanceof SinglesMatchResultAdapter);
        assertEquals(Integer.valueOf(19), result.getChampPlayerIdA());
        assertEquals(Integer.valueOf(20), result.getViceChampPlayerIdC());
        // the names of the players that the app holds
        StubApi.idleUntil(() -> "Tereza Novak".equals(((TextView) singles.getAdapter().getView(0, null, singles)
                .findViewById(R.id.nameTextViewA)).getText().toString()));
        // The wait above lets the name lookup finish for row 0, so this name is read at once from
        // a freshly built row.
        assertEquals("Sofia Benitez", ((TextView) singles.getAdapter().getView(0, null, singles)
                .findViewById(R.id.nameTextViewC)).getText().toString());

        ListView doubles = Screens.rows(Screens.tap(events, R.id.eventListView, 1), R.id.matchResultListView, 1);
        Event pairs = (Event) doubles.getAdapter().getItem(0);
        assertTrue(((HeaderViewListAdapter) doubles.getAdapter()).getWrappedAdapter() instanceof DoublesMatchResultAdapter);
        // Doubles adds the partner slots, B for the champion side and D for the runner-up side, to
        // the A and C slots checked for singles.
        assertEquals(Integer.valueOf(12), pairs.getChampPlayerIdB());
        assertEquals(Integer.valueOf(14), pairs.getViceChampPlayerIdD());
        assertNotNull(doubles.getAdapter().getView(0, null, doubles).findViewById(R.id.nameTextViewD));
    }

    @Test
    public void tournamentsWithoutTermsSortAfterTheOthers() throws Exception {
        // The three tournaments differ only in their terms. This one has an empty array, and the
        // other two share grade 1 but start on the 21st and the 14th.
        Tournament none = new Tournament(new JSONObject("{\"id\": 1, \"tournamentTerms\": []}"));
        Tournament later = new Tournament(new JSONObject("{\"id\": 2, \"tournamentTerms\": [{\"tourGradeType\": 1,"
                + " \"startDate\": \"2026-09-21T00:00:00+0000\"}]}"));
        Tournament earlier = new Tournament(new JSONObject("{\"id\": 3, \"tournamentTerms\": [{\"tourGradeType\": 1,"
                + " \"startDate\": \"2026-09-14T00:00:00+0000\"}]}"));
        // The tournaments are listed in the reverse of the expected order, so the sort has to move
        // them.
        List<Tournament> tournaments = new ArrayList<Tournament>(Arrays.asList(none, later, earlier));

        // Collections.sort uses Tournament's natural ordering. It has to place the 14th before the
        // 21st, with the term-less one last.
        Collections.sort(tournaments);
        assertEquals(Arrays.asList(earlier, later, none), tournaments);
    }
}
