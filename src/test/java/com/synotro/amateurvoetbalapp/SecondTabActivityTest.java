/*
 * Tests the team screen, opened through the main page's teamdetail link. It covers the page it
 * loads, the banner that follows the selected tab's sponsor, and what a touch on that banner
 * opens. Banner images are compared by the file path their bitmap was decoded from.
 */
package com.synotro.amateurvoetbalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.synotro.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecondTabActivityTest {

	private static String bannerPath(ImageView banner) {
		// Robolectric records the path a bitmap was decoded from; the tests compare only its last
		// segment, the image's file name.
		return shadowOf(((BitmapDrawable) banner.getDrawable()).getBitmap()).getCreatedFromPath();
	}

	@Test
	public void teamScreenShowsItsPageAndEachTabsSponsor() throws Exception {
		AmateurvoetbalAppActivity main = (AmateurvoetbalAppActivity) AppStart.launchWithCms(false);
		WebView mainPage = (WebView) main.findViewById(3);
		String teamUrl = main.getString(R.string.Voetbal_app_cms_url) + main.getString(R.string.KNVB_id)
				+ "/?pagetype=teamdetail&teamname=VPV+1";
		shadowOf(mainPage).getWebViewClient().shouldOverrideUrlLoading(mainPage, teamUrl);
		Intent intent = shadowOf(main).getNextStartedActivity();

		SecondTabActivity team = (SecondTabActivity) AppStart.open(intent);
		WebView page = (WebView) team.findViewById(3);
		ImageView banner = (ImageView) team.findViewById(5);
		// The team page loads the tapped URL plus the UDID passed in the intent's deviceUDID extra
		// and the club id.
		assertEquals(teamUrl + "&UDID=" + intent.getStringExtra("deviceUDID") + "&knvbid="
				+ main.getString(R.string.KNVB_id), shadowOf(page).getLastLoadedUrl());
		assertTrue(bannerPath(banner).endsWith("/" + main.getString(R.string.subSponser1)));

		((ViewGroup) ((ViewGroup) team.findViewById(2)).getChildAt(0)).getChildAt(1).performClick();
		assertEquals("javascript: showContent(15)", shadowOf(page).getLastLoadedUrl());
		assertTrue(bannerPath(banner).endsWith("/" + main.getString(R.string.subsponsor2)));

		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Intent sponsor = shadowOf(team).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sponsor.getAction());
		assertEquals("http://subsponsor2.example/", sponsor.getDataString());
	}

	@Test
	public void aTouchOnABannerWithoutASponsorLinkOpensNothing() throws Exception {
		AmateurvoetbalAppActivity main = (AmateurvoetbalAppActivity) AppStart.launchWithCms(false);
		// Removing the first sponsor's link leaves the banner shown on tab 0 with no target.
		main.getSharedPreferences(Constants.VOETBALAPP, 0).edit().remove(Constants.subsponsor1_url).commit();
		WebView mainPage = (WebView) main.findViewById(3);
		shadowOf(mainPage).getWebViewClient().shouldOverrideUrlLoading(mainPage, main.getString(R.string.Voetbal_app_cms_url)
				+ main.getString(R.string.KNVB_id) + "/?pagetype=teamdetail&teamname=VPV+1");
		SecondTabActivity team = (SecondTabActivity) AppStart.open(shadowOf(main).getNextStartedActivity());

		// as on a phone, a link that no app opens is refused
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		team.findViewById(5).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// With activity checks on, starting an intent that nothing resolves throws, so the touch
		// must start nothing here.
		assertNull(shadowOf(team).getNextStartedActivity());
	}
}
