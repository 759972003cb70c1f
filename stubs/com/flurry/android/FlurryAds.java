package com.flurry.android;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flurry SDK's ad server: it always has an ad. A fetch answers the kept listener
 * at once; a display asks the listener with the type of the fetched size, then reports it
 * rendered, to the log too.
 */
public final class FlurryAds {
    private static FlurryAdListener sListener;
    private static final Map<String, FlurryAdSize> sSizes = new HashMap<String, FlurryAdSize>();

    public static void setAdListener(FlurryAdListener listener) {
        sListener = listener;
    }

    public static void fetchAd(Context context, String adSpace, ViewGroup container,
            FlurryAdSize size) {
        sSizes.put(adSpace, size);
        if (sListener != null) {
            sListener.spaceDidReceiveAd(adSpace);
        }
    }

    public static void displayAd(Context context, String adSpace, ViewGroup container) {
        FlurryAdType type = sSizes.get(adSpace) == FlurryAdSize.FULLSCREEN
                ? FlurryAdType.WEB_TAKEOVER : FlurryAdType.WEB_BANNER;
        if (sListener != null && sListener.shouldDisplayAd(adSpace, type)) {
            Log.d("FlurryAds", "rendered " + adSpace + " as " + type);
            sListener.onRendered(adSpace);
        }
    }
}
