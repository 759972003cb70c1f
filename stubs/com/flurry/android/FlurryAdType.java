package com.flurry.android;

/**
 * Stand-in for the Flurry SDK's ad types.
 */
public enum FlurryAdType {
    WEB_BANNER,
    VIDEO_TAKEOVER,
    WEB_TAKEOVER
}
