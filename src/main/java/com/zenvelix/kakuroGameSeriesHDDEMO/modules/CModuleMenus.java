/*
 * Drives every menu screen from static state. Load does the one-time menu setup when the menus are
 * entered, creates the cover or the board previewer, then calls build() to make the title, buttons
 * and labels for SW.idMenuLoad. Each frame, Run polls the buttons and the back key and passes the
 * chosen action to doAction. doAction either changes settings and rebuilds the screen in place,
 * returning MODULE_NONE, or returns the module to switch to. leaveMenus clears SW.againInMenus, so
 * UnLoad then releases the shared menu memory and the next Load starts the menu music again.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO.modules;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import com.SydaVan.common.CButton;
import com.SydaVan.common.CFileTool;
import com.SydaVan.common.CLabel;
import com.SydaVan.common.CLoadingScreen;
import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.logic.CModule;
import com.SydaVan.sound.CSoundDefines;
import com.zenvelix.kakuroGameSeriesHDDEMO.CGamePreferences;
import com.zenvelix.kakuroGameSeriesHDDEMO.CIntermmediateMemory;
import com.zenvelix.kakuroGameSeriesHDDEMO.CTablero;
import com.zenvelix.kakuroGameSeriesHDDEMO.CTableroPreviewer;
import com.zenvelix.kakuroGameSeriesHDDEMO.R;

/**
 * Every menu screen; SW.idMenuLoad (0..14, set by the state machine) says which one. A button
 * goes to its nextModule, and its nextMenu holds an action to run first. Load() runs from the
 * CModule constructor, so the state is kept in static fields.
 */
