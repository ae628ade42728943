/*
 * Lists match outcomes with integer codes, 0 in progress, 1 team A wins and 2 team B wins;
 * getWinType returns the constant for a code and throws IllegalArgumentException for any other.
 */
package net.zenrabex.model;

/**
 * 勝敗種類
 */
public enum WinType {
    IN_PROGRESS(0, "Now playing"),
    WIN_A(1, "Team A wins"),
    WIN_B(2, "Team B wins");

    private int code;
    private String value;

    private WinType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public static WinType getWinType(int code) {
    	for (WinType winType : WinType.values()) {
            if (winType.getCode() == code) {
                return winType;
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
}
