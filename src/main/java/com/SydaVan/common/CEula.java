/*
 * Checks a private preference and either clears HW.showingEula at once or shows a modal dialog
 * with the text of the EULA asset. Its two buttons clear the same flag, and refusing also sets
 * HW.mustExit.
 */
package com.SydaVan.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenvelix.kakuroGameSeriesHDDEMO.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the licence (assets/EULA) until the user accepts it once. While it is shown
 * HW.showingEula is true and the state machine waits; accepting lets the game go on, refusing
 * ends the app.
 */
public class CEula {
	private static final String PREFERENCES_EULA = "eula";
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";

	public static void show(final Activity activity) {
		final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_EULA, Activity.MODE_PRIVATE);
		// Once accepted, later starts never show the dialog.
		if (preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) {
			HW.showingEula = false;
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.eula_title);
		// If the dialog could be cancelled, neither button handler would run and HW.showingEula
		// would stay true.
		builder.setCancelable(false);
		builder.setMessage(readEula(activity));
		builder.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// commit() writes the preference at once, before the game is let go on.
				preferences.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
				HW.showingEula = false;
			}
		});
		builder.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The exit request is set before the wait flag is cleared, so whatever was waiting
				// already sees it.
				HW.mustExit = true;
				HW.showingEula = false;
			}
		});
		builder.show();
	}

	private static String readEula(Activity activity) {
		try {
			InputStream in = activity.getAssets().open("EULA");
			// The buffer is sized from available().
			byte[] text = new byte[in.available()];
			in.read(text);
			in.close();
			return new String(text, "UTF-8");
		} catch (IOException e) {
			// If the asset can't be read, the dialog still shows, with an empty message.
			return "";
		}
	}
}
