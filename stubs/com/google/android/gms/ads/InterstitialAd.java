// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a load is logged and filled at once, with
// no ad service behind it; show counts and logs each showing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private AdRequest request;
    private int showCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        Log.d("Ads", "interstitial " + adUnitId + " loaded, test devices " + request.getTestDevices());
        adListener.onAdLoaded();
    }

    public void show() {
        showCount++;
        Log.d("Ads", "interstitial " + adUnitId + " shown");
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdRequest getRequest() {
        return request;
    }

    public int getShowCount() {
        return showCount;
    }
}
