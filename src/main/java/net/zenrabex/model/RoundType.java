/*
 * Lists tournament rounds with integer codes rising from 0 for round robin to 7 for the final,
 * each with an English label. getRoundType looks a constant up by code and throws
 * IllegalArgumentException for any code outside 0–7.
 */
package net.zenrabex.model;

/**
 * 対戦回数
 */
public enum RoundType {
    ROUND_ROBIN(0, "Round Robin"),
	FIRST_ROUND(1, "First Round"),
	SECOND_ROUND(2, "Round 2"),
    THIRD_ROUND(3, "Round 3"),
    FORTH_ROUND(4, "Round 4"),
    QUARTER_FINAL(5, "Quarterfinals"),
    SEMI_FINAL(6, "Semifinals"),
    FINAL(7, "Finals");

    private int code;
    private String value;

    private RoundType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public static RoundType getRoundType(int code) {
    	for (RoundType roundType : RoundType.values()) {
            if (roundType.getCode() == code) {
                return roundType;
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
