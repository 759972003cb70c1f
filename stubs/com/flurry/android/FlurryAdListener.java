/*
 * In these stubs, FlurryAds calls only spaceDidReceiveAd, shouldDisplayAd and onRendered.
 */
package com.flurry.android;

/**
 * Stand-in for the Flurry SDK's ad listener.
 */
public interface FlurryAdListener {
    void spaceDidReceiveAd(String adSpace);
    void spaceDidFailToReceiveAd(String adSpace);
    boolean shouldDisplayAd(String adSpace, FlurryAdType type);
    void onRendered(String adSpace);
    void onRenderFailed(String adSpace);
    void onAdOpened(String adSpace);
    void onAdClicked(String adSpace);
    void onAdClosed(String adSpace);
    void onVideoCompleted(String adSpace);
    void onApplicationExit(String adSpace);
}
