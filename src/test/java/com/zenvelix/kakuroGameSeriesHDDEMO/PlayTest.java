/*
 * Tests the game modes, the tutorial, the level choice, solving and failing a board, and practice,
 * plus how dialog text is cut into lines. It also holds helpers used by PauseAndContinueTest:
 * point builders for sublevels, cells and digit buttons; solution, which reads the live board and
 * solves it by backtracking; and type, finish and startBoard. Boards are 81 cells, 9 by 9,
 * row-major.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.SydaVan.common.CDialog;
import com.SydaVan.common.CFileTool;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CCustomFont;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing kakuro: the game modes, the tutorial, the level choice, the board and practice. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * Game-coordinate tap points, left package-visible for reuse; LEVELS and NEW_GAME share a
	 * point on different screens.
	 */
	static final int[] PLAY = { 160, 280 }, TUTORIAL = { 160, 160 }, LEVELS = { 160, 240 }, PRACTICE = { 160, 320 },
			NEW_GAME = { 160, 240 }, PLAY_LEVEL = { 220, 445 }, BACK_ARROW = { 40, 445 }, SKIP_TUTORIAL = { 253, 312 };
	/**
	 * Not final, so that PauseAndContinueTest can put its own host here.
	 */
	GameHost host = new GameHost();

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Sublevels sit in a grid of 5 columns: sublevel 7 is column 2, row 1, at (48+112, 150+50) =
	 * (160, 200).
	 */
	static int[] sublevel(int s) {
		return new int[] { 48 + (s % 5) * 56, 150 + (s / 5) * 50 };
	}

	/**
	 * Cells are 33 px apart from the board corner (12, 29), and +16 reaches a cell's centre: cell
	 * 10 is column 1, row 1, at (61, 78).
	 */
	static int[] cell(int i) {
		return new int[] { 12 + (i % 9) * 33 + 16, 29 + (i / 9) * 33 + 16 };
	}

	/**
	 * The keypad has 3 columns 42 px apart; c = digit+2 puts digits 1–3 in row 0, 4–6 in row 1 and
	 * 7–9 in row 2. Digit 1 gives c=3 and the point (203, 363); digit 5 gives c=7 and the point
	 * (245, 405).
	 */
	static int[] digitButton(int digit) {
		int c = digit + 2;
		return new int[] { 135 + 21 + 47 + (c % 3) * 42, 342 + 21 + (c / 3 - 1) * 42 };
	}

	/** A solution of the board in play (its cells' digits, 0 elsewhere), found by search. */
	static int[] solution() {
		// Given cells keep their values, while the changeable ones stay 0 for the search to fill.
		CNode[] board = SW.kakuroCreator.kakuroCreated;
		int[] digits = new int[81];
		for (int i = 0; i < 81; i++)
			if (board[i].nodeType == CNode.ENodeTypes.NODE_NORMAL && !board[i].mutable)
				digits[i] = board[i].value;
		// A board the search cannot solve fails the test here.
		assertTrue(search(board, digits, 0));
		return digits;
	}

	/**
	 * Depth-first: finds the next changeable normal cell, tries 1 to 9, and goes deeper only while
	 * fits allows. On failure the cell is reset to 0, so later checks don't count a stale digit.
	 */
	private static boolean search(CNode[] board, int[] digits, int from) {
		int i = from;
		while (i < 81 && (board[i].nodeType != CNode.ENodeTypes.NODE_NORMAL || !board[i].mutable))
			i++;
		if (i == 81)
			return fits(board, digits, true);
		for (int d = 1; d <= 9; d++) {
			digits[i] = d;
			if (fits(board, digits, false) && search(board, digits, i + 1))
				return true;
		}
		digits[i] = 0;
		return false;
	}

	/** Every run has distinct digits, within its clue, and equal to it once full (or when complete). */
	private static boolean fits(CNode[] board, int[] digits, boolean complete) {
		// Each clue cell can start a run across (step 1, valueSuperior) and one down (step 9,
		// valueInferior); -1 means it has no run that way.
		for (int i = 0; i < 81; i++) {
			if (board[i].nodeType != CNode.ENodeTypes.NODE_KAKURO)
				continue;
			int[][] runs = { { 1, board[i].valueSuperior }, { 9, board[i].valueInferior } };
			for (int[] run : runs) {
				if (run[1] == -1)
					continue;
				int sum = 0, seen = 0;
				boolean full = true;
				// A run takes the normal cells that follow. Across it stops at the row's end,
				// where j % 9 returns to 0; down it stops at index 81.
				for (int j = i + run[0]; j < 81 && board[j].nodeType == CNode.ENodeTypes.NODE_NORMAL && (run[0] == 9 || j % 9 != 0); j += run[0]) {
					if (digits[j] == 0) {
						full = false;
						continue;
					}
					// Bits 1 to 9 of seen mark the digits already used in the run, so any repeated
					// digit fails.
					if ((seen & (1 << digits[j])) != 0)
						return false;
					seen |= 1 << digits[j];
					sum += digits[j];
				}
				// A partial sum may not exceed the clue, and a full run must match it. With clue
				// 10, the digits 4 and 3 plus an empty cell pass at 7, but a full 4, 3, 2 fails at
				// 9.
				if (sum > run[1] || ((full || complete) && sum != run[1]))
					return false;
			}
		}
		return true;
	}

	/** Types digits into the board's open cells: a cell by touch, then its digit button (a missed tap again). */
	void type(int[] digits) {
		for (int i = 0; i < 81; i++) {
			// Skips the zeros and the given cells.
			if (digits[i] == 0 || !SW.kakuroCreator.kakuroCreated[i].mutable)
				continue;
			// At most three tries per cell, stopping once the cell holds the digit; a cell still
			// wrong after that is left as it is.
			for (int attempt = 0; attempt < 3 && SW.kakuroCreator.kakuroCreated[i].value != digits[i]; attempt++) {
				host.tapGame(cell(i));
				host.tapGame(digitButton(digits[i]));
			}
		}
	}

	/** Taps the panel until the board's final dialog ends and the board leaves for a module. */
	void finish(String module) {
		// At most 80 taps, each moving the final dialog on, then up to 15 s for the module.
		for (int i = 0; i < 80 && !module.equals(host.moduleName()); i++)
			host.tapGame(160, 400);
		assertTrue(host.waitForModule(module, 15000));
	}

	void startBoard(int[] sublevel) {
		host.toMainMenu();
		host.go(PLAY, "MODULE_MODOS_DE_JUEGO");
		host.go(LEVELS, "MODULE_ESCOGE_PARTIDA");
		host.go(NEW_GAME, "MODULE_CHOOSE_LEVEL");
		host.tapGame(sublevel);
		host.go(PLAY_LEVEL, "KAKURO PLAY");
		// Gives the board time to be ready before typing.
		host.pump(4500);
	}

	/**
	 * Starts the game and pauses it (its window loses focus), so that the test alone draws; then a dialog set up
	 * as the tutorial's, in the small font, its lines up to maxSize pixels wide.
	 */
	CDialog dialogInAPausedGame(int maxSize) {
		host.start();
		host.activity.onWindowFocusChanged(false);
		host.pump(300);
		CCustomFont font = new CCustomFont(R.drawable.fontmini_w, R.raw.fontmini, 1, true, true);
		CDialog dialog = new CDialog();
		dialog.configureDialog(font, 4, 2, 0, 140, 300, 40, 0, maxSize, CCustomFont.EAlignment.ALIGN_LEFT, false);
		return dialog;
	}

	/** Updates and draws a dialog as the game's threads do; says whether it was revealed to its end. */
	static boolean reveal(CDialog dialog) {
		// At most 100 rounds, so a dialog that never finishes returns false instead of looping.
		for (int i = 0; i < 100 && dialog.dialogState != CDialog.EDialogState.DIALOG_FINISHED; i++) {
			dialog.update();
			dialog.render();
		}
		return dialog.dialogState == CDialog.EDialogState.DIALOG_FINISHED;
	}

	@Test
	public void theGameModesLeadToTheirScreensAndBack() {
		host.toMainMenu();
		host.go(PLAY, "MODULE_MODOS_DE_JUEGO");
		host.go(PRACTICE, "MODULE_ESCOGER_NIVEL_PRACTICA");
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitForModule("MODULE_MODOS_DE_JUEGO", 10000));
		host.go(LEVELS, "MODULE_ESCOGE_PARTIDA");
		host.go(BACK_ARROW, "MODULE_MODOS_DE_JUEGO");
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitForModule("MODULE_PORTADA", 10000));
	}

	@Test
	public void theTutorialCanBeSkippedBackToTheGameModes() {
		host.toMainMenu();
		host.go(PLAY, "MODULE_MODOS_DE_JUEGO");
		host.go(TUTORIAL, "KAKURO PLAY");
		host.pump(3000);
		host.tapGame(SKIP_TUTORIAL);
		assertTrue(host.waitForModule("MODULE_MODOS_DE_JUEGO", 15000));
	}

	@Test
	public void aSolvedBoardOpensTheNextSublevelKeepsItsTimeAndSaves() {
		startBoard(sublevel(0));
		assertEquals(0, SW.nivel);
		assertEquals(0, SW.subnivel);
		type(solution());
		finish("MODULE_CHOOSE_LEVEL");
		// Entry 0 is the first sublevel's state, entries 2 and 3 its minutes and seconds, and
		// entry 20 is the sixth sublevel's state.
		assertEquals(1, CGamePreferences.historicLevels[0]);
		assertEquals(0, CGamePreferences.historicLevels[5 * 4]);
		assertTrue(CGamePreferences.historicLevels[2] * 60 + CGamePreferences.historicLevels[3] > 0);
		assertTrue(new File(host.activity.getFilesDir(), CFileTool.FICHERO_PARTIDA).length() > 0);
	}

	@Test
	public void aRepeatedDigitOrAWrongSumLeavesTheBoardUnsolved() {
		startBoard(sublevel(1));
		int[] digits = solution();
		int first = 0;
		while (digits[first] == 0 || !SW.kakuroCreator.kakuroCreated[first].mutable)
			first++;
		// Moves the digit up by one, with 9 wrapping to 1 (4 becomes 5, 9 becomes 1), so its runs
		// no longer add up to their clues.
		digits[first] = digits[first] % 9 + 1;
		type(digits);
		host.pump(3000);
		// Entry 4 is sublevel 1's state, still 0 because the board was not solved.
		assertEquals(0, CGamePreferences.historicLevels[4]);
		assertEquals("KAKURO PLAY", host.moduleName());
	}

	@Test
	public void aLockedSublevelCannotBeStarted() {
		host.toMainMenu();
		host.go(PLAY, "MODULE_MODOS_DE_JUEGO");
		host.go(LEVELS, "MODULE_ESCOGE_PARTIDA");
		host.go(NEW_GAME, "MODULE_CHOOSE_LEVEL");
		// Sublevel 7 is locked on a first start; PLAY_LEVEL is tapped directly, since the screen
		// is expected to stay.
		host.tapGame(sublevel(7));
		host.tapGame(PLAY_LEVEL);
		host.pump(2000);
		assertEquals("MODULE_CHOOSE_LEVEL", host.moduleName());
	}

	@Test
	public void aLockedPracticeLevelStaysAndAFreeOnePlaysARandomBoardOfItsLevel() {
		host.toMainMenu();
		host.go(PLAY, "MODULE_MODOS_DE_JUEGO");
		host.go(PRACTICE, "MODULE_ESCOGER_NIVEL_PRACTICA");
		// Practice level 0 is still locked here, so the tap must leave the screen as it was.
		host.tapGame(160, 130);
		host.pump(1500);
		assertEquals("MODULE_ESCOGER_NIVEL_PRACTICA", host.moduleName());
		CGamePreferences.levelFreePractica[0] = true;
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.waitForModule("MODULE_MODOS_DE_JUEGO", 10000));
		host.go(PRACTICE, "MODULE_ESCOGER_NIVEL_PRACTICA");
		// The progress is copied so the test can show that solving a practice board leaves it
		// untouched.
		int[] progress = CGamePreferences.historicLevels.clone();
		host.go(new int[] { 160, 130 }, "KAKURO PLAY");
		assertTrue(SW.playingPractica);
		assertEquals(0, SW.nivel);
		host.pump(4500);
		type(solution());
		finish("MODULE_ESCOGER_NIVEL_PRACTICA");
		assertTrue(java.util.Arrays.equals(progress, CGamePreferences.historicLevels));
	}

	@Test
	public void aWordWiderThanADialogLineStartsItsFirstLine() {
		Vector<String> text = new Vector<String>(Arrays.asList("Kakuro is fun"));
		// At 20 px a line is narrower than "Kakuro", yet the word must still begin the first line
		// with its space. The third call passes "Kakuro" as an argument alongside a text starting
		// with "#", and the first line is again "Kakuro ".
		CDialog dialog = dialogInAPausedGame(20);
		dialog.dialogStartCutText(text, false);
		assertEquals("Kakuro ", dialog.dialogText.get(0));
		assertTrue(reveal(dialog));
		dialog.dialogStartCutText2(text, false);
		assertEquals("Kakuro ", dialog.dialogText.get(0));
		dialog.dialogStartCutText(new Vector<String>(Arrays.asList("# is fun")), false, "Kakuro");
		assertEquals("Kakuro ", dialog.dialogText.get(0));
	}

	@Test
	public void aDialogWithAnEmptyLineIsRevealedToItsEnd() {
		CDialog dialog = dialogInAPausedGame(280);
		// The empty middle line must not stop the reveal before its end.
		dialog.dialogStart(new Vector<String>(Arrays.asList("Kakuro", "", "is fun")), false);
		assertTrue(reveal(dialog));
	}
}
