/*
 * Tests the in-game menu (resume, options, exit), the kept board and the continue and delete
 * screens. It reuses PlayTest's helpers through a PlayTest object pointed at this test's host, so
 * startBoard, type and finish drive the same app. startBoardWithADigit stores the cell it fills
 * and its digit in fields. Later steps compare them with the live board
 * (SW.kakuroCreator.kakuroCreated) or with the kept copy (CGamePreferences.tableroMEM). The last
 * two tests call CFileTool and CCustomFont directly.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.SydaVan.common.CFileTool;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CCustomFont;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pause, leaving a board, saved games and continue. */
@RunWith(RobolectricTestRunner.class)
public class PauseAndContinueTest {
	/**
	 * The MENU_ points are on the bar opened by tapping MENU_TITLE. RESUME and CONTINUE share a
	 * point on different screens, and YES and NO answer the confirmation screens.
	 */
	private static final int[] MENU_TITLE = { 290, 12 }, MENU_RESUME = { 85, 35 }, MENU_OPTIONS = { 160, 35 }, MENU_EXIT = { 235, 35 },
			RESUME = { 160, 160 }, CONTINUE = { 160, 160 }, DELETE = { 160, 320 }, YES = { 90, 260 }, NO = { 230, 260 };
	private final GameHost host = new GameHost();
	private final PlayTest play = new PlayTest();
	/**
	 * Index (0 to 80, row-major) of the first open cell that has a digit in the solution, set by
	 * startBoardWithADigit.
	 */
	private int firstCell;
	private int firstDigit;

	{
		// Runs in the instance initializer, before any test, so the helper's taps and waits go to
		// this host rather than to the one PlayTest makes for itself.
		play.host = host;
	}

	@After
	public void stop() {
		host.stop();
	}

	/** Starts the first board of the first level and types its first digit. */
	private void startBoardWithADigit() {
		play.startBoard(PlayTest.sublevel(0));
		int[] digits = PlayTest.solution();
		// Skips cells with no digit (clues and blanks) and given cells that cannot be changed.
		while (digits[firstCell] == 0 || !SW.kakuroCreator.kakuroCreated[firstCell].mutable)
			firstCell++;
		firstDigit = digits[firstCell];
		// Only one entry is non-zero, so type enters just that single digit.
		int[] first = new int[81];
		first[firstCell] = firstDigit;
		play.type(first);
		// Checks that the digit landed before the test leaves the board.
		assertEquals(firstDigit, SW.kakuroCreator.kakuroCreated[firstCell].value);
	}

	private void openMenuAndGo(int[] option, String module) {
		// Tapping the title opens the menu, and the pump lets it show before the option is tapped.
		host.tapGame(MENU_TITLE);
		host.pump(500);
		host.go(option, module);
	}

	private void toContinue() {
		host.go(PlayTest.PLAY, "MODULE_MODOS_DE_JUEGO");
		host.go(PlayTest.LEVELS, "MODULE_ESCOGE_PARTIDA");
	}

	@Test
	public void thePauseMenuResumesTheSameBoard() {
		startBoardWithADigit();
		host.tapGame(MENU_TITLE);
		host.pump(500);
		host.tapGame(MENU_RESUME);
		host.pump(1500);
		assertEquals("KAKURO PLAY", host.moduleName());
		assertEquals(firstDigit, SW.kakuroCreator.kakuroCreated[firstCell].value);
	}

	@Test
	public void optionsInGameResumeTheSameBoardWithItsDigits() {
		startBoardWithADigit();
		openMenuAndGo(MENU_OPTIONS, "MODULE_OPCIONES_INGAME");
		host.go(RESUME, "KAKURO PLAY");
		// After a visit to the in-game options, the digit is checked in the kept copy of the board
		// rather than in the live one.
		assertEquals(firstDigit, CGamePreferences.tableroMEM[firstCell].value);
	}

	@Test
	public void exitInGameKeepsTheBoardForContinueAndNoGoesBackToIt() {
		startBoardWithADigit();
		openMenuAndGo(MENU_EXIT, "MODULE_EXIT_PARTIDA");
		host.go(NO, "KAKURO PLAY");
		openMenuAndGo(MENU_EXIT, "MODULE_EXIT_PARTIDA");
		host.go(YES, "MODULE_PORTADA");
		toContinue();
		host.go(CONTINUE, "KAKURO PLAY");
		assertEquals(firstDigit, CGamePreferences.tableroMEM[firstCell].value);
	}

	@Test
	public void continueBringsBackTheKeptBoardAfterARestart() {
		startBoardWithADigit();
		openMenuAndGo(MENU_EXIT, "MODULE_EXIT_PARTIDA");
		host.go(YES, "MODULE_PORTADA");
		host.stop();
		host.start();
		// A later start opens on the sound question, so the test answers it before going to the
		// continue screen.
		assertTrue(host.waitForModule("MENUS_SOUND_OFF", 15000));
		host.soundQuestionToMainMenu();
		toContinue();
		host.go(CONTINUE, "KAKURO PLAY");
		assertEquals(firstDigit, CGamePreferences.tableroMEM[firstCell].value);
	}

