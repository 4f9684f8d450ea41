/*
 * Shows one web page inside a screen built in code: a top bar with the page title and team logo, a
 * tab strip, a WebView, and a sponsor banner. onCreate runs the setup steps in a fixed order:
 * cached images and app name first, then intent extras, then the layout, banner handler, WebView
 * and gesture detector. Tab clicks and horizontal swipes both move between tab indices 14 to 17.
 * Each tab runs a JavaScript call in the page and swaps the banner to one of four sponsor images,
 * and tapping the banner opens that sponsor's stored link. Images come from a cached folder on
 * external storage named after the app, while colors and links come from shared preferences.
 */
package com.synotro.amateurvoetbalapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.synotro.tabbar.WBATabWidget;
import com.synotro.utils.Constants;

/*Used for only one webPage:
the activity loads the view.contains:
a) NavigationBar on the Top (done in the Class)
b) TabBar below the NavigationBar (done in Seperate Class)
c) Banner at the Bottom (done in the Class)
d) WebView between the TabBar and the Banner (done in the Class)*/
public class SecondTabActivity extends Activity implements

		WBATabWidget.OnTabClickListener {

	private WebView mWebView;

	/**
	 * Holds the WebView as child 0 and the loading text as child 1, and the progress callback
	 * switches between them.
	 */
	private ViewFlipper mViewFlipper;

	public String mBaseURL;

	private String mTargetURL;

	private String mPageName;

	private TextView mPageText;

	private WBATabWidget mTabWidget;

	/**
	 * Index of the current tab, kept between 14 and 17 by the code below; it picks the banner
	 * image, the banner link and the swipe target. After setup, only onTabClicked changes it.
	 */
	private int mTabIndex;

	private Activity mActivity = this;

	private ImageView mImageBanner;

	private String mButtonBackGroundColor;

	private String mTextColor;

	private SharedPreferences setting;

	private String mBorderColor;

	private String mTwitterName;

	private String mKNVBID;

	private Bitmap subSponsorOne;

	private Bitmap subSponsorTwo;

	private Bitmap subSponsorThree;

	private Bitmap subSponsorFour;

	private String externalStorageLocation;

	private Resources res;

	private String appName;

	private String mTabTriangleColor;

	/**
	 * Target URL from the intent with the device id and the KNVB id appended; configWebView loads
	 * it.
	 */
	private String mURLWithValues;

	public LinearLayout mTeamsLayout;

	private GoogleAnalyticsTracker tracker;

	private GestureDetector gestureDetector;

	public View.OnTouchListener gestureListener;

	/**
	 * Fling thresholds in the pixels and pixels per second that MotionEvent and GestureDetector
	 * report, checked in onFling.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;

	private static final int SWIPE_MAX_OFF_PATH = 250;

	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	public boolean didViewAnimate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		setting = getSharedPreferences(Constants.VOETBALAPP, 0);
		tracker = GoogleAnalyticsTracker.getInstance();
		// Order matters: getBitmaps sets appName, which setupLayout needs for its image paths, and
		// getValuesForConfigBrowser sets the page name and URL used by setupLayout and
		// configWebView.
		getBitmaps();
		getValuesForConfigBrowser();
		// Creates the WebView and banner that the next two calls attach listeners to.
		setupLayout();
		bannerTouchListener();
		configWebView();
		// The WebView touch listener reads gestureDetector only when a touch arrives, so creating
		// the detector last works as long as it happens before any input.
		gestureListenerForSwipe();
	}

	public void getStrings() {
		// mButtonBackGroundColor is later passed to Color.parseColor, so the stored value must be
		// a color string it accepts or the layout setup throws.
		mButtonBackGroundColor = setting.getString(
				Constants.MenuBarBackgroundColor, "#000000");
		mTextColor = setting.getString(Constants.NavigationBarColor, "#000000");
		mBorderColor = setting
				.getString(Constants.MenuBarborderColor, "#000000");
		mTabTriangleColor = setting.getString(Constants.MenuBarSelector,
				"Black");
		mTwitterName = setting.getString(Constants.MenuBarTwitterName,
				"undiefind");
	}

	public void setupLayout() {

		// Must run before the setContentView call at the end of this method, because Android
		// rejects window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout topLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams topLinearlayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		topLinearlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The path is built from appName, so getBitmaps must have run first; a missing file makes
		// decodeFile return null and the bar shows no image.
		Bitmap navBackGround = BitmapFactory.decodeFile(Environment
				.getExternalStorageDirectory()
				+ "/"
				+ appName
				+ "/" + ".cached/" + res.getString(R.string.backgroundImage));
		Drawable navBackgroundDrw = new BitmapDrawable(navBackGround);
		topLayout.setBackgroundDrawable(navBackgroundDrw);
		// Ids 1, 2 and 5 let the tab strip sit below this bar and the content area sit between the
		// tab strip and the banner.
		topLayout.setId(1);

		mPageText = new TextView(this);
		RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPageText.setText(mPageName);
		mPageText.setTypeface(null, Typeface.BOLD);
		mPageText.setTextSize(20f);
		mPageText.setTextColor(Color.WHITE);

		ImageView teamLogo = new ImageView(this);
		Bitmap logoBitmap = BitmapFactory.decodeFile(Environment
				.getExternalStorageDirectory()
				+ "/"
				+ appName
				+ "/" + ".cached/" + res.getString(R.string.teamLogo));
		teamLogo.setImageBitmap(logoBitmap);
		RelativeLayout.LayoutParams teamLogoParams = new RelativeLayout.LayoutParams(
				80, 80);
		teamLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		teamLogo.setAdjustViewBounds(false);
		topLayout.addView(teamLogo, teamLogoParams);

		topLayout.addView(mPageText, textViewLayoutParams);

		/* Creating the TabWidget from shared Values */
		getStrings();
		mTabWidget = new WBATabWidget(this, 4, 14, mPageText,
				mButtonBackGroundColor, mTextColor, mBorderColor,
				mTabTriangleColor, mTwitterName);
		// Starts at 14, the lowest tab index the banner, click and swipe code handle, so the first
		// banner matches subSponsorOne.
		mTabIndex = 14;
		mTabWidget.setOnTabClickListener(this);
		RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tabParams.addRule(RelativeLayout.BELOW, 1);
		mTabWidget.setId(2);

		TextView loadingTextView = new TextView(this);
		loadingTextView.setText("Loading..");
		loadingTextView.setTextColor(Color.BLACK);
		FrameLayout.LayoutParams loadingTextButtonParams = new FrameLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadingTextButtonParams.gravity = Gravity.CENTER;
		loadingTextButtonParams.topMargin = 20;

		mViewFlipper = new ViewFlipper(this);
		RelativeLayout.LayoutParams viewFlipperParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		viewFlipperParams.addRule(RelativeLayout.BELOW, 2);
		// Fills the space between the tab strip (id 2) and the banner (id 5).
		viewFlipperParams.addRule(RelativeLayout.ABOVE, 5);

		mWebView = new WebView(this);
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mWebView.setId(3);
		mWebView.getSettings().setAppCacheEnabled(false);
		mViewFlipper.addView(mWebView, 0, webViewParams);
		// The progress callback relies on this child order: 0 is the page, 1 is the loading text.
		mViewFlipper.addView(loadingTextView, 1, loadingTextButtonParams);

		mImageBanner = new ImageView(this);

		LinearLayout lineLayout = new LinearLayout(this);
		lineLayout.setBackgroundColor(Color.parseColor(mButtonBackGroundColor));
		// A one pixel high strip in the menu bar color, placed directly above the banner as a
		// divider.
		RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 1);
		lineLayout.setId(22);
		lineLayoutParams.addRule(RelativeLayout.ABOVE, 5);

		// Starts with the first sponsor image to match the initial tab index 14.
		mImageBanner.setImageBitmap(subSponsorOne);
		mImageBanner.setScaleType(ScaleType.FIT_XY);
		mImageBanner.setAdjustViewBounds(true);
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mImageBanner.setId(5);

		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(topLayout, topLinearlayoutParams);
		mainLayout.addView(mTabWidget, tabParams);
		mainLayout.addView(mViewFlipper, viewFlipperParams);
		mainLayout.addView(lineLayout, lineLayoutParams);
		mainLayout.addView(mImageBanner, bannerParams);

		setContentView(mainLayout);

	}

	public void bannerTouchListener() {
		mImageBanner.setOnTouchListener(new View.OnTouchListener() {

			// The four links are read once, when the listener is created, so later preference
			// changes are not seen by it.
			String subsponsor1 = setting.getString(Constants.subsponsor1_url,
					"null");
			String subsponsor2 = setting.getString(Constants.subsponsor2_url,
					"null");
			String subsponsor3 = setting.getString(Constants.subsponsor3_url,
					"null");
			String subsponsor4 = setting.getString(Constants.subsponsor4_url,
					"null");

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent = null;
				// Tab index 14 to 17 maps to sponsor link 1 to 4; for example, on tab 16 the third
				// link is opened and tracked.
				if (mTabIndex == 14) {
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(subsponsor1));
					tracker.trackEvent("Banner pressed", "Subsponsor1",
							subsponsor1, 1);
				} else if (mTabIndex == 15) {
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(subsponsor2));
					tracker.trackEvent("Banner pressed", "Subsponsor2",
							subsponsor2, 1);
				} else if (mTabIndex == 16) {
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(subsponsor3));
					tracker.trackEvent("Banner pressed", "Subsponsor3",
							subsponsor3, 1);
				} else if (mTabIndex == 17) {
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(subsponsor4));
					tracker.trackEvent("Banner pressed", "Subsponsor4",
							subsponsor4, 1);
				}
				// Sends the queued analytics event right away.
				tracker.dispatch();
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no sponsor link is stored, or no app opens it
					e.printStackTrace();
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});
	}

	/**
	 * Decodes the four sponsor banner images from the cached folder on external storage. A missing
	 * or unreadable file leaves its bitmap null, which shows an empty banner on that tab. Also
	 * sets appName and externalStorageLocation for later use.
	 */
	public void getBitmaps() {
		Resources res = getResources();
		appName = res.getString(R.string.app_name);
		externalStorageLocation = Environment
				.getExternalStorageDirectory()
				+ "/"
				+ appName
				+ "/"
				+ ".cached/";
		subSponsorOne = BitmapFactory.decodeFile(externalStorageLocation
				+ getResources().getString(R.string.subSponser1));
		subSponsorTwo = BitmapFactory.decodeFile(externalStorageLocation
				+ getResources().getString(R.string.subsponsor2));
		subSponsorThree = BitmapFactory.decodeFile(externalStorageLocation
				+ getResources().getString(R.string.subSponsor3));
		subSponsorFour = BitmapFactory.decodeFile(externalStorageLocation
				+ getResources().getString(R.string.subsponsor4));
	}

	/**
	 * Builds the fling detector used by the WebView and activity touch handlers; the listener
	 * stored in gestureListener forwards events to it the same way.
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
	 * Reads the KNVB id and CMS base URL from resources, and the target URL, device id and page
	 * name from the intent extras. The target must already contain a query string, because the
	 * extra parameters are appended with '&'. For example, a target ending in '?page=3' with UDID
	 * 'abc' becomes '?page=3&UDID=abc&knvbid=' followed by the id. Without extras, these fields
	 * stay null.
	 */
	public void getValuesForConfigBrowser() {

		mKNVBID = getResources().getString(R.string.KNVB_id);
		mBaseURL = getResources().getString(
				R.string.Voetbal_app_cms_url);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mTargetURL = extras.getString("targetURL");
			String deviceUDID = extras.getString("deviceUDID");

			mURLWithValues = mTargetURL + "&UDID=" + deviceUDID + "&knvbid="
					+ mKNVBID;

			mPageName = extras.getString("pagename");
			setTitle(mPageName);
		}
	}

	public int getDisplaySizeWidth() {
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}

	public void configWebView() {

		mWebView.setWebViewClient(new WebViewClient() {

			// Loads every followed link in this WebView instead of handing it to a browser app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Each progress report shows the loading text, and only a report of 100 switches
				// back to the page. Progress is multiplied by 100 because the activity's range is
				// 0 to 10000 against the WebView's 0 to 100, so 40 becomes 4000.
				mViewFlipper.setDisplayedChild(1);
				// Activities and WebViews measure progress with different
				// scales.
				mActivity.setProgress(progress * 100);
				if (progress == 100) {
					mViewFlipper.setDisplayedChild(0);
				}
			}
		});

		// Caching is off and any existing cache and history are cleared, so each load fetches the
		// page from the server.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.clearCache(true);
		mWebView.clearHistory();
		// JavaScript is needed for the showContent calls that onTabClicked sends to the page.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setFocusable(false);
		mWebView.loadUrl(mURLWithValues);
		Log.d("", mURLWithValues);
		mWebView.reload();

		// Touches on the page go to the fling detector so swipes change tabs; its return value
		// decides whether the WebView treats the touch as handled.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Records the new index and asks the loaded page to show that section through its JavaScript
	 * showContent function; tab 15 sends 'javascript: showContent(15)'. It then swaps the banner
	 * to the matching sponsor image. Indices outside 14 to 17 still reach the page but leave the
	 * banner as it was.
	 */
	@Override
	public void onTabClicked(int index) {
		mTabIndex = index;
		mWebView.loadUrl("javascript: showContent(" + index + ")");
		switch (index) {
		case 14:
			mImageBanner.setImageBitmap(subSponsorOne);
			break;
		case 15:
			mImageBanner.setImageBitmap(subSponsorTwo);
			break;
		case 16:
			mImageBanner.setImageBitmap(subSponsorThree);
			break;
		case 17:
			mImageBanner.setImageBitmap(subSponsorFour);
			break;

		default:
			break;
		}

	}

	/**
	 * Touches that no child view consumes reach the same fling detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Turns horizontal flings into moves to the neighbouring tab through mTabWidget.changeTab,
	 * staying within 14 to 17.
	 */
	class MyGestureDetector extends SimpleOnGestureListener {

		// Method called when a fling gesture is triggered (when or if the
		// movement succeeded)
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Displacement on the Y axis must be less than the
				// SWIPE_MAX_OFF_PATH value
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}

				// RIGHT TO LEFT gesture received
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// A right-to-left fling moves to the next tab. For example, going from x 400
					// to x 250 is 150 pixels, over 120, and at 800 pixels per second it passes
					// 200, so tab 15 asks for 16. On tab 17 the bound check stops it.
					Log.d("", "swipe R ");
					if (mTabIndex + 1 <= 17) {
						mTabWidget.changeTab(mTabIndex + 1, null);
					}
				}
				// LEFT TO RIGHT gesture received
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// A left-to-right fling goes to the previous tab, never below 14.
					if ((mTabIndex - 1) >= 14) {
						mTabWidget.changeTab(mTabIndex - 1, null);
					}
				}

			} catch (Exception e) {
			}
			// Reports the fling as unhandled, including after a tab change or a caught exception.
			return false;
		}
	}

}
