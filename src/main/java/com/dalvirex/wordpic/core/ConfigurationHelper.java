/*
 * Static holder for a Context and SharedPreferences that answers feature questions by reading
 * string resources and user settings. initialize must run before any query, or checkInit throws a
 * RuntimeException.
 */
package com.dalvirex.wordpic.core;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigurationHelper {
	
	public static final int INTERSTITIAL_INTERVAL = 16;
	public static final boolean AD_TEST_MODE = false;
	
	private static Context context;
	private static SharedPreferences prefs;
	
	/**
	 * Both references go into static fields shared by every query; calling this again replaces
	 * them.
	 */
	public static void initialize(Context aContext, SharedPreferences p) {
		context = aContext;
		prefs = p;
	}
	
	public static void checkInit() {
		if (context == null || prefs == null)
			throw new RuntimeException("ConfigurationHelper not initialized!");
	}
	
	/**
	 * Matching is exact and case-sensitive: only "true" or "1" give true, so null, "TRUE" or "yes"
	 * give false.
	 */
	public static boolean isTrue(String s) {
		return s != null && (s.equals("true") || s.equals("1"));
	}
	
	/**
	 * Needs the resource flag to equal "true" exactly ("1" does not count here, unlike isTrue) and
	 * the user setting, which counts as true if it was never saved.
	 */
	public static boolean showRomanizedText() {
		checkInit();
		return context.getResources().getString(R.string.has_non_latin_script)
				.equals("true") 
				&& prefs.getBoolean(context.getResources()
						.getString(R.string.settings_show_romanized_key), true);
	}
	
	public static boolean automaticallyPronounce() {
		checkInit();
		// An unsaved setting counts as false.
		return prefs.getBoolean(context.getResources()
				.getString(R.string.settings_auto_pronounce_key), false);
	}
	
	public static boolean checkAccents() {
		checkInit();
		return isTrue(context.getResources().getString(R.string.check_accents));
	}
	
	public static boolean hasHomophones() {
		checkInit();
		return isTrue(context.getResources().getString(R.string.has_homophones));
	}
	
}
