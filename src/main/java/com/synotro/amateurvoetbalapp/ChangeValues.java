/*
 * Constructing a ChangeValues sets the given TextView's text to the given team value.
 */
package com.synotro.amateurvoetbalapp;

import android.content.res.Resources;
import android.widget.TextView;

public class ChangeValues {

	private Resources res;

	public ChangeValues(TextView textview, String teamValue) {
		
		
		textview.setText(teamValue);

	}

}
