/*
 * Checks that AppStart, started without the CMS server, still walks from the launcher activity to
 * the main screen, whose title reads Teams.
 */
package com.synotro.amateurvoetbalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherActivityReachesTheMainScreen() throws Exception {
		Activity main = AppStart.launch(false);

		assertTrue(main instanceof AmateurvoetbalAppActivity);
		assertEquals("Teams", ((AmateurvoetbalAppActivity) main).mPageText.getText().toString());
	}
}
