/*
 * Walks from the main screen's live tab down to a round's matches under Robolectric with the stub
 * API, in one test. The path goes: the one tournament being played today, its events, an event's
 * rounds (latest first), then a round's matches with their state and per-set games. A refresh
 * through the menu must write the last update text again. The path is then repeated from the
 * events screen for doubles. assertMatch checks only the first match row.
 */
package net.zenrabex.tournaments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.main.MainActivity;
import net.zenrabex.model.Round;
import net.zenrabex.model.RoundType;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentTerm;

@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    /**
     * Live tab → the tournament being played today → its events → an event's rounds, latest first
     * → a round's matches with scores and state; the refresh menu item loads them again. Singles,
     * then doubles.
     */
    @Test
    public void liveTabReachesRoundMatches() {
        StubApi.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.header)).getChildAt(1).performClick();

        // Of the data's tournaments only the one whose dates take in today is live.
        ListView live = Screens.rows(main, R.id.tournamentListView, 1);
        // Footer rows are left out, which leaves exactly one live tournament.
        assertEquals(1, live.getAdapter().getCount() - live.getFooterViewsCount());
        Tournament tournament = (Tournament) live.getAdapter().getItem(0);
        TournamentTerm term = tournament.getTournamentTerms().get(0);
        assertEquals("Swiss Indoors", tournament.getTournamentName());
        // The term is checked against the current clock, so this holds only while the stub data's
        // term takes in the day the test runs.
        assertTrue(term.getStartDate().before(new Date()) && term.getEndDate().after(new Date()));

        Activity events = Screens.tap(main, R.id.tournamentListView, 0);
        Activity rounds = Screens.tap(events, R.id.eventListView, 0);
        ListView roundList = Screens.rows(rounds, R.id.roundListView, 2);
        // Latest round first: the semifinal at row 0 ahead of the quarterfinal at row 1.
        assertEquals(RoundType.SEMI_FINAL, ((Round) roundList.getAdapter().getItem(0)).getRoundType());
        assertEquals(RoundType.QUARTER_FINAL, ((Round) roundList.getAdapter().getItem(1)).getRoundType());

        Activity singles = Screens.tap(rounds, R.id.roundListView, 0);
        ListView matches = Screens.rows(singles, R.id.matchListView, 1);
        // Each score string lists one side's games set by set, so "6 2" against "4 1" means 6–4 in
        // set one and 2–1 in set two.
        assertMatch(matches, "Swiss Indoors Men's Singles Semifinals", "Now playing", "6 2", "4 1");
        TextView lastUpdate = (TextView) singles.findViewById(R.id.lastUpdateTextView);
        assertTrue(lastUpdate.getText().toString().startsWith("Last update "));

        // The text is cleared so the wait below ends only when the refresh writes it again.
        lastUpdate.setText("");
        shadowOf(singles).clickMenuItem(R.id.action_refresh);
        StubApi.idleUntil(() -> lastUpdate.getText().length() > 0);

        // The events screen is reused: row 1 is the doubles event.
        Activity doublesRounds = Screens.tap(events, R.id.eventListView, 1);
        Activity doubles = Screens.tap(doublesRounds, R.id.roundListView, 0);
        ListView pairs = Screens.rows(doubles, R.id.matchListView, 2);
        // "7 6" against "5 4" means 7–5 and 6–4.
        assertMatch(pairs, "Swiss Indoors Men's Doubles Semifinals", "Team A wins", "7 6", "5 4");
    }

    /**
     * The first row: the match name, the state and each side's games of every set.
     */
    private static void assertMatch(ListView list, String name, String state, String scoreA, String scoreC) {
        // Only row 0 of the list is checked.
        assertEquals(name, Screens.text(list, 0, R.id.matchNameTextView));
        assertEquals(state, Screens.text(list, 0, R.id.winTypeTextView));
        assertEquals(scoreA, Screens.text(list, 0, R.id.scoreTextViewA));
        assertEquals(scoreC, Screens.text(list, 0, R.id.scoreTextViewC));
    }
}
