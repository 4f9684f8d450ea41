/*
 * Turns push-service broadcasts into saved preferences. A registration reply stores the id and
 * marks it valid, or marks it invalid on unregistration. A delivered message stores its title and
 * text with a flag to show a dialog. All writes share one editor.
 */
package com.synotro.amateurvoetbalapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.synotro.utils.Constants;

/**
 * Receives Google's push service (C2DM): its answer to a registration, and the messages it
 * delivers, which the main screen shows when it opens.
 */
public class C2DMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences.Editor edit = context.getSharedPreferences(
				Constants.VOETBALAPP, Context.MODE_PRIVATE).edit();

		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			// registration_id wins; the unregistered extra is looked at only when registration_id
			// is absent.
			if (intent.getStringExtra("registration_id") != null) {
				edit.putString(Constants.C2DM_REG_ID, intent.getStringExtra("registration_id"));
				edit.putBoolean(Constants.C2DM_REG_ID_VALID, true);
			} else if (intent.getStringExtra("unregistered") != null) {
				edit.putBoolean(Constants.C2DM_REG_ID_VALID, false);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			edit.putString(Constants.C2DM_TITLE, intent.getStringExtra("title"));
			edit.putString(Constants.C2DM_Message, intent.getStringExtra("message"));
			edit.putBoolean(Constants.C2DM_SHOULD_DISPLAY_DIALOG, true);
		}
		// Commits even when nothing was put, as for another action or a reply with neither extra.
		edit.commit();
	}
}
