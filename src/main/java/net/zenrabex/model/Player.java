/*
 * Represents a player, built either from API JSON or from a row of the local player table, and
 * written back through save into ContentValues. The column order in CREATE_TABLE and SELECT_TABLE,
 * the cursor indexes in the Cursor constructor and the keys in save must stay aligned. Derived
 * getters turn the raw ranks, gender and nationality into a rank direction, gender checks and
 * drawable resource names for flag and arrow bitmaps. hasDetailData is a flag the caller sets;
 * neither constructor reads it from its input.
 */
package net.zenrabex.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.util.Date;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.JSONUtils;
import net.zenrabex.framework.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 選手.
 */
@SuppressWarnings("deprecation")
public class Player extends Model {

    public static String TABLE_NAME = "player";
    /**
     * Only playerId, name, nameKana, nameShort, gender and national are NOT NULL; every other
     * column may be left out by save and then reads back as NULL.
     */
    public static String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + " (playerId INTEGER PRIMARY KEY, name TEXT NOT NULL, nameKana TEXT NOT NULL, nameShort TEXT NOT NULL, imageUrl TEXT, gender INTEGER NOT NULL, national TEXT NOT NULL, "
            + "rank INTEGER, preRank INTEGER, point INTEGER, origin TEXT, home TEXT, age INTEGER, birth TEXT, tall TEXT, weight TEXT, style TEXT, proTurnYear TEXT, "
            + "lastYearRank TEXT, resultGrandsSlam TEXT, resultOther TEXT);";

    /**
     * The Cursor constructor reads these columns by position, index 0 playerId through 20
     * resultOther, so any column added or reordered here must be mirrored there. nationalKana has
     * no column, so players loaded from the table have it null.
     */
    public static String SELECT_TABLE = "SELECT playerId, name, nameKana, nameShort, imageUrl, gender, national, "
            + "rank, preRank, point, origin, home, age, birth,tall,weight,style,proTurnYear,lastYearRank,resultGrandsSlam, resultOther  FROM " + TABLE_NAME;

    // ID
    private int playerId;

    // 名
    private String name;

    // 名カナ
    private String nameKana;

    // 名（略）
    private String nameShort;

    // 写真URL
    private String imageUrl;

    // 性別
    private Gender gender;

    // 国籍Code
    private String national;

    // ランキング
    private Integer rank;

    // ランキング（前月）
    private Integer preRank;

    // ポイント
    private Integer point;

    // 出身国
    private String origin;

    // 出身地
    private String home;

    // 年齢
    private Integer age;

    // 生年月日
    private Date birth;

    // 身長
    private Integer tall;

    // 体重
    private Integer weight;

    // プレースタイル
    private String style;

    // プロ転向年
    private Integer proTurnYear;

    // 昨年ランキング
    private Integer lastYearRank;

    // 四大大会実績
    private String resultGrandsSlam;

    // その他大会実績
    private String resultOther;

    // 国籍Kana
    private String nationalKana;

    // 詳細フラグ
    private boolean hasDetailData;

    /**
     * コンストラクタ.
     */
    public Player() {

    }

    /**
     * コンストラクタ.
     */
    public Player(JSONObject jsonObject) throws JSONException {
        // id and gender are read with getInt and getString, so a missing key throws JSONException;
        // the rest go through JSONUtils helpers.
        playerId = jsonObject.getInt("id");
        name = JSONUtils.getJsonString(jsonObject, "name");
        nameKana = JSONUtils.getJsonString(jsonObject, "nameKana");
        nameShort = JSONUtils.getJsonString(jsonObject, "nameShort");
        // An unknown gender code such as "X" throws IllegalArgumentException from getGender, so
        // the whole player fails to build.
        gender = Gender.getGender(jsonObject.getString("gender"));
        national = JSONUtils.getJsonString(jsonObject, "national");
        nationalKana = JSONUtils.getJsonString(jsonObject, "nationalKana");
        imageUrl = JSONUtils.getJsonString(jsonObject, "imageUrl");
        origin = JSONUtils.getJsonString(jsonObject, "origin");
        home = JSONUtils.getJsonString(jsonObject, "home");
        age = JSONUtils.getJsonInt(jsonObject, "age");
        birth = JSONUtils.getJsonDate(jsonObject, "birth");
        tall = JSONUtils.getJsonInt(jsonObject, "tall");
        weight = JSONUtils.getJsonInt(jsonObject, "weight");
        rank = JSONUtils.getJsonInt(jsonObject, "rank");
        point = JSONUtils.getJsonInt(jsonObject, "point");
        preRank = JSONUtils.getJsonInt(jsonObject, "preRank");
        style = JSONUtils.getJsonString(jsonObject, "style");
        proTurnYear = JSONUtils.getJsonInt(jsonObject, "proTurnYear");
        lastYearRank = JSONUtils.getJsonInt(jsonObject, "lastYearRank");
        resultGrandsSlam = JSONUtils.getJsonString(jsonObject, "resultGrandslam");
        resultOther = JSONUtils.getJsonString(jsonObject, "resultOther");
        // Detail data is never assumed from JSON; callers mark it with setHasDetailData.
        hasDetailData = false;
    }