	@Test
	public void aPracticeBoardLeftAndContinuedStillReturnsToThePracticeWhenSolved() {
		host.toMainMenu();
		// Practice level 0 is unlocked by setting its flag rather than by earning it.
		CGamePreferences.levelFreePractica[0] = true;
		host.go(PlayTest.PLAY, "MODULE_MODOS_DE_JUEGO");
		host.go(PlayTest.PRACTICE, "MODULE_ESCOGER_NIVEL_PRACTICA");
		host.go(new int[] { 160, 130 }, "KAKURO PLAY");
		host.pump(4500);
		// The solution is read while the board is live; after continuing, the same board is
		// expected back, so these digits still solve it.
		int[] digits = PlayTest.solution();
		openMenuAndGo(MENU_EXIT, "MODULE_EXIT_PARTIDA");
		host.go(YES, "MODULE_PORTADA");
		toContinue();
		host.go(CONTINUE, "KAKURO PLAY");
		// Shows that continuing restored the practice mode along with the board.
		assertTrue(SW.playingPractica);
		host.pump(4500);
		play.type(digits);
		play.finish("MODULE_ESCOGER_NIVEL_PRACTICA");
	}

	@Test
	public void continueWithoutAKeptBoardDoesNothing() {
		host.toMainMenu();
		toContinue();
		// A plain tap rather than go, since the screen is expected to stay where it is.
		host.tapGame(CONTINUE);
		host.pump(1500);
		assertEquals("MODULE_ESCOGE_PARTIDA", host.moduleName());
	}

	@Test
	public void deleteYesPutsBackAFirstStartsProgressAndNoChangesNothing() {
		host.toMainMenu();
		// Gives the progress a solved first sublevel and an open sixth one, so there is something
		// for delete to reset.
		CGamePreferences.historicLevels[0] = 1;
		CGamePreferences.historicLevels[5 * 4] = 0;
		toContinue();
		host.go(DELETE, "MODULE_BORRA_PARTIDA");
		host.go(NO, "MODULE_ESCOGE_PARTIDA");
		assertEquals(1, CGamePreferences.historicLevels[0]);
		host.go(DELETE, "MODULE_BORRA_PARTIDA");
		host.go(YES, "MODULE_ESCOGE_PARTIDA");
		// Set to 1 again so that loading the save file has to bring the 0 back, proving the reset
		// was saved to the file and not only kept in memory.
		CGamePreferences.historicLevels[0] = 1;
		new CFileTool().loadPartida();
		// Entry s*4 of level 0 for each of the ten sublevels: a first start has sublevels 0 to 4
		// at 0 and 5 to 9 at 2.
		for (int s = 0; s < 10; s++)
			assertEquals(s < 5 ? 0 : 2, CGamePreferences.historicLevels[s * 4]);
		assertNull(CGamePreferences.tableroMEM);
	}

	@Test
	public void theSaveFileKeepsTheProgressWithAndWithoutABoard() {
		host.start();
		// The values are saved without a board, then changed, so that loading shows they came back
		// from the file.
		CGamePreferences.historicLevels[8] = 1;
		SW.subnivel = 3;
		new CFileTool().savePartida(false);
		CGamePreferences.historicLevels[8] = 2;
		SW.subnivel = 0;
		new CFileTool().loadPartida();
		assertEquals(1, CGamePreferences.historicLevels[8]);
		assertEquals(3, SW.subnivel);
		assertNull(CGamePreferences.tableroMEM);

		// Builds a board so that there is one to save; the loop then finds its first changeable
		// cell.
		SW.kakuroCreator.recreateKakuro(0, 0);
		CGamePreferences.tableroMEM = SW.kakuroCreator.kakuroCreated;
		int cell = 0;
		while (!CGamePreferences.tableroMEM[cell].mutable)
			cell++;
		CGamePreferences.tableroMEM[cell].value = 5;
		new CFileTool().savePartida(true);
		// Cleared before loading, so a non-null board afterwards shows the load rebuilt it.
		CGamePreferences.tableroMEM = null;
		new CFileTool().loadPartida();
		assertNotNull(CGamePreferences.tableroMEM);
		assertEquals(5, CGamePreferences.tableroMEM[cell].value);
	}

	@Test
	public void aFontReleasedLeavesTheFontWhoseDataItShared() {
		host.start();
		CCustomFont font = new CCustomFont(R.drawable.fontmini, R.raw.fontmini, 1, true, true);
		int width = font.calculateLength("123");
		// The second font is built on the first font's data and released at once. The shadowed
		// font uses the first one for its shadow and is released too. The first font must still
		// measure "123" as before.
		new CCustomFont(R.drawable.fontmini_w, font, 1, true, true).release();
		CCustomFont shadowed = new CCustomFont(R.drawable.fontmini2, R.raw.fontmini2, 1, true, true);
		shadowed.setFontShadow(R.drawable.fontmini_w, font, 1, true, true, 2, 2);
		shadowed.release();
		assertTrue(width > 0);
		assertEquals(width, font.calculateLength("123"));
	}
}
