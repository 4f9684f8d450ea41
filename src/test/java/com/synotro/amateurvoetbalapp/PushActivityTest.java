/*
 * Tests the push settings screen against the CMS server, which is started before each test and
 * stopped after it. The screen is reached by launching to the main screen and following its
 * canceled link. Push-service replies are faked as broadcasts to the app. Outcomes are read from
 * shared preferences, from the services the screen starts and from the submitpush requests that
 * the CMS server recorded.
 */
package com.synotro.amateurvoetbalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import cms.CmsServer;

import com.synotro.utils.Constants;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {

	/**
	 * Action of the service intent that asks for a registration; the tests expect it only while no
	 * valid registration id is stored.
	 */
	private static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";

	@Before
	public void startCms() throws Exception {
		CmsServer.startStandIn();
	}

	@After
	public void stopCms() {
		CmsServer.stopStandIn();
	}

	/** Opens the push settings as the main page's canceled link does. */
	private PushActivity openPushScreen() throws Exception {
		// launch, not launchWithCms, so the server started in startCms stays up for the screen's
		// own requests.
		Activity main = AppStart.launch(false);
		WebView page = (WebView) main.findViewById(3);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://localhost:8089/BBFW83D/?pagetype=canceled&pagenametitle=Berichten");
		return (PushActivity) AppStart.open(shadowOf(main).getNextStartedActivity());
	}

	private static void sendFromPushService(String action, String key, String value) {
		// Only receivers whose filter matches this action and category get the broadcast. idle()
		// runs them on the main looper before the test reads preferences.
		Intent intent = new Intent(action).addCategory("com.synotro.vpvpurmersteijn").putExtra(key, value);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SharedPreferences settings() {
		// The same preferences file that C2DMReceiver writes; mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.VOETBALAPP, 0);
	}

	@Test
	public void partnersChoiceAndToggleSubscribeAndUnsubscribeAtTheCms() throws Exception {
		PushActivity push = openPushScreen();
		ImageView partners = (ImageView) push.findViewById(R.id.push_screen_parners_imageview);
		ToggleButton toggle = (ToggleButton) push.findViewById(R.id.push_screen_toggle);

		// The partners choice works apart from the toggle: this click sets the opt-in image and
		// preference, and the last click below reverts both.
		partners.performClick();
		assertEquals(R.drawable.checkbox_opt_in, shadowOf(partners.getDrawable()).getCreatedFromResId());
		assertTrue(settings().getBoolean(Constants.ReceiveEmailsFromPartners, false));

		((EditText) push.findViewById(R.id.push_screen_email_edit)).setText("lid@club.nl");
		// Turning on with an accepted address saves it, starts a REGISTER service and sends
		// submitpush with status 1. Mailing is also 1, from the partners choice made above.
		toggle.performClick();
		assertEquals("lid@club.nl", settings().getString(Constants.C2DM_EMAIL, null));
		assertEquals(REGISTER, shadowOf(push).getNextStartedService().getAction());
		Map<String, String> on = CmsServer.submitPushes().get(0);
		assertEquals("1", on.get("status"));
		assertEquals("lid@club.nl", on.get("email"));
		assertEquals("1", on.get("mailing"));

		// Turning off starts UNREGISTER and sends status 0 as the second recorded submitpush.
		toggle.performClick();
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(push).getNextStartedService().getAction());
		assertEquals("0", CmsServer.submitPushes().get(1).get("status"));

		partners.performClick();
		assertEquals(R.drawable.checkbox_opt_out, shadowOf(partners.getDrawable()).getCreatedFromResId());
		assertFalse(settings().getBoolean(Constants.ReceiveEmailsFromPartners, true));
	}

	@Test
	public void invalidEmailIsRefusedAndTheToggleStaysOff() throws Exception {
		PushActivity push = openPushScreen();
		ToggleButton toggle = (ToggleButton) push.findViewById(R.id.push_screen_toggle);

		((EditText) push.findViewById(R.id.push_screen_email_edit)).setText("lid@club");
		// A refused address gives a toast and changes nothing else: the toggle stays off, no
		// service starts and no CMS request is made.
		toggle.performClick();

		assertEquals("Email is niet geldig", ShadowToast.getTextOfLatestToast());
		assertFalse(toggle.isChecked());
		assertNull(shadowOf(push).getNextStartedService());
		assertTrue(CmsServer.submitPushes().isEmpty());
	}

	@Test
	public void pushTurnsOffWhateverTheEmailFieldHoldsAndWhenTheCmsIsNotReached() throws Exception {
		PushActivity push = openPushScreen();
		ToggleButton toggle = (ToggleButton) push.findViewById(R.id.push_screen_toggle);
		EditText email = (EditText) push.findViewById(R.id.push_screen_email_edit);
		email.setText("lid@club.nl");
		toggle.performClick();

		// Turning off goes ahead whatever the field holds, even when it is empty.
		email.setText("");
		toggle.performClick();
		assertFalse(settings().getBoolean(Constants.C2DM_ENABLED, true));
		assertEquals("0", CmsServer.submitPushes().get(1).get("status"));

		// With the server down, turning on does not take, so the toggle and C2DM_ENABLED both stay
		// off.
		CmsServer.stopStandIn();
		email.setText("lid@club.nl");
		toggle.performClick();
		assertFalse(toggle.isChecked());
		assertFalse(settings().getBoolean(Constants.C2DM_ENABLED, true));
	}

	@Test
	public void aValidRegistrationIsNotRequestedAgainUntilUnregistered() throws Exception {
		// A stored valid registration id makes turning on skip the REGISTER request. The
		// unregistered reply below clears the valid flag, so the next turn-on asks again.
		sendFromPushService("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-1");
		PushActivity push = openPushScreen();
		ToggleButton toggle = (ToggleButton) push.findViewById(R.id.push_screen_toggle);
		((EditText) push.findViewById(R.id.push_screen_email_edit)).setText("lid@club.nl");

		toggle.performClick();
		assertNull(shadowOf(push).getNextStartedService());
		toggle.performClick();
		// Drops whatever services turning off started, so the next check sees only the new
		// request.
		shadowOf(push).clearStartedServices();

		sendFromPushService("com.google.android.c2dm.intent.REGISTRATION", "unregistered", "com.synotro.vpvpurmersteijn");
		toggle.performClick();
		assertEquals(REGISTER, shadowOf(push).getNextStartedService().getAction());
	}

	@Test
	public void aPushMessageIsShownOnceWhenTheMainScreenOpens() throws Exception {
		// The receiver stores the message and the show-dialog flag. The first launch then shows
		// that text; its title is checked even though the broadcast carries no title extra.
		sendFromPushService("com.google.android.c2dm.intent.RECEIVE", "message", "Alle wedstrijden afgelast");

		AppStart.launch(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Afgelast", shadowOf(dialog).getTitle().toString());
		assertEquals("Alle wedstrijden afgelast", shadowOf(dialog).getMessage().toString());

		// reset() drops the first dialog so null can be checked; the second launch shows none, so
		// the message appears once.
		ShadowAlertDialog.reset();
		AppStart.launch(false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
