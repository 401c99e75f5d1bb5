/*
 * Follows a new user from the language flags through the sound question and the cover to the main
 * menu, and checks each way out. Those are the back key on the early screens, the exit
 * confirmation, the demo's end screen and the game's own banner. Most tests reach their screen
 * through GameHost and check the statics in CGamePreferences, CSoundDefines and HW. The last two
 * build game objects directly: loading texts from a replaced raw resource, and drawing a menu into
 * bitmaps.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.SydaVan.common.CFileTool;
import com.SydaVan.common.CGameDialogs;
import com.SydaVan.common.HW;
import com.SydaVan.graphics.CRenderClassAbstract;
import com.SydaVan.graphics.CRenderClassCPU;
import com.SydaVan.sound.CSoundDefines;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the start to the main menu and out again, as a new user goes. */
@RunWith(RobolectricTestRunner.class)
public class StartToMainMenuTest {
	/**
	 * Main-menu points and the YES and NO of its exit confirmation, in game coordinates.
	 */
	private static final int[] MENU_OPTIONS = { 160, 350 }, MENU_EXIT = { 160, 420 }, YES = { 90, 260 }, NO = { 230, 260 };
	private final GameHost host = new GameHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void aFlagLoadsAndSavesItsLanguageThenTheSoundQuestionFollows() {
		host.toLogo();
		// This flag picks language 2, whose "SI" text is "Oui", and choosing it saves the file.
		host.go(new int[] { 90, 310 }, "MENUS_SOUND_OFF");
		assertEquals(2, CGamePreferences.idCurrentIdioma);
		assertEquals("Oui", HW.gameDialogs.getDialog("SI"));
		assertTrue(new File(host.activity.getFilesDir(), CFileTool.FICHERO_PARTIDA).exists());
	}

	@Test
	public void aLaterStartSkipsTheFlags() {
		// After the first run has saved its file, a restart lands on the sound question rather
		// than on the flags.
		host.toMainMenu();
		host.stop();
		host.start();
		assertTrue(host.waitForModule("MENUS_SOUND_OFF", 15000));
	}

	@Test
	public void yesToTheSoundQuestionSwitchesSoundAndMusicOff() {
		host.toLogo();
		host.go(GameHost.FLAG_SPAIN, "MENUS_SOUND_OFF");
		// Answering yes to the sound question turns both sound and music off.
		host.go(GameHost.SOUND_YES, "MODULE_PRE_PORTADA");
		assertTrue(CSoundDefines.SOUND_OFF && CSoundDefines.MUSIC_OFF);
	}

	@Test
	public void noToTheSoundQuestionKeepsThem() {
		host.toMainMenu();
		// On the path toMainMenu takes, both flags stay false and the music plays.
		assertFalse(CSoundDefines.SOUND_OFF || CSoundDefines.MUSIC_OFF);
		assertTrue(HW.soundManager.isPlayingMusic());
	}

	@Test
	public void theMainMenuAsksToConfirmTheExit() {
		host.toMainMenu();
		host.go(MENU_EXIT, "MODULE_CONFIRM_EXIT");
		host.go(NO, "MODULE_PORTADA");
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitForModule("MODULE_CONFIRM_EXIT", 10000));
	}

	@Test
	public void exitInTheDemoShowsTheEndScreenWhoseBuyOpensTheMarketAndExitEnds() {
		host.toMainMenu();
		host.go(MENU_EXIT, "MODULE_CONFIRM_EXIT");
		host.go(YES, "MODULE DEMO");
		Intent buy = null;
		// Taps the buy point until an activity starts, at most 80 times; the started intent
		// carries the full game's market search link.
		for (int i = 0; i < 80 && buy == null; i++) {
			host.tapGame(160, 268);
			buy = host.nextStartedActivity();
		}
		assertEquals("market://search?q=pname:com.zenvelix.kakuroHDGameSeries", buy.getDataString());
		// The exit point on the end screen ends the app.
		host.tapGame(160, 408);
		assertTrue(host.waitFor(host::ended, 15000));
	}

	@Test
	public void theBackKeyOnTheLogoEndsTheApp() {
		host.toLogo();
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitFor(host::ended, 15000));
	}

	@Test
	public void theBackKeyOnTheSoundQuestionEndsTheApp() {
		host.toLogo();
		host.go(GameHost.FLAG_SPAIN, "MENUS_SOUND_OFF");
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitFor(host::ended, 15000));
	}

	@Test
	public void theBackKeyOnTheCoverEndsTheApp() {
		host.toLogo();
		host.go(GameHost.FLAG_SPAIN, "MENUS_SOUND_OFF");
		host.go(GameHost.SOUND_NO, "MODULE_PRE_PORTADA");
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitFor(host::ended, 15000));
	}

	@Test
	public void theOwnBannerChangesOnEachReturnToTheMainMenuAndOpensItsMarketLink() {
		host.toMainMenu();
		assertTrue(HW.myPubliOn);
		// The banner index is static, so it is read now and compared after a return to the main
		// menu.
		int banner = CRenderClassCPU.actualBanner;
		host.go(MENU_OPTIONS, "MODULE_OPCIONES");
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitForModule("MODULE_PORTADA", 10000));
		assertNotEquals(banner, CRenderClassCPU.actualBanner);
		// tap takes screen pixels, unlike tapGame, and this point lies on the banner.
		host.tap(160, 20, 250);
		assertTrue(host.nextStartedActivity().getDataString().startsWith("market://search?q=pname:com.example.game"));
	}

	@Test
	public void aBlankLineOrALineOfSeparatorsInTheTextsIsPassedOver() {
		// The app context is replaced so that getResources returns a Resources whose
		// openRawResource gives the same fixed text for any id. That text holds a blank line and a
		// " , " line between the two entries.
		HW.appContext = new KakuroHDGameSeriesDEMO() {
			@Override
			public Resources getResources() {
				Resources app = RuntimeEnvironment.getApplication().getResources();
				return new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new ByteArrayInputStream("DLG SI\nYes\n\n , \nDLG NO\nNo\n".getBytes());
					}
				};
			}
		};
		CGameDialogs texts = new CGameDialogs();
		texts.loadLanguageDialogs(R.raw.text_en);
		assertEquals("Yes", texts.getDialog("SI"));
		assertEquals("No", texts.getDialog("NO"));
	}

	@Test
	public void aMenuLoadedWithItsBackOptionDrawsTheArrow() {
		// The app is started only to get its render object, then stopped so the test alone draws;
		// the two statics are then set for CMenus to use.
		host.start();
		CRenderClassAbstract render = HW.renderClass;
		host.stop();
		HW.appContext = host.activity;
		HW.renderClass = render;
		Bitmap[] frames = new Bitmap[2];
		for (int i = 0; i < 2; i++) {
			// Each pass draws into its own 320×480 bitmap, through the static drawDevice. Only the
			// second load passes true, and the two frames must differ.
			frames[i] = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
			CRenderClassCPU.drawDevice = new Canvas(frames[i]);
			CMenus menus = new CMenus();
			menus.load(0, "", i == 1);
			menus.render();
		}
		assertFalse(frames[0].sameAs(frames[1]));
	}
}
