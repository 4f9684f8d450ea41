/*
 * Builds a tab bar: a row of equal-width buttons, a triangle selector image aligned to the row's
 * bottom, and a one-pixel border line under it. The constructor stores the colours and labels and
 * reads the display width, then initTabWidget builds the views. Each button's tag is a code from
 * startFromIndex upward, which onClick passes to changeTab. changeTab resolves the code through
 * WBATabButton, slides the selector from its last x offset (mSelectionViewCurrentX) to the new
 * tab, logs an analytics page view and calls the listener, so setOnTabClickListener must run
 * before any tab is clicked.
 */
package com.synotro.tabbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.synotro.amateurvoetbalapp.ChangeValues;
import com.synotro.amateurvoetbalapp.R;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class WBATabWidget extends RelativeLayout implements View.OnClickListener {

	/**
	 * Codes 10–13 are the first button set and 14–17 the second; get returns null for any other
	 * code, and switching on that null in changeTab throws NullPointerException.
	 */
	public enum WBATabButton {
		BUTTON1(10), BUTTON2(11), BUTTON3(12), BUTTON4(13), 
		BUTTON5(14), BUTTON6(15), BUTTON7(16), BUTTON8(17);
		
		private int code;

		private WBATabButton(int code) {

			this.code = code;
		}

		public int getCode() {
			return this.code;
		}

		/**
		 * Filled once in the static block so a button tag code resolves straight to its constant.
		 */
		private static final Map<Integer, WBATabButton> lookup = new HashMap<Integer, WBATabButton>();
		
		static {
        for (WBATabButton s : EnumSet.allOf(WBATabButton.class))
            lookup.put(s.getCode(), s);
		}
		public static WBATabButton get (int code) {
			return lookup.get(code);
		}

	}
	
	/**
	 * The value passed is the raw tag code (10–17), not a zero-based position.
	 */
	public interface OnTabClickListener {
		/**
		 * When a tab is clicked.
		 * 
		 * @param tabIndex
		 *            the index of the tab clicked.
		 */
		void onTabClicked(int tabIndex);
	}
	
	
	private ImageView mSelectedImageView;
	private Activity mContext;
	/**
	 * Pixel offset the selector was last animated to, starting at 0 for the first tab; each
	 * animation starts from here.
	 */
	private int mSelectionViewCurrentX = 0;
	
	private int mSelectedImageLeftMargin;
	public TextView mPageText;
	private OnTabClickListener mOnTabClickListener;
	private GoogleAnalyticsTracker tracker;
	private Resources res = getResources();
	private int mDisplayWidth;
	private int mNumberOfTabs;
	private String mbuttonBackgroundColor;
	private String mColor;
	private String mBorderColor;
	private String mTabTriangleColor;
	private String mTwitterName;

	
/**
 * Colour strings are parsed later with Color.parseColor, so they need a form it accepts such as
 * "#RRGGBB", or building the buttons throws IllegalArgumentException; numberOfTabs must be nonzero
 * (it divides the width) and at most four (the label arrays).
 */
public WBATabWidget(Activity context, int numberOfTabs, int startFromIndex, TextView  pageText,	String BackgroundColor, String color, String borderColor, String tabTriangleColor, String twitterName) {
		
		
		
		super(context);
		mPageText = pageText;
		mContext = context;
		mNumberOfTabs = numberOfTabs;
		mbuttonBackgroundColor = BackgroundColor;
		mColor = color;
		mBorderColor =  borderColor;
		mTabTriangleColor = tabTriangleColor;
		mTwitterName = twitterName;
		
		
		Display display = context.getWindowManager().getDefaultDisplay();
		mDisplayWidth = display.getWidth();
		initTabWidget(startFromIndex);
	}

    
	private void initTabWidget(int startFromIndex) {

		LinearLayout buttonRow = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Id 1 lets the selector align its bottom to this row.
		buttonRow.setId(1);
		// Each button gets a fixed width of one share of the display, e.g. 480 / 4 = 120 px.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(mDisplayWidth/mNumberOfTabs,
				LinearLayout.LayoutParams.FILL_PARENT);
		buttonParams.weight = 0.25f;
		buttonRow.setLayoutParams(params);

		// Labels are picked by position, so i must stay below four; a start code under 14 uses the
		// first set, 14 and up the second with smaller text.
		String [] menu = {"Teams", "Nieuws", mTwitterName, "Meer"};
		String [] menu2 = {"Program.", "Uitslagen", "Stand", "Meer"};
		for (int i = 0; i < mNumberOfTabs; i++) {
			Button b = new Button(mContext);
			
			if (startFromIndex < 14)
			{
				b.setText(menu[i]);
			}
			else if (startFromIndex >= 14)
			{
				b.setText(menu2[i]);
				b.setTextSize(12);
			}
			b.setTextColor(Color.parseColor(mColor));
			b.setTypeface(null, Typeface.BOLD);
			b.setBackgroundColor(Color.parseColor(mbuttonBackgroundColor));
			b.setLayoutParams(buttonParams);
			b.setOnClickListener(this);
			// With startFromIndex 14 the tags are 14–17, which changeTab resolves to
			// BUTTON5–BUTTON8.
			b.setTag(startFromIndex + i);// Set as a tag the number for the
											// button
			buttonRow.addView(b);
		}
		addView(buttonRow,
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));

		Log.d("", "selector = " + mTabTriangleColor);
		mSelectedImageView = new ImageView(mContext);
		
		
		// The match is case-sensitive; a string containing neither word leaves the selector with
		// no background.
		if (mTabTriangleColor.contains("White"))
		{
		mSelectedImageView.setBackgroundResource(R.drawable.tab_traingle_white);
		}
		else if (mTabTriangleColor.contains("Black"))
		{
			mSelectedImageView.setBackgroundResource(R.drawable.tab_traingle_black);
	     }
		// Id 20 is what the border line's BELOW rule refers to.
		mSelectedImageView.setId(20);
		// Centres the triangle under the first tab: half a tab width minus half the triangle's
		// intrinsic width, e.g. 120 / 2 − 20 / 2 = 50 px for a 20 px triangle.
		mSelectedImageLeftMargin = ((mDisplayWidth/mNumberOfTabs) / 2)
				- res.getDrawable(R.drawable.tab_traingle).getMinimumWidth() / 2;
		RelativeLayout.LayoutParams selectedImageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		selectedImageParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		selectedImageParams.leftMargin = mSelectedImageLeftMargin;
		selectedImageParams.bottomMargin = 0;
		addView(mSelectedImageView, selectedImageParams);

		LinearLayout thinLineLayout = new LinearLayout(mContext);
		RelativeLayout.LayoutParams thinLineLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,1);
		thinLineLayout.setBackgroundColor(Color.parseColor(mBorderColor));
		thinLineLayoutParams.addRule(RelativeLayout.BELOW,20);
		addView(thinLineLayout, thinLineLayoutParams);

	}

	@Override
	public void onClick(View v) {

		// The tag is the Integer code set when the button was built.
		changeTab((Integer) v.getTag(), null);
	}
	
	public void changeValues(TextView textView, String textString) {
		
		textView.setText(textString);
		
	}

	public void changeTab(int tabIndex, TextView textView) {

		
		int pageIndex;
		TranslateAnimation translateLeft = null;
		
		
		// Positions 0–3 hold the first set and 4–7 the second, so pageIndex = tabIndex − 10
		// reaches both, e.g. 16 gives 6, "Stand".
		String [] menu = {"Teams", "Nieuws", mTwitterName, "Meer", "Programma", "Uitslagen", "Stand", "meer"};
		
		// Each case targets a quarter of the display width times the tab's place in its set, e.g.
		// BUTTON7 on 480 px targets 240, and stores that x; BUTTON1–4 also update mPageText and
		// log the bare label, BUTTON5–8 log the activity title plus "/" plus the label.
		switch (WBATabButton.get(tabIndex)){
		
		case BUTTON1:
			translateLeft = new TranslateAnimation(Animation.ABSOLUTE,
					mSelectionViewCurrentX, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			mSelectionViewCurrentX = 0;
			pageIndex = tabIndex - 10;
			new ChangeValues(mPageText, menu[pageIndex]);
			initAnalytics(menu[pageIndex]);
			break;
		case BUTTON2:
			translateLeft = new TranslateAnimation(Animation.ABSOLUTE,
					mSelectionViewCurrentX, Animation.ABSOLUTE,
					(int) (.25 * mDisplayWidth), Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
			mSelectionViewCurrentX = (int) (.25 * mDisplayWidth);
			pageIndex = tabIndex - 10;
			new ChangeValues(mPageText, menu[pageIndex]);
			initAnalytics(menu[pageIndex]);
			
			break;
		case BUTTON3:
			translateLeft = new TranslateAnimation(Animation.ABSOLUTE,
					mSelectionViewCurrentX, Animation.ABSOLUTE,
					(int) (.50 * mDisplayWidth), Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
			mSelectionViewCurrentX = (int) (.50 * mDisplayWidth);
			pageIndex = tabIndex - 10;
			new ChangeValues(mPageText, menu[pageIndex]);
			initAnalytics(menu[pageIndex]);
			break;
		case BUTTON4:
			translateLeft = new TranslateAnimation(Animation.ABSOLUTE,
					mSelectionViewCurrentX, Animation.ABSOLUTE,
					(int) (.75 * mDisplayWidth), Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
			mSelectionViewCurrentX = (int) (.75 * mDisplayWidth);
			pageIndex = tabIndex - 10;
			new ChangeValues(mPageText, menu[pageIndex]);
			initAnalytics(menu[pageIndex]);
			break;
		case BUTTON5:
			translateLeft = new TranslateAnimation(Animation.ABSOLUTE,
					mSelectionViewCurrentX, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			mSelectionViewCurrentX = 0;
			pageIndex = tabIndex - 10;
			initAnalytics(mContext.getTitle() + "/" + menu[pageIndex]);
			break;
		case BUTTON6:
			translateLeft = new TranslateAnimation(Animation.ABSOLUTE,
					mSelectionViewCurrentX, Animation.ABSOLUTE,
					(int) (.25 * mDisplayWidth), Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
			mSelectionViewCurrentX = (int) (.25 * mDisplayWidth);
			pageIndex = tabIndex - 10;
			initAnalytics(mContext.getTitle() + "/" + menu[pageIndex]);
			
		
			break;
		case BUTTON7:
			translateLeft = new TranslateAnimation(Animation.ABSOLUTE,
					mSelectionViewCurrentX, Animation.ABSOLUTE,
					(int) (.50 * mDisplayWidth), Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
			mSelectionViewCurrentX = (int) (.50 * mDisplayWidth);
			pageIndex = tabIndex - 10;
			initAnalytics(mContext.getTitle() + "/" + menu[pageIndex]);
			break;
		case BUTTON8:
			translateLeft = new TranslateAnimation(Animation.ABSOLUTE,
					mSelectionViewCurrentX, Animation.ABSOLUTE,
					(int) (.75 * mDisplayWidth), Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
			mSelectionViewCurrentX = (int) (.75 * mDisplayWidth);
			Log.d("", "" + tabIndex);
			pageIndex = tabIndex - 10;
			initAnalytics(mContext.getTitle() + "/" + menu[pageIndex]);
			break;
			
		}

		
		// The listener is called before the animation starts and is not null-checked.
		mOnTabClickListener.onTabClicked(tabIndex);
		
	


		// The view's laid-out position never moves, so offsets are measured from the first tab's
		// spot, and fill-after holds the selector at the end offset once the 300 ms run finishes.
		translateLeft.setDuration(300);
		translateLeft.setFillAfter(true);
		translateLeft.setFillEnabled(true);
		mSelectedImageView.startAnimation(translateLeft);
	}
	
	public void setOnTabClickListener(OnTabClickListener lis) {
		mOnTabClickListener = lis;
	}
	

	
	/**
	 * Uses the shared tracker instance, records the page under "/Homescreen/Pages/" and sends it
	 * at once.
	 */
	public void initAnalytics(String pagename)
	{

		
		tracker = GoogleAnalyticsTracker.getInstance();
		Log.d("", "pagename = " + pagename);
		
		tracker.trackPageView("/Homescreen/Pages/"+pagename);
		tracker.dispatch();
		
	}
}
