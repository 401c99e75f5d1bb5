package com.zenvelix.kakuroGameSeriesHDDEMO;

import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the app's host, so this starts the activity as the launcher does and
 * replays a script of user actions (-Dscript=FILE), one a line:
 *   eula accept|refuse, tap X Y [MS] (screen pixels), key back|menu|..., wait MS, shot NAME.
 * Left out of the default test run; started with: mvn test -Dtest=Launcher -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() throws Exception {
		File shots = new File("target/shots");
		GameHost host = new GameHost().start();
		System.out.println("started, module " + host.moduleName());
		BufferedReader script = new BufferedReader(new FileReader(System.getProperty("script")));
		String line;
		// The loop stops at the script's end or once the app has ended, so lines after the app's
		// end are never replayed.
		while ((line = script.readLine()) != null && !host.ended()) {
			// Words are split on runs of blanks; a blank line gives an empty first word, which
			// falls to the default and is passed over like any unknown action.
			String[] word = line.trim().split("\\s+");
			switch (word[0]) {
				case "eula":
					host.eula(word[1].equals("accept"));
					break;
				case "tap":
					// The fourth word is optional; without it the tap gets 250.
					host.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]), word.length > 3 ? Integer.parseInt(word[3]) : 250);
					break;
				case "key":
					// The name is upper-cased and prefixed, so "back" becomes KEYCODE_BACK.
					host.key(KeyEvent.keyCodeFromString("KEYCODE_" + word[1].toUpperCase()));
					break;
				case "wait":
					host.pump(Integer.parseInt(word[1]));
					break;
				case "shot":
					System.out.println("shot " + host.shot(shots, word[1]) + ", module " + host.moduleName());
					break;
				default:
					break;
			}
		}
		script.close();
		// Gives the app up to 3000 ms to end after the last action, so the closing message reports
		// its settled state.
		host.waitFor(host::ended, 3000);
		System.out.println(host.ended() ? "the app has ended" : "script done, the app is running, module " + host.moduleName());
		host.stop();
	}
}
