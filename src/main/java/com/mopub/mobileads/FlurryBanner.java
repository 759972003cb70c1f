/*
 * Adapter that lets the MoPub mediation layer load banner ads from Flurry. loadBanner makes an
 * empty FrameLayout, registers this object through the static FlurryAds listener and fetches a
 * bottom banner for the ad space. Flurry then calls back through the FlurryAdListener methods,
 * which become banner listener calls. Only WEB_BANNER ads pass shouldDisplayAd. spaceDidReceiveAd
 * hands the layout to MoPub and then asks Flurry to display into it, and onInvalidate clears the
 * listener.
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

public class FlurryBanner extends CustomEventBanner implements FlurryAdListener {
    /**
     * Used when the server extras carry no "ad_space" entry.
     */
    private static final String DEFAULT_AD_SPACE = "BANNER_MAIN_VIEW";

    private FrameLayout mFlurryAdView;
    private CustomEventBannerListener mBannerListener;
    private String mAdSpace = DEFAULT_AD_SPACE;
    private Context mContext;

    @Override
    public void loadBanner(Context context, CustomEventBannerListener bannerListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mBannerListener = bannerListener;
        mContext = context;

        // Without a context no view can be built, so the failure is reported as INTERNAL_ERROR and
        // nothing is fetched or registered.
        if (mContext == null) {
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
            return;
        }

        String tmp;
        // A server-supplied "ad_space" overrides the default; serverExtras must be non-null or
        // this line throws.
        if ((tmp = serverExtras.get("ad_space")) != null) {
            mAdSpace = tmp;
        }

        // This empty container is what Flurry fills and what spaceDidReceiveAd later passes to
        // onBannerLoaded.
        mFlurryAdView = new FrameLayout(context);
        FlurryAds.setAdListener(this);
        FlurryAds.fetchAd(context, mAdSpace, mFlurryAdView, FlurryAdSize.BANNER_BOTTOM);
    }

    @Override
    public void onInvalidate() {
        // Clears the listener only if loadBanner got as far as building the view, so a load that
        // stopped on a null context leaves registration untouched.
        if (mFlurryAdView != null) {
            FlurryAds.setAdListener(null);
        }
    }

    @Override
    public void onRendered(String adSpace) {
        /*
         * No-op. Successful ad loading is signaled by spaceDidReceiveAd
         */
    }

    @Override
    public void onAdClicked(String adSpace) {
        Log.d("MoPub", "Flurry banner ad clicked.");
        if (mBannerListener != null) {
            mBannerListener.onBannerClicked();
        }
    }

    @Override
    public void onAdOpened(String adSpace) {
        Log.d("MoPub", "Flurry banner ad opened.");
    }

    @Override
    public void spaceDidFailToReceiveAd(String adSpace) {
        Log.d("MoPub", "Flurry banner ad failed to load");
        if (mBannerListener != null) {
            mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
        }
    }

    @Override
    public void onRenderFailed(String adSpace) {
        Log.d("MoPub", "Flurry banner ad failed to render.");
        if (mBannerListener != null) {
            mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    public void onAdClosed(String adSpace) {
        // Dismissing the modal and, below, a finished video are both reported to MoPub as the
        // banner collapsing.
        Log.d("MoPub", "Flurry banner ad modal dismissed.");
        if (mBannerListener != null) {
            mBannerListener.onBannerCollapsed();
        }
    }

    @Override
    public void onVideoCompleted(String adSpace) {
        Log.d("MoPub", "Flurry banner ad video completed.");
        if (mBannerListener != null) {
            mBannerListener.onBannerCollapsed();
        }
    }

    @Override
    public void onApplicationExit(String adSpace) {
        /*
         * This callback occurs when the user
         * is taken out of the host application.
         */
        Log.d("MoPub", "Flurry banner application exited.");
        if (mBannerListener != null) {
            mBannerListener.onLeaveApplication();
        }
    }

    @Override
    public boolean shouldDisplayAd(String adSpace, FlurryAdType flurryAdType) {
        // Any other type, such as a takeover, is logged and rejected; flurryAdType must be
        // non-null since its name is read.
        if (flurryAdType == FlurryAdType.WEB_BANNER) {
            return true;
        }

        Log.e("MoPub", "Received wrong type of ad. Expected WEB_BANNER, got " +
                flurryAdType.name());
        return false;
    }

    @Override
    public void spaceDidReceiveAd(String adSpace) {
        // The layout goes to onBannerLoaded before displayAd draws into it; with no listener at
        // all, nothing is reported or displayed.
        if ((mFlurryAdView != null) && (mBannerListener != null)) {
            Log.d("MoPub", "Flurry banner ad received.");
            mBannerListener.onBannerLoaded(mFlurryAdView);
            FlurryAds.displayAd(mContext, mAdSpace, mFlurryAdView);
        } else if (mBannerListener != null) {
            Log.d("MoPub", "Flurry banner ad received, but mFlurryAdView is null.");
            mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }
}
