/*
 * Holds one holding of a tournament parsed from JSON: its dates, grade, prize total, court, host
 * place, draw sizes and events. It also finds the host country's flag among the app's bitmap
 * resources. Terms sort by start date, so compareTo needs every compared term to have a start
 * date. The grade code is the only scalar read with a throwing org.json getter; the rest go
 * through JSONUtils.
 */
package net.zenrabex.model;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zenrabex.framework.utils.JSONUtils;
import net.zenrabex.framework.utils.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * トーナメント期間: one holding of a tournament, with its events.
 */
public class TournamentTerm implements Serializable, Comparable<TournamentTerm> {

    /**
     * Flag resources are looked up by this prefix plus the lower-cased host country, so a country
     * "FR" gives the name "flag_fr".
     */
    private static final String FLAG_PREFIX = "flag_";

    private Date startDate;
    private Date endDate;
    private TourGradeType tourGradeType;
    private Integer totalAmount;
    private String surface;
    private String inOut;
    private String hostCountry;
    private String hostCountryKanaName;
    private String hostCityName;
    private Integer singlesDraws;
    private Integer doublesDraws;
    /**
     * Starts empty and is added to only in the constructor, so getEvents never returns null, even
     * for a term without events.
     */
    private List<Event> events = new ArrayList<Event>();

    public TournamentTerm(JSONObject json) throws JSONException {
        this.startDate = JSONUtils.getJsonDate(json, "startDate");
        this.endDate = JSONUtils.getJsonDate(json, "endDate");
        // getInt throws JSONException when "tourGradeType" is missing or not a number, which fails
        // the whole term.
        this.tourGradeType = TourGradeType.getTourGradeType(json.getInt("tourGradeType"));
        this.totalAmount = JSONUtils.getJsonInteger(json, "totalAmount");
        this.surface = JSONUtils.getJsonString(json, "surface");
        this.inOut = JSONUtils.getJsonString(json, "inOut");
        this.hostCountry = JSONUtils.getJsonString(json, "hostCountry");
        this.hostCountryKanaName = JSONUtils.getJsonString(json, "hostCountryKanaName");
        this.hostCityName = JSONUtils.getJsonString(json, "hostCityName");
        this.singlesDraws = JSONUtils.getJsonInteger(json, "singlesDraws");
        this.doublesDraws = JSONUtils.getJsonInteger(json, "doublesDraws");
        // optJSONArray gives null when "events" is absent or not an array, so such a term keeps
        // its empty event list instead of failing.
        JSONArray jsonArray = json.optJSONArray("events");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must be an object; getJSONObject throws JSONException otherwise,
                // and the term is not built.
                this.events.add(new Event(jsonArray.getJSONObject(i)));
            }
        }
    }

    /**
     * Orders by start date.
     */
    public int compareTo(TournamentTerm another) {
        // Date.compareTo throws NullPointerException on a null argument, so both terms need a
        // non-null startDate.
        return startDate.compareTo(another.startDate);
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public TourGradeType getTourGradeType() {
        return tourGradeType;
    }

    public Integer getTotalAmount() {
        return totalAmount;
    }

    public String getSurface() {
        return surface;
    }

    public String getInOut() {
        return inOut;
    }

    public String getHostCountryKanaName() {
        return hostCountryKanaName;
    }

    public String getHostCityName() {
        return hostCityName;
    }

    public Integer getSinglesDraws() {
        return singlesDraws;
    }

    public Integer getDoublesDraws() {
        return doublesDraws;
    }

    public List<Event> getEvents() {
        return events;
    }

    /**
     * @return the host country's flag, or null when it has none
     */
    public Bitmap getCountryImage(Context context) {
        // hostCountry must not be null here, since toLowerCase is called on it.
        return ResourceUtils.loadBitmapResource(FLAG_PREFIX + hostCountry.toLowerCase(), context);
    }
}
