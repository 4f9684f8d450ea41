/*
 * Builds the app's home screen: a splash view that fades into a main layout with a header, tab
 * bar, web view, team-edit bar and sponsor banner. It also routes links clicked in the web view to
 * other screens. onCreate runs the setup in a fixed order: setupLayout creates the views that
 * setListeners and configWebView attach to, and gettingAndSettingUDID must run before
 * getValuesForConfigBrowser because the start URL embeds mDeviceUDID. Tab clicks, swipes and
 * onResume share mCurrentTab (10 to 13), which is passed to the page's showContent script whenever
 * a load completes.
 */
package com.synotro.amateurvoetbalapp;

import GGA.GoogleAanalytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.synotro.tabbar.WBATabWidget;
import com.synotro.utils.Constants;

import java.util.UUID;

@SuppressWarnings("deprecation")
public class AmateurvoetbalAppActivity extends GoogleAanalytics implements
		WBATabWidget.OnTabClickListener {
	/**
	 * Preferences opened under Constants.VOETBALAPP; they supply the colors, the sponsor URL and
	 * the pending push message flag and text.
	 */
	SharedPreferences setting;
	/**
	 * Swipe thresholds used by MyGestureDetector.onFling: a fling counts only if it moves more
	 * than 120 px sideways, drifts at most 250 px vertically and its horizontal speed exceeds 200.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	public View.OnTouchListener gestureListener;

	private WBATabWidget mTabWidget;
	private Activity mActivity = this;
	public TextView mPageText;
	private RelativeLayout topLayout, mainLayout;
	private LinearLayout mTeamsLayout;
	private Button editTeamsButton;
	private WebView mWebView;
	private ViewFlipper mViewFlipper;
	// Colors and names read from the settings
	private String mButtonBackGroundColor;
	private String mTextColor;
	private String mBorderColor;
	private String mTabTriangleColor;
	private String mTwitterName;
	private String mKNVBID;
	private String mDeviceUDID;
	private String mBaseURL;
	private String mURLWithValues;
	/**
	 * Index of the selected tab, starting at 10; onResume maps 10, 11, 12 and 13 to Teams, Nieuws,
	 * mTwitterName and Meer.
	 */
	private int mCurrentTab = 10;
	/**
	 * Set to 4 in setupLayout, so the last tab index is 10 + 4 - 1 = 13.
	 */
	private int mNumberOfTabs;
	/**
	 * Becomes true once the teams bar starts sliding away, so later clicks on tabs above 10 don't
	 * run the hide animation again.
	 */
	private boolean mDidViewAnimate;
	private boolean showSplashScreen = true;
	private String appName;
	// splash screen view
	View splashScreenView;

	// reference to viewFlipper
	public ViewFlipper splashHolderAndMainLayout;

	// Getting the google analytics tracker
	private GoogleAnalyticsTracker tracker;

	// mainbanner
	private ImageView mImageBanner;
	Resources res;

	// Constants to get display width and height

	private static int DISPLAY_WIDTH = 0;
	/**
	 * Selectors for getDisplaySize; any other value makes it return 0.
	 */
	private static int DISPLAY_HEIGHT = 1;

	/**
	 * requestWindowFeature is called inside setupLayout, before its setContentView.
	 * displayPushDialog runs here and again when the splash fade ends; the first call clears the
	 * flag, so the second shows nothing unless the flag was set again in between.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initAnalytics();

		res = getResources();
		setting = getSharedPreferences(Constants.VOETBALAPP, 0);
		appName = res.getString(R.string.app_name);
		mDidViewAnimate = false;

		setupLayout();
		setListeners();
		gettingAndSettingUDID();
		getValuesForConfigBrowser();
		configWebView();
		animationOut();
		gestureListenerForSwipe();
		// show a pending push message, if any
		displayPushDialog();

	}

	/**
	 * Fades the splash from full to 0.1 alpha over 2 s, and fill-after keeps it faded. When the
	 * fade ends, the main layout fades in, the outer flipper moves from child 0 (splash) to child
	 * 1 (main layout) and the push flag is checked again.
	 */
	private void animationOut() {
		AlphaAnimation fadeOut = new AlphaAnimation(1.0f, .1f);

		fadeOut.setDuration(2000);
		fadeOut.setFillAfter(true);
		splashScreenView.setAnimation(fadeOut);

		fadeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				fadeIn();
				splashHolderAndMainLayout.showNext();
				displayPushDialog();
			}
		});

		fadeOut.start();

	}

	/**
	 * Fades the main layout from 0.2 to full alpha over 1 s while it becomes the shown flipper
	 * child.
	 */
	private void fadeIn() {

		AlphaAnimation fadeIn = new AlphaAnimation(0.2f, 1.0f);

		fadeIn.setDuration(1000);
		fadeIn.setFillAfter(true);

		mainLayout.setAnimation(fadeIn);

		fadeIn.start();

	}

	/**
	 * Shows the text stored under C2DM_Message (empty if missing) when the flag is set. It then
	 * clears the flag with commit whether or not a dialog was shown, so each stored message
	 * appears once.
	 */
	public void displayPushDialog() {
		if (setting.getBoolean(Constants.C2DM_SHOULD_DISPLAY_DIALOG, false)) {

			AlertDialog.Builder pushDialog = new AlertDialog.Builder(this);
			pushDialog.setTitle("Afgelast");
			pushDialog.setMessage(setting.getString(Constants.C2DM_Message, ""));
			pushDialog.setNegativeButton("Ok", null);
			pushDialog.show();

		}
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(Constants.C2DM_SHOULD_DISPLAY_DIALOG, false);
		editor.commit();

	}

	/**
	 * Sets the window title to the first page path and sends that title as a page view; later page
	 * views use literal paths.
	 */
	public void initAnalytics() {
		// Get tracker
		tracker = GoogleAnalyticsTracker.getInstance();
		// sending of first page
		setTitle("/Homescreen/Pages/Teams");
		tracker.trackPageView(getTitle().toString());
		tracker.dispatch();
	}

	// For editing teams and opening the sponsor banner
	public void setListeners() {

		// Opens the edit-team page in WebViewActivity with the slide transition and a save
		// ("Opslaan") button.
		editTeamsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// track page view
				tracker.trackPageView("/Homescreen/Pages/Edit Teams");
				tracker.dispatch();

				webViewActivity(
						true,
						mBaseURL + mKNVBID + "/?pagetype=editteam&UDID="
								+ mDeviceUDID + "&knvbid=" + mKNVBID,
						"Wijzig Teams");

			}
		});
		// Any touch on the banner opens the stored mainsponsor_url with ACTION_VIEW and logs an
		// event with that URL as label. Returning false leaves the touch unconsumed.
		mImageBanner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(setting.getString(
								Constants.mainsponsor_url, "")));

				tracker.trackEvent("Banner pressed",
						"Mubsponsor3",
						setting.getString(
								Constants.mainsponsor_url, ""), 1);
				tracker.dispatch();
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no sponsor link is stored, or no app opens it
					e.printStackTrace();
				}
				return false;
			}
		});
	}

	/**
	 * Stops the current load and starts WebViewActivity. The URL gets the UDID and knvbid
	 * appended, and the display width plus the banner and header heights are passed as extras.
	 * shouldOverrideAnimation picks both the button label ("Opslaan" or "Terug") and whether the
	 * custom transition runs. Finally headerText and mPageText are handed to ChangeValues.
	 */
	public void webViewActivity(boolean shouldOverrideAnimation,
			String urlWithValues, String headerText) {
		// stops webAction on first webview
		mWebView.stopLoading();
		// start second Activity
		Intent webViewActivity = new Intent(this, WebViewActivity.class);
		// The UDID and knvbid parameters are always appended, so urlWithValues must already
		// contain a query, ending without a trailing '&'.
		webViewActivity.putExtra("URL", urlWithValues + "&UDID="
				+ mDeviceUDID + "&knvbid=" + mKNVBID);

		webViewActivity.putExtra("DisplayWidth",
				getDisplaySize(DISPLAY_WIDTH));
		// The heights are read at call time, so they are 0 if the views have not been laid out
		// yet.
		webViewActivity.putExtra("bannerHeight", imageViewHeight());
		webViewActivity.putExtra("topLayoutHeight", getTopLayoutHeight());
		webViewActivity.putExtra("pagename", headerText);
		if (shouldOverrideAnimation)
			webViewActivity.putExtra("buttonName", "Opslaan");
		else
			webViewActivity.putExtra("buttonName", "Terug");

		startActivity(webViewActivity);
		if (shouldOverrideAnimation) {
			overridePendingTransition(R.anim.in_anim, R.anim.out_anim);
		}

		// change textView Again
		new ChangeValues(mPageText, headerText);

	}

	/**
	 * Reads the bar colors, defaulting to "#000000" and, for the selector, "Black". This must run
	 * before WBATabWidget is built and before the separator parses mButtonBackGroundColor.
	 */
	public void getStrings() {
		mButtonBackGroundColor = setting.getString(
				Constants.MenuBarBackgroundColor, "#000000");
		mTextColor = setting.getString(Constants.NavigationBarColor, "#000000");
		mBorderColor = setting.getString(Constants.MenuBarborderColor,
				"#000000");
		mTabTriangleColor = setting
				.getString(Constants.MenuBarSelector, "Black");
		mTwitterName = setting.getString(Constants.MenuBarTwitterName,
				"undifiend");

	}

	/**
	 * Builds every view in code and wires them through RelativeLayout rules that refer to view
	 * IDs: header 1, tab bar 2, web view 3, teams bar 4, banner 5, page title 20, separator 22 and
	 * team-bar row 80. Changing an ID means updating every rule that names it.
	 */
	public void setupLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		splashScreenView = getLayoutInflater().inflate(R.layout.splashscreen,
				null);

		splashHolderAndMainLayout = new ViewFlipper(this);
		// The splash is child 0 and the main layout is added as child 1 at the end, which is the
		// order animationOut's showNext relies on.
		splashHolderAndMainLayout.addView(splashScreenView, 0);

		splashHolderAndMainLayout.setDisplayedChild(0);

		ViewFlipper splashFlipper = (ViewFlipper) splashScreenView
				.findViewById(R.id.view_flipper);

		ImageView splashImage = (ImageView) splashScreenView
				.findViewById(R.id.banner_image);

		// The images are read from the app's ".cached" folder on external storage.
		// BitmapFactory.decodeFile returns null when the file is absent, and the view then shows
		// no image.
		Bitmap splashImageBitmap = BitmapFactory.decodeFile(Environment
				.getExternalStorageDirectory()
				+ "/"
				+ appName
				+ "/.cached/"
				+ res.getString(R.string.splashscreen));

		// Selects child 1 of the splash layout's own flipper before its image is set.
		splashFlipper.setDisplayedChild(1);
		splashImage.setImageBitmap(splashImageBitmap);

		topLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams topLinearlayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		topLinearlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// SET BACKGROUND CODE
		Bitmap navBackGround = BitmapFactory.decodeFile(Environment
				.getExternalStorageDirectory()
				+ "/"
				+ appName
				+ "/.cached/"
				+ res.getString(R.string.backgroundImage));

		Drawable navBackgroundDrw = new BitmapDrawable(navBackGround);
		topLayout.setBackgroundDrawable(navBackgroundDrw);
		topLayout.setId(1);

		mPageText = new TextView(this);
		RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		mPageText.setText("Teams");
		mPageText.setTypeface(null, Typeface.BOLD);
		mPageText.setTextSize(20);
		mPageText.setTextColor(Color.WHITE);
		mPageText.setId(20);

		// GETTING AND SETTING THE IMAGE VIEW FOR THE TEAM LOGO
		ImageView teamLogo = new ImageView(this);
		Bitmap logoBitmap = BitmapFactory.decodeFile(Environment
				.getExternalStorageDirectory()
				+ "/"
				+ appName
				+ "/.cached/"
				+ res.getString(R.string.teamLogo));
		teamLogo.setImageBitmap(logoBitmap);

		// The team logo is a fixed 80 x 80 px box at the right end of the header.
		RelativeLayout.LayoutParams teamLogoParams = new RelativeLayout.LayoutParams(
				80, 80);
		teamLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		teamLogo.setAdjustViewBounds(false);

		topLayout.addView(teamLogo, teamLogoParams);
		topLayout.addView(mPageText, textViewLayoutParams);

		getStrings();

		// The tab widget gets mPageText and the colors read by getStrings; its clicks come back
		// through onTabClicked.
		mTabWidget = new WBATabWidget(this, 4, 10, mPageText,
				mButtonBackGroundColor, mTextColor, mBorderColor,
				mTabTriangleColor, mTwitterName);
		mNumberOfTabs = 4;

		mTabWidget.setOnTabClickListener(this);

		// tabWidget

		RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// Places the tab bar below the header (ID 1).
		tabParams.addRule(RelativeLayout.BELOW, 1);
		mTabWidget.setId(2);

		// viewflipper

		mViewFlipper = new ViewFlipper(this);

		RelativeLayout.LayoutParams viewFlipperParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// The content flipper fills the space between the tab bar (ID 2) and the teams bar (ID 4).
		viewFlipperParams.addRule(RelativeLayout.BELOW, 2);
		viewFlipperParams.addRule(RelativeLayout.ABOVE, 4);

		TextView loadingTextView = new TextView(this);
		loadingTextView.setText("Loading..");
		loadingTextView.setTextColor(Color.BLACK);

		FrameLayout.LayoutParams loadingTextButtonParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingTextButtonParams.gravity = Gravity.CENTER;
		loadingTextButtonParams.topMargin = 20;

		// WebView

		mWebView = new WebView(this);

		FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		mWebView.setId(3);

		// viewflipperAdd

		mViewFlipper.addView(mWebView, 0, webViewParams);
		// The web view is child 0 and the loading text is child 1; onProgressChanged switches
		// between them.
		mViewFlipper.addView(loadingTextView, 1, loadingTextButtonParams);

		// Teams
		mTeamsLayout = new LinearLayout(this);

		RelativeLayout.LayoutParams teamsParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// The teams bar sits above the separator line (ID 22), which sits below the team-bar row
		// (ID 80) and above the banner (ID 5).
		teamsParams.addRule(RelativeLayout.ABOVE, 22);

		mTeamsLayout.setId(4);
		mTeamsLayout.setBackgroundColor(Color.parseColor(setting.getString(
				Constants.ChangeTeamBarBackgroundColor, "#000000")));

		LinearLayout imageHolderLayout = new LinearLayout(this);
		imageHolderLayout.setLayoutParams(teamsParams);
		imageHolderLayout.setId(80);

		// Only an overlay setting containing "White" picks the white background; any other value,
		// including a missing one, picks black.
		if (setting.getString(Constants.ChangeTeamBarOverlay, "").contains(
				"White"))
			imageHolderLayout
					.setBackgroundResource(R.drawable.edit_teams_background_white);
		else
			imageHolderLayout
					.setBackgroundResource(R.drawable.edit_teams_background_black);

		TextView editTeamsText = new TextView(this);

		editTeamsText.setText("Wijzig teams");

		editTeamsText
				.setTextColor(Color.parseColor(setting.getString(
						Constants.ChangeTeamBarColor, "#ffffff")));

		// The text takes the display width minus one sixth, and the button takes the remaining
		// sixth. For example, on a 480 px display the text is 480 - 80 = 400 px and the button is
		// 80 px, so together they fill the row.
		LinearLayout.LayoutParams wijzigTeamsTextParams = new LinearLayout.LayoutParams(
				getDisplaySize(DISPLAY_WIDTH) - getDisplaySize(DISPLAY_WIDTH)
						/ 6, LayoutParams.FILL_PARENT);

		wijzigTeamsTextParams.leftMargin = 5;
		wijzigTeamsTextParams.topMargin = 5;

		editTeamsText.setLayoutParams(wijzigTeamsTextParams);

		LinearLayout imageHolderHolder = new LinearLayout(this);
		LinearLayout.LayoutParams imageHolderHolderParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				getDisplaySize(DISPLAY_WIDTH) / 6);
		imageHolderHolder.setBackgroundColor(0x00000000);
		imageHolderLayout.addView(editTeamsText);

		// The transparent button, one sixth of the display wide, acts as an invisible tap area at
		// the right end of the teams bar.
		editTeamsButton = new Button(this);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				getDisplaySize(DISPLAY_WIDTH) / 6, LayoutParams.FILL_PARENT);

		editTeamsButton.setWidth(getDisplaySize(DISPLAY_WIDTH) / 6);
		editTeamsButton.setHeight(30);
		editTeamsButton.setLayoutParams(buttonParams);

		editTeamsButton.setBackgroundColor(0x00000000);

		imageHolderLayout.addView(editTeamsButton);
		mTeamsLayout.addView(imageHolderLayout);

		mTeamsLayout.requestLayout();

		// BannerLayout
		mImageBanner = new ImageView(this);

		Bitmap banner = BitmapFactory.decodeFile(Environment
				.getExternalStorageDirectory()
				+ "/"
				+ appName
				+ "/.cached/"
				+ res.getString(R.string.mainSponsor));
		mImageBanner.setImageBitmap(banner);

		// separator line between the teams bar and the banner
		LinearLayout lineLayout = new LinearLayout(this);
		// Color.parseColor throws IllegalArgumentException on a malformed string, so the stored
		// colors must be valid or setup fails.
		lineLayout.setBackgroundColor(Color.parseColor(mButtonBackGroundColor));

		RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);

		lineLayout.setId(22);

		// The separator is 1 px tall, between the team-bar row (ID 80) and the banner (ID 5).
		lineLayoutParams.addRule(RelativeLayout.ABOVE, 5);
		lineLayoutParams.addRule(RelativeLayout.BELOW, 80);

		mImageBanner.setImageBitmap(banner);
		mImageBanner.setAdjustViewBounds(true);
		// FIT_XY stretches the banner bitmap to the full width of the view.
		mImageBanner.setScaleType(ImageView.ScaleType.FIT_XY);

		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mImageBanner.setId(5);

		// end Banner

		// main layout that holds all parts
		mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.WHITE);
		// ///add topLayout to the main layout
		mainLayout.addView(topLayout, topLinearlayoutParams);
		mainLayout.addView(mTabWidget, tabParams);
		mainLayout.addView(mViewFlipper, viewFlipperParams);
		mainLayout.addView(imageHolderHolder, imageHolderHolderParams);
		mainLayout.addView(lineLayout, lineLayoutParams);
		mainLayout.addView(mTeamsLayout, teamsParams);
		mainLayout.addView(mImageBanner, bannerParams);

		// The main layout becomes child 1 of the outer flipper, behind the splash until
		// animationOut flips.
		splashHolderAndMainLayout.addView(mainLayout, 1);

		setContentView(splashHolderAndMainLayout);
	}

	// Method that returns the width or height of the device display
	public int getDisplaySize(int side) {
		// Returns the display width or height in pixels, depending on the selector.
		Display display = mActivity.getWindowManager().getDefaultDisplay();

		int size = 0;

		if (side == DISPLAY_WIDTH)
			size = display.getWidth();
		else if (side == DISPLAY_HEIGHT)
			size = display.getHeight();

		return size;
	}

	// method to return the height of the top Layout
	public String getTopLayoutHeight() {
		// Returns the header height as a string; it is 0 before the first layout pass.
		return Integer.toString(topLayout.getHeight());
	}

	// method to return height of imageview
	public String imageViewHeight() {
		// Returns the banner's measured height as a string; it is 0 before the banner has been
		// measured.
		return Integer.toString(mImageBanner.getMeasuredHeight());
	}

	public void gettingAndSettingUDID() {
		// Derives a stable device ID from the device ID, the SIM serial and ANDROID_ID. The "" +
		// prefix turns a null result into the text "null", so hashCode never fails. The UUID's
		// high 64 bits come from the ANDROID_ID hash, and its low 64 bits come from the device
		// hash shifted left 32 bits and ORed with the serial hash.
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

		mDeviceUDID = deviceUuid.toString();
	}

	/**
	 * Builds the start URL with pagetype=main; it relies on mDeviceUDID being set already.
	 */
	public void getValuesForConfigBrowser() {
		mKNVBID = getResources().getString(R.string.KNVB_id);
		mBaseURL = getResources().getString(R.string.Voetbal_app_cms_url);
		mURLWithValues = mBaseURL + mKNVBID + "/?pagetype=main&UDID="
				+ mDeviceUDID + "&knvbid=" + mKNVBID;

	}

	public void configWebView() {
		// A load error shows the dialog whose OK button closes this screen.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				showAlertDialog();

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				Log.d("", "URL = " + url);

				Uri uri = Uri.parse(url);
				String pagename = null;

				// URLs without a query fall through and load in this web view.
				if (uri.getQuery() != null) {

					// Splits the query into key=value pairs. A pair without '=' or without a value
					// has no index 1 and is skipped.
					String[] httpGetVariables = uri.getQuery().split("&");

					// The first pass only picks the page title. Keys are matched with contains,
					// and a later matching pair overwrites an earlier one.
					for (int i = 0; i < httpGetVariables.length; i++) {
						String[] keyValuePair = httpGetVariables[i].split("=");
						if (keyValuePair.length < 2)
							continue;

						Log.d("testtesttest", "" + keyValuePair[1]);
						if (keyValuePair[0].contains("pagenametitle"))

							pagename = keyValuePair[1];
						else if (keyValuePair[0].contains("teamname")) {
							pagename = keyValuePair[1];
						}

					}

					// The second pass acts on the first pagetype pair whose value is recognised;
					// unknown values are skipped and the URL loads normally. For example,
					// "?pagetype=teamdetail&teamname=Heren+1" opens SecondTabActivity with
					// pagename "Heren 1".
					for (int i = 0; i < httpGetVariables.length; i++) {
						String[] keyValuePair = httpGetVariables[i].split("=");
						if (keyValuePair.length < 2)
							continue;

						if (keyValuePair[0].equals("pagetype")) {
							if (keyValuePair[1].equals("teamdetail")) {

								Intent intent = new Intent(
										AmateurvoetbalAppActivity.this,
										SecondTabActivity.class);
								intent.putExtra("targetURL", url);
								intent.putExtra("deviceUDID", mDeviceUDID);
								// pagename stays null when the query has neither a pagenametitle
								// nor a teamname key; the team screen then shows no name.
								intent.putExtra("pagename",
										pagename == null ? "" : pagename.replace("+", " "));

								tracker.trackPageView("/Homescreen/" + pagename
										+ "/Programma");
								tracker.dispatch();

								startActivity(intent);
								return true;

							}

							else if (keyValuePair[1].equals("safari")) {
								// The "safari" type hands the URL to whatever app handles
								// ACTION_VIEW.
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Uri.parse(url));
								startActivity(intent);
								return true;
							}

							else if (keyValuePair[1].equals("editteam")) {
								webViewActivity(true, url, "Wijzig Teams");

								tracker.trackPageView("/Homescreen/Edit Teams");
								tracker.dispatch();

								return true;

							}

							else if (keyValuePair[1].equals("blank")) {
								// Here pagename may be null when the query had no title key; it is
								// passed on as the header text.
								webViewActivity(false, url, pagename);
								if (url.contains("twitter"))
									tracker.trackPageView("/Homescreen/"
											+ mTwitterName + "/Details");

								else
									tracker.trackPageView("/Homescreen/Nieuws/Details");

								tracker.dispatch();

								return true;

							} else if (keyValuePair[1].equals("clubinfo")) {
								// The header text is the literal value "clubinfo".
								webViewActivity(false, url + "&UDID="
										+ mDeviceUDID, keyValuePair[1]);

								tracker.trackPageView("/Homescreen/Clubinfo");
								tracker.dispatch();

								return true;

							}

							else if (keyValuePair[1].equals("canceled")) {

								// The "canceled" type opens PushActivity with the same size extras
								// WebViewActivity gets and sets the header to "Berichten".
								Intent intent = new Intent(
										AmateurvoetbalAppActivity.this,
										PushActivity.class);
								intent.putExtra("DisplayWidth",
										getDisplaySize(DISPLAY_WIDTH));
								intent.putExtra("bannerHeight", imageViewHeight());
								intent.putExtra("topLayoutHeight",
										getTopLayoutHeight());

								startActivity(intent);

								new ChangeValues(mPageText, "Berichten");

								return true;

							} else if (keyValuePair[1].equals("Nieuws")) {

								webViewActivity(false, url, pagename);

								tracker.trackPageView("/Homescreen/Nieuws/Details");
								tracker.dispatch();

								return true;
							}

						}
					}

				}

				// Returning false lets the web view load the URL itself.
				return false;
			}
		});

		// Every progress update shows the loading text. At 100 the page is told which tab to show
		// through showContent(mCurrentTab), and then the web view is shown again.
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {

				mViewFlipper.setDisplayedChild(1);
				// setProgress expects 0..10000, so a WebView progress of 0..100 is scaled by 100.
				mActivity.setProgress(progress * 100);
				if (progress == 100) {
					mWebView.loadUrl("javascript: showContent("
							+ mCurrentTab + ")");
					mViewFlipper.setDisplayedChild(0);
				}
			}
		});

		// JavaScript must stay enabled for the showContent calls made after loads and on tab
		// clicks.
		mWebView.setFocusable(false);
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.loadUrl(mURLWithValues);

		// Touches on the web view are fed to the gesture detector, so horizontal flings over the
		// page change tabs.
		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

	}

	// AlertDialog Connection TimeOut
	protected void showAlertDialog() {
		// The only button finishes the activity, so any web view load error closes the home
		// screen.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Warning !");
		alertDialog.setMessage("Connection TimeOut");
		alertDialog.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alertDialog.show();

	}

	/**
	 * Creates the detector backed by MyGestureDetector that onTouchEvent and the web view touch
	 * listener use.
	 */
	public void gestureListenerForSwipe() {

		gestureDetector = new GestureDetector(new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

	}

	/**
	 * Tells the page which tab to show and records it. Leaving tab 10 slides the teams bar down by
	 * its own height over 300 ms and then hides it, at most once thanks to mDidViewAnimate.
	 * Returning to 10 makes the bar visible, re-enables its button and slides it back up. Clicks
	 * on other tabs while the bar is hidden change nothing here.
	 */
	@Override
	public void onTabClicked(int index) {
		Log.d("", "" + index);

		mWebView.loadUrl("javascript: showContent(" + index + ")");
		mCurrentTab = index;

		int startPositionLayout = mTeamsLayout.getHeight();

		if ((index > 10 && !mDidViewAnimate)) {

			// Moves the bar from y offset 1 down to its height, so it slides down behind the
			// separator and banner.
			TranslateAnimation teamsAnimation = new TranslateAnimation(0, 0, 1,
					startPositionLayout);
			teamsAnimation.setFillAfter(true);
			teamsAnimation.setDuration(300);
			teamsAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					editTeamsButton.setClickable(false);
					mDidViewAnimate = true;

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mTeamsLayout.setVisibility(View.GONE);

				}
			});

			mTeamsLayout.setAnimation(teamsAnimation);

		}

		else if (index == 10) {

			TranslateAnimation teamsAnimation = new TranslateAnimation(0, 0,
					startPositionLayout, 2);
			teamsAnimation.setFillAfter(true);
			teamsAnimation.setDuration(300);

			teamsAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					mTeamsLayout.setVisibility(View.VISIBLE);
					mDidViewAnimate = false;
					editTeamsButton.setClickable(true);

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

			});

			mTeamsLayout.setAnimation(teamsAnimation);
		}

	}

	/**
	 * Restores the header text for the current tab. Only tab 10 reloads the start URL, so coming
	 * back from another screen on that tab shows a fresh main page.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (mCurrentTab == 10) {
			Log.d("", "onResume");
			new ChangeValues(mPageText, "Teams");
			mWebView.loadUrl(mURLWithValues);
		} else if (mCurrentTab == 11) {
			new ChangeValues(mPageText, "Nieuws");
		} else if (mCurrentTab == 12) {
			new ChangeValues(mPageText, mTwitterName);
		} else if (mCurrentTab == 13) {
			new ChangeValues(mPageText, "Meer");

		}

	}

	/**
	 * Touches not consumed by child views also go to the swipe detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return gestureDetector.onTouchEvent(me);
	}

	/**
	 * A right-to-left fling selects the next tab and a left-to-right fling the previous one,
	 * within 10 to 13. For example, on tab 12 a fling from x 400 to x 200 at speed 300 moves 200
	 * px > 120, so changeTab(13) is called. Any exception is caught and the method returns false
	 * either way.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {

				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)

					return false;
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// mNumberOfTabs + 9 = 13 is the last index because tab indexes start at 10.
					if ((mCurrentTab + 1) <= (mNumberOfTabs + 9))
						mTabWidget.changeTab(mCurrentTab + 1, mPageText);
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (mCurrentTab - 1 >= 10)
						mTabWidget.changeTab(mCurrentTab - 1, mPageText);

				}

			} catch (Exception e) {

			}

			return false;
		}

	}

}
