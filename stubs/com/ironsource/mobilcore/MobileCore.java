package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the MobileCore SDK, no ad service behind it: its offer wall has no offers and
 * reports itself closed on the main thread.
 */
public final class MobileCore {
    public enum LOG_TYPE { DEBUG }

    public enum AD_UNITS { OFFERWALL }

    public static void init(Activity activity, String devHash, LOG_TYPE logType,
            AD_UNITS... adUnits) {
        Log.d("MobileCore", "init " + devHash);
    }

    public static void showOfferWall(Activity activity, final CallbackResponse callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConfirmation(CallbackResponse.TYPE.OFFERWALL_CLOSED);
            }
        });
    }
}
