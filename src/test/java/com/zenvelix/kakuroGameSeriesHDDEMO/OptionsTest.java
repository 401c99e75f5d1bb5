/*
 * Drives the game's options screens through a GameHost running the app under Robolectric. Each
 * screen test reaches the main menu, taps its way into the options and then asserts on the module
 * reached, on the static state in CGamePreferences, CSoundDefines and HW, or on screen pixels. Two
 * tests call the game's classes directly instead: the record-time formatting and the sound
 * buffering.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;

import com.SydaVan.common.HW;
import com.SydaVan.sound.CSongsAndSoundsData;
import com.SydaVan.sound.CSound;
import com.SydaVan.sound.CSoundDefines;
import com.zenvelix.kakuroGameSeriesHDDEMO.modules.CModuleMenus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The options: language, volume, records and credits. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	/**
	 * Tap points as {x, y} in game coordinates, each meaningful only on its own screen: OPTIONS is
	 * on the main menu, and CREDITS, at the same point, is on the options screen.
	 */
	private static final int[] OPTIONS = { 160, 350 }, LANGUAGE = { 160, 140 }, VOLUME = { 160, 210 }, RECORDS = { 160, 280 },
			CREDITS = { 160, 350 }, BACK_ARROW = { 40, 445 }, ENGLISH = { 224, 310 }, SOUND = { 160, 160 },
			MUSIC_DOWN = { 80, 270 }, MUSIC_UP = { 240, 270 }, EFFECTS_UP = { 240, 370 }, NEXT_LEVEL = { 280, 90 };
	/**
	 * JUnit makes a new instance for each test, so each test gets its own host.
	 */
	private final GameHost host = new GameHost();

	/**
	 * Runs after every test, failing ones included, so the app from one test does not carry over
	 * into the next.
	 */
	@After
	public void stop() {
		host.stop();
	}

	private void toOptions() {
		host.toMainMenu();
		host.go(OPTIONS, "MODULE_OPCIONES");
	}

	/**
	 * All the taps are made first, then a single 500 ms pump lets the game handle them before
	 * anything is asserted.
	 */
	private void tapTimes(int[] point, int times) {
		for (int i = 0; i < times; i++)
			host.tapGame(point);
		host.pump(500);
	}

	/**
	 * Near zero for a grey pixel, where the channels are equal, and large for light blue:
	 * (128,128,128) gives 0, and (100,180,255) gives 155.
	 */
	private static int blueOverRed(int color) {
		return Color.blue(color) - Color.red(color);
	}

	@Test
	public void theOptionsGoBackToTheMainMenuByArrowAndByKey() {
		toOptions();
		host.go(BACK_ARROW, "MODULE_PORTADA");
		host.go(OPTIONS, "MODULE_OPCIONES");
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitForModule("MODULE_PORTADA", 10000));
	}

	@Test
	public void aLanguageSwitchesEveryTextAndIsKeptAfterARestart() {
		toOptions();
		host.go(LANGUAGE, "MODULE_IDIOMA");
		host.go(ENGLISH, "MODULE_OPCIONES");
		assertEquals("Yes", HW.gameDialogs.getDialog("SI"));
		// Stopping and starting again restarts the app on its saved preferences, and a later start
		// opens on the sound question.
		host.stop();
		host.start();
		assertTrue(host.waitForModule("MENUS_SOUND_OFF", 15000));
		// Language id 3 is the one whose "SI" text is "Yes".
		assertEquals(3, CGamePreferences.idCurrentIdioma);
		assertEquals("Yes", HW.gameDialogs.getDialog("SI"));
	}

	@Test
	public void theVolumeSwitchesSoundAndChangesTheMusicVolume() {
		toOptions();
		host.go(VOLUME, "MODULE_VOLUMEN");
		tapTimes(SOUND, 1);
		// One tap on the sound switch turns both flags on and stops the music; the second tap
		// turns both off and the music plays again.
		assertTrue(CSoundDefines.MUSIC_OFF && CSoundDefines.SOUND_OFF);
		assertFalse(HW.soundManager.isPlayingMusic());
		tapTimes(SOUND, 1);
		assertFalse(CSoundDefines.MUSIC_OFF || CSoundDefines.SOUND_OFF);
		assertTrue(HW.soundManager.isPlayingMusic());
		tapTimes(MUSIC_UP, 1);
		assertEquals(60, CSoundDefines.MUSIC_VOLUME);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitForModule("MODULE_OPCIONES", 10000));
	}

	@Test
	public void aVolumeStaysWithinZeroAndAHundred() {
		toOptions();
		host.go(VOLUME, "MODULE_VOLUMEN");
		// Six taps are more than each slider needs to reach its end, so these assertions check
		// that the volume stops at 0 and at 100.
		tapTimes(MUSIC_DOWN, 6);
		assertEquals(0, CSoundDefines.MUSIC_VOLUME);
		tapTimes(EFFECTS_UP, 6);
		assertEquals(100, CSoundDefines.SOUND_VOLUME);
	}

	@Test
	public void theRecordsChangeLevelWithTheArrows() {
		toOptions();
		host.go(RECORDS, "MODULE_RECORDS");
		// The first sublevel: open (light blue) on the first level of a first start, locked (grey) on the second
		assertTrue(blueOverRed(host.screen().getPixel(35, 160 + GameHost.AD_STRIP)) > 30);
		tapTimes(NEXT_LEVEL, 1);
		assertTrue(Math.abs(blueOverRed(host.screen().getPixel(35, 160 + GameHost.AD_STRIP))) < 10);
		host.go(BACK_ARROW, "MODULE_OPCIONES");
	}

	@Test
	public void aRecordTimeIsReadFromItsSublevelsEntries() {
		// Each sublevel has four entries at level*40 + sublevel*4. For level 1, sublevel 2 that is
		// 48, so entries 50 and 51 hold the minutes and seconds, and 3 and 7 format as "3:07".
		CGamePreferences.historicLevels[1 * 40 + 2 * 4 + 2] = 3;
		CGamePreferences.historicLevels[1 * 40 + 2 * 4 + 3] = 7;
		assertEquals("3:07", CModuleMenus.recordTime(1, 2));
	}

	@Test
	public void theCreditsShowAndGoBack() {
		toOptions();
		host.go(CREDITS, "MODULE_CREDITOS");
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitForModule("MODULE_OPCIONES", 10000));
	}

	@Test
	public void aSoundPreloadedOnSeveralChannelsLeavesThemWhenUnbuffered() {
		host.start();
		// Sound 0 is buffered on two channels and then unbuffered, and sound 1 is buffered next;
		// -1 from indexIntoBuffer means no slot still holds sound 0.
		CSound sound = new CSound();
		sound.setSongsAndSoundsData(new CSongsAndSoundsData(null, new int[] { R.raw.write, R.raw.erase }));
		sound.soundBuffering(0, 2);
		sound.soundUnBuffering(0);
		sound.soundBuffering(1);
		assertEquals(-1, sound.indexIntoBuffer(0));
	}
}
