/*
 * Builds a settings screen in code where the user turns push messages on or off, enters an email
 * address and opts in or out of partner mail. onCreate records a page view, reads banner and
 * header heights from the launching intent, loads preferences, builds the views and then wires the
 * listeners, and each later step depends on the earlier ones. All choices live in the preferences
 * file named by Constants.VOETBALAPP, read through settings and written through one shared editor.
 * Turning push on stores the email, requests a push registration and reports status 1 to the CMS
 * URL. Turning it off unregisters and reports status 0. A footer banner opens the stored main
 * sponsor link when touched.
 */
package com.synotro.amateurvoetbalapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.synotro.utils.Constants;
import com.synotro.utils.Downloader;

import java.io.IOException;
import java.util.UUID;

public class PushActivity extends Activity {

	private ViewFlipper mViewFlipper;
	private Button mSaveButton;
	public InputMethodManager imm;
	/**
	 * Mirrors the ReceiveEmailsFromPartners preference. getPrefs loads it and the partner image
	 * click flips it, and it picks the opt-in or opt-out checkbox image.
	 */
	private boolean receiveEmail;
	private ToggleButton pushToggleButton;
	private ImageView partnersImageView;
	private EditText mEditText;
	private SharedPreferences settings;
	private GoogleAnalyticsTracker tracker;
	private LinearLayout buttonLayout;
	private Activity mActivity;
	/**
	 * Header height in pixels, set only by getBannerHeight from the intent extra topLayoutHeight;
	 * it stays 0 when the intent has no extras.
	 */
	private int topHeight;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = PushActivity.this;
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.trackPageView("/Homescreen/berichtgeving");
		// dispatch sends the queued page view to the analytics service now.
		tracker.dispatch();
		
		settings = this.getSharedPreferences(Constants.VOETBALAPP, MODE_PRIVATE);

		// Called here for its side effect of setting topHeight, which generatingLayout needs for
		// the header; generatingLayout calls it again for the footer height.
		getBannerHeight();
		getPrefs();
		// Must follow getBannerHeight and getPrefs, whose results size the header and pick the
		// checkbox image, and must precede setListeners, which uses the views created here.
		generatingLayout();

