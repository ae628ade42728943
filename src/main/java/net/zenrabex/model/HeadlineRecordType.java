/*
 * Names four headline row kinds: top, image, text and image ads.
 */
package net.zenrabex.model;

/**
 * ヘッドライン種類.
 */
public enum HeadlineRecordType {
    HEADLINE_TOP, HEADLINE_IMAGE, HEADLINE_TEXT, HEADLINE_IMAGE_ADS;
}
