/*
 * Connects a Unity game to Google Mobile Ads on Android through one lazily created instance from
 * instance(), which holds the Unity activity, an optional banner and an interstitial. initBannerAd
 * adds a full-screen FrameLayout overlay once, sets up an AdView and loads it, and the load
 * listener calls showAd, which places the banner in the overlay with the gravity chosen by
 * setPosition. hideAd removes the banner but keeps it, so a later showAd or initBannerAd puts back
 * the same view. getInterstitial loads a new interstitial and shows it as soon as it loads. Test
 * devices must be added before a load to be part of its request, and every view and ad step is
 * posted to the UI thread.
 */
package com.sydelio.admobunityplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class AdmobPlugin {
    private Activity activity;
    public static final String TAG="UnityPlugin_Admob";
    private static AdmobPlugin _instance = null;
    /**
     * Static container that the banner is added to and removed from; it is created only when the
     * banner is first built.
     */
    private static FrameLayout adlayout;
    private AdView adView;
    private InterstitialAd interstitial;
    /**
     * Hashed device IDs read each time a banner or interstitial request is built, so later
     * additions only affect later requests.
     */
    private ArrayList<String> testDevices = new ArrayList<String>();

    public void addTestDevice(String hashkey)
    {
        testDevices.add(hashkey);
    }
    private int adGravity;
    /**
     * Maps 1 to top centre, 2 to the screen centre, and any other value, such as 0 or 5, to bottom
     * centre; the gravity takes effect the next time showAd builds layout params.
     */
    public void setPosition(int position)
    {
        if(position == 1){
            adGravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
        } else if (position == 2) {
            adGravity = Gravity.CENTER;
        }else{
            adGravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        }
    }
    public AdmobPlugin()
    {
        // Every later call uses the activity present when the instance was first created.
        activity = UnityPlayer.currentActivity;

    }
    public void initBannerAd(final String pubid, final int adSize, final int position) {
        if (adView != null)
        {
            // When a banner already exists, this only reattaches it, and the pubid, adSize and
            // position arguments are ignored.
            showAd();
        }else
        {
            Log.d(TAG,"InıtBannerCalled");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, so a second call posted before the first
                    // runnable ran builds no second banner or overlay.
                    if (adView != null) return;
                    adlayout = new FrameLayout(activity);
                    activity.addContentView(adlayout, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    setPosition(position);
                    adView = new AdView(activity);
                    adView.setAdUnitId( pubid);
                    // 1 gives a medium rectangle, 2 a full banner, 3 a leaderboard, and any other
                    // value the standard banner.
                    if (adSize == 1)
                    {
                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    } else if (adSize == 2) {
                        adView.setAdSize(AdSize.FULL_BANNER);
                    }else if (adSize == 3) {
                        adView.setAdSize(AdSize.LEADERBOARD);
                    }else
                    {
                        adView.setAdSize(AdSize.BANNER);
                    }

                    // Create an ad request. Check your logcat output for the hashed device ID to
                    // get test ads on a physical device, e.g.,
                    // "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
                    AdRequest.Builder  adBuilder = new AdRequest.Builder();
                    // Test ID for emulator
                    adBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

                    // Added test IDs are requested after the emulator ID, in the order they were
                    // added.
                    if (testDevices.size()>0)
                    {
                        for(int i = 0; i < testDevices.size();i++)
                        {
                            adBuilder.addTestDevice(testDevices.get(i));
                        }
                    }

                    adView.setAdListener(new AdListener(){
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // If onAdLoaded fires again while the view is still in the overlay,
                            // addView throws, and the catch in showAd prints the stack trace.
                            showAd();
                        }
                    });
                    // Start loading the ad in the background.
                    adView.loadAd(adBuilder.build());
                }
            });

        }

    }

    public void showAd()
    {
        if (adView != null)
        {
            Log.d(TAG,"Show Ad Called");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // adGravity is read when this runnable runs, not when showAd was called.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                adGravity);

                        adlayout.addView(adView, layoutParams);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public void hideAd()
    {
        if (adView != null)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG,"Hide Ad Called");
                        // adView stays non-null after removal, so showAd can reattach it without a
                        // new request.
                        adlayout.removeView(adView);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public void openActivity(final String uri)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The URI is opened with ACTION_VIEW; if starting the activity throws, for example
                // because nothing can handle the URI, the error is printed and nothing else
                // happens.
                Uri marketUri = Uri.parse(uri);
                Intent i = new Intent(Intent.ACTION_VIEW, marketUri);
                try {
                    activity.startActivity(i);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });


    }

    public void getInterstitial(final String adUid){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Each call replaces the stored interstitial with a new one, so showInterstitial
                // only sees the most recent request.
                interstitial = new InterstitialAd(activity);
                interstitial.setAdUnitId(adUid);
                AdRequest.Builder  adBuilder = new AdRequest.Builder();
                // Test ID for emulator
                adBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

                if (testDevices.size()>0)
                {
                    for(int i = 0; i < testDevices.size();i++)
                    {
                        adBuilder.addTestDevice(testDevices.get(i));
                    }
                }
                interstitial.setAdListener(new AdListener(){
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Shown right after loading; no separate showInterstitial call is needed.
                        showInterstitial();
                    }
                });
                interstitial.loadAd(adBuilder.build());
            }
        });

    }

    public void showInterstitial(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing to show before getInterstitial has created the ad
                if (interstitial != null) {
                    interstitial.show();
                }
            }
        });

    }

    public static AdmobPlugin instance() {

        // The first call creates the instance and captures the activity; every later call returns
        // that same object.
        if (_instance == null) {
            _instance = new AdmobPlugin();
        }
        return _instance;
    }


}
