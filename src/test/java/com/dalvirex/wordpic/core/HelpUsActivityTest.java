/*
 * Robolectric tests of HelpUsActivity's buttons and lifecycle, with Play billing, Flurry, the +1
 * button and the store faked by stubs and shadows. Tests that need billing register a
 * PlayBillingService before opening the screen; the others leave the billing service unconnected.
 * Flurry effects are checked through the log lines its stub writes, and purchases are simulated by
 * handing a crafted result intent to onActivityResult.
 */
package com.dalvirex.wordpic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingService;
import com.dalvirex.wordpic.core.comm.AdRemovalHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpUsActivityTest {
	
	private final Application app = RuntimeEnvironment.getApplication();
	
	/**
	 * Hands the fake to any bind Robolectric resolves to this component, and returns it so a test
	 * can mark items owned.
	 */
	private PlayBillingService bindBilling() {
		PlayBillingService billing = new PlayBillingService(app);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), billing);
		return billing;
	}
	
	private static HelpUsActivity open() {
		return Robolectric.buildActivity(HelpUsActivity.class).setup().get();
	}
	
	/**
	 * Builds the result Play's purchase screen sends: code 0 and JSON naming the product, e.g.
	 * {"productId":"remove_ads"} for remove_ads.
	 */
	private static Intent purchase(String productId) {
		return new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + productId + "\"}");
	}
	
	private static int removeAdsVisibility(Activity activity) {
		return activity.findViewById(R.id.ButtonRemoveAds).getVisibility();
	}
	
	/**
	 * Collects the Flurry stub's messages logged so far in the test; callers check presence, not
	 * order.
	 */
	private static List<String> flurryLog() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
			messages.add(item.msg);
		return messages;
	}
	
	@Test
	public void opensWithCustomActionBarAndFlurrySession() {
		ActivityController<HelpUsActivity> controller =
				Robolectric.buildActivity(HelpUsActivity.class).setup();
		HelpUsActivity activity = controller.get();
		TextView title = (TextView) activity.getSupportActionBar().getCustomView();
		assertEquals("Help us", title.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ButtonRateApp).getVisibility());
		assertEquals(View.VISIBLE, removeAdsVisibility(activity));
		assertTrue(flurryLog().contains("session started"));
		assertTrue(flurryLog().contains("event HelpUs_Shown"));
		assertFalse(flurryLog().contains("session ended"));
		
		// The session ends only at onStop, so "session ended" must be absent before this call and
		// present after it.
		controller.stop();
		assertTrue(flurryLog().contains("session ended"));
	}
	
	@Test
	public void rateOpensTheStoreListingOrDoesNothingWithoutAStore() {
		HelpUsActivity activity = open();
		Intent market = new Intent(Intent.ACTION_VIEW,
				android.net.Uri.parse("market://details?id=com.dalvirex.wordpic.core"));
		// With activity checking on, an intent no activity resolves counts as unstartable; the
		// first click must start nothing yet still log its event.
		shadowOf(app).checkActivities(true);
		activity.findViewById(R.id.ButtonRateApp).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(flurryLog().contains("event RateThisApp_Clicked"));
		
		// Registering a resolver for the market URI lets the same click start the store listing.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
		activity.findViewById(R.id.ButtonRateApp).performClick();
		assertEquals(market.getData(), shadowOf(app).getNextStartedActivity().getData());
	}
	
	@Test
	public void plusOneOpensItsUrlAndItsResultIsNoPurchase() {
		bindBilling();
		HelpUsActivity activity = open();
		activity.findViewById(R.id.plus_one_button).performClick();
		// The +1 stub starts its URL for a result with the request code given to initialize, 0
		// here.
		ShadowActivity.IntentForResult plusOne = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, plusOne.requestCode);
		assertEquals(activity.getString(R.string.plus_one_url), plusOne.intent.getDataString());
		
		// A purchase-shaped result under request code 0 must not count as a purchase, so the
		// button stays visible.
		shadowOf(activity).receiveResult(plusOne.intent, Activity.RESULT_OK,
				purchase(AdRemovalHelper.SKU_REMOVE_ADS));
		assertEquals(View.VISIBLE, removeAdsVisibility(activity));
	}
	
	@Test
	public void continueClosesTheScreen() {
		HelpUsActivity activity = open();
		activity.findViewById(R.id.button_continue).performClick();
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void removeAdsBuysAndRemembersThePurchase() {
		bindBilling();
		HelpUsActivity activity = open();
		activity.findViewById(R.id.ButtonRemoveAds).performClick();
		// 1001 is the request code used for the buy intent; the stub's purchase screen reports
		// nothing itself, so the button stays visible.
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		assertEquals(View.VISIBLE, removeAdsVisibility(activity));
		
		// Fed back under 1001, the result hides the button, and the stored flag hides it on a
		// freshly opened screen too.
		activity.onActivityResult(1001, Activity.RESULT_OK, purchase(AdRemovalHelper.SKU_REMOVE_ADS));
		assertEquals(View.GONE, removeAdsVisibility(activity));
		assertEquals(View.GONE, removeAdsVisibility(open()));
	}
	
	@Test
	public void removeAdsFindsAnEarlierPurchaseWithoutBuying() {
		// With remove_ads owned, the click finds the earlier purchase and hides the button without
		// any buy intent being sent.
		bindBilling().own(AdRemovalHelper.SKU_REMOVE_ADS);
		HelpUsActivity activity = open();
		assertEquals(View.VISIBLE, removeAdsVisibility(activity));
		activity.findViewById(R.id.ButtonRemoveAds).performClick();
		assertEquals(View.GONE, removeAdsVisibility(activity));
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
	}
	
	@Test
	public void cancelledOrOtherPurchaseResultsKeepTheAds() {
		bindBilling();
		HelpUsActivity activity = open();
		// A cancelled result, one for another product, and one with no purchase data must each
		// leave the ads in place.
		activity.onActivityResult(1001, Activity.RESULT_CANCELED,
				purchase(AdRemovalHelper.SKU_REMOVE_ADS));
		activity.onActivityResult(1001, Activity.RESULT_OK, purchase("another_product"));
		activity.onActivityResult(1001, Activity.RESULT_OK, new Intent());
		assertEquals(View.VISIBLE, removeAdsVisibility(activity));
	}
	
	@Test
	public void removeAdsWithoutBillingShowsAnError() {
		// No fake is bound, so billingService stays null and the helper's billing calls throw; the
		// activity must show the error toast and stay open.
		HelpUsActivity activity = open();
		activity.findViewById(R.id.ButtonRemoveAds).performClick();
		assertEquals(activity.getString(R.string.text_purchase_error),
				ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
	
}
