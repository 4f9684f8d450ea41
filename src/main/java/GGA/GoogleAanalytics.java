/*
 * An Activity subclass whose getTracker method returns the shared GoogleAnalyticsTracker
 * singleton.
 */
package GGA;

import android.app.Activity;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class GoogleAanalytics extends Activity {

	public GoogleAnalyticsTracker getTracker(){
		return GoogleAnalyticsTracker.getInstance();
	}
	
}
