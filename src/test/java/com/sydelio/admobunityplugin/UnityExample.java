/*
 * Plays a typical game session against the plug-in in call order and prints the overlay state
 * after each banner step, with the ad classes' log lines sent to standard output. currentActivity
 * is set before instance(), so the plug-in binds to the activity built here. It makes no
 * assertions.
 */
package com.sydelio.admobunityplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the Unity game's part and prints what each call left. A run, not a test. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private Activity activity;

    @Test
    public void run() {
        // Sends Robolectric's captured Log output, including the load and show lines, to the
        // console.
        ShadowLog.stream = System.out;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        AdmobPlugin plugin = AdmobPlugin.instance();

        plugin.addTestDevice("TEST-DEVICE-HASH");
        plugin.initBannerAd("banner-unit-id", 1, 1);
        printBanner("initBannerAd(size 1, position 1)");
        plugin.hideAd();
        printBanner("hideAd()");
        // The position changes while the banner is hidden, so showAd re-attaches it with centre
        // gravity.
        plugin.setPosition(2);
        plugin.showAd();
        printBanner("setPosition(2), showAd()");
        plugin.getInterstitial("interstitial-unit-id");
        plugin.showInterstitial();
        plugin.openActivity("market://details?id=com.example.game");
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("openActivity started " + started.getAction() + " " + started.getData());
    }

    private void printBanner(String after) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Expects the overlay to exist already; before initBannerAd, content has no child and the
        // next line would throw.
        FrameLayout overlay = (FrameLayout) content.getChildAt(0);
        // Hex keeps combined flags readable. For example, TOP (0x30) plus CENTER_HORIZONTAL (0x01)
        // gives 0x31.
        System.out.println("after " + after + ": " + (overlay.getChildCount() == 0 ? "no banner attached"
                : "banner attached, gravity 0x" + Integer.toHexString(((FrameLayout.LayoutParams)
                        overlay.getChildAt(0).getLayoutParams()).gravity) + " (0x31 top, 0x11 centre, 0x51 bottom)"));
    }
}
