package net.zenrabex.model;

/**
 * A row of a player's profile list: a profile item, or a record of results.
 */
public class PlayerProfile {

    private String title;
    private String content;
    private boolean recordRow;

    public PlayerProfile(String title, String content, boolean recordRow) {
        this.title = title;
        this.content = content;
        this.recordRow = recordRow;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isProfileRow() {
        return !recordRow;
    }

    public boolean isRecordRow() {
        return recordRow;
    }
}
