/*
 * Checks, under Robolectric, what the plug-in's banner, interstitial and link calls leave behind
 * on a real activity. Each test first calls plugin(), which builds a fresh activity and sets
 * UnityPlayer.currentActivity to it, so the plug-in must be created after that field is set. The
 * helpers walk the resulting view tree: the content view holds exactly one full-screen FrameLayout
 * overlay, which holds at most one AdView, and that AdView's layout gravity encodes its position.
 * Interstitial state is read by reflection, and the ad classes' loadAd calls onAdLoaded at once,
 * so each assertion can directly follow its call.
 */
package com.sydelio.admobunityplugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdmobPluginTest {
    /**
     * Both expected gravities include CENTER_HORIZONTAL, so a position check compares the whole
     * flag combination, not just the vertical part.
     */
    private static final int TOP = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    private static final int BOTTOM = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private Activity activity;

    /** Does what Unity does before a script calls the plug-in, on a fresh activity. */
    private AdmobPlugin plugin() {
        // setup() takes the activity through create, start and resume, so its content view exists
        // before the plug-in uses it. A new activity on each call keeps views from earlier tests
        // or loop passes out of the counts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        return new AdmobPlugin();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private FrameLayout overlay() {
        // Fails when there is no overlay or more than one, so an attach that stacked a second
        // overlay is caught here.
        assertEquals("overlays", 1, content().getChildCount());
        return (FrameLayout) content().getChildAt(0);
    }

    private AdView banner() {
        // Zero children are allowed so hidden states can be checked: getChildAt(0) then returns
        // null and banner() yields null.
        assertTrue("banners", overlay().getChildCount() <= 1);
        return (AdView) overlay().getChildAt(0);
    }

    private int gravity() {
        return ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity;
    }

    /**
     * getDeclaredField throws NoSuchFieldException if the plug-in has no field named interstitial.
     * The tests expect the field to be null until getInterstitial runs.
     */
    private static InterstitialAd interstitial(AdmobPlugin plugin) throws Exception {
        Field field = AdmobPlugin.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        return (InterstitialAd) field.get(plugin);
    }

    @Test
    public void instanceIsOnePluginBoundToTheCurrentActivity() {
        plugin();
        // The plug-in returned by plugin() is discarded. The call is made only to set the
        // activity, which instance() must then bind to.
        AdmobPlugin plugin = AdmobPlugin.instance();
        assertSame(plugin, AdmobPlugin.instance());
        plugin.initBannerAd("unit", 0, 0);
        assertNotNull(banner());
    }

    @Test
    public void requestsCarryTheEmulatorAndTheTestDevicesAddedBeforeThem() throws Exception {
        AdmobPlugin plugin = plugin();
        plugin.addTestDevice("DEVICE1");
        plugin.initBannerAd("unit", 0, 0);
        plugin.addTestDevice("DEVICE2");
        plugin.getInterstitial("unit");
        // DEVICE2 was added after initBannerAd built the banner's request, so only the
        // interstitial's request lists it. The emulator id comes first in both requests.
        assertEquals(asList(AdRequest.DEVICE_ID_EMULATOR, "DEVICE1"), banner().getRequest().getTestDevices());
        assertEquals(asList(AdRequest.DEVICE_ID_EMULATOR, "DEVICE1", "DEVICE2"),
                interstitial(plugin).getRequest().getTestDevices());
    }

    @Test
    public void initBannerAdAttachesTheBannerOfEachSizeAtEachPositionInAFullScreenOverlay() {
        AdSize[] sizes = {AdSize.BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER, AdSize.LEADERBOARD};
        // Index i is passed as both size and position. Positions 0 to 3 are expected to give
        // bottom, top, centre and bottom, so 3 behaves like 0.
        int[] gravities = {BOTTOM, TOP, Gravity.CENTER, BOTTOM};
        for (int value = 0; value < sizes.length; value++) {
            plugin().initBannerAd("unit" + value, value, value);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay().getLayoutParams().width);
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay().getLayoutParams().height);
            assertEquals("unit" + value, banner().getAdUnitId());
            assertSame("size " + value, sizes[value], banner().getAdSize());
            assertEquals("position " + value, gravities[value], gravity());
        }
    }

    @Test
    public void aSecondInitBannerAdOnlyAttachesTheSameBannerAgain() {
        AdmobPlugin plugin = plugin();
        plugin.initBannerAd("first", 1, 1);
        AdView first = banner();
        // Hiding first makes the second init re-attach the banner. The first call's unit, size 1
        // (MEDIUM_RECTANGLE) and position 1 (top) must survive, not the second call's values.
        plugin.hideAd();
        plugin.initBannerAd("second", 2, 2);
        assertSame(first, banner());
        assertEquals("first", first.getAdUnitId());
        assertSame(AdSize.MEDIUM_RECTANGLE, first.getAdSize());
        assertEquals(TOP, gravity());
    }

    @Test
    public void hideAdKeepsTheBannerAndShowAdAttachesItOnceAtThePositionLastSet() {
        AdmobPlugin plugin = plugin();
        plugin.initBannerAd("unit", 0, 1);
        AdView banner = banner();
        AdRequest request = banner.getRequest();
        // Changing the position while the banner is shown leaves gravity at top. Position 2
        // (centre) only applies on the next showAd.
        plugin.setPosition(2);
        assertEquals(TOP, gravity());
        plugin.hideAd();
        assertNull(banner());
        plugin.showAd();
        // The second showAd must do nothing. banner() would fail on two children, and the
        // unchanged request shows no reload happened.
        plugin.showAd();
        assertSame(banner, banner());
        assertSame(request, banner.getRequest());
        assertEquals(Gravity.CENTER, gravity());
    }

    @Test
    public void showAdHideAdAndShowInterstitialDoNothingBeforeALoad() throws Exception {
        AdmobPlugin plugin = plugin();
        plugin.showAd();
        plugin.hideAd();
        plugin.showInterstitial();
        assertEquals(0, content().getChildCount());
        assertNull(interstitial(plugin));
    }

    @Test
    public void getInterstitialShowsItOnLoadAndEachCallReplacesTheLast() throws Exception {
        AdmobPlugin plugin = plugin();
        plugin.getInterstitial("first");
        InterstitialAd first = interstitial(plugin);
        // loadAd fires onAdLoaded synchronously, so a count of 1 right after getInterstitial means
        // the plug-in shows the ad from its load listener.
        assertEquals(1, first.getShowCount());
        plugin.getInterstitial("second");
        plugin.showInterstitial();
        // The replaced ad is not shown again. The second ad's count of 2 is one showing on load
        // plus one from showInterstitial.
        assertEquals(1, first.getShowCount());
        assertEquals("second", interstitial(plugin).getAdUnitId());
        assertEquals(2, interstitial(plugin).getShowCount());
    }

    @Test
    public void openActivityStartsAViewIntentForTheUriAndSurvivesALinkNoAppHandles() {
        AdmobPlugin plugin = plugin();
        String uri = "market://details?id=com.example.game";
        plugin.openActivity(uri);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getDataString());
        // With checkActivities(true), startActivity throws when no activity resolves the intent.
        // The second openActivity must absorb that failure for the test to pass.
        shadowOf(activity.getApplication()).checkActivities(true);
        plugin.openActivity(uri);
    }
}
