// Stand-in for the Google Mobile Ads SDK's AdView, a plain View: a load is logged and filled at once,
// with no ad service behind it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        Log.d("Ads", "banner " + adUnitId + " " + adSize + " loaded, test devices " + request.getTestDevices());
        adListener.onAdLoaded();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public AdRequest getRequest() {
        return request;
    }
}
