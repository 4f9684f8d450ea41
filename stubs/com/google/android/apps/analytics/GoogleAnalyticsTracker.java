/*
 * Stand-in for the old Google Analytics SDK's tracker, which no registry serves. It holds only the
 * members that the app calls and writes what it is given to the log under the tag
 * "GoogleAnalyticsTracker"; nothing is sent anywhere.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void startNewSession(String accountId, Context context) {
		Log.i(TAG, "session " + accountId);
	}

	public void trackPageView(String page) {
		Log.i(TAG, "pageview " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, "event " + category + " | " + action + " | " + label + " | " + value);
	}

	public boolean dispatch() {
		Log.i(TAG, "dispatch");
		// Always true here, unlike the real tracker, which can return false.
		return true;
	}
}
