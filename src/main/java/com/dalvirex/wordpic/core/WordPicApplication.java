package com.dalvirex.wordpic.core;

import android.app.Application;
import android.preference.PreferenceManager;

/**
 * The app's entry point. Settings are handed to ConfigurationHelper before any screen starts.
 */
public class WordPicApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		ConfigurationHelper.initialize(this, PreferenceManager.getDefaultSharedPreferences(this));
	}
	
}
