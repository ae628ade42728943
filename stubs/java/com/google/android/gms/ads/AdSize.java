// Stand-in for Google Mobile Ads' ad size (not available here): the banner and medium-rectangle sizes.
package com.google.android.gms.ads;

public final class AdSize {

    /** 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** 300x250 dp medium rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in dp. */
    public int getWidth() {
        return width;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
