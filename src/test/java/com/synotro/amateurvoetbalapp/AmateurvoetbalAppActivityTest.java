/*
 * Robolectric tests of the main screen, reached through AppStart from the launcher activity with
 * the CMS server running. The setup keeps the page WebView and the club's base URL. follow() feeds
 * a URL to the page's WebViewClient as a tapped link would, and returns the activity that this
 * started; the link tests check its class and extras. Tabs are the children of the first child of
 * the view with id 2.
 */
package com.synotro.amateurvoetbalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmateurvoetbalAppActivityTest {

	private AmateurvoetbalAppActivity main;
	private WebView page;
	private String club;

	@Before
	public void openMainScreen() throws Exception {
		// launchWithCms stops the CMS server before it returns, so these tests see only what was
		// fetched during the start.
		main = (AmateurvoetbalAppActivity) AppStart.launchWithCms(false);
		page = (WebView) main.findViewById(3);
		// Base of every CMS page URL here: the CMS URL, the club id and "/?". Tests append query
		// fields to it; for example, follow("pagetype=safari") passes the base plus
		// "pagetype=safari".
		club = main.getString(R.string.Voetbal_app_cms_url) + main.getString(R.string.KNVB_id) + "/?";
		// Cleared so that the analytics check below can read entry 0 as the pageview of the first
		// tab click.
		ShadowLog.clear();
	}

	private Button tab(int index) {
		return (Button) ((ViewGroup) ((ViewGroup) main.findViewById(2)).getChildAt(0)).getChildAt(index);
	}

	private static void idle() {
		// Moves the main looper's clock on by one second, so delayed work runs, such as the
		// visibility change checked after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private Intent follow(String query) {
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, club + query);
		// getNextStartedActivity pops started intents in order, so each call returns the intent
		// from its own link, or null if none started.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void mainPageLoadsAndTabsOrASwipeSwitchItsContent() {
		// The first load carries a 36-character lowercase hex-and-dash UDID and the club id. \Q…\E
		// quotes the base so that its dots and ? match literally.
		assertTrue(shadowOf(page).getLastLoadedUrl().matches(
				"\\Q" + club + "pagetype=main&UDID=\\E[0-9a-f-]{36}&knvbid=" + main.getString(R.string.KNVB_id)));
		View teamsBar = main.findViewById(4);

		tab(1).performClick();
		assertEquals("javascript: showContent(11)", shadowOf(page).getLastLoadedUrl());
		assertEquals("Nieuws", main.mPageText.getText().toString());
		assertEquals("pageview /Homescreen/Pages/Nieuws", ShadowLog.getLogsForTag("GoogleAnalyticsTracker").get(0).msg);
		idle();
		// Leaving Teams hides the view with id 4 once delayed work has run; returning to tab 0
		// shows it again.
		assertEquals(View.GONE, teamsBar.getVisibility());

		tab(0).performClick();
		idle();
		assertEquals(View.VISIBLE, teamsBar.getVisibility());
		assertEquals("Teams", main.mPageText.getText().toString());

		long now = SystemClock.uptimeMillis();
		// A horizontal swipe on the page, x from 300 to 50 at a fixed y, switches from Teams to
		// the same content that tab 1 shows.
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 200, 0));
		assertEquals("javascript: showContent(11)", shadowOf(page).getLastLoadedUrl());
		assertEquals("Nieuws", main.mPageText.getText().toString());
	}

	@Test
	public void wijzigTeamsOpensTheEditTeamPageToSave() throws Exception {
		((ViewGroup) main.findViewById(80)).getChildAt(1).performClick();

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertTrue(intent.getStringExtra("URL").startsWith(club + "pagetype=editteam&UDID="));
		assertEquals(R.anim.in_anim, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
		WebViewActivity editTeams = (WebViewActivity) AppStart.open(intent);
		assertEquals(intent.getStringExtra("URL"), shadowOf((WebView) editTeams.findViewById(3)).getLastLoadedUrl());
		Button save = (Button) ((ViewGroup) ((ViewGroup) editTeams.findViewById(8)).getChildAt(0)).getChildAt(0);
		assertEquals("Opslaan", save.getText().toString());
	}

	@Test
	public void touchOnTheSponsorBannerOpensTheSponsorsSite() {
		main.findViewById(5).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://hoofdsponsor.example/", intent.getDataString());
	}

	@Test
	public void mainPageLinksOpenTheirScreens() {
		Intent team = follow("pagetype=teamdetail&teamname=VPV+1");
		assertEquals(SecondTabActivity.class.getName(), team.getComponent().getClassName());
		assertEquals("VPV 1", team.getStringExtra("pagename"));

		Intent safari = follow("pagetype=safari");
		assertEquals(Intent.ACTION_VIEW, safari.getAction());
		assertEquals(club + "pagetype=safari", safari.getDataString());

		// Each of these pagetypes opens in WebViewActivity, and its URL extra keeps the tapped
		// link's query.
		for (String pagetype : new String[] { "editteam", "blank", "clubinfo", "Nieuws" }) {
			Intent web = follow("pagetype=" + pagetype + "&pagenametitle=Info");
			assertEquals(pagetype, WebViewActivity.class.getName(), web.getComponent().getClassName());
			assertTrue(pagetype, web.getStringExtra("URL").startsWith(club + "pagetype=" + pagetype));
		}

		Intent push = follow("pagetype=canceled");
		assertEquals(PushActivity.class.getName(), push.getComponent().getClassName());
		// Following the push link also changes the main screen's title.
		assertEquals("Berichten", main.mPageText.getText().toString());
	}

	@Test
	public void linksWithoutAPageNameOrValueStillOpenAndLinksHandedOnLeaveTheMainPage() {
		// A teamdetail link with no teamname gives an empty pagename, not null. A blank title with
		// a field that has no value still opens.
		assertEquals("", follow("pagetype=teamdetail").getStringExtra("pagename"));
		Intent web = follow("pagetype=blank&pagenametitle=&nieuw");
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

		WebViewClient links = shadowOf(page).getWebViewClient();
		// true means the WebView loads neither link itself; the app handles both.
		assertTrue(links.shouldOverrideUrlLoading(page, club + "pagetype=safari"));
		assertTrue(links.shouldOverrideUrlLoading(page, club + "pagetype=Nieuws&pagenametitle=Info"));
	}

	@Test
	public void loadErrorWarnsAndOkClosesTheScreen() {
		// Fakes a timeout on the loaded URL. The dialog's negative button then finishes the
		// activity once the looper has run.
		shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_TIMEOUT, "timeout",
				shadowOf(page).getLastLoadedUrl());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Warning !", shadowOf(dialog).getTitle().toString());
		assertEquals("Connection TimeOut", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
