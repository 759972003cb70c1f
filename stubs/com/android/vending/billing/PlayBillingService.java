/*
 * Purchases come only from SKUs passed to own(), held in memory, not from a Play account.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Google Play's billing service: it owns nothing unless own() is called, and its buy
 * intent opens the store's purchase screen, which reports no purchase by itself.
 */
public class PlayBillingService extends IInAppBillingService.Stub {
    private final Context mContext;
    private final ArrayList<String> mOwned = new ArrayList<String>();

    public PlayBillingService(Context context) {
        mContext = context;
    }

    public void own(String sku) {
        mOwned.add(sku);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending");
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, purchase,
                PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        // Unlike Google Play, which also returns purchase data and signature lists, this stub
        // returns only this SKU list.
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(mOwned));
        return result;
    }
}
