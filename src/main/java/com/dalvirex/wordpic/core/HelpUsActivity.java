/*
 * Screen with ways to support the app: a Google +1 button, a link to the app's store listing, a
 * purchase that removes ads, and a continue button that closes it. onCreate sets up the buttons
 * and asks AdRemovalHelper to check the stored purchase, with this activity as the listener whose
 * onAdRemoval hides the remove-ads button. The PlusClient and the Flurry session both start in
 * onStart and end in onStop. The +1 button is set up in onResume. A purchase started here comes
 * back through onActivityResult.
 */
package com.dalvirex.wordpic.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.dalvirex.wordpic.core.comm.AdRemovalHelper;

public class HelpUsActivity extends SherlockActivity 
	implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, AdRemovalHelper.AdRemovalListener {
	
	private PlusClient mPlusClient;
	private PlusOneButton mPlusOneButton;
	private Button removeAdsButton;
	
    /**
     * Request code handed to the +1 button; onActivityResult acts only on
     * REQUEST_CODE_PURCHASE_REMOVE_ADS.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 0;
	private static final int REQUEST_CODE_PURCHASE_REMOVE_ADS = 1001;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View customView = LayoutInflater.from(this).inflate(R.layout.action_bar_simple, null);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setCustomView(customView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
		setContentView(R.layout.help_us);
		
		// plus
		// Initialize the PlusClient connection without any scopes.
		mPlusClient = new PlusClient.Builder(this, this, this).clearScopes().build();
		
		// Connect to the +1 button.
		mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		
		// rate
		Button rateButton = (Button) findViewById(R.id.ButtonRateApp);
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("RateThisApp_Clicked");
				
				// The market: URI opens the store app at this package's listing; if no activity
				// handles it, the exception is caught and the click does nothing.
				Uri uri = Uri.parse("market://details?id=" +
						getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {

				}
			}
		});
		
		// remove ads
		removeAdsButton = (Button) findViewById(R.id.ButtonRemoveAds);
		removeAdsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initiateAdRemoval();
			}
		});
		
		// Runs on every creation, so a purchase already on record hides the remove-ads button
		// through onAdRemoval.
		AdRemovalHelper.getInstance(this).checkPurchasePreference(this);
		
		// continue button
		Button continueButton = (Button) findViewById(R.id.button_continue);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
		// Connect to Google+
		mPlusClient.connect();
		FlurryAgent.logEvent("HelpUs_Shown");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
		// Disconnect from Google+
		mPlusClient.disconnect();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the button is set up again each time the screen returns to the
		// foreground.
		mPlusOneButton.initialize(getString(R.string.plus_one_url),
				PLUS_ONE_REQUEST_CODE);
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}
	
	@Override
	public void onConnected(Bundle bundle) {
		
	}
	
	@Override
	public void onDisconnected() {
		
	}
	
	/**
	 * Starts the purchase flow only when checkAlreadyPurchased returns false; an exception from
	 * either call shows a short error toast and prints the stack trace instead of ending the
	 * screen.
	 */
	private void initiateAdRemoval() {
		AdRemovalHelper adRemovalHelper = AdRemovalHelper.getInstance(this);
		try {
			if (!adRemovalHelper.checkAlreadyPurchased(this))
				adRemovalHelper.initiateRemoveAdsPurchase(this, null, REQUEST_CODE_PURCHASE_REMOVE_ADS);
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.text_purchase_error), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK for the purchase request is passed to processPurchaseResult, with this
		// activity as listener; cancelled or other results are ignored.
		if (requestCode == REQUEST_CODE_PURCHASE_REMOVE_ADS && resultCode == Activity.RESULT_OK) {
			AdRemovalHelper adRemovalHelper = AdRemovalHelper.getInstance(this);
			adRemovalHelper.processPurchaseResult(data, this);
		}
	}

	@Override
	public void onAdRemoval() {
		if (removeAdsButton != null) {
			// GONE also frees the button's layout space, unlike INVISIBLE.
			removeAdsButton.setVisibility(View.GONE);
		}
	}
		
}
