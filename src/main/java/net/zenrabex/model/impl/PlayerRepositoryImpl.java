package net.zenrabex.model.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds every player by id, kept in SQLite and loaded from there at start, so the search list and
 * the rankings have data before the API answers. The rankings are the held players of a gender
 * that have a rank. Listeners are told after each parsed answer and of each error.
 */
public class PlayerRepositoryImpl extends ListenedRepository implements PlayerRepository {

    /**
     * These paths contain "/players", so HttpRequestManager keeps no file cache of them: the
     * players are kept in SQLite instead.
     */
    private static final String PLAYER_METHOD = "/players";
    private static final String RANKING_METHOD = "/players/rankings/";

    private static final String RANKED_ON = "rankedOn";
    private static final long NOTHING = -1;

    private ApplicationContext context;
    private SharedPreferences sharedPreferences;
    @Inject
    HttpRequestManager requestManager;
    @Inject
    SQLiteDatabase database;

    private Date checkAt;
    private Date rankedOn;
    private Map<Integer, Player> players = new HashMap<Integer, Player>();

    /**
     * The search screen reads this list once and filters it as one types, so it is kept and
     * refilled in place rather than replaced.
     */
    private List<Player> searchPlayers = new ArrayList<Player>();

    public PlayerRepositoryImpl(ApplicationContext context) {
        this.context = context;
        context.inject(this);

        sharedPreferences = context.getSharedPreferences(PlayerRepository.class.getSimpleName(), Context.MODE_PRIVATE);
        loadPlayers();
        refreshPlayerAndRanking();
    }

    /**
     * Loads the players saved in SQLite, by name, and the date of their ranking.
     */
    private void loadPlayers() {
        Cursor cursor = database.rawQuery(Player.SELECT_TABLE + " ORDER BY name", null);
        while (cursor.moveToNext()) {
            Player player = new Player(cursor);
            players.put(player.getPlayerId(), player);
            searchPlayers.add(player);
        }
        cursor.close();

        long rankedTime = sharedPreferences.getLong(RANKED_ON, NOTHING);
        if (rankedTime != NOTHING) {
            rankedOn = new Date(rankedTime);
        }
    }

    @Override
    public List<Player> getAllPlayers() {
        return new ArrayList<Player>(players.values());
    }

    /**
     * Gives the held player at once, or null when none is held. When the player or its details
     * are not held, they are fetched, and the listeners hear "RefreshPlayer" + id when they
     * arrive. A player whose details are held is not fetched again, so a listener may call this
     * on that event.
     */
    @Override
    public Player getPlayer(final int playerId) {
        Player player = players.get(playerId);
        if (player == null || !player.isHasDetailData()) {
            requestManager.asyncGetRequest(PLAYER_METHOD + "/" + playerId, new AnswerProcessor() {
                @Override
                ModelChangeEvent parse(JSONObject json) throws JSONException {
                    Player player = new Player(json);
                    player.setHasDetailData(true);
                    savePlayer(player);
                    return new ModelChangeEvent("RefreshPlayer" + playerId, ModelEventType.PARTIAL, Collections.singletonList(player));
                }
            });
        }
        return player;
    }

    @Override
    public void refreshPlayerAndRanking() {
        reGetPlayerAndRanking(null);
    }

    /**
     * Fetches the search list, and the ATP and WTA rankings in force on startDate (an API date),
     * or the latest ones when it is null.
     */
    @Override
    public void reGetPlayerAndRanking(String startDate) {
        requestManager.asyncGetRequest(PLAYER_METHOD, new AnswerProcessor() {
            @Override
            ModelChangeEvent parse(JSONObject json) throws JSONException {
                checkAt = DateUtils.parseDate(json.getString("checkedAt"));
                List<Player> result = savePlayers(json.getJSONArray("players"));
                searchPlayers.clear();
                searchPlayers.addAll(result);
                return new ModelChangeEvent("refreshPlayers", ModelEventType.PARTIAL, result);
            }
        });

        String query = (startDate == null) ? "" : "?startDate=" + Uri.encode(startDate);
        for (String tour : new String[]{"atp", "wta"}) {
            requestManager.asyncGetRequest(RANKING_METHOD + tour + query, new AnswerProcessor() {
                @Override
                ModelChangeEvent parse(JSONObject json) throws JSONException {
                    rankedOn = DateUtils.parseDate(json.getString("rankedOn"));
                    sharedPreferences.edit().putLong(RANKED_ON, rankedOn.getTime()).commit();
                    return new ModelChangeEvent("refreshRankings", ModelEventType.PARTIAL, savePlayers(json.getJSONArray("players")));
                }
            });
        }
    }

    private List<Player> savePlayers(JSONArray playersJson) throws JSONException {
        List<Player> result = new ArrayList<Player>();
        for (int index = 0; index < playersJson.length(); index++) {
            Player player = new Player(playersJson.getJSONObject(index));
            savePlayer(player);
            result.add(player);
        }
        return result;
    }

    /**
     * Holds the player in place of the one with its id, and replaces its row in SQLite.
     */
    private void savePlayer(Player player) {
        players.put(player.getPlayerId(), player);
        player.save(database);
    }

    @Override
    public List<Player> getSearchPlayers() {
        return searchPlayers;
    }

    /**
     * The rankings come in no order (the screens sort them by rank) and in a new list each call,
     * since the screens sort it and remove its players from their rows later.
     */
    @Override
    public List<Player> getAtpRankings() {
        return getRankings(Player.Gender.MASCULINE, false);
    }

    @Override
    public List<Player> getJpnAtpRankings() {
        return getRankings(Player.Gender.MASCULINE, true);
    }

    @Override
    public List<Player> getWtaRankings() {
        return getRankings(Player.Gender.FEMININE, false);
    }

    @Override
    public List<Player> getJpnWtaRankings() {
        return getRankings(Player.Gender.FEMININE, true);
    }

    private List<Player> getRankings(Player.Gender gender, boolean japaneseOnly) {
        List<Player> rankings = new ArrayList<Player>();
        for (Player player : players.values()) {
            if (player.getGender() == gender && player.hasRank() && (!japaneseOnly || player.isJapanesePlayer())) {
                rankings.add(player);
            }
        }
        return rankings;
    }

    @Override
    public Date getCheckAt() {
        return checkAt;
    }

    @Override
    public Date getRankedOn() {
        return rankedOn;
    }
}
