/*
 * Tests the start. Online, the settings fetched from the CMS server are stored in preferences,
 * each named image is cached in external storage, and the main screen uses the stored tab name and
 * bar colour. Offline, the splash stays with a connection dialog.
 */
package com.synotro.amateurvoetbalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.synotro.utils.Constants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void onlineStartStoresTheClubSettingsAndShowsThemOnTheMainScreen() throws Exception {
		Activity main = AppStart.launchWithCms(false);

		SharedPreferences settings = main.getSharedPreferences(Constants.VOETBALAPP, 0);
		// Each expected value comes from the settings the CMS server returns for
		// pagetype=settings.
		assertEquals("#1565c0", settings.getString(Constants.MenuBarBackgroundColor, null));
		assertEquals("#ffffff", settings.getString(Constants.NavigationBarColor, null));
		assertEquals("#ffeb3b", settings.getString(Constants.NavigationBarButtonColor, null));
		assertEquals("#f39200", settings.getString(Constants.MenuBarborderColor, null));
		assertEquals("White", settings.getString(Constants.MenuBarSelector, null));
		assertEquals("#f39200", settings.getString(Constants.ChangeTeamBarBackgroundColor, null));
		assertEquals("Black", settings.getString(Constants.ChangeTeamBarOverlay, null));
		assertEquals("Tweets", settings.getString(Constants.MenuBarTwitterName, null));
		assertEquals("http://hoofdsponsor.example/", settings.getString(Constants.mainsponsor_url, null));
		assertEquals("http://subsponsor1.example/", settings.getString(Constants.subsponsor1_url, null));
		assertEquals("http://subsponsor4.example/", settings.getString(Constants.subsponsor4_url, null));
		// Images are cached in a .cached folder under the app's name in external storage, each
		// under the file name held in its string resource. A length above 0 shows the file was
		// downloaded, not just created.
		File cache = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name) + "/.cached");
		for (int image : new int[] { R.string.mainSponsor, R.string.splashscreen, R.string.subSponser1,
				R.string.subsponsor2, R.string.subSponsor3, R.string.subsponsor4, R.string.teamLogo,
				R.string.backgroundImage }) {
			assertTrue(main.getString(image), new File(cache, main.getString(image)).length() > 0);
		}

		// The third tab takes its label from the stored MenuBarTwitterName.
		Button twitterTab = (Button) ((ViewGroup) ((ViewGroup) main.findViewById(2)).getChildAt(0)).getChildAt(2);
		assertEquals("Tweets", twitterTab.getText().toString());
		// The view with id 4 gets a ColorDrawable of the stored #f39200.
		assertEquals(Color.parseColor("#f39200"), ((ColorDrawable) main.findViewById(4).getBackground()).getColor());
	}

	@Test
	public void offlineStartShowsTheConnectionDialogWhoseButtonCloses() throws Exception {
		// With no active network info, Downloader.onlineCheck returns false.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		// launch returns the splash because it starts no activity. Its wait loop runs the full 10
		// s of looper time, since the splash never finishes itself.
		Activity splash = AppStart.launch(false);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Verbinding", shadowOf(dialog).getTitle().toString());
		assertTrue(splash instanceof SplashActivity && !splash.isFinishing());
		// The dialog's negative button finishes the splash once the looper has run.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}
}