    public int getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }

    public String getNameKana() {
        return nameKana;
    }

    public String getNameShort() {
        return nameShort;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Gender getGender() {
        return gender;
    }

    public String getNational() {
        return national;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getPreRank() {
        return preRank;
    }

    public Integer getPoint() {
        return point;
    }

    public String getOrigin() {
        return origin;
    }

    public String getHome() {
        return home;
    }

    public Integer getAge() {
        return age;
    }

    public Date getBirth() {
        return birth;
    }

    public Integer getTall() {
        return tall;
    }

    public Integer getWeight() {
        return weight;
    }

    public String getStyle() {
        return style;
    }

    public Integer getProTurnYear() {
        return proTurnYear;
    }

    public Integer getLastYearRank() {
        return lastYearRank;
    }

    public String getResultGrandsSlam() {
        return resultGrandsSlam;
    }

    public String getResultOther() {
        return resultOther;
    }

    public boolean isHasDetailData() {
        return hasDetailData;
    }

    public void setHasDetailData(boolean hasDetailData) {
        this.hasDetailData = hasDetailData;
    }

    /**
     * ランキングあるかどうか判断する.
     *
     * @return 保持する場合true、以外false
     */
    public boolean hasRank() {
        // Both a null rank and a rank of 0 mean the player is unranked.
        if (rank == null) {
            return false;
        }
        return rank.intValue() != 0;
    }

    public String getNationalKana() {
        return nationalKana;
    }

    public Direction getDirection() {
        // A missing previous rank counts as a rise, so newly ranked players get the up arrow.
        if (this.getPreRank() == null) {
            return Direction.UP;
        }
        // Lower numbers are better: rank 5 with preRank 8 gives 5 - 8 = -3, which is UP; rank 12
        // with preRank 10 gives 2, which is DOWN.
        int rankDiff = this.getRank().intValue() - this.getPreRank().intValue();
        if (rankDiff > 0) {
            return Direction.DOWN;
        } else if (rankDiff == 0) {
            return Direction.EVEN;
        } else {
            return Direction.UP;
        }
    }

    public boolean isMasculine() {
        return Gender.MASCULINE == gender;
    }

    public boolean isFeminine() {
        return Gender.FEMININE == gender;
    }

    public boolean isJapanesePlayer() {
        // Lowercases the code first, so "JPN" and "jpn" both match.
        return JPN.equals(national.toLowerCase());
    }

    public Bitmap getCountryImage(Context context) {
        // Resolves a drawable by name, e.g. national "FRA" becomes flag_fra.
        return ResourceUtils.loadBitmapResource(FLAG_PREFIX + national.toLowerCase(), context);
    }

    public Bitmap getRankArrowImage(Context context) {
        // The direction's name is lowercased, giving ic_rank_up, ic_rank_down or ic_rank_even.
        return ResourceUtils.loadBitmapResource(RANK_PREFIX + getDirection().toString().toLowerCase(), context);
    }

    /**
     * 性別. Stored in SQLite by ordinal, so the order stays.
     */
    public enum Gender {
        /**
         * MASCULINE is stored as 0 and FEMININE as 1; adding a constant anywhere but the end would
         * misread rows already saved.
         */
        MASCULINE("M"),
        FEMININE("F");

        private String code;

        Gender(String code) {
            this.code = code;
        }

        /**
         * Unknown codes throw IllegalArgumentException, like the other code lookups.
         */
        public static Gender getGender(String code) {
            for (Gender gender : Gender.values()) {
                // Comparing gender.code against the argument means a null code matches nothing and
                // falls through to the exception.
                if (gender.code.equals(code)) {
                    return gender;
                }
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * ランキング変動.
     */
    public enum Direction {
        UP, DOWN, EVEN
    }

    private static final String FLAG_PREFIX = "flag_";
    private static final String RANK_PREFIX = "ic_rank_";
    private static final String JPN = "jpn";

    public Player(Cursor cursor) {
        super();
        // Reads by column position, so the cursor must come from SELECT_TABLE or a query with the
        // same column order.
        this.playerId = cursor.getInt(0);
        this.name = cursor.getString(1);
        this.nameKana = cursor.getString(2);
        this.nameShort = cursor.getString(3);
        this.imageUrl = cursor.getString(4);
        // Indexing values() turns the stored ordinal back into a Gender; a value outside 0–1
        // throws ArrayIndexOutOfBoundsException.
        this.gender = Gender.values()[cursor.getInt(5)];
        this.national = cursor.getString(6);
        // Nullable integer columns go through getInteger so that a NULL stays null rather than
        // becoming a number.
        this.rank = getInteger(cursor, 7);
        this.preRank = getInteger(cursor, 8);
        this.point = getInteger(cursor, 9);
        this.origin = cursor.getString(10);
        this.home = cursor.getString(11);
        this.age = getInteger(cursor, 12);
        // birth is kept as text written by DateUtils.format in save, so the two DateUtils calls
        // must agree on the format.
        this.birth = DateUtils.parseDate(cursor.getString(13));
        this.tall = getInteger(cursor, 14);
        this.weight = getInteger(cursor, 15);
        this.style = cursor.getString(16);
        this.proTurnYear = getInteger(cursor, 17);
        this.lastYearRank = getInteger(cursor, 18);
        this.resultGrandsSlam = cursor.getString(19);
        this.resultOther = cursor.getString(20);
    }

    /**
     * A nullable column's value, null where none was saved.
     */
    private static Integer getInteger(Cursor cursor, int index) {
        // Checking isNull first keeps a stored NULL apart from a stored 0, which matters for
        // hasRank.
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getPrimaryKeyName() {
        return "playerId";
    }

    @Override
    protected String getPrimaryKeyValue() {
        // The key value is passed as text, e.g. playerId 42 becomes "42".
        return Integer.toString(playerId);
    }

    @Override
    public void save(ContentValues values) {
        // The six NOT NULL columns are always put; every nullable field below is put only when
        // set, so a missing value leaves its key out of the ContentValues.
        values.put("playerId", playerId);
        values.put("name", name);
        values.put("nameKana", nameKana);
        values.put("nameShort", nameShort);
        if (imageUrl != null) {
            values.put("imageUrl", imageUrl);
        }
        // Stores the ordinal, the same number the Cursor constructor indexes Gender.values() with.
        values.put("gender", gender.ordinal());
        values.put("national", national);
        if (rank != null) {
            values.put("rank", rank);
        }
        if (preRank != null) {
            values.put("preRank", preRank);
        }
        if (point != null) {
            values.put("point", point);
        }
        if (origin != null) {
            values.put("origin", origin);
        }
        if (home != null) {
            values.put("home", home);
        }
        if (age != null) {
            values.put("age", age);
        }
        if (birth != null) {
            // Stored as text, matching the TEXT birth column and the DateUtils.parseDate read.
            values.put("birth", DateUtils.format(birth));
        }
        if (tall != null) {
            values.put("tall", tall);
        }
        if (weight != null) {
            values.put("weight", weight);
        }
        if (style != null) {
            values.put("style", style);
        }
        if (proTurnYear != null) {
            values.put("proTurnYear", proTurnYear);
        }
        if (lastYearRank != null) {
            values.put("lastYearRank", lastYearRank);
        }
        if (resultGrandsSlam != null) {
            values.put("resultGrandsSlam", resultGrandsSlam);
        }
        if (resultOther != null) {
            values.put("resultOther", resultOther);
        }
    }

}
