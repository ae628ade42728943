/*
 * Enumerates the three ranking kinds as constants: ATP, WTA and JPN_WTA.
 */
package net.zenrabex.model;

/**
 * ランキング種類.
 */
public enum RankingType {
    ATP,
    WTA,
    JPN_WTA
}
