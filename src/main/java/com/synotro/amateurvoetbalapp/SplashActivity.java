/*
 * Shows a splash screen while the club's settings are fetched, cached and applied, then opens
 * AmateurvoetbalAppActivity. onCreate records a Google Analytics session start, builds the layout
 * and checks connectivity. When offline it shows a dialog whose only button closes the activity.
 * When online, DownloadJSON does the work off the main thread: it creates the app folder, fetches
 * the settings JSON, and processJSON saves sponsor links and theme colours to shared preferences.
 * processJSON also fills imageURLS with the remaining entries, and downloadImages then saves each
 * one as a PNG under the .cached folder. onPostExecute shows a banner from that cache and fades it
 * in, and the end of the fade starts the next activity.
 */
package com.synotro.amateurvoetbalapp;

import GGA.GoogleAanalytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.synotro.utils.Constants;
import com.synotro.utils.Downloader;
import com.synotro.utils.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends GoogleAanalytics {

	/**
	 * Set in onCreate before DownloadJSON is constructed, because that task's field initializer
	 * passes it to getDeviceID.
	 */
	private Context mContext;
	/**
	 * Written by onlineStatus and read right after it in onCreate to decide whether DownloadJSON
	 * runs at all.
	 */
	public boolean isOnline;
	private GoogleAnalyticsTracker tracker;
	/**
	 * Filled by processJSON with every banner or navigation-bar entry that matched no known key,
	 * and read by downloadImages. Each key becomes a file name under .cached and each value is the
	 * URL fetched for it.
	 */
	public HashMap<String, String> imageURLS;
	public View splashHolder;
	public ViewFlipper viewFlipper; 
	private Resources res;
	public ImageView banner_image; 
	private Boolean naySwitch = false;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Context
		mContext = this;

		// Resources
		res = getResources();

		// GoogleAnalytics
		String UA = res.getString(R.string.GAA);
		// startNewSession must come before trackPageView and trackEvent so the hits belong to this
		// session, and dispatch then sends them.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession(UA, this);
		setTitle("/App/Activated app");
		tracker.trackPageView(getTitle().toString());
		tracker.trackEvent("/App", "Activated app","",-1);
		tracker.dispatch();
		
		
		// genLayout
		genLayout();
		// genLayout runs first so viewFlipper and banner_image exist before onPostExecute uses
		// them. When offline no task starts, so the splash stays up until the dialog closes the
		// activity.
		onlineStatus();
		if(isOnline){
		DownloadJSON downloadJSON = new DownloadJSON();
		downloadJSON.execute();
		}


	}
	
	
	private void onlineStatus() {
		Downloader onlineChecker = new Downloader();
		isOnline = onlineChecker.onlineCheck(this);
		if (isOnline) {
			Log.d("", "is online");
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					this);
			dialog.setTitle("Verbinding");
			dialog.setMessage("Helaas is het niet gelukt om de benodigde data binnen te halen. \n\n Check uw internet verbinding en probeer het nogmaals");
			dialog.setNegativeButton("Afsluiten",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only finishes; the next activity is never started on this path.
							finish();
						}
					});
			dialog.show();
		}
	}


	public void genLayout() {
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		banner_image = (ImageView)findViewById(R.id.banner_image) ; 

	}

	public void nextActivity() {

		Intent intent = new Intent(this, AmateurvoetbalAppActivity.class);
		startActivity(intent);
		finish();
		// Called after finish and startActivity, with 0 and 0, so the switch to the main screen
		// has no transition animation.
		overridePendingTransition(0, 0);
	}


	/**
	 * Fades the view from transparent to opaque over 2000 ms, and setFillAfter keeps it opaque
	 * afterwards. The end callback then waits one more second, so the next activity starts about 3
	 * s after the fade begins.
	 */
	public void mainLayoutAnimationFadeIn(View view) {
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(2000);
		fadeIn.setFillAfter(true);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					// Blocks the thread running the animation callback for 1000 ms, which keeps
					// the finished banner on screen before the switch.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				nextActivity();
			}
		});

		view.setAnimation(fadeIn);

	}

	
	/**
	 * Its field initializers run on the main thread when onCreate constructs it, reading resource
	 * strings and the device ID. doInBackground returns null on success or the IOException or
	 * JSONException it caught, and onPostExecute branches on that value.
	 */
	private class DownloadJSON extends AsyncTask<Void, Void, Exception> {
		Downloader downloader = new Downloader();
		FileManager fileHelper = new FileManager();
		Resources res = getResources();
		String mDeviceUDID  = getDeviceID(mContext);
		Bitmap mBitmap;
		File dest;
		String knvbID = res.getString(R.string.KNVB_id);
		String URL = res.getString(R.string.Voetbal_app_cms_url) ; 
		String appName=  res.getString(R.string.app_name);

	
		/**
		 * Prefixing "" turns a null ID from the system into the text "null", so hashCode never
		 * gets a null. The UUID puts the Android ID's hash in the high 64 bits and combines the
		 * device and SIM hashes in the low 64, so the same inputs always give the same string.
		 */
		public String getDeviceID(Context context) {
		        
		        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		 
		        final String tmDevice, tmSerial, androidId;
		        tmDevice = "" + tm.getDeviceId();
		        tmSerial = "" + tm.getSimSerialNumber();
		        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
		        android.provider.Settings.Secure.ANDROID_ID);
		 
		        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		        return deviceUuid.toString();
		    }
		
		
		
		@Override
		protected Exception doInBackground(Void... voids) {
			Exception e = null;

			try {
				createFiles(appName);
				// The URL has the form base/ID?knvb_id=ID&UDID=uuid&pagetype=settings. createFiles
				// must come first so the folder exists for downloadImages. processJSON must come
				// before downloadImages because it fills imageURLS.
				JSONObject response = downloader.getJSONFromURL(URL+"/"+knvbID+"?knvb_id="+knvbID+"&UDID="+mDeviceUDID+"&pagetype=settings", false, null, true);
                processJSON(response);
                downloadImages();
				Log.d("", "returned");

			} catch (IOException ioException) {
				ioException.printStackTrace();
				e = ioException;
			} catch (JSONException jsonException) {
				jsonException.printStackTrace();
				e = jsonException ; 
			}
			// Returns null when all steps succeed. That null is how onPostExecute chooses the
			// success branch.
			return e ; 
		}

		@Override
		protected void onPostExecute(Exception e) {
			// On success the cached splash image is shown. On failure the cached main-sponsor file
			// is decoded instead; if it is missing, decodeFile returns null and the ImageView
			// shows nothing. Both paths flip to the next child and start the fade that leads to
			// nextActivity.
			if (e==null) {
				setSponsorImage();
				viewFlipper.showNext();
				
				mainLayoutAnimationFadeIn(banner_image);
				
			} else if(e != null) {
				
				Bitmap banner = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory()
						+ "/"+appName+"/.cached/" +res.getString(R.string.mainSponsor));
				
				banner_image.setImageBitmap(banner);
				viewFlipper.showNext(); 
				mainLayoutAnimationFadeIn(banner_image); 
			} 

		}

		/**
		 * Returns true in both cases. A missing file only logs, which leaves banner_image with
		 * whatever the layout gave it.
		 */
		private boolean setSponsorImage() {
			File splash = new File(Environment.getExternalStorageDirectory() + "/" + appName + "/.cached/" + res.getString(R.string.splashscreen));
			if (!splash.exists()) {
				Log.d("", "Sponsor Image does not excist but returning to proceed");

			} else if (splash.exists()) {

				Bitmap banner = BitmapFactory.decodeFile(splash.getPath());
				banner_image.setImageBitmap(banner);
				Log.d("",
						"Sponsor image does excist setting bitmap , and returning to proceed");
			}

			
			return true;
		}


		/**
		 * Reads the "banners" object and the "theme" object with its navigationBar, changeTeamBar
		 * and menuBar parts. Any missing part makes getJSONObject throw before the editor's
		 * commit, so nothing from a partial response is saved.
		 */
		public void processJSON(JSONObject jsonObject) throws JSONException {
	    	
	    	// A new map on every call, so old entries never carry into downloadImages.
	    	imageURLS = new HashMap<String, String>(); 
	    	SharedPreferences setting = getSharedPreferences(Constants.VOETBALAPP, 0);
			SharedPreferences.Editor editor = setting.edit();
	    	
	    	// Banner Images
	    	JSONObject banners_JSON = jsonObject.getJSONObject("banners");
	    	
	    	
	    		Iterator<String> iter = banners_JSON.keys();
		    	while(iter.hasNext()){
		    		
		    		String key = iter.next();
		    		
		    		String value = banners_JSON.getString(key);
		    		
		    		
		    		 // Matching uses contains, so a key only has to include the text. Keys with
		    		 // "iphone3" are dropped, and every other unmatched banner key becomes an
		    		 // image to download.
		    		 if (key.contains("mainsponsor_url")) {
		    		       editor.putString(Constants.mainsponsor_url, value);
		    		   } else if(key.contains("subsponsor1_url")){ 
		    			   editor.putString(Constants.subsponsor1_url, value);
		    		   } else if(key.contains("subsponsor2_url")){
		    			   editor.putString(Constants.subsponsor2_url, value);
		    		   } else if(key.contains("subsponsor3_url")){
		    			   editor.putString(Constants.subsponsor3_url, value);
		    		   } else if(key.contains("subsponsor4_url")){
		    			   editor.putString(Constants.subsponsor4_url,value);
		    		   } else if(key.contains("iphone3")) {
		    			   
		    		   } else {
		    			   imageURLS.put(key, value);
		    		   }
		    	}
		  
		    	// Navigation Bar
		    		JSONObject theme_JSON = jsonObject.getJSONObject("theme");
		    		JSONObject NAVIGATIONBAR_JSON = theme_JSON.getJSONObject("navigationBar");
			    	Iterator<String> NBiter = NAVIGATIONBAR_JSON.keys();
			    	while(NBiter.hasNext()){
			    		
			    		String key = NBiter.next();
			    		
			    		String value = NAVIGATIONBAR_JSON.getString(key);
			    		
			    		
			    		 // Order matters because later tests are substrings of earlier ones. For
			    		 // example, "navButtonColor" skips the first two tests and lands on
			    		 // ButtonColor rather than Color. Unmatched keys here also go to
			    		 // imageURLS.
			    		 if (key.contains("ButtonBackgroundColor")) {
			    		       editor.putString(Constants.NavigationBarButtonBackgroundColor,  value);
			    		 } else if (key.contains("backgroundColor")){
			    			 editor.putString(Constants.NavigationBarBackgroundColor, value ); // backgroundColor = Navigationbar
			    		 } else if (key.contains("ButtonColor")){
			    			 editor.putString(Constants.NavigationBarButtonColor, value );
			    		 } else if (key.contains("Color")){
			    			 editor.putString(Constants.NavigationBarColor, value );
			    		 } else {
			    			 imageURLS.put(key, value);
			    		   }
			    	}
		    	
		    	// ===============================================================================================//
		    	// ================================     C H A N G E   T E A M   B A R         ===================// 
		    	// ==============================================================================================//
		    
		    		JSONObject CHANGETEAMBAR_JSON = theme_JSON.getJSONObject("changeTeamBar");
		    		
			    	Iterator<String> CTiter = CHANGETEAMBAR_JSON.keys();
			    	while(CTiter.hasNext()){
			    		
			    		String key = CTiter.next();
			    		
			    		String value = CHANGETEAMBAR_JSON.getString(key);
			    		
			    		
			    		 // BackgroundColor is tested before the plain Color test. A key like
			    		 // "OverlayColor" therefore goes to Overlay, and keys matching nothing are
			    		 // dropped.
			    		 if (key.contains("BackgroundColor")) { 
			    		       editor.putString(Constants.ChangeTeamBarBackgroundColor, value);
			    		 } else if (key.contains("Overlay")){
			    			 editor.putString(Constants.ChangeTeamBarOverlay, value);
			    		 } else if(key.contains("Color")){
			    			 editor.putString(Constants.ChangeTeamBarColor, value);
			    		 } 
			    	}
			    	
			     // ===============================================================================================//
			    	
			    // ================================     M E N U  B A R         ===================// 
		    	// ==============================================================================================//
		    
		    		JSONObject MENUBAR_JSON = theme_JSON.getJSONObject("menuBar");
		    		
			    	Iterator<String> MBiter = MENUBAR_JSON.keys();
			    	while(MBiter.hasNext()){
			    		
			    		String key = MBiter.next();
			    		
			    		String value = MENUBAR_JSON.getString(key);
			    		
			    		
			    		 // SelectedBackgroundColor must be tested before BackgroundColor, which it
			    		 // contains; otherwise "SelectedBackgroundColor" would overwrite
			    		 // MenuBarBackgroundColor. Unmatched keys are dropped.
			    		 if (key.contains("SelectedBackgroundColor")) {  
			    		       editor.putString(Constants.MenuBarSelectedColor, value); // Menubar geselecteerde backgroundkleur 
			    		 } else if (key.contains("borderColor")){
			    			 editor.putString(Constants.MenuBarborderColor, value); // Menubar border color 
			    		 } else if(key.contains("Selector")){
			    			 editor.putString(Constants.MenuBarSelector, value ); // Menubar Selector color
			    		 }  else if(key.contains("TwitterButtonName" )){
			    			 editor.putString(Constants.MenuBarTwitterName, value ); // Menubar button twitter naam
			    		 }  else if(key.contains("BackgroundColor")){
			    			 editor.putString(Constants.MenuBarBackgroundColor, value ); 
			    		 }
			    	}
		    	// ===============================================================================================//
		    	
		    	
		    	editor.commit(); 

	    }
	    
		/**
		 * Each entry gets its own HTTP client, closed in the finally block even after a continue.
		 * A failed entry is logged and skipped, so the method returns true in every case.
		 */
		public boolean downloadImages(){
			// Networkcall for images
			
			for(String key : imageURLS.keySet()){
				
				// Download Image 
				String value = imageURLS.get(key); 

				AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
				HttpGet getRequest = new HttpGet(value);

				try {
					File cacheFolder = new File(Environment
							.getExternalStorageDirectory()
							+ "/" + appName + "/.cached");
					// Canonical paths are compared, so a key such as "../x" that resolves outside
					// .cached is skipped before any request is made.
					if (!isInsideFolder(cacheFolder, new File(cacheFolder, key))) {
						Log.w("ImageDownloader", "Skipping image with invalid name " + key);
						continue;
					}

					HttpResponse response = client.execute(getRequest);
					final int statusCode = response.getStatusLine()
							.getStatusCode();
					// Any non-200 answer skips this entry, and the finally block still closes the
					// client.
					if (statusCode != HttpStatus.SC_OK) {
						Log.w("ImageDownloader", "Error " + statusCode
								+ " while retrieving bitmap from " + value);
						continue;

					}

					final HttpEntity entity = response.getEntity();
					if (entity != null) {
						InputStream inputStream = null;
						try {
							inputStream = entity.getContent();
							final Bitmap bitmap = BitmapFactory
									.decodeStream(inputStream);

							dest = new File(cacheFolder, key);
							FileOutputStream out = new FileOutputStream(dest);
							// The image is re-encoded as PNG no matter what format arrived; PNG is
							// lossless, so the 90 quality value has no effect.
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
							out.close();
							Log.d("", "Downloaded " + key + " image");

						} finally {
							inputStream.close();
						}
					}
				} catch (Exception e) {
					// An undecodable body leaves bitmap null, and that exception also lands here,
					// so the entry is skipped.
					getRequest.abort();
					Log.w("ImageDownloader",
							"Error while retrieving bitmap from " + value);

				} finally {
					if (client != null) {
						client.close();
					}
				}
					
				
			}
			
				return true;
		}

		/**
		 * A separator is appended so that "/a/.cached" does not count "/a/.cachedOld/x" as inside;
		 * the check then compares text prefixes of canonical paths.
		 */
		private boolean isInsideFolder(File folder, File file) throws IOException {
			String folderPath = folder.getCanonicalPath();
			if (!folderPath.endsWith(File.separator)) {
				folderPath = folderPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(folderPath);
		}

		/**
		 * Called before the JSON request so the app's folder exists before images are written
		 * under it.
		 */
		public void createFiles(String directoryName) throws IOException {

			fileHelper.createDirectory(directoryName, true); // Main Folder
		

		}

	}
	
	
	
	
}