		setListeners();

	}

	public void generatingLayout() {
		
		
		// A window feature must be requested before any content is added, so this stays ahead of
		// addContentView; Android throws an AndroidRuntimeException otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// RelativeLayout
		RelativeLayout mainLayout = new RelativeLayout(this);
		LayoutParams mainLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Numeric ids link the views through RelativeLayout rules: 100 is the main layout, 8 the
		// header, 22 the divider line and 1 the footer.
		mainLayout.setId(100);

		// Headlayout
		RelativeLayout topLayout = new RelativeLayout(this);
		LayoutParams topLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, topHeight);
		topLayout.setBackgroundColor(Color.TRANSPARENT);
	
		topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 100);
		topLayout.setId(8);

		
		
		

		// View Flipper
		mViewFlipper = new ViewFlipper(this);
		LayoutParams viewFlipperParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The flipper fills the space between the header (id 8) and the divider line (id 22), and
		// the line in turn sits above the footer (id 1).
		viewFlipperParams.addRule(RelativeLayout.BELOW, 8);
		viewFlipperParams.addRule(RelativeLayout.ABOVE, 22);
		
		// Push screen layout
		View view = getLayoutInflater().inflate(R.layout.push_screen, null);
		
		partnersImageView = (ImageView) view
				.findViewById(R.id.push_screen_parners_imageview);
		pushToggleButton = (ToggleButton) view
				.findViewById(R.id.push_screen_toggle);
		
		mEditText = (EditText) view.findViewById(R.id.push_screen_email_edit);
		// The stored address is copied into the field unless it equals the literal c2dm_email.
		// With nothing stored, the second read returns its empty default, so the field stays
		// empty.
		if(!settings.getString(Constants.C2DM_EMAIL, "emailadress").equals("c2dm_email") ){
			mEditText.setText(settings.getString(Constants.C2DM_EMAIL, ""));
		}

		
		
		
		// The toggle state is set before setListeners runs, so opening the screen never registers
		// or unregisters push.
		if(settings.getBoolean(Constants.C2DM_ENABLED, false)){
			pushToggleButton.setChecked(true);
		}else{
			pushToggleButton.setChecked(false);
			
		}
		
		Resources res = getResources();

		// Set the partner mailing checkbox
		if (receiveEmail == false) {
			partnersImageView.setImageDrawable(res
					.getDrawable(R.drawable.checkbox_opt_out));

		} else if (receiveEmail == true) {
			partnersImageView.setImageDrawable(res
					.getDrawable(R.drawable.checkbox_opt_in));
		}

		mViewFlipper.setBackgroundColor(Color.GRAY);
		mViewFlipper.addView(view, viewFlipperParams);

		
		
		// line
		LinearLayout lineLayout = new LinearLayout(this);
		// Color.parseColor throws IllegalArgumentException on an unparsable string, so these
		// colour preferences must hold values such as #RRGGBB.
		lineLayout.setBackgroundColor(Color.parseColor(settings.getString(Constants.MenuBarBackgroundColor, "#000000")));
		LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		lineLayout.setId(22);
		lineLayoutParams.addRule(RelativeLayout.ABOVE, 1);
		
		// Button footer
		RelativeLayout footerLayout = new RelativeLayout(this);
		footerLayout.setBackgroundColor(0);
		LayoutParams footerLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, getBannerHeight());
		footerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		footerLayout.setId(1);
		
		
		//GOOGLE ANALYTICS TRACKER
		settings = this.getSharedPreferences(Constants.VOETBALAPP, MODE_PRIVATE);
		footerLayout.setOnTouchListener(new View.OnTouchListener() {

			

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The sponsor link is read on each touch, so a link saved later is still used; the
				// analytics event carries the same URL as its label with a value of 1.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getString(Constants.mainsponsor_url, "")));
				tracker.trackEvent(
						"Banner pressed",
						"Mubsponsor3",settings.getString(Constants.mainsponsor_url, ""),

						1);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// no sponsor link is stored, or no app opens it
					e.printStackTrace();
				}
				// Returning false leaves the touch event unconsumed, so the view's own touch
				// handling still runs after the link is opened.
				return false;
			}
		});

		// mSaveButton
		buttonLayout = new LinearLayout(this);

		LayoutParams buttonLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonLayoutParams.leftMargin = 5;
		    buttonLayout.setBackgroundColor(Color.parseColor(settings.getString(Constants.NavigationBarButtonBackgroundColor, "#000000")));

		mSaveButton = new Button(this);
		mSaveButton.setBackgroundResource(R.drawable.button_overlay);
		mSaveButton.setTextColor(Color.parseColor(settings.getString(Constants.MenuBarColor, "#ffffff")));
		
		// This button only closes the screen through finishActivityWithAnimation; each choice is
		// stored the moment its control changes.
		mSaveButton.setText("terug");

		LayoutParams buttonParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		buttonLayout.addView(mSaveButton, buttonParams);
		topLayout.addView(buttonLayout, buttonLayoutParams);

		
		mainLayout.addView(topLayout, topLayoutParams);
		mainLayout.addView(mViewFlipper, viewFlipperParams);
		mainLayout.addView(lineLayout, lineLayoutParams);

		// footer
		mainLayout.addView(footerLayout, footerLayoutParams);
		
		// addContentView adds the tree next to any existing content instead of replacing it.
		addContentView(mainLayout, mainLayoutParams);

	}

	public void getPrefs() {
		// Absent key means false, so a new install starts opted out of partner mail.
		SharedPreferences settings = getSharedPreferences(Constants.VOETBALAPP,
				MODE_PRIVATE);

		receiveEmail = settings.getBoolean(
				Constants.ReceiveEmailsFromPartners, false);
		Log.d("", "getprefs email " + receiveEmail);

	}

	/**
	 * Fades a view from transparent to opaque over 1000 ms and keeps the final state through
	 * setFillAfter; the save button is made visible as the fade begins. setAnimation only attaches
	 * the animation to the view.
	 */
	public void mainLayoutAnimationFadeIn(View view) {
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
		fadeInAnimation.setDuration(1000);
		fadeInAnimation.setFillAfter(true);

		fadeInAnimation.setAnimationListener(new AnimationListener() {

			public void onAnimationEnd(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationStart(Animation animation) {
				mSaveButton.setVisibility(View.VISIBLE);
			}

		});
		view.setAnimation(fadeInAnimation);
	}

	/**
	 * Requests a registration only when push is enabled and no valid registration id is stored.
	 * C2DM_ENABLED defaults to true here, but the caller stores true just before calling.
	 */
	private void activateC2DM() {
		SharedPreferences prefs = this.getSharedPreferences(
				Constants.VOETBALAPP, MODE_PRIVATE);

		if (prefs.getBoolean(Constants.C2DM_ENABLED, true) == true) {
			Log.d(this.getClass().getName(), "c2dm is enabled");

			if (prefs.getBoolean(Constants.C2DM_REG_ID_VALID, false) == false) {
				Log.d(this.getClass().getName(),
						"c2dm reg id is not valid, requesting new one");
				Intent registrationIntent = new Intent(
						"com.google.android.c2dm.intent.REGISTER");
				// the push service is Google's services framework; a host refuses an intent for
				// a service that names no package
				registrationIntent.setPackage("com.google.android.gsf");
				// The broadcast PendingIntent identifies the requesting application to the push
				// service, and the sender extra names the account that messages come from.
				registrationIntent.putExtra("app", PendingIntent.getBroadcast(
						this, 0, new Intent(), 0));
				registrationIntent.putExtra("sender",
						"push.sender@example.com");
				startService(registrationIntent);
			}
		}
	}
	/**
	 * Returns the bannerHeight extra and stores topLayoutHeight in topHeight. With no extras both
	 * stay 0; with extras, a missing or non-numeric value makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getBannerHeight(){
		//get arguments from sender
				Bundle extras = getIntent().getExtras();
				int bannerHeight = 0 ;
				if (extras != null) {

					 bannerHeight = Integer.parseInt(extras.getString("bannerHeight"));
					 //get topheight
					
					 topHeight = Integer.parseInt(extras.getString("topLayoutHeight"));

				
				
				}
		return bannerHeight;
	}
	public int getDisplaySizeWidth() {
		// Uses mActivity, which onCreate sets, so this method must not run before onCreate.
		Display display = mActivity.getWindowManager().getDefaultDisplay();

		return display.getWidth();
	}
	public void displayToast(){
		Toast.makeText(PushActivity.this, "Email is niet geldig", Toast.LENGTH_SHORT).show();
	}
	

	public void setListeners() {

		// Every listener below shares this editor, and each commit writes all changes the editor
		// holds so far.
		final SharedPreferences.Editor edit = settings.edit();

		mSaveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				
				
				try {
					finishActivityWithAnimation();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		});

		partnersImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Resources res = getResources();

				// Each click flips receiveEmail, swaps the checkbox image to match and commits the
				// new value at once.
				if (receiveEmail == true) {
					partnersImageView
							.setImageDrawable(res
									.getDrawable(R.drawable.checkbox_opt_out));

					receiveEmail = false;
				} else if (receiveEmail == false) {
					partnersImageView
							.setImageDrawable(res
									.getDrawable(R.drawable.checkbox_opt_in));
					receiveEmail = true;
				}
				edit.putBoolean(Constants.ReceiveEmailsFromPartners,
						receiveEmail);
				Log.d("", "" + receiveEmail);

				edit.commit();

			}
		});

		pushToggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				String validEmailAddressRegex = "^[\\w\\-]+(\\.[\\w\\-]+)*@([A-Za-z0-9-]+\\.)+[A-Za-z]{2,4}$";
				String email = mEditText.getText().toString();

					// Enabling needs both a checked toggle and a valid address; a checked toggle
					// with an invalid address falls through to the last branch.
					if (email.matches(validEmailAddressRegex) && isChecked) {

						// email valid, push enabled
						edit.putString(Constants.C2DM_EMAIL, email);
						edit.putBoolean(Constants.C2DM_ENABLED, isChecked);
						edit.commit();
						// activateC2DM runs after the commit because it reads C2DM_ENABLED back
						// from the preferences.
						activateC2DM();
						try {
							// handlePush throws a failed request as an IOException; push then
							// shows as off again.
							handlePush(true);
						} catch (NotFoundException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
							edit.putBoolean(Constants.C2DM_ENABLED, false);
							// CompoundButton suppresses nested notifications, so calling
							// setChecked inside this listener does not call the listener again;
							// the final commit below writes the false put above.
							pushToggleButton.setChecked(false);
							Toast.makeText(PushActivity.this, "Wijziging is niet doorgegeven, probeer het nogmaals", Toast.LENGTH_SHORT).show();
						}

					
					} else if (!isChecked) {

						// The toggle is already unchecked in this branch, so this call changes
						// nothing.
						pushToggleButton.setChecked(false);

						Log.d(this.getClass().getName(), "User disabled C2DM");
						edit.putBoolean(Constants.C2DM_ENABLED, isChecked);
						edit.commit();
						Intent unregIntent = new Intent(
								"com.google.android.c2dm.intent.UNREGISTER");
						// Unregistering targets the same services package and the same app
						// identity as registration.
						unregIntent.setPackage("com.google.android.gsf");
						unregIntent.putExtra("app", PendingIntent.getBroadcast(
								PushActivity.this, 0, new Intent(), 0));

						startService(unregIntent);

						try {
							// If this request fails, the stored flag and the toggle stay off and
							// only a toast reports the failure.
							handlePush(false);

						} catch (NotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(PushActivity.this, "Wijziging is niet doorgegeven, probeer het nogmaals", Toast.LENGTH_SHORT).show();
						}
					}
					else if(!email.matches(validEmailAddressRegex) ){
						//not validate email address
						pushToggleButton.setChecked(false);
						// The toggle resets without the listener running again and nothing is
						// stored, so C2DM_ENABLED keeps its earlier value.
						displayToast();
					}
					
					// Writes any value put but not yet committed, such as C2DM_ENABLED set to
					// false after a failed enable request.
					edit.commit();

					Log.d("", ""
							+ settings
									.getBoolean(Constants.C2DM_ENABLED, false));
				
			}
		});
	}

	/**
	 * Reports the push state by requesting a URL that carries the club id twice, the device id,
	 * status 1 or 0, the stored email and the mailing flag. Any failure inside the request is
	 * rethrown as an IOException wrapping the cause.
	 */
	public void handlePush(boolean enabled)
			throws NotFoundException, IOException {

		Downloader downloader = new Downloader();
		Resources res = getResources();
		// A missing string resource throws NotFoundException here, outside the try blocks, so it
		// reaches the caller unwrapped.
		String knvbid = res.getString(R.string.KNVB_id);

		if (enabled == true) {
			try {
				String response = downloader
						.urlRequest(res.getString(R.string.Voetbal_app_cms_url)
								+ knvbid
								+ "/?knvbid="
								+ res.getString(R.string.KNVB_id)
								+ "&UDID="
								+ getUniqueID()
								+ "&pagetype=submitpush&status=1&email="
								+ settings.getString(Constants.C2DM_EMAIL, "")
								+ "&mailing=" + getMailingStatus()
								+ "&platform=android");
				Log.d("", "" + response);

			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e);
			}

		} else if (enabled == false) {

			try {
				// Sends the same request with status=0; its reply is not read.
				downloader
						.urlRequest(res.getString(R.string.Voetbal_app_cms_url)
								+ knvbid
								+ "/?knvbid="
								+ res.getString(R.string.KNVB_id)
								+ "&UDID="
								+ getUniqueID()
								+ "&pagetype=submitpush&status=0&email="
								+ settings.getString(Constants.C2DM_EMAIL, "")
								+ "&mailing=" + getMailingStatus()
								+ "&platform=android");

			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e);
			}

		}
	}

	/**
	 * Maps the partner-mail preference to the 1 or 0 sent as the mailing parameter; an absent key
	 * gives 0.
	 */
	public int getMailingStatus() {
		int mailStatus = 0;
		boolean status = settings.getBoolean(
				Constants.ReceiveEmailsFromPartners, false);
		if (status == true) {
			mailStatus = 1;
		} else if (status == false) {
			mailStatus = 0;
		}
		return mailStatus;
	}

	// Device id built from the device id, SIM serial and ANDROID_ID hashes
	public String getUniqueID() {
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// String concatenation turns a null id into the text null, so a missing SIM serial still
		// gives a value and the same inputs always give the same UUID.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		// The ANDROID_ID hash forms the high 64 bits; the low 64 bits shift the device id hash
		// into the upper half and OR the SIM serial hash into it.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

		return deviceUuid.toString();
	}

	public void finishActivityWithAnimation() throws InterruptedException {
		finish();
		// overridePendingTransition must follow finish to affect this close: there is no enter
		// animation and out_anim plays on exit.
		overridePendingTransition(0, R.anim.out_anim);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
