/*
 * Persists the Knox license key and its activated flag in a private SharedPreferences file; every
 * accessor is synchronized on the class and writes with a blocking commit.
 */
package com.fenvevel.samsung.kssshared;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyStorage {
	private final static String KLM_KEY_PREF = "klm_key";
	private final static String KLM_ACTIVATED_PREF = "klm_activated";
	
	private final static String PREFERENCES_NAME = "kss_preferences";
	
	synchronized static public String getKlmKey(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		// An unset key reads as the empty string, never null.
		return preferences.getString(KLM_KEY_PREF, "");
	}
	
	synchronized static public void saveKlmKey(Context context, String klmKey) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Null is stored as the empty string so later reads and comparisons never see null.
		if (klmKey == null)
			klmKey = "";
		preferences.edit().putString(KLM_KEY_PREF, klmKey).commit();
	}
	
	synchronized static public boolean isKlmActivated(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Defaults to false when never set.
		return preferences.getBoolean(KLM_ACTIVATED_PREF, false);
	}
	
	synchronized static public void setKlmActivated(Context context, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_PRIVATE);
		preferences.edit().putBoolean(KLM_ACTIVATED_PREF, value).commit();
	}
	
	private KeyStorage() {		
	}
}
