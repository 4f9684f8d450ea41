package com.synotro.amateurvoetbalapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cms.CmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: starts the CMS stand-in, opens the manifest's launcher activity as a phone's
 * launcher would and follows each activity that it starts until the main screen shows, printing
 * each screen's visible texts and writing a PNG of it under target/screens. Not part of the test
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		launchWithCms(true);
	}

	/** Returns the main screen, reached from the launcher activity with the CMS stand-in running. */
	public static Activity launchWithCms(boolean show) throws Exception {
		// Starting clears submitPushes, so each launch sees only its own requests.
		CmsServer.startStandIn();
		try {
			return launch(show);
		} finally {
			CmsServer.stopStandIn();
		}
	}

	/** Returns the main screen, reached from the launcher activity. */
	public static Activity launch(boolean show) throws Exception {
		Activity activity = open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		// screen numbers the PNGs from 1, in the order the screens appeared.
		for (int screen = 1;; screen++) {
			// the splash works until it finishes itself; the main screen fades in within 3 s
			for (int ms = 0; ms < 10000 && (ms < 3500 || activity instanceof SplashActivity)
					&& !activity.isFinishing(); ms += 100) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(10);
			}
			if (show) {
				show(activity, screen);
			}
			Intent intent = shadowOf(activity).getNextStartedActivity();
			// Stops at the main screen even if it started another activity, and at any screen that
			// starts nothing.
			if (activity instanceof AmateurvoetbalAppActivity || intent == null) {
				return activity;
			}
			activity = open(intent);
		}
	}

	/** Opens the activity that the intent names, as the system does. */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		// setup runs create through resume and makes the screen visible. Class.forName throws if
		// the intent names no class on the classpath.
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
	}

	static void show(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		showTexts(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
		// A width or height of 0, as before layout, makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   " + file);
	}

	private static void showTexts(View view, StringBuilder texts) {
		// Hidden views and all their children are left out of the texts.
		if (!view.isShown()) {
			return;
		}
		// Robolectric runs animations without drawing; a drawing now would show their first frame
		if (view.getAnimation() != null && view.getAnimation().hasEnded()) {
			view.clearAnimation();
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				showTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
