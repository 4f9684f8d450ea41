/*
 * Tests the general web screen, opened through the main page's blank link. It loads the URL extra,
 * hands tel:, mailto: and http links to other apps as call, send-to and view intents, and its back
 * button finishes it.
 */
package com.synotro.amateurvoetbalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void webPageHandsLinksOnAndItsButtonCloses() throws Exception {
		AmateurvoetbalAppActivity main = (AmateurvoetbalAppActivity) AppStart.launchWithCms(false);
		WebView mainPage = (WebView) main.findViewById(3);
		shadowOf(mainPage).getWebViewClient().shouldOverrideUrlLoading(mainPage,
				main.getString(R.string.Voetbal_app_cms_url) + "BBFW83D/?pagetype=blank&pagenametitle=Info");
		Intent intent = shadowOf(main).getNextStartedActivity();

		WebViewActivity web = (WebViewActivity) AppStart.open(intent);
		WebView page = (WebView) web.findViewById(3);
		assertEquals(intent.getStringExtra("URL"), shadowOf(page).getLastLoadedUrl());

		WebViewClient links = shadowOf(page).getWebViewClient();
		// A tel: link starts ACTION_CALL, which places the call directly rather than opening the
		// dialer.
		links.shouldOverrideUrlLoading(page, "tel:0299123456");
		Intent call = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0299123456", call.getDataString());
		links.shouldOverrideUrlLoading(page, "mailto:secretaris@club.nl");
		assertEquals(Intent.ACTION_SENDTO, shadowOf(web).getNextStartedActivity().getAction());
		// true tells the WebView not to load the link itself.
		assertTrue(links.shouldOverrideUrlLoading(page, "http://www.knvb.nl/"));
		Intent browser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.knvb.nl/", browser.getDataString());
		// Other hosts, and a path holding @ and a comma, also go out as view intents.
		for (String link : new String[] { "http://www.hotel.example/", "http://kaart.example/@52.5,4.9" }) {
			assertTrue(link, links.shouldOverrideUrlLoading(page, link));
			assertEquals(link, Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());
		}

		// Reports the page fully loaded before the bar button is looked up.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		Button back = (Button) ((ViewGroup) ((ViewGroup) web.findViewById(8)).getChildAt(0)).getChildAt(0);
		assertEquals("Terug", back.getText().toString());
		assertEquals(Color.parseColor("#7b1fa2"), ((ColorDrawable) ((ViewGroup) back.getParent()).getBackground()).getColor());
		back.performClick();
		assertTrue(web.isFinishing());
	}
}
