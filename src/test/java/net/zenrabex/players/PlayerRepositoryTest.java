/*
 * Tests PlayerRepositoryImpl against the stub API and the app's SQLite database, with StubApi
 * started before each test. The first test builds a Player from JSON, saves it, and reads it back
 * through a cursor with the same fields. The second lets one repository load the API's players and
 * rankings, then checks that a second repository already has them from the database. The third
 * checks that getPlayer returns a held player at once and fetches its details only once, and that
 * an unknown id returns null and reports through errorOccurred. loadPlayers is also used by
 * PlayerScreensTest to have the database filled before a screen is built.
 */
package net.zenrabex.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.zenrabex.ApplicationContext;
import net.zenrabex.StubApi;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.DatabaseManager;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Player;
import net.zenrabex.model.impl.PlayerRepositoryImpl;

/**
 * PlayerRepositoryImpl against the stub API and the app's SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRepositoryTest {

    @Before
    public void setUp() {
        StubApi.start();
    }

    /** A repository as the app builds it, once the API's players and rankings have arrived. */
    static PlayerRepositoryImpl loadPlayers() {
        // The wait pairs the 20-entry search list with a non-null ranking date, so it returns only
        // once both the players answer and the rankings answer have been applied.
        PlayerRepositoryImpl repository = new PlayerRepositoryImpl((ApplicationContext) RuntimeEnvironment.getApplication());
        StubApi.idleUntil(() -> repository.getSearchPlayers().size() == 20 && repository.getRankedOn() != null);
        return repository;
    }

    /**
     * Reduces players to their names so that lists can be compared with Arrays.asList.
     */
    private static List<String> names(List<Player> players) {
        List<String> names = new ArrayList<String>();
        for (Player player : players) {
            names.add(player.getName());
        }
        return names;
    }

    @Test
    public void playerRoundTripsThroughSqlite() throws Exception {
        Player player = new Player(new JSONObject().put("id", 15).put("name", "Li Wen").put("nameKana", "リー・ウェン")
                .put("nameShort", "L.Wen").put("gender", "F").put("national", "CHN")
                .put("birth", "2002-04-18T00:00:00+0000").put("rank", 5).put("point", 5800).put("tall", 178));
        // DatabaseManager opens the same database the repositories use, and save writes this
        // player's row to it.
        SQLiteDatabase database = new DatabaseManager(RuntimeEnvironment.getApplication()).getWritableDatabase();
        player.save(database);

        // The player id is bound as the string "15" and appended to Player.SELECT_TABLE as a WHERE
        // clause, so the cursor holds only the row just saved.
        Cursor cursor = database.rawQuery(Player.SELECT_TABLE + " WHERE playerId = ?", new String[]{"15"});
        // moveToFirst returns false if the save wrote no row, which fails the test here and not
        // inside the Player constructor.
        assertTrue(cursor.moveToFirst());
        Player read = new Player(cursor);
        cursor.close();
        assertEquals("Li Wen", read.getName());
        // The JSON "F" comes back as Gender.FEMININE after the round trip.
        assertEquals(Player.Gender.FEMININE, read.getGender());
        // Both sides go through DateUtils.parseDate, so the check compares the same instant and
        // not a formatted string.
        assertEquals(DateUtils.parseDate("2002-04-18T00:00:00+0000"), read.getBirth());
        assertEquals("CHN", read.getNational());
        assertEquals(Integer.valueOf(5), read.getRank());
        assertEquals(Integer.valueOf(178), read.getTall());
        // no previous rank is stored: a rise, as before saving
        assertNull(read.getPreRank());
        assertEquals(Player.Direction.UP, read.getDirection());
    }

    @Test
    public void newRepositoryHasSavedPlayersBeforeAnyAnswer() {
        // The first repository is used only to fill the database, so its return value is dropped.
        loadPlayers();
        // The second repository is not idled before its lists are read, so everything asserted
        // below comes from what it read at construction.
        PlayerRepositoryImpl started = new PlayerRepositoryImpl((ApplicationContext) RuntimeEnvironment.getApplication());

        List<String> search = names(started.getSearchPlayers());
        assertEquals(20, search.size());
        // The first three search entries are in full-name order: "Aiko", then "Chloe", then
        // "Claire".
        assertEquals(Arrays.asList("Aiko Tanaka", "Chloe Barton", "Claire Moreau"), search.subList(0, 3));
        assertEquals(10, started.getAtpRankings().size());
        for (Player player : started.getAtpRankings()) {
            // The player's name is the assertion message, so a failure shows which ATP entry was
            // not masculine.
            assertTrue(player.getName(), player.isMasculine());
        }
        assertEquals(10, started.getWtaRankings().size());
        assertEquals(Arrays.asList("Kenta Sato"), names(started.getJpnAtpRankings()));
        assertEquals(Arrays.asList("Aiko Tanaka"), names(started.getJpnWtaRankings()));
        assertEquals(DateUtils.parseDate("2026-12-14T00:00:00+0000"), started.getRankedOn());
    }

    @Test
    public void getPlayerFetchesMissingDetailsOnceAndTellsErrors() {
        // The repository and both lists are final so the anonymous listener can use them.
        final PlayerRepositoryImpl repository = new PlayerRepositoryImpl((ApplicationContext) RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<String>();
        final List<ApplicationException> errors = new ArrayList<ApplicationException>();
        repository.addModelChangedListener(new ModelChangeListener<Player>() {
            @Override
            public void modelChanged(ModelChangeEvent<Player> event) {
                events.add(event.getEvent());
                // as the article screen does on this event
                if (event.getEvent().equals("RefreshPlayer3")) {
                    repository.getPlayer(3);
                }
            }

            @Override
            public void errorOccurred(ApplicationException exception) {
                errors.add(exception);
            }
        });
        // the search list and the two rankings
        StubApi.idleUntil(() -> events.size() == 3);

        // The player comes from the search list already loaded, so getPlayer returns it at once
        // without detail data and asks the API for the details.
        Player held = repository.getPlayer(3);
        assertEquals("Kenta Sato", held.getName());
        assertFalse(held.isHasDetailData());
        // When RefreshPlayer3 arrives, the listener calls getPlayer(3) again, and by then the
        // player already holds its detail data.
        StubApi.idleUntil(() -> events.contains("RefreshPlayer3"));
        assertTrue(repository.getPlayer(3).isHasDetailData());

        // An unknown id returns null at once, and its failed fetch reaches errorOccurred later.
        assertNull(repository.getPlayer(99));
        StubApi.idleUntil(() -> errors.size() == 1);
        // When the error has arrived, RefreshPlayer3 has been sent exactly once, so the listener's
        // getPlayer(3), which found details already held, started no second fetch.
        assertEquals(1, Collections.frequency(events, "RefreshPlayer3"));
    }
}
