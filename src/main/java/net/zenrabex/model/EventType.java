/*
 * Fixes the five event types, each with an integer code and an English label; getEventType finds
 * the constant by code and throws IllegalArgumentException for any other code.
 */
package net.zenrabex.model;

/**
 * イベント種類.
 */
public enum EventType {
    SINGLES_MAN(0, "Men's Singles"),
    SINGLES_WOMAN(1, "Women's Singles"),
    DOUBLES_MAN(2, "Men's Doubles"),
    DOUBLES_WOMAN(3, "Women's Doubles"),
    DOUBLES_MIX(4, "Mixed Doubles");

    private int code;
    private String value;

    private EventType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public static EventType getEventType(int code) {
        for (EventType eventType : EventType.values()) {
            if (eventType.getCode() == code) {
                return eventType;
            }
        }
        throw new IllegalArgumentException();
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public boolean isSingles() {
        // Only the two singles types count; all three doubles types, mixed included, return false.
        return this == SINGLES_MAN || this == SINGLES_WOMAN;
    }

}
