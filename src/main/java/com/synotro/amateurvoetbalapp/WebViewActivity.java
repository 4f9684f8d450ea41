/*
 * Shows a URL given in the intent inside a WebView, with a layout built entirely in code. A top
 * bar of the intent's height holds a hidden back or save button. A ViewFlipper switches between
 * the WebView and a "Loading.." text. A one-pixel line and a footer banner use colours from shared
 * preferences, and touching the footer opens the main sponsor link. onCreate's order matters:
 * getBannerHeight sets topHeight and mButtonName before generatingLayout reads them, configWebView
 * replaces the WebViewClient set during layout, and saveButtonListener needs the button that
 * generatingLayout created.
 */
package com.synotro.amateurvoetbalapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.synotro.utils.Constants;

public class WebViewActivity extends Activity {

	private WebView mWebView;
	private ViewFlipper mViewFlipper;
	private Activity mActivity = this;
	/**
	 * Compared only inside the WebViewClient set in generatingLayout, which configWebView later
	 * replaces.
	 */
	public static final String AmateurVoetbalAppDomain = "http://mobile.app-host.example";
	private GoogleAnalyticsTracker tracker;
	private String mButtonName;
	private Button mSaveButton;
	/**
	 * Set by getBannerHeight from the "topLayoutHeight" extra; it stays 0 when the intent has no
	 * extras.
	 */
	private int topHeight ; 
	private SharedPreferences setting;
	private LinearLayout buttonLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			tracker = GoogleAnalyticsTracker.getInstance();
		
