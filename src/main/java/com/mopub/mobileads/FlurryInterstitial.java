/*
 * Adapter that lets MoPub load full-screen interstitials from Flurry, built like the banner
 * adapter but with a FULLSCREEN fetch and interstitial listener events. loadInterstitial registers
 * this object through the static FlurryAds listener and fetches into its own FrameLayout.
 * spaceDidReceiveAd reports the ad as loaded and then calls displayAd, while showInterstitial only
 * logs. Opening the ad counts as shown, closing it or finishing its video counts as dismissed, and
 * only VIDEO_TAKEOVER or WEB_TAKEOVER types pass shouldDisplayAd.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;

import java.util.Map;

public class FlurryInterstitial extends CustomEventInterstitial implements FlurryAdListener {
    private static final String DEFAULT_AD_SPACE = "INTERSTITIAL_MAIN_VIEW";

    private FrameLayout mFlurryAdView;
    private CustomEventInterstitialListener mInterstitialListener;
    private String mAdSpace = DEFAULT_AD_SPACE;
    private Context mContext;

    @Override
    public void loadInterstitial(Context context,
            CustomEventInterstitialListener customEventInterstitialListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;

        mContext = context;
        String tmp;
        // A server "ad_space" overrides the default INTERSTITIAL_MAIN_VIEW; serverExtras must be
        // non-null or this throws.
        if ((tmp = serverExtras.get("ad_space")) != null) {
            mAdSpace = tmp;
        }

        // Flurry renders into this container; setAdListener must come before fetchAd so the fetch
        // callbacks reach this object.
        mFlurryAdView = new FrameLayout(context);
        FlurryAds.setAdListener(this);
        FlurryAds.fetchAd(context, mAdSpace, mFlurryAdView, FlurryAdSize.FULLSCREEN);
    }

    /*
     * Abstract methods from CustomEventInterstitial
     */
    @Override
    protected void showInterstitial() {
        // Display is already asked for in spaceDidReceiveAd, so this method only logs the call.
        Log.d("MoPub", "showInterstitial() called");
    }

    @Override
    public void onInvalidate() {
        // Unregisters only when loadInterstitial built the view, meaning it also set the listener.
        if (mFlurryAdView != null) {
            FlurryAds.setAdListener(null);
        }
    }

    /*
     * Methods from FlurryAdListener
     */
    @Override
    public void onRendered(String adSpace) {
        /*
         * No-op. Successful ad loading is signaled by spaceDidReceiveAd
         */
    }

    @Override
    public void onAdClicked(String adSpace) {
        Log.d("MoPub", "Flurry interstitial clicked.");
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialClicked();
        }
    }

    @Override
    public void onAdOpened(String adSpace) {
        // Opening the ad is what MoPub receives as the interstitial being shown.
        Log.d("MoPub", "Flurry interstitial ad opened.");
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialShown();
        }
    }

    @Override
    public void spaceDidFailToReceiveAd(String adSpace) {
        Log.d("MoPub", "Flurry interstitial ad failed to load");
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NO_FILL);
        }
    }

    @Override
    public void onRenderFailed(String adSpace) {
        Log.d("MoPub", "Flurry interstitial ad failed to render.");
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    public void onAdClosed(String adSpace) {
        Log.d("MoPub", "Flurry interstitial ad modal dismissed.");
        // Closing the modal and, below, finishing a video both map to onInterstitialDismissed.
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialDismissed();
        }
    }

    @Override
    public void onVideoCompleted(String adSpace) {
        Log.d("MoPub", "Flurry interstitial ad video completed.");
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialDismissed();
        }
    }

    @Override
    public void onApplicationExit(String adSpace) {
        /*
         * This callback occurs when the user
         * is taken out of the host application.
         */
        Log.d("MoPub", "Flurry interstitial application exited.");
        if (mInterstitialListener != null) {
            mInterstitialListener.onLeaveApplication();
        }
    }

    @Override
    public boolean shouldDisplayAd(String adSpace, FlurryAdType flurryAdType) {
        // Accepts either takeover kind, video or web; banners and other types are logged and
        // refused, and flurryAdType must be non-null since its name is read.
        if ((flurryAdType == FlurryAdType.VIDEO_TAKEOVER) ||
                (flurryAdType == FlurryAdType.WEB_TAKEOVER)) {
            return true;
        }

        Log.e("MoPub", "Received wrong type of ad. Expected interstitial, got " +
                flurryAdType.name());
        return false;
    }

    @Override
    public void spaceDidReceiveAd(String adSpace) {
        // Reports loaded and then calls displayAd straight away; with no listener, nothing is
        // reported or displayed.
        if ((mFlurryAdView != null) && (mInterstitialListener != null)) {
            Log.d("MoPub", "Flurry interstitial ad received.");
            mInterstitialListener.onInterstitialLoaded();
            FlurryAds.displayAd(mContext, mAdSpace, mFlurryAdView);
        } else if (mInterstitialListener != null) {
            Log.d("MoPub", "Flurry interstitial ad received, but mFlurryAdView is null.");
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }
}
