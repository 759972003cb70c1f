/*
 * Robolectric tests of ConfigurationHelper's static getters: their defaults, that a preference
 * written later is seen on the next read, the exact strings isTrue accepts, and that a getter
 * throws once the helper is reset with nulls.
 */
package com.dalvirex.wordpic.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationHelperTest {
	
	@Test
	public void gettersReadResourcesAndPreferencesOnceTheAppStarted() {
		assertTrue(ConfigurationHelper.showRomanizedText());
		assertFalse(ConfigurationHelper.automaticallyPronounce());
		assertFalse(ConfigurationHelper.checkAccents());
		assertTrue(ConfigurationHelper.hasHomophones());
		
		// The new values only show if the getters read preferences on each call rather than a copy
		// taken at start-up.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("settings_show_romanized", false)
				.putBoolean("settings_auto_pronounce", true).commit();
		assertFalse(ConfigurationHelper.showRomanizedText());
		assertTrue(ConfigurationHelper.automaticallyPronounce());
	}
	
	@Test
	public void isTrueTakesOnlyExactTrueOrOne() {
		assertFalse(ConfigurationHelper.isTrue(null));
		assertFalse(ConfigurationHelper.isTrue(""));
		// Matching is case-sensitive, so "TRUE" is rejected.
		assertFalse(ConfigurationHelper.isTrue("TRUE"));
		assertTrue(ConfigurationHelper.isTrue("1"));
		assertTrue(ConfigurationHelper.isTrue("true"));
	}
	
	@Test(expected = RuntimeException.class)
	public void getterBeforeInitializeThrows() {
		// Nulls replace what WordPicApplication passed at start-up; the test expects the next
		// getter to throw.
		ConfigurationHelper.initialize(null, null);
		ConfigurationHelper.hasHomophones();
	}
	
}