		// The return value is ignored here; the call runs for its side effects on topHeight and
		// mButtonName before the layout is built.
		getBannerHeight();
		generatingLayout();
		configWebView();
		saveButtonListener(); 
		
	}

	public void generatingLayout() {

		// mainLayout
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(Color.TRANSPARENT);

		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// These IDs (100, 8, 22, 1, 3) are what the relative rules refer to: the flipper sits
		// below 8 and above 22, and the line sits above 1.
		mainLayout.setId(100);

		// topLayout
		RelativeLayout topLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, topHeight); 
		topLayout.setBackgroundColor(Color.TRANSPARENT);
		topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 100);
		topLayout.setId(8); 
	

		// mViewFlipper
		mViewFlipper = new ViewFlipper(this);
		RelativeLayout.LayoutParams viewFlipperParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// This keeps the web content between the top bar and the separator line.
		viewFlipperParams.addRule(RelativeLayout.BELOW, 8);
		viewFlipperParams.addRule(RelativeLayout.ABOVE, 22);

		// loading Textview
		TextView loadingTextView = new TextView(this);
		loadingTextView.setText("Loading..");
		loadingTextView.setTextColor(Color.BLACK);

		FrameLayout.LayoutParams loadingTextButtonParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingTextButtonParams.gravity = Gravity.CENTER;
		loadingTextButtonParams.topMargin = 20;

		// mWebView
		mWebView = new WebView(this);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setAppCacheEnabled(false);

		// configWebView calls setWebViewClient again, and only the later client stays in effect.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = true;
				if (url.startsWith("https:")) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					WebViewActivity.this.startActivity(i);
					view.reload();

				} else if (!url.toLowerCase().startsWith(
						AmateurVoetbalAppDomain)) {

				} else {
					view.loadUrl(url);
					result = false;
				}
				return result;
			}
		});

		FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		mWebView.setId(3);
		mViewFlipper.setBackgroundColor(Color.WHITE);
		// Child 0 is the page and child 1 is the loading text. onProgressChanged switches between
		// them by these indexes.
		mViewFlipper.addView(mWebView, 0, webViewParams);
		mViewFlipper.addView(loadingTextView, 1, loadingTextButtonParams);
		
		// Menubar color 
			SharedPreferences settings = getSharedPreferences(Constants.VOETBALAPP, 0);

		// lineLayout
		LinearLayout lineLayout = new LinearLayout(this);
		// Color.parseColor throws IllegalArgumentException for a saved value it cannot parse. The
		// same holds for the other colour lookups here.
		lineLayout.setBackgroundColor(Color.parseColor(settings.getString(Constants.MenuBarBackgroundColor, "#000000")));	
		
		RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		lineLayout.setId(22);
		lineLayoutParams.addRule(RelativeLayout.ABOVE, 1);

		// footerLayout
		RelativeLayout footerLayout = new RelativeLayout(this);
		footerLayout.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, getBannerHeight());
		footerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		footerLayout.setId(1);
		setting = getSharedPreferences(Constants.VOETBALAPP, 0);
		footerLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(setting.getString(Constants.mainsponsor_url, ""))); 
				tracker.trackEvent("Banner pressed", "Mubsponsor3", setting.getString(Constants.mainsponsor_url, ""), 1);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no sponsor link is stored, or no app opens it
					e.printStackTrace();
				}
				return false;
			}
		});

		// Submit Button
		buttonLayout = new LinearLayout(this);
		RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
		buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonLayoutParams.leftMargin = 5; 
		 
		buttonLayout.setBackgroundColor(Color.parseColor(setting.getString(Constants.NavigationBarButtonBackgroundColor, "#000000")));
		mSaveButton = new Button(this);
		mSaveButton.setBackgroundResource(R.drawable.button_overlay);
		mSaveButton.setTextColor(Color.parseColor(setting.getString(Constants.MenuBarColor, "#ffffff")));

		mSaveButton.setText(mButtonName);
		 
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT); 
			// Hidden until the page reaches progress 100, when onProgressChanged shows it with a
			// fade.
			buttonLayout.setVisibility(View.GONE); 
		buttonLayout.addView(mSaveButton, buttonParams ); 
		
		// mainLayout adding layouts
		topLayout.addView(buttonLayout	, buttonLayoutParams); 
		
		mainLayout.addView(topLayout, topLayoutParams);
		mainLayout.addView(mViewFlipper, viewFlipperParams);
		mainLayout.addView(lineLayout, lineLayoutParams);
		mainLayout.addView(footerLayout, footerLayoutParams);

		addContentView(mainLayout, mainLayoutParams);

	}

	
	/**
	 * Fades from transparent to opaque over 1000 ms and keeps the end state. It starts when the
	 * view is next drawn.
	 */
	public void mainLayoutAnimationFadeIn(View view) {
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(1000);
		fadeIn.setFillAfter(true);
		view.setAnimation(fadeIn);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void configWebView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				Log.d("", "Webview Activity URL = " + url);
				Intent intent;
				boolean result = false; 
				Uri uri = Uri.parse(url);
				// tel and mailto links go to the dialer or mail app. URLs containing "editteam" or
				// "Nieuws" load inside this view, and editteam also shows a toast. Any other URL
				// opens in an outside app, and true tells the WebView not to load it.
				if (url.startsWith("tel:")) {
					intent = new Intent(Intent.ACTION_CALL, uri);
					startActivity(intent);
				} else if (url.startsWith("mailto:")) {
					intent = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(intent);
				} else if(url.contains("editteam")){
					
					result = false;
					mWebView.loadUrl(url);
					Toast.makeText(mActivity,"Elke wijziging word direct opgeslagen",
							Toast.LENGTH_LONG).show();
				}else if(url.contains("Nieuws")){
					result = false;
					mWebView.loadUrl(url);
				} else {
					result = true;
					intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				return result;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
			}
 
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// setProgress takes 0 to 10000, so the 0 to 100 value is multiplied by 100. Every
				// update shows the loading text, and only progress 100 brings the page back and
				// reveals the button.
				mActivity.setProgress(progress * 100);
				mViewFlipper.setDisplayedChild(1);
				if (progress == 100) {
					buttonLayout.setVisibility(View.VISIBLE);
					mainLayoutAnimationFadeIn(buttonLayout);
					mViewFlipper.setDisplayedChild(0);
				}
			}
		});
		
		mWebView.getSettings().setAppCacheEnabled(false); 
		mWebView.getSettings().setDomStorageEnabled(true); 

		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.loadUrl(getValues());
	}

	/**
	 * Integer.parseInt throws NumberFormatException when "bannerHeight" or "topLayoutHeight" is
	 * missing. When "buttonName" is absent, the second test compares against null, which is never
	 * equal, so mButtonName becomes "Terug".
	 */
	public int getBannerHeight() {
		int height = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			height = Integer.parseInt(extras.getString("bannerHeight"));
		
			// Height passthrough
			topHeight = Integer.parseInt(extras.getString("topLayoutHeight"));
			
			// Button Name passthrough
			if(extras.getString("buttonName")!=null){
				mButtonName = extras.getString("buttonName"); 
			} else if(!"Opslaan".equals(extras.getString("buttonName"))) {
				mButtonName = "Terug"; 
			}
		
		}

		return height;
	}

	/**
	 * Returns null when the intent carries no extras.
	 */
	public String getValues() {
		String url = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			url = extras.getString("URL");
		}
		return url;
	}

	@SuppressWarnings("deprecation")
	public int getDisplaySizeWidth() {
		Display display = mActivity.getWindowManager()
				.getDefaultDisplay();
		return display.getWidth();

	}
	 
	public void saveButtonListener() {

		mSaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivityWithAnimation();

			}
		});

	}

	/**
	 * Uses R.anim.out_anim for this screen's exit and no enter animation for the screen below.
	 */
	public void finishActivityWithAnimation() {
		finish();
		overridePendingTransition(0, R.anim.out_anim);
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		
		// super.onBackPressed already finishes the activity; this call adds the exit animation.
		finishActivityWithAnimation();
	}

}
