/*
 * Binds to Google Play's billing service when first created and uses it to look up or buy the one
 * remove_ads product, storing a purchase as a boolean preference and telling the caller's
 * listener. The bind completes asynchronously, so until onServiceConnected runs every Play-backed
 * call throws IllegalStateException. checkPurchasePreference reads only the stored flag,
 * checkAlreadyPurchased asks Play for owned items, and initiateRemoveAdsPurchase opens the
 * purchase screen, whose result intent the activity must later pass to processPurchaseResult.
 */
package com.dalvirex.wordpic.core.comm;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Ad removal bought through Google Play's In-app Billing v3 service. Once Play reports the
 * purchase it is stored in the default shared preferences.
 */
public class AdRemovalHelper {
	
	public static final String SKU_REMOVE_ADS = "remove_ads";
	private static final String PREF_ADS_REMOVED = "ads_removed";
	private static final int BILLING_API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	
	public interface AdRemovalListener {
		void onAdRemoval();
	}
	
	private static AdRemovalHelper instance;
	
	private final Context context;
	/**
	 * Set and cleared only by billingConnection; null before the bind completes and after the
	 * service drops.
	 */
	private IInAppBillingService billingService;
	
	private final ServiceConnection billingConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			billingService = IInAppBillingService.Stub.asInterface(service);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			billingService = null;
		}
	};
	
	private AdRemovalHelper(Context appContext) {
		context = appContext;
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		bind.setPackage("com.android.vending");
		context.bindService(bind, billingConnection, Context.BIND_AUTO_CREATE);
	}
	
	public static synchronized AdRemovalHelper getInstance(Context aContext) {
		Context appContext = aContext.getApplicationContext();
		// A new instance, with its own bind, is made only when none exists or a different
		// application context is passed; otherwise callers share one.
		if (instance == null || instance.context != appContext)
			instance = new AdRemovalHelper(appContext);
		return instance;
	}
	
	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	private void storePurchase(AdRemovalListener listener) {
		// commit() writes synchronously, so the flag is already stored when the listener reacts.
		prefs().edit().putBoolean(PREF_ADS_REMOVED, true).commit();
		listener.onAdRemoval();
	}
	
	private IInAppBillingService connectedService() {
		if (billingService == null)
			throw new IllegalStateException("Billing service not connected");
		return billingService;
	}
	
	private static void checkResponse(Bundle response) {
		int code = response.getInt("RESPONSE_CODE");
		// Zero means success; any other code aborts the calling method with an exception carrying
		// that code.
		if (code != 0)
			throw new IllegalStateException("Billing response code " + code);
	}
	
	public void checkPurchasePreference(AdRemovalListener listener) {
		if (prefs().getBoolean(PREF_ADS_REMOVED, false))
			listener.onAdRemoval();
	}
	
	public boolean checkAlreadyPurchased(AdRemovalListener listener) throws RemoteException {
		Bundle owned = connectedService().getPurchases(BILLING_API_VERSION,
				context.getPackageName(), ITEM_TYPE_INAPP, null);
		checkResponse(owned);
		ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
		// A missing list, or one without remove_ads, counts as not purchased and leaves the
		// listener uncalled.
		if (skus == null || !skus.contains(SKU_REMOVE_ADS))
			return false;
		storePurchase(listener);
		return true;
	}
	
	public void initiateRemoveAdsPurchase(Activity activity, String developerPayload,
			int requestCode) throws RemoteException, SendIntentException {
		Bundle buy = connectedService().getBuyIntent(BILLING_API_VERSION,
				context.getPackageName(), SKU_REMOVE_ADS, ITEM_TYPE_INAPP, developerPayload);
		checkResponse(buy);
		PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
		activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode,
				new Intent(), 0, 0, 0);
	}
	
	public void processPurchaseResult(Intent data, AdRemovalListener listener) {
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		// Returns early for a null intent, a missing data extra, or a response code other than 0,
		// an absent code reading as -1.
		if (purchaseData == null || data.getIntExtra("RESPONSE_CODE", -1) != 0)
			return;
		try {
			JSONObject purchase = new JSONObject(purchaseData);
			// Only JSON whose productId is remove_ads is stored; a missing productId fails the
			// match.
			if (SKU_REMOVE_ADS.equals(purchase.optString("productId")))
				storePurchase(listener);
		} catch (JSONException e) {
			// Malformed JSON is only printed; nothing is stored and the listener is not called.
			e.printStackTrace();
		}
	}
	
}
