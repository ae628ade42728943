/*
 * Defines the five default tabs, each with a zero-based position, a title and a colour kept as a
 * hex string.
 */
package net.zenrabex.model;

import android.graphics.Color;

/**
 * 初期画面.
 */
public enum TabDefaultType {
    /**
     * The default tabs, in their positions before the topic tabs.
     */
    HEADLINE(0, "News", "#1180b7"),
    LIVE_SCORE(1, "Live", "#1180b7"),
    SCHEDULE(2, "Schedule", "#1180b7"),
    RANKING(3, "Ranking", "#1180b7"),
    PLAYER_SEARCH(4, "Players", "#1180b7");


    private int position;
    private String title;
    private String color;

    TabDefaultType(int position, String title, String color) {
        this.position = position;
        this.title = title;
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        // Parses the hex string on every call into an ARGB int, e.g. "#1180b7" becomes 0xFF1180B7.
        return Color.parseColor(color);
    }

}