public class CModuleMenus extends CModule
	{
		// Module of each menu screen, indexed by SW.idMenuLoad
		private static final moduleNames[] MENU_MODULES = {
			moduleNames.MODULE_PORTADA, moduleNames.MODULE_OPCIONES, moduleNames.MODULE_CONFIRM_EXIT,
			moduleNames.MODULE_IDIOMA, moduleNames.MODULE_VOLUMEN, moduleNames.MODULE_RECORDS,
			moduleNames.MODULE_CREDITOS, moduleNames.MODULE_MODOS_DE_JUEGO, moduleNames.MODULE_ESCOGER_NIVEL_PRACTICA,
			moduleNames.MODULE_ESCOGE_PARTIDA, moduleNames.MODULE_BORRA_PARTIDA, moduleNames.MODULE_CHOOSE_LEVEL,
			moduleNames.MODULE_EXIT_PARTIDA, moduleNames.MODULE_PRE_PORTADA, moduleNames.MODULE_OPCIONES_INGAME };
		/**
		 * Dialog ids of the levels, indexed by level; menuLevel and the practice loop run over
		 * SW.NUM_LEVELS, so there must be an entry for each level.
		 */
		private static final String[] LEVEL_NAMES = { "MUY_FACIL", "FACIL", "NORMAL", "DIFICIL", "MUY_DIFICIL" };
		// Language files and title offsets by CGamePreferences.idCurrentIdioma, as CModuleLogo sets them
		private static final int[] LANGUAGE_FILES = { R.raw.text_sp, R.raw.text_cat, R.raw.text_fr, R.raw.text_en };
		/**
		 * Parallel to LANGUAGE_FILES; both are indexed by the language chosen with the four flag
		 * buttons (ACTION_LANGUAGE + 0..3).
		 */
		private static final int[] TITLE_OFFSETS = { -6, -6, -12, -6 };

		// Button textures (CButton codes)
		private static final int TEX_BIG = 12, TEX_BACK = 13, TEX_SMALL = 15, TEX_FLAG = 16, TEX_SUBLEVEL = 20,
				TEX_LOCKED = 23, TEX_SOLVED = 24, TEX_SELECTION = 25, TEX_LEFT = 27, TEX_RIGHT = 28, TEX_DISABLED = 33;
		// Button subtype that never reports a touch
		private static final int NOT_TOUCHABLE = 3;

		// Button actions (nextMenu); the ones with an offset take the index that follows
		private static final int ACTION_NONE = -1, ACTION_GO = 0, ACTION_BACK = 1, ACTION_SUBMENU = 2,
				ACTION_QUIT = 3, ACTION_SOUND = 4, ACTION_MUSIC_DOWN = 5, ACTION_MUSIC_UP = 6, ACTION_SOUND_DOWN = 7,
				ACTION_SOUND_UP = 8, ACTION_LEVEL_PREV = 9, ACTION_LEVEL_NEXT = 10, ACTION_PLAY_LEVEL = 11,
				ACTION_TUTORIAL = 12, ACTION_CONTINUE = 13, ACTION_DELETE = 14, ACTION_RESUME = 15,
				ACTION_LEAVE_BOARD = 16, ACTION_EXIT_APP = 17, ACTION_LANGUAGE = 20, ACTION_SUBLEVEL = 30,
				ACTION_PRACTICE = 40;

		/**
		 * build() replaces buttons and labels as whole vectors, never editing them in place. Run
		 * and Render keep a local reference, so a rebuild during a loop doesn't change the vector
		 * being walked.
		 */
		private static Vector<CButton> buttons;
		private static Vector<CLabel> labels;
		private static String title;
		private static CSprite2DCPU cover;
		private static CTableroPreviewer previewer;
		/**
		 * Level and sublevel shown on the records and level-choice screens; menuSublevel is the
		 * selected sublevel on the choice screen.
		 */
		private static int menuLevel;
		private static int menuSublevel;
		/**
		 * What the back key does on the current screen; build() sets both fields each time.
		 */
		private static int backAction;
		private static moduleNames backModule;
		/**
		 * Toggles blinkOn every 500 ms; Render hides blinking labels during the off half.
		 */
		private static CTimer blinkTimer;
		private static boolean blinkOn;

		public void Load()
		{
			// Only the first Load after entering the menus prepares memory and music; moving from
			// menu to menu skips this, so the music keeps playing.
			if (!SW.againInMenus)
			{
				CIntermmediateMemory.prepareToMenus();
				HW.soundManager.musicBuffering(CSoundDefines.MUSIC_MENUS);
				HW.soundManager.playMusicBuffered();
				SW.againInMenus = true;
			}
			blinkTimer = new CTimer();
			blinkOn = true;
			cover = null;
			if (SW.idMenuLoad == 0 || SW.idMenuLoad == 13)
			{
				cover = new CSprite2DCPU(R.drawable.portadakakuro);
				cover.setPosition(160, 240);
			}
			previewer = null;
			// Records always opens at the first level; the level choice starts at the level last
			// played.
			menuLevel = 0;
			if (SW.idMenuLoad == 11)
			{
				menuLevel = SW.nivel;
				// Clamped into range, e.g. with ten sublevels a stored 12 becomes 9 and -1 becomes
				// 0.
				menuSublevel = Math.max(0, Math.min(SW.NUM_SUBLEVELS - 1, SW.subnivel));
				previewer = new CTableroPreviewer(CTablero.ETableroTypes.TABLERO_KAKURO, R.drawable.casillapreviewkakuro,
						R.drawable.fontmini, R.raw.fontmini, R.drawable.fontmini4, R.raw.fontmini3);
				previewer.preview.setPosition(160, 298);
			}
			// build() must run after the previewer exists, because addSublevels draws into it on
			// screen 11.
			build();
		}

		public void UnLoad()
		{
			buttons = null;
			labels = null;
			if (cover != null) { cover.release(); cover = null; }
			if (previewer != null)
			{
				previewer.preview.release();
				previewer.casillaBase.release();
				previewer.font2.release();
				previewer = null;
			}
			// The shared menu memory is released only when leaving for a game module, since
			// leaveMenus is what clears this flag.
			if (!SW.againInMenus)
				CIntermmediateMemory.releaseFromMenus();
		}

		/** Builds the title, buttons and labels of the current screen. */
		private static void build()
		{
			// The shared button memory is reset before the new screen's buttons are made.
			CIntermmediateMemory.resetButtonsMenus();
			Vector<CButton> newButtons = new Vector<CButton>();
			Vector<CLabel> newLabels = new Vector<CLabel>();
			// A screen left with no title draws none and gets no back arrow.
			String newTitle = null;
			backAction = ACTION_BACK;
			backModule = moduleNames.MODULE_PORTADA;
			switch (SW.idMenuLoad)
			{
				case 13: // PRE_PORTADA: a tap anywhere goes on (see Run)
					newLabels.add(new CLabel(text("MENU_TOUCH_SCREEN"), 160, 430, 1, -1, -1, 1, 1));
					backAction = ACTION_EXIT_APP;
					break;
				case 0: // PORTADA
					addButton(newButtons, TEX_BIG, 160, 280, moduleNames.MODULE_MODOS_DE_JUEGO, ACTION_GO, text("MENU_PLAY"));
					addButton(newButtons, TEX_BIG, 160, 350, moduleNames.MODULE_OPCIONES, ACTION_GO, text("MENU_OPTIONS"));
					addButton(newButtons, TEX_BIG, 160, 420, moduleNames.MODULE_CONFIRM_EXIT, ACTION_GO, text("MENU_EXIT"));
					// On the cover, back goes to the exit question as a plain move, so there is no
					// arrow.
					backAction = ACTION_GO;
					backModule = moduleNames.MODULE_CONFIRM_EXIT;
					break;
				case 1: // OPCIONES
					newTitle = text("MENU_OPTIONS");
					addButton(newButtons, TEX_BIG, 160, 140, moduleNames.MODULE_IDIOMA, ACTION_SUBMENU, text("MENU_LANGUAGE"));
					addButton(newButtons, TEX_BIG, 160, 210, moduleNames.MODULE_VOLUMEN, ACTION_SUBMENU, text("MENU_VOLUME"));
					addButton(newButtons, TEX_BIG, 160, 280, moduleNames.MODULE_RECORDS, ACTION_GO, text("MENU_RECORDS"));
					addButton(newButtons, TEX_BIG, 160, 350, moduleNames.MODULE_CREDITOS, ACTION_GO, text("MENU_CREDITS"));
					break;
				case 2: // CONFIRM_EXIT
					newTitle = text("MENU_CONFIRM_EXIT");
					// Yes leads to ACTION_QUIT: the demo module in the demo version, otherwise the
					// app exits.
					addButton(newButtons, TEX_SMALL, 90, 260, moduleNames.MODULE_NONE, ACTION_QUIT, text("SI"));
					addButton(newButtons, TEX_SMALL, 230, 260, moduleNames.MODULE_PORTADA, ACTION_BACK, text("NO"));
					break;
				case 3: // IDIOMA
					newTitle = text("MENU_LANGUAGE");
					for (int i = 0; i < 4; i++)
						addButton(newButtons, TEX_FLAG + i, (i % 2 == 0) ? 90 : 224, (i < 2) ? 170 : 310, moduleNames.MODULE_NONE, ACTION_LANGUAGE + i, "");
					// Goes back to the menu that opened this one, as recorded by ACTION_SUBMENU
					// (options or in-game options).
					backModule = MENU_MODULES[SW.backToLastMenuId];
					break;
				case 4: // VOLUMEN
					newTitle = text("MENU_VOLUME");
					newLabels.add(new CLabel(text("MENU_SOUND"), 160, 120, 1, -1, -1, 2, 0));
					// The caption shows the current state; pressing it switches music and sound
					// together.
					addButton(newButtons, TEX_SMALL, 160, 160, moduleNames.MODULE_NONE, ACTION_SOUND, text(CSoundDefines.MUSIC_OFF ? "NO" : "SI"));
					addVolume(newButtons, newLabels, text("MENU_MUSIC_VOLUME"), 230, CSoundDefines.MUSIC_VOLUME, ACTION_MUSIC_DOWN);
					addVolume(newButtons, newLabels, text("MENU_SOUND_VOLUME"), 330, CSoundDefines.SOUND_VOLUME, ACTION_SOUND_DOWN);
					backModule = MENU_MODULES[SW.backToLastMenuId];
					break;
				case 5: // RECORDS
				case 11: // CHOOSE_LEVEL
					newTitle = text(SW.idMenuLoad == 5 ? "MENU_RECORDS" : "MENU_CHOOSE_LEVEL");
					// The same layout serves both screens; addSublevels makes the sublevels
					// touchable only on the level choice.
					newLabels.add(new CLabel(text(LEVEL_NAMES[menuLevel]), 160, 90, 1, -1, -1, 2, 0));
					addButton(newButtons, TEX_LEFT, 40, 90, moduleNames.MODULE_NONE, ACTION_LEVEL_PREV, "");
					addButton(newButtons, TEX_RIGHT, 280, 90, moduleNames.MODULE_NONE, ACTION_LEVEL_NEXT, "");
					addSublevels(newButtons, newLabels);
					backModule = (SW.idMenuLoad == 5) ? moduleNames.MODULE_OPCIONES : moduleNames.MODULE_ESCOGE_PARTIDA;
					break;
				case 6: // CREDITOS
					newTitle = text("MENU_CREDITS");
					for (int line = 1; line <= 4; line++)
						newLabels.add(new CLabel(text("MENU_CREDITS_" + line), 160, 130 + line * 40, 1, -1, -1, 2, 0));
					backModule = moduleNames.MODULE_OPCIONES;
					break;
				case 7: // MODOS_DE_JUEGO
					newTitle = text("MENU_GAME_MODES");
					addButton(newButtons, TEX_BIG, 160, 160, moduleNames.MODULE_TUTORIAL, ACTION_TUTORIAL, text("TUTORIAL"));
					addButton(newButtons, TEX_BIG, 160, 240, moduleNames.MODULE_ESCOGE_PARTIDA, ACTION_GO, text("MENU_LEVELS"));
					addButton(newButtons, TEX_BIG, 160, 320, moduleNames.MODULE_ESCOGER_NIVEL_PRACTICA, ACTION_GO, text("MENU_PRACTICE"));
					break;
				case 8: // ESCOGER_NIVEL_PRACTICA
					newTitle = text("MENU_PRACTICE");
					for (int i = 0; i < SW.NUM_LEVELS; i++)
						addButton(newButtons, CGamePreferences.levelFreePractica[i] ? TEX_BIG : TEX_DISABLED, 160, 130 + i * 60,
								moduleNames.MODULE_KAKURO_PLAY, ACTION_PRACTICE + i, text(LEVEL_NAMES[i]));
					backModule = moduleNames.MODULE_MODOS_DE_JUEGO;
					break;
				case 9: // ESCOGE_PARTIDA
					newTitle = text("MENU_LEVELS");
					if (CGamePreferences.tableroMEM != null)
						addButton(newButtons, TEX_BIG, 160, 160, moduleNames.MODULE_KAKURO_PLAY, ACTION_CONTINUE, text("MENU_CONTINUE"));
					else
						newButtons.add(new CButton(1, TEX_DISABLED, 160, 160, 1, moduleNames.MODULE_NONE.ordinal(), ACTION_NONE, text("MENU_CONTINUE"), NOT_TOUCHABLE, 0));
					addButton(newButtons, TEX_BIG, 160, 240, moduleNames.MODULE_CHOOSE_LEVEL, ACTION_GO, text("MENU_NEW_GAME"));
					addButton(newButtons, TEX_BIG, 160, 320, moduleNames.MODULE_BORRA_PARTIDA, ACTION_GO, text("MENU_DELETE_GAME"));
					backModule = moduleNames.MODULE_MODOS_DE_JUEGO;
					break;
				case 10: // BORRA_PARTIDA
					newTitle = text("MENU_CONFIRM_DELETE");
					addButton(newButtons, TEX_SMALL, 90, 260, moduleNames.MODULE_ESCOGE_PARTIDA, ACTION_DELETE, text("SI"));
					addButton(newButtons, TEX_SMALL, 230, 260, moduleNames.MODULE_ESCOGE_PARTIDA, ACTION_BACK, text("NO"));
					backModule = moduleNames.MODULE_ESCOGE_PARTIDA;
					break;
				case 12: // EXIT_PARTIDA
					newTitle = text("MENU_CONFIRM_EXIT_GAME");
					addButton(newButtons, TEX_SMALL, 90, 260, moduleNames.MODULE_PORTADA, ACTION_LEAVE_BOARD, text("SI"));
					addButton(newButtons, TEX_SMALL, 230, 260, moduleNames.MODULE_KAKURO_PLAY, ACTION_RESUME, text("NO"));
					// Here back resumes the game, so no arrow is added.
					backAction = ACTION_RESUME;
					break;
				case 14: // OPCIONES_INGAME
					newTitle = text("MENU_INGAME");
					addButton(newButtons, TEX_BIG, 160, 160, moduleNames.MODULE_KAKURO_PLAY, ACTION_RESUME, text("MENU_RESUME"));
					addButton(newButtons, TEX_BIG, 160, 240, moduleNames.MODULE_IDIOMA, ACTION_SUBMENU, text("MENU_LANGUAGE"));
					addButton(newButtons, TEX_BIG, 160, 320, moduleNames.MODULE_VOLUMEN, ACTION_SUBMENU, text("MENU_VOLUME"));
					backAction = ACTION_RESUME;
					break;
			}
			// Every screen with a way back but the covers and the questions shows the back arrow
			if (newTitle != null && backAction == ACTION_BACK && SW.idMenuLoad != 2 && SW.idMenuLoad != 10)
				addButton(newButtons, TEX_BACK, 40, 445, backModule, ACTION_BACK, "");
			// Assigned together at the end, so Run and Render switch to the new screen all at
			// once.
			title = newTitle;
			labels = newLabels;
			buttons = newButtons;
		}

		private static void addButton(Vector<CButton> to, int texture, int x, int y, moduleNames next, int action, String caption)
		{
			// Subtype 0 makes the button touchable; the module is stored as its ordinal.
			to.add(new CButton(1, texture, x, y, 1, next.ordinal(), action, caption, 0, 0));
		}

		/** A volume line: its name, and its value between the down and up arrows. */
		private static void addVolume(Vector<CButton> toButtons, Vector<CLabel> toLabels, String name, int y, int volume, int downAction)
		{
			toLabels.add(new CLabel(name, 160, y, 1, -1, -1, 2, 0));
			toLabels.add(new CLabel("" + volume, 160, y + 40, 1, -1, -1, 1, 0));
			addButton(toButtons, TEX_LEFT, 80, y + 40, moduleNames.MODULE_NONE, downAction, "");
			// The up action is always downAction + 1: MUSIC_DOWN 5 gives MUSIC_UP 6, and
			// SOUND_DOWN 7 gives SOUND_UP 8.
			addButton(toButtons, TEX_RIGHT, 240, y + 40, moduleNames.MODULE_NONE, downAction + 1, "");
		}

		/**
		 * The ten sublevels of menuLevel: solved (with the best time), open or locked. On the level
		 * choice a sublevel is selected, marked and previewed, and Play starts it.
		 */
		private static void addSublevels(Vector<CButton> toButtons, Vector<CLabel> toLabels)
		{
			boolean choosing = SW.idMenuLoad == 11;
			for (int s = 0; s < SW.NUM_SUBLEVELS; s++)
			{
				int state = sublevelState(menuLevel, s);
				// Five columns, e.g. s=7 gives x = 48 + 2·56 = 160 and y = 150 + 50 = 200 on the
				// choice screen, or 240 on the records screen, whose rows are taller to fit the
				// time labels.
				int x = 48 + (s % 5) * 56;
				int y = 150 + (s / 5) * (choosing ? 50 : 90);
				toButtons.add(new CButton(1, state == 1 ? TEX_SOLVED : (state == 2 ? TEX_LOCKED : TEX_SUBLEVEL), x, y, 1,
						moduleNames.MODULE_NONE.ordinal(), ACTION_SUBLEVEL + s, "" + (s + 1), choosing ? 0 : NOT_TOUCHABLE, 0));
				if (!choosing && state == 1)
					toLabels.add(new CLabel(recordTime(menuLevel, s), x, y + 32, 1, -1, -1, 2, 0));
				// The selection frame is added after its sublevel, so it is drawn over it at the
				// same point.
				if (choosing && s == menuSublevel)
					toButtons.add(new CButton(1, TEX_SELECTION, x, y, 1, moduleNames.MODULE_NONE.ordinal(), ACTION_NONE, "", NOT_TOUCHABLE, 0));
			}
			if (choosing)
			{
				// A locked sublevel shows the blocked image; any other sublevel has its board
				// recreated and previewed.
				if (sublevelState(menuLevel, menuSublevel) == 2)
					previewer.generateImageTableroBlocked();
				else
				{
					SW.kakuroCreator.recreateKakuro(menuLevel, menuSublevel);
					previewer.generateImageFromTablero(SW.kakuroCreator.kakuroCreated);
				}
				addButton(toButtons, TEX_SMALL, 220, 445, moduleNames.MODULE_KAKURO_PLAY, ACTION_PLAY_LEVEL, text("MENU_PLAY"));
			}
		}

		/** 0 open, 1 solved, 2 locked, as CManager keeps it. */
		private static int sublevelState(int level, int sublevel)
		{
			// Each level takes 40 entries, and each sublevel takes SW.PARAMETERS_LEVEL entries,
			// starting with its state.
			return CGamePreferences.historicLevels[level * 40 + sublevel * SW.PARAMETERS_LEVEL];
		}

		/** Best time of a solved sublevel, as minutes:seconds. */
		public static String recordTime(int level, int sublevel)
		{
			int entry = level * 40 + sublevel * SW.PARAMETERS_LEVEL;
			// The entries two and three past the state hold minutes and seconds, e.g. 3 and 7 give
			// "3:07".
			return CGamePreferences.historicLevels[entry + 2] + ":" + String.format("%02d", CGamePreferences.historicLevels[entry + 3]);
		}

		private static String text(String id)
		{
			return HW.gameDialogs.getDialog(id);
		}

		/** Saves the settings with the progress, keeping a kept board. */
		private static void save()
		{
			// The flag tells the save whether there is a kept board to keep.
			new CFileTool().savePartida(CGamePreferences.tableroMEM != null);
		}

		/** Leaving the menus for a game module: the state machine fades the menu music out. */
		private static moduleNames leaveMenus(moduleNames next)
		{
			// Clearing the flag makes UnLoad release the menu memory and the next Load restart the
			// menu music.
			SW.againInMenus = false;
			return next;
		}

		private static void changeVolume(boolean music, int step)
		{
			// Clamped to 0..100, e.g. 95+10 gives 100 and 5-10 gives 0.
			int volume = Math.max(0, Math.min(100, (music ? CSoundDefines.MUSIC_VOLUME : CSoundDefines.SOUND_VOLUME) + step));
			if (music)
				HW.soundManager.setMusicVolume(volume);
			else
				HW.soundManager.setSoundVolume(volume);
			// The rebuild makes the label show the new value.
			save();
			build();
		}

		/** Runs a button's (or the back key's) action and gives the module to go to. */
		private static moduleNames doAction(int action, moduleNames next)
		{
			// The ranged actions are tested from highest to lowest, since each test is only a
			// lower bound: 43 is practice level 3, 33 is sublevel 3, and 22 is language 2.
			if (action >= ACTION_PRACTICE)
			{
				int level = action - ACTION_PRACTICE;
				// The player stays on the screen and a scrolling message names the locked level.
				if (!CGamePreferences.levelFreePractica[level])
				{
					CIntermmediateMemory.scroll.scrollText.prepareText(CLoadingScreen.font2,
							HW.gameDialogs.getDialog("RANDOM_BLOCKED", text(LEVEL_NAMES[level])), 240);
					CIntermmediateMemory.scroll.scrollText.startScroll();
					return moduleNames.MODULE_NONE;
				}
				SW.nivel = level;
				// Practice plays a random sublevel of the level.
				SW.subnivel = new Random().nextInt(SW.NUM_SUBLEVELS);
				SW.playingPractica = CGamePreferences.currentTableroPractica = true;
				SW.playingPracticaContinue = SW.continueGame = SW.fromPause = SW.exitingGame = false;
				return leaveMenus(next);
			}
			if (action >= ACTION_SUBLEVEL)
			{
				// Selecting a sublevel only rebuilds the screen, moving the frame and the preview.
				menuSublevel = action - ACTION_SUBLEVEL;
				build();
				return moduleNames.MODULE_NONE;
			}
			if (action >= ACTION_LANGUAGE)
			{
				CGamePreferences.idCurrentIdioma = action - ACTION_LANGUAGE;
				HW.gameDialogs.loadLanguageDialogs(LANGUAGE_FILES[CGamePreferences.idCurrentIdioma]);
				CGamePreferences.XPOS_TITOL_DESFASE_STRING = TITLE_OFFSETS[CGamePreferences.idCurrentIdioma];
				save();
				// Returns to the menu that opened the language screen, now with the new texts.
				return MENU_MODULES[SW.backToLastMenuId];
			}
			switch (action)
			{
				case ACTION_SUBMENU:
					// Remembered so that the submenu's back arrow and the language choice return
					// here; break then returns the button's module.
					SW.backToLastMenuId = SW.idMenuLoad;
					break;
				case ACTION_QUIT:
					if (SW.DEMO_VERSION)
						return leaveMenus(moduleNames.MODULE_DEMO);
					HW.mustExit = true;
					return moduleNames.MODULE_NONE;
				case ACTION_EXIT_APP:
					HW.mustExit = true;
					return moduleNames.MODULE_NONE;
				case ACTION_SOUND:
					// One toggle drives both flags from MUSIC_OFF, so they stay equal.
					CSoundDefines.MUSIC_OFF = CSoundDefines.SOUND_OFF = !CSoundDefines.MUSIC_OFF;
					if (CSoundDefines.MUSIC_OFF)
						HW.soundManager.stopMusic();
					else
					{
						HW.soundManager.musicBuffering(CSoundDefines.MUSIC_MENUS);
						HW.soundManager.playMusicBuffered();
					}
					save();
					build();
					return moduleNames.MODULE_NONE;
				case ACTION_MUSIC_DOWN:
				case ACTION_MUSIC_UP:
					changeVolume(true, action == ACTION_MUSIC_UP ? 10 : -10);
					return moduleNames.MODULE_NONE;
				case ACTION_SOUND_DOWN:
				case ACTION_SOUND_UP:
					changeVolume(false, action == ACTION_SOUND_UP ? 10 : -10);
					return moduleNames.MODULE_NONE;
				case ACTION_LEVEL_PREV:
				case ACTION_LEVEL_NEXT:
					// Adding NUM_LEVELS-1 steps back one level with wrap-around, e.g. with five
					// levels, level 0 goes back to (0+4)%5 = 4.
					menuLevel = (menuLevel + (action == ACTION_LEVEL_NEXT ? 1 : SW.NUM_LEVELS - 1)) % SW.NUM_LEVELS;
					menuSublevel = 0;
					build();
					return moduleNames.MODULE_NONE;
				case ACTION_PLAY_LEVEL:
					// A locked sublevel can't be started; the screen stays.
					if (sublevelState(menuLevel, menuSublevel) == 2)
						return moduleNames.MODULE_NONE;
					SW.nivel = menuLevel;
					SW.subnivel = menuSublevel;
					SW.playingPractica = CGamePreferences.currentTableroPractica = false;
					SW.continueGame = SW.fromPause = SW.exitingGame = false;
					return leaveMenus(next);
				case ACTION_TUTORIAL:
					return leaveMenus(next);
				case ACTION_CONTINUE:
					SW.continueGame = true;
					// Continue restores practice mode from the kept board's own flag.
					SW.playingPractica = SW.playingPracticaContinue = CGamePreferences.currentTableroPractica;
					return leaveMenus(next);
				case ACTION_DELETE:
					SW.nivel = 0;
					// Every entry becomes 2, the locked state; then sublevels 0 to 4 of level 0
					// get state 0, open.
					Arrays.fill(CGamePreferences.historicLevels, 2);
					for (int s = 0; s < 5; s++)
						CGamePreferences.historicLevels[s * SW.PARAMETERS_LEVEL] = 0;
					Arrays.fill(CGamePreferences.levelFreePractica, false);
					Arrays.fill(SW.contadorInferior, 0);
					CGamePreferences.tableroMEM = null;
					save();
					break;
				case ACTION_RESUME:
					// Resuming keeps the practice mode the game was in.
					SW.playingPracticaContinue = SW.playingPractica;
					return leaveMenus(moduleNames.MODULE_KAKURO_PLAY);
				case ACTION_LEAVE_BOARD:
					SW.exitingGame = SW.fromPause = false;
					// Each font is released once and nulled, so a second leave skips it.
					if (CIntermmediateMemory.font != null) { CIntermmediateMemory.font.release(); CIntermmediateMemory.font = null; }
					if (CIntermmediateMemory.font2 != null) { CIntermmediateMemory.font2.release(); CIntermmediateMemory.font2 = null; }
					if (CIntermmediateMemory.font3 != null) { CIntermmediateMemory.font3.release(); CIntermmediateMemory.font3 = null; }
					if (CIntermmediateMemory.fontTime != null) { CIntermmediateMemory.fontTime.release(); CIntermmediateMemory.fontTime = null; }
					CIntermmediateMemory.stepsManager = null;
					// Asks for the progress and the board to be saved.
					SW.needToSavePartida = SW.needSaveTablero = true;
					break;
			}
			return next;
		}

		public moduleNames Run()
		{
			// Flips the blink phase and restarts the 500 ms timer.
			if (blinkTimer.terminado())
			{
				blinkOn = !blinkOn;
				blinkTimer.start(500);
			}
			// The pre-cover has no buttons; any touch release goes to the cover.
			if (SW.idMenuLoad == 13 && HW.inputManager.isUp(HW.inputManager.CONTROL_TOUCH))
			{
				HW.soundManager.playSoundBuffering(CSoundDefines.SOUND_SELECT);
				return moduleNames.MODULE_PORTADA;
			}
			// doAction may rebuild and replace buttons, so the loop walks the vector it started
			// with.
			Vector<CButton> current = buttons;
			for (int i = 0; i < current.size(); i++)
			{
				CButton button = current.get(i);
				// A release starts the button's counter and plays its sound. Its action runs on a
				// later frame, when isPulsated reports true, and only the first such button acts.
				if (!button.isCounterStarted() && button.isUp())
				{
					button.startCounter();
					HW.soundManager.playSoundBuffering(button.getNextMenu() == ACTION_BACK ? CSoundDefines.SOUND_CANCEL : CSoundDefines.SOUND_SELECT);
				}
				if (button.isPulsated())
					return doAction(button.getNextMenu(), moduleNames.values()[button.getNextModule()]);
			}
			// The back key runs the screen's backAction with backModule, as build() set them.
			if (HW.inputManager.isUp(HW.inputManager.CONTROL_ESCAPE))
			{
				HW.soundManager.playSoundBuffering(CSoundDefines.SOUND_CANCEL);
				return doAction(backAction, backModule);
			}
			return moduleNames.MODULE_NONE;
		}

		public void Render()
		{
			// Drawing order is back to front: scroll, cover, title, buttons, labels, preview,
			// flag.
			CIntermmediateMemory.scroll.render();
			if (cover != null)
				cover.draw();
			if (title != null)
				writeString(title, 160, 45, 1);
			Vector<CButton> currentButtons = buttons;
			for (int i = 0; i < currentButtons.size(); i++)
				currentButtons.get(i).draw();
			Vector<CLabel> currentLabels = labels;
			for (int i = 0; i < currentLabels.size(); i++)
				if (blinkOn || !currentLabels.get(i).parpadeo())
					currentLabels.get(i).draw();
			if (previewer != null)
				previewer.preview.draw();
			// The flag frame is the language index.
			CIntermmediateMemory.miniflag.nextAnimationFrame = CGamePreferences.idCurrentIdioma;
			CIntermmediateMemory.miniflag.draw();
		}

		/**
		 * Draws a text centred on (x, y) with a menu font: 0 fontMini, 1 fontmedium, 2 fontWhite.
		 * An empty text or another font id draws nothing.
		 */
		public static void writeString(String text, int x, int y, int idFont)
		{
			CCustomFont font = null;
			if (idFont == 0)
				font = CIntermmediateMemory.fontMini;
			else if (idFont == 1)
				font = CIntermmediateMemory.fontmedium;
			else if (idFont == 2)
				font = CIntermmediateMemory.fontWhite;
			if (font == null || text == null || text.length() == 0)
				return;
			// Moving up by half the font height centres the text on y.
			font.renderText(x, y - font.normalFontSizeY / 2, text, CCustomFont.EAlignment.ALIGN_CENTER, -1);
		}

		public String getModuleName()
		{
			// Name of the current screen's module, e.g. MODULE_PORTADA for screen 0.
			return MENU_MODULES[SW.idMenuLoad].name();
		}
	}
