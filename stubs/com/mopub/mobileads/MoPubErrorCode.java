package com.mopub.mobileads;

/**
 * Stand-in for the MoPub SDK's error codes, the ones the adapters report.
 */
public enum MoPubErrorCode {
    NO_FILL,
    INTERNAL_ERROR
}
