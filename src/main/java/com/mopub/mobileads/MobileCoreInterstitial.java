/*
 * MoPub interstitial adapter that shows a mobileCore offer wall. loadInterstitial initializes
 * MobileCore with the developer hash from resources and reports loaded at once, without waiting
 * for a fill. showInterstitial opens the offer wall with this object as its callback and reports
 * it shown, and onConfirmation reports dismissal.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.dalvirex.wordpic.core.R;

import java.util.Map;

public class MobileCoreInterstitial extends CustomEventInterstitial implements CallbackResponse {
    private CustomEventInterstitialListener mInterstitialListener;
    private Context mContext;

    @Override
    protected void loadInterstitial(Context context,
            CustomEventInterstitialListener customEventInterstitialListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;
        mContext = context;
        // The context is cast to Activity, so the caller must pass an Activity; any other Context
        // throws ClassCastException.
        MobileCore.init((Activity) mContext, context.getString(R.string.mobilecore_dev_hash), MobileCore.LOG_TYPE.DEBUG,
                MobileCore.AD_UNITS.OFFERWALL);
        mInterstitialListener.onInterstitialLoaded();
    }

    @Override
    protected void onInvalidate() {
        // After this, onConfirmation's null check turns a late callback into a no-op.
        mInterstitialListener = null;
        mContext = null;
    }

    @Override
    protected void showInterstitial() {
        MobileCore.showOfferWall((Activity) mContext, this);
        mInterstitialListener.onInterstitialShown();
    }

    @Override
    public void onConfirmation(TYPE type) {
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialDismissed();
        }
    }

}
