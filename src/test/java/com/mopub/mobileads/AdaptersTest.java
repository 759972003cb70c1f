/*
 * Robolectric tests of the MoPub custom-event adapters for Flurry banners, Flurry interstitials
 * and MobileCore's offer wall, run against the stub SDKs. One Recorder acts as both banner and
 * interstitial listener and appends each callback's name to mCalls, so every test asserts the
 * exact order of calls across all the adapters it drives. Flurry callbacks are invoked by hand or
 * through the FlurryAds stub, whose listener is static and shared between tests; MobileCore's
 * close arrives only once the main looper runs.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private static final Map<String, Object> NO_LOCAL = Collections.emptyMap();
    private static final Map<String, String> NO_SERVER = Collections.emptyMap();

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final List<String> mCalls = new ArrayList<String>();
    private View mBanner;

    private final Recorder mListener = new Recorder();

    /**
     * Banner and interstitial callbacks with the same meaning record the same word, e.g. both
     * loaded callbacks add "loaded", so both adapter types write to one shared sequence.
     */
    private class Recorder implements CustomEventBanner.CustomEventBannerListener,
            CustomEventInterstitial.CustomEventInterstitialListener {
        public void onBannerLoaded(View bannerView) { mBanner = bannerView; mCalls.add("loaded"); }
        public void onBannerFailed(MoPubErrorCode code) { mCalls.add("failed " + code); }
        public void onBannerClicked() { mCalls.add("clicked"); }
        public void onBannerCollapsed() { mCalls.add("collapsed"); }
        public void onLeaveApplication() { mCalls.add("left"); }
        public void onInterstitialLoaded() { mCalls.add("loaded"); }
        public void onInterstitialFailed(MoPubErrorCode code) { mCalls.add("failed " + code); }
        public void onInterstitialShown() { mCalls.add("shown"); }
        public void onInterstitialClicked() { mCalls.add("clicked"); }
        public void onInterstitialDismissed() { mCalls.add("dismissed"); }
    }

    /**
     * True if any line logged under the tag equals the message exactly.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    private void assertCalls(String... calls) {
        assertEquals(Arrays.asList(calls), mCalls);
    }

    @Test
    public void flurryBannerLoadsIntoItsContainer() {
        Map<String, String> server = new HashMap<String, String>();
        // The rendered log line below shows the adapter used this server-supplied ad space.
        server.put("ad_space", "BANNER_TOP");
        FlurryBanner banner = new FlurryBanner();
        banner.loadBanner(mContext, mListener, NO_LOCAL, server);
        assertCalls("loaded");
        assertTrue(mBanner instanceof FrameLayout);
        // The FlurryAds stub names it WEB_BANNER because the size fetched for this space was not
        // FULLSCREEN.
        assertTrue(logged("FlurryAds", "rendered BANNER_TOP as WEB_BANNER"));

        // Click, close and application exit must come through as clicked, collapsed and left, in
        // that order.
        banner.onAdClicked("BANNER_TOP");
        banner.onAdClosed("BANNER_TOP");
        banner.onApplicationExit("BANNER_TOP");
        assertCalls("loaded", "clicked", "collapsed", "left");
    }

    @Test
    public void flurryInterstitialLoadsShowsAndDismisses() {
        FlurryInterstitial interstitial = new FlurryInterstitial();
        interstitial.loadInterstitial(mContext, mListener, NO_LOCAL, NO_SERVER);
        // The stub reports WEB_TAKEOVER only for a space fetched as FULLSCREEN, so this line shows
        // how the interstitial fetched its default space.
        assertTrue(logged("FlurryAds", "rendered INTERSTITIAL_MAIN_VIEW as WEB_TAKEOVER"));
        interstitial.showInterstitial();
        interstitial.onAdOpened("INTERSTITIAL_MAIN_VIEW");
        interstitial.onAdClosed("INTERSTITIAL_MAIN_VIEW");
        assertCalls("loaded", "shown", "dismissed");
    }

    @Test
    public void mobileCoreShowsItsOfferWallUntilItCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileCoreInterstitial interstitial = new MobileCoreInterstitial();
        interstitial.loadInterstitial(activity, mListener, NO_LOCAL, NO_SERVER);
        assertTrue(logged("MobileCore", "init MOBILECORE_DEV_HASH"));
        assertCalls("loaded");

        interstitial.showInterstitial();
        assertCalls("loaded", "shown");
        // The stub posts the offer wall's close to the main looper, so "dismissed" appears only
        // after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertCalls("loaded", "shown", "dismissed");
    }

    @Test
    public void bannerWithoutContextFailsAndRegistersNoListener() {
        // Clearing the static listener keeps an adapter left from an earlier test from answering
        // the fetch below.
        FlurryAds.setAdListener(null);
        new FlurryBanner().loadBanner(null, mListener, NO_LOCAL, NO_SERVER);
        // With a null context the adapter reports INTERNAL_ERROR and registers nothing, so this
        // fetch reaches no listener and adds no call.
        FlurryAds.fetchAd(mContext, "BANNER_MAIN_VIEW", null, FlurryAdSize.BANNER_BOTTOM);
        assertCalls("failed INTERNAL_ERROR");
    }

    @Test
    public void flurryFailuresAndVideoEndsAreForwarded() {
        FlurryBanner banner = new FlurryBanner();
        banner.loadBanner(mContext, mListener, NO_LOCAL, NO_SERVER);
        // Expected mapping: no ad gives NO_FILL, a render failure INTERNAL_ERROR, and a finished
        // video collapsed for the banner but dismissed for the interstitial.
        banner.spaceDidFailToReceiveAd("BANNER_MAIN_VIEW");
        banner.onRenderFailed("BANNER_MAIN_VIEW");
        banner.onVideoCompleted("BANNER_MAIN_VIEW");
        FlurryInterstitial interstitial = new FlurryInterstitial();
        interstitial.loadInterstitial(mContext, mListener, NO_LOCAL, NO_SERVER);
        interstitial.spaceDidFailToReceiveAd("INTERSTITIAL_MAIN_VIEW");
        interstitial.onRenderFailed("INTERSTITIAL_MAIN_VIEW");
        interstitial.onVideoCompleted("INTERSTITIAL_MAIN_VIEW");
        assertCalls("loaded", "failed NO_FILL", "failed INTERNAL_ERROR", "collapsed",
                "loaded", "failed NO_FILL", "failed INTERNAL_ERROR", "dismissed");
    }

    @Test
    public void eachAdapterAcceptsOnlyItsOwnAdTypes() {
        // A banner refuses a takeover; the interstitial accepts a video takeover and refuses a web
        // banner.
        assertFalse(new FlurryBanner().shouldDisplayAd("s", FlurryAdType.WEB_TAKEOVER));
        FlurryInterstitial interstitial = new FlurryInterstitial();
        assertTrue(interstitial.shouldDisplayAd("s", FlurryAdType.VIDEO_TAKEOVER));
        assertFalse(interstitial.shouldDisplayAd("s", FlurryAdType.WEB_BANNER));
    }

    @Test
    public void invalidatedAdaptersForwardNothing() {
        FlurryBanner banner = new FlurryBanner();
        banner.loadBanner(mContext, mListener, NO_LOCAL, NO_SERVER);
        // After onInvalidate neither the fetch below nor the offer wall's later close may reach
        // mCalls; only the two "loaded" and one "shown" from before remain.
        banner.onInvalidate();
        FlurryAds.fetchAd(mContext, "BANNER_MAIN_VIEW", null, FlurryAdSize.BANNER_BOTTOM);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileCoreInterstitial wall = new MobileCoreInterstitial();
        wall.loadInterstitial(activity, mListener, NO_LOCAL, NO_SERVER);
        wall.showInterstitial();
        wall.onInvalidate();
        shadowOf(Looper.getMainLooper()).idle();
        assertCalls("loaded", "loaded", "shown");
    }
}
