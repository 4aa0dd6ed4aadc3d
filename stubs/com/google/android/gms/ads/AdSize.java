// Stand-in for the Google Mobile Ads SDK's AdSize: a banner's width and height in dp.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize("320x50");
    public static final AdSize FULL_BANNER = new AdSize("468x60");
    public static final AdSize LEADERBOARD = new AdSize("728x90");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize("300x250");

    private final String size;

    private AdSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return size;
    }
}
