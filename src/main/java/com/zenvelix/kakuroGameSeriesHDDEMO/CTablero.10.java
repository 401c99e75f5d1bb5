package com.zenvelix.kakuroGameSeriesHDDEMO;

import com.SydaVan.common.CDialog;
import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.math.CVector2;

import java.util.Vector;

public class CTablero {
	// Properties
	public static int NUM_CASILLAS = 81;
	
	
	// Internal Properties
	private int actualCursorCasilla;
	private ETableroTypes tableroType;
	public CVector2 tableroPosition;
	private CNode[] tableroNodes;
	private int buttonsInitCoordX, buttonsInitCoordY;
	private boolean actualizeTableroChanged;
	private EPanelState panelState;
	private boolean hasToShowPanel, hasToHidePanel;
	private CSprite2DCPU menuTitle, undoTitle, flechas;
	private int sizeToCopy;
	private ETutorialStates tutorialState;
	public ETableroAnimStates tableroAnimationState;
	private int tutorialSubState;
	// Tipos
	public enum ETableroTypes {
		TABLERO_SUDOKU, TABLERO_KAKURO
	}
	private enum ECursorMoves {
		CURSOR_MOVE_STATIC,
		CURSOR_MOVE_LEFT,
		CURSOR_MOVE_RIGHT,
		CURSOR_MOVE_UP,
		CURSOR_MOVE_DOWN
	}
	public enum ETableroAnimStates {
		STATE_FIRST_RENDER,
		STATE_FIRST_RENDER_FINISHED,
		STATE_PLAYING_ANIMATION,
		STATE_PLAYING_ANIMATION_FINISHED,
		STATE_FIRST_RENDER_TRIANGLES,
		STATE_FIRST_RENDER_TRIANGLES_FINISHED,
		STATE_FIRST_RENDER_KAKURO_PISTAS,
		STATE_ANIMATION_FINISHED,
		STATE_GAME_STARTED,
		STATE_GAME_TABLERO_SOLVED,
		STATE_GAME_TABLERO_SHOWING_FINAL_DIALOG,
		STATE_GAME_TABLERO_FINISH_MODULE,
		STATE_GAME_TABLERO_FROM_PAUSE
	}
	public enum ETutorialStates {
		STATE_TUTORIAL_NONE,
		STATE_TUTORIAL_FIRST_PASS,
		STATE_TUTORIAL_SHOW_DIALOG,
		STATE_TUTORIAL_WAITING_DIALOG,
		STATE_TUTORIAL_MAKE_SOMETHING,
		STATE_TUTORIAL_WAITING_MAKE_SOMETHING
	}
	public enum EPanelState {
		PANEL_STATE_NONE,
		PANEL_STATE_UP,
		PANEL_STATE_WAITING,
		PANEL_STATE_DOWN,
		PANEL_STATE_PREPARE_PISTAS
	}
	public class CTutorialRectangle {
		int cR, cG, cB, cA;
		int xV1, yV1, xV2, yV2;
		int width;
		public void setColor(int r, int g, int b, int a) {
			cR = r;
			cG = g;
			cB = b;
			cA = a;
		}
		public void setRectangle(int x1, int y1, int x2, int y2, int w) {
			xV1 = x1;
			yV1 = y1;
			xV2 = x2;
			yV2 = y2;
			width = w;
		}
	}
	private CTimer tutorialTimerTitle;
	private Vector<CTutorialRectangle> tutorialRectangles;

	// Public Methods
	public void renderTutorial() {
		if (tutorialRectangles == null) tutorialRectangles = new Vector<CTablero.CTutorialRectangle>();
		if (tableroType == ETableroTypes.TABLERO_SUDOKU) {
			// The tutorial is a two-level state machine. tutorialState selects the phase and
			// tutorialSubState is a script counter. Even counters usually open a dialog in
			// SHOW_DIALOG, and odd counters run the board action in WAITING_DIALOG once the panel
			// is hidden again. A step number present in only one switch leaves the script waiting
			// until a state change advances it.
			switch(tutorialState) {
				case STATE_TUTORIAL_FIRST_PASS:
					tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
					tutorialSubState = 0;
					break;
				case STATE_TUTORIAL_SHOW_DIALOG:
					// The panel must be fully up (PANEL_STATE_WAITING) before a dialog is
					// prepared. Until then this frame only requests the panel and leaves the
					// counter unchanged.
					if ((panelState == EPanelState.PANEL_STATE_NONE) && (hasToShowPanel == false)) hasToShowPanel = true; 
					if (panelState == EPanelState.PANEL_STATE_WAITING) {
						// Dialog keys do not follow the counter order. TUTORIAL_24 and TUTORIAL_25
						// play before TUTORIAL_22 and TUTORIAL_23, so renumbering cases changes
						// which text is shown.
						switch(tutorialSubState) {
							case 0:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_01");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 2:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_02");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 4:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_03");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 6:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_04");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 8:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_05");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 10:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_06");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 12:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_07");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 14:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_08");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 16:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_09");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 18:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_10");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 20:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_11");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 22:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_12");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							// After 22 the even/odd parity flips. Case 23 falls straight into 24
							// without reopening a dialog, so from here dialogs sit on odd
							// counters. Any new step must keep this alternation.
							case 25:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_13");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 27:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_14");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 29:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_15");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 31:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_16");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 33:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_17");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 35:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_18");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 37:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_19");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 39:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_20");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 41:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_21");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 43:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_24");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 45:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_25");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 47:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_22");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 49:
								tutorialRectangles.clear();
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_23");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
						}
					}
					break;
				case STATE_TUTORIAL_WAITING_DIALOG:
					// The panel is asked to hide only after the dialog manager reports no open
					// dialog. The board step below then waits for the panel to reach
					// PANEL_STATE_NONE, so each action runs with the panel out of the way.
					if ((panelState == EPanelState.PANEL_STATE_WAITING) && (HW.dialogManager.dialogState == CDialog.EDialogState.DIALOG_NONE)) {
						hasToHidePanel = true;
					}
					if (panelState == EPanelState.PANEL_STATE_NONE) {
						CTutorialRectangle aux;
						switch(tutorialSubState) {
							case 1:
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 3:
								// Reveals every editable or empty cell that is not a kakuro clue,
								// without touching its value.
								for(int i=0; i<=NUM_CASILLAS-1; i++) {
									if ((tableroNodes[i].mutable) || (tableroNodes[i].value == -1)) {
										if (tableroNodes[i].nodeType != CNode.ENodeTypes.NODE_KAKURO) {
											tableroNodes[i].avoidToDraw = false;
											tableroNodes[i].needToRedraw = true;
										}
									}
								}
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 5:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								// A 32-pixel-high strip across the board width highlights the top
								// row. Cell pitch appears to be 33 pixels (cells start at +0, +33,
								// +66), so 98 covers three cells.
								aux.setRectangle((int) tableroPosition.x, (int) tableroPosition.y, (int) tableroPosition.x+sizeToCopy, (int) tableroPosition.y + 32, 3);
								tutorialRectangles.add(aux);
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 7:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle((int) tableroPosition.x, (int) tableroPosition.y, (int) tableroPosition.x + 32, (int) tableroPosition.y+sizeToCopy, 3);
								tutorialRectangles.add(aux);
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 9:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								// This covers the top-left 3x3 block: 98 = 3 cells x 33 px, minus
								// 1.
								aux.setRectangle((int) tableroPosition.x, (int) tableroPosition.y, (int) tableroPosition.x+98, (int) tableroPosition.y+98, 3);
								tutorialRectangles.add(aux);
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 11:
								tutorialRectangles.clear();
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 13:
								// This differs from case 3 by also resetting values to -1, which
								// clears the board before scripted inputs are shown.
								for(int i=0; i<=NUM_CASILLAS-1; i++) {
									if ((tableroNodes[i].mutable) || (tableroNodes[i].value == -1)) {
										if (tableroNodes[i].nodeType != CNode.ENodeTypes.NODE_KAKURO) {
											tableroNodes[i].value = -1;
											tableroNodes[i].avoidToDraw = false;
											tableroNodes[i].needToRedraw = true;
										}
									}
								}
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 15:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle((int) tableroPosition.x, (int) tableroPosition.y, (int) tableroPosition.x+98, (int) tableroPosition.y+98, 3);
								tutorialRectangles.add(aux);
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							// Case 17 adds to the rectangle from case 15 instead of clearing it,
							// so the block highlight stays visible beside the two column
							// highlights.
							case 17:
								aux = new CTutorialRectangle();
								aux.setColor(238, 201, 69, 255);
								aux.setRectangle((int) tableroPosition.x+33, (int) tableroPosition.y, (int) tableroPosition.x+65, (int) tableroPosition.y+sizeToCopy, 3);
								tutorialRectangles.add(aux);
								CTutorialRectangle aux2 = new CTutorialRectangle();
								aux2.setColor(238, 201, 69, 255);
								aux2.setRectangle((int) tableroPosition.x+66, (int) tableroPosition.y, (int) tableroPosition.x+98, (int) tableroPosition.y+sizeToCopy, 3);
								tutorialRectangles.add(aux2);
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 19:
								tutorialRectangles.clear();
								// Insertamos numero aqui...
								actualCursorCasilla = 18;
								// CURSOR_MOVE_STATIC moves the cursor onto the new index without
								// stepping it, so the following insertNumber acts on this cell.
								moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
								insertNumber(2, false);
								// The value is written directly after insertNumber as well, so the
								// node holds the scripted number even if insertNumber stores it
								// elsewhere.
								tableroNodes[actualCursorCasilla].value = 2;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
								
							case 21:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle((int) tableroPosition.x, (int) tableroPosition.y+66, (int) tableroPosition.x+sizeToCopy, (int) tableroPosition.y+98, 3);
								tutorialRectangles.add(aux);
								// Insertamos numero aqui...
								actualCursorCasilla = 19;
								moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
								insertNumber(4, false);
								tableroNodes[actualCursorCasilla].value = 4;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 23:
								tutorialRectangles.clear();
								// deleteNumber acts on the cursor left at cell 19 by case 21. Case
								// 23 does not change tutorialState, so it stays in WAITING_DIALOG
								// and runs case 24 on the next frame without showing a dialog.
								deleteNumber(false);
								tableroNodes[actualCursorCasilla].value = -1;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialSubState++;
								break;
							case 24:
								// Insertamos numero aqui...
								actualCursorCasilla = 10;
								moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
								insertNumber(4, false);
								tableroNodes[actualCursorCasilla].value = 4;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 26:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle((int) tableroPosition.x+33, (int) tableroPosition.y, (int) tableroPosition.x+65, (int) tableroPosition.y+sizeToCopy, 3);
								tutorialRectangles.add(aux);
								aux2 = new CTutorialRectangle();
								aux2.setColor(220, 0, 0, 255);
								aux2.setRectangle((int) tableroPosition.x+66, (int) tableroPosition.y, (int) tableroPosition.x+98, (int) tableroPosition.y+sizeToCopy, 3);
								tutorialRectangles.add(aux2);
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 28:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle((int) tableroPosition.x+66, (int) tableroPosition.y, (int) tableroPosition.x+98, (int) tableroPosition.y+sizeToCopy, 3);
								tutorialRectangles.add(aux);
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 30:
								tutorialRectangles.clear();
								// Insertamos numero aqui...
								actualCursorCasilla = 19;
								moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
								insertNumber(9, false);
								tableroNodes[actualCursorCasilla].value = 9;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 32:
								// Insertamos numero aqui...
								actualCursorCasilla = 20;
								moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
								insertNumber(7, false);
								tableroNodes[actualCursorCasilla].value = 7;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 34:
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 36:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								// The button strip is highlighted in 42-pixel slots: this covers
								// the first two buttons (84 px), and case 40 the third (84 to
								// 126).
								aux.setRectangle(buttonsInitCoordX, buttonsInitCoordY, buttonsInitCoordX+42, buttonsInitCoordY+84, 3);
								tutorialRectangles.add(aux);
								// Comenzamos animacion del dedo...
								if (HW.dialogManager.pushButton != null) HW.dialogManager.pushButton.startAnim();
								// The counter is not advanced here. STATE_TUTORIAL_MAKE_SOMETHING
								// advances it once the player releases the required input.
								tutorialState = ETutorialStates.STATE_TUTORIAL_MAKE_SOMETHING;
								break;
							case 38:
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 40:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle(buttonsInitCoordX, buttonsInitCoordY+84, buttonsInitCoordX+42, buttonsInitCoordY+126, 3);
								tutorialRectangles.add(aux);
								// Comenzamos animacion del dedo...
								if (HW.dialogManager.pushButton != null) HW.dialogManager.pushButton.startAnim();
								tutorialState = ETutorialStates.STATE_TUTORIAL_MAKE_SOMETHING;
								break;
							case 42:
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 44:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								// Centers a highlight on the undo title plus its arrow icon, with
								// 2 px spacing and 5 px padding on each side. For example, an undo
								// width of 60 and arrow width of 18 gives widthAll = (60 + 20) / 2
								// + 5 = 45.
								int widthAll = (undoTitle.width + (flechas.width + 2)) / 2 + 5;
								aux.setRectangle(HW.canvasWidthHalf - widthAll, 0, HW.canvasWidthHalf + widthAll, 24, 3);
								tutorialRectangles.add(aux);
								// Comenzamos animacion del dedo...
								if (HW.dialogManager.pushButton != null) HW.dialogManager.pushButton.startAnim();
								tutorialState = ETutorialStates.STATE_TUTORIAL_MAKE_SOMETHING;
								break;
							case 46:
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								// The menu title highlight runs from just left of the menu label
								// and arrow, which are right-aligned to the board edge, out to the
								// canvas edge. It is added on top of the undo highlight from case
								// 44.
								aux.setRectangle((int) (tableroPosition.x + sizeToCopy - menuTitle.width - (flechas.width + 2)) - 5, 0, HW.canvasWidth, 24, 3);
								tutorialRectangles.add(aux);
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 48:
								tutorialRectangles.clear();
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 50:
								// The final step hands control back by finishing the module and
								// sets SW.showTutorial. The counter moves past every case, so no
								// further script step runs.
								tableroAnimationState = ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE;
								SW.showTutorial = true;
								tutorialSubState++;
								break;
						}
					}
					break;
				case STATE_TUTORIAL_MAKE_SOMETHING:
					// Wait until one of the input actions 23, 6 or 7 is released
					if (HW.inputManager.isUp(23) || HW.inputManager.isUp(6) || HW.inputManager.isUp(7)) {
						if (HW.dialogManager.pushButton != null) HW.dialogManager.pushButton.stopAnim();
						tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
						tutorialSubState++;
					}
					break;
			}
		} else if (tableroType == ETableroTypes.TABLERO_KAKURO) {
			// The kakuro script follows the same even/odd protocol as the sudoku one, with its own
			// counter values. Dialog keys 19 to 22 are interleaved out of numeric order here too.
			switch(tutorialState) {
				case STATE_TUTORIAL_FIRST_PASS:
					tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
					tutorialSubState = 0;
					break;
				case STATE_TUTORIAL_SHOW_DIALOG:
					if ((panelState == EPanelState.PANEL_STATE_NONE) && (hasToShowPanel == false)) hasToShowPanel = true; 
					if (panelState == EPanelState.PANEL_STATE_WAITING) {
						switch(tutorialSubState) {
							case 0:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_01");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 2:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_02");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 4:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_03");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 6:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_04");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 8:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_05");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 10:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_06");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 12:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_07");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 14:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_08");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 16:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_09");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 18:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_10");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 20:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_11");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 22:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_19");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 24:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_20");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 26:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_12");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 28:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_13");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 30:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_14");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 32:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_15");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 34:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_16");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 36:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_21");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 38:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_22");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 40:
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_17");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
							case 42:
								tutorialRectangles.clear();
								HW.gameDialogs.prepareDialogCutText("TUTORIAL_KAKURO_18");
								tutorialState = ETutorialStates.STATE_TUTORIAL_WAITING_DIALOG;
								tutorialSubState++;
								break;
						}
					}
					break;
				case STATE_TUTORIAL_WAITING_DIALOG:
					if ((panelState == EPanelState.PANEL_STATE_WAITING) && (HW.dialogManager.dialogState == CDialog.EDialogState.DIALOG_NONE)) {
						hasToHidePanel = true;
					}
					if (panelState == EPanelState.PANEL_STATE_NONE) {
						CTutorialRectangle aux;
						switch(tutorialSubState) {
							case 1:
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 3:
								for(int i=0; i<=NUM_CASILLAS-1; i++) {
									if ((tableroNodes[i].mutable) || (tableroNodes[i].value == -1)) {
										if (tableroNodes[i].nodeType != CNode.ENodeTypes.NODE_KAKURO) {
											tableroNodes[i].avoidToDraw = false;
											tableroNodes[i].needToRedraw = true;
										}
									}
								}
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 5:
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 7:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								// Kakuro highlights use the same 33-pixel cell pitch: +197 to +263
								// spans columns 6 to 7 of row 3.
								aux.setRectangle((int) tableroPosition.x+197, (int) tableroPosition.y+99, (int) tableroPosition.x+263, (int) tableroPosition.y+131, 3);
								tutorialRectangles.add(aux);
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 9:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle((int) tableroPosition.x+197, (int) tableroPosition.y+65, (int) tableroPosition.x+230, (int) tableroPosition.y+230, 3);
								tutorialRectangles.add(aux);
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 11:
								tutorialRectangles.clear();
								for(int i=0; i<=NUM_CASILLAS-1; i++) {
									if ((tableroNodes[i].mutable) || (tableroNodes[i].value == -1)) {
										if (tableroNodes[i].nodeType != CNode.ENodeTypes.NODE_KAKURO) {
											tableroNodes[i].value = -1;
											tableroNodes[i].avoidToDraw = false;
											tableroNodes[i].needToRedraw = true;
										}
									}
								}
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 13:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle((int) tableroPosition.x+65, (int) tableroPosition.y+230, (int) tableroPosition.x+131, (int) tableroPosition.y+263, 3);
								tutorialRectangles.add(aux);
								// Insertamos numero aqui...
								actualCursorCasilla = 65;
								moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
								insertNumber(6, false);
								tableroNodes[actualCursorCasilla].value = 6;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								// Insertamos numero aqui...
								actualCursorCasilla = 66;
								moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
								insertNumber(6, false);
								tableroNodes[actualCursorCasilla].value = 6;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 15:
								tutorialRectangles.clear();
								actualCursorCasilla = 65;
								moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
								deleteNumber(false);
								tableroNodes[actualCursorCasilla].value = -1;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								actualCursorCasilla = 66;
								moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
								deleteNumber(false);
								tableroNodes[actualCursorCasilla].value = -1;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 17:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle((int) tableroPosition.x+65, (int) tableroPosition.y+98, (int) tableroPosition.x+131, (int) tableroPosition.y+131, 3);
								tutorialRectangles.add(aux);								
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 19:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle((int) tableroPosition.x+65, (int) tableroPosition.y+98, (int) tableroPosition.x+98, (int) tableroPosition.y+164, 3);
								tutorialRectangles.add(aux);
								// Insertamos numero aqui...
								actualCursorCasilla = 29;
								moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
								insertNumber(1, false);
								tableroNodes[actualCursorCasilla].value = 1;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 21:
								tutorialRectangles.clear();
								// Insertamos numero aqui...
								actualCursorCasilla = 38;
								moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
								insertNumber(5, false);
								tableroNodes[actualCursorCasilla].value = 5;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 23:
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 25:
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 27:
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 29:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle(buttonsInitCoordX, buttonsInitCoordY, buttonsInitCoordX+42, buttonsInitCoordY+84, 3);
								tutorialRectangles.add(aux);
								// Comenzamos animacion del dedo...
								if (HW.dialogManager.pushButton != null) HW.dialogManager.pushButton.startAnim();
								tutorialState = ETutorialStates.STATE_TUTORIAL_MAKE_SOMETHING;
								break;
							case 31:
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 33:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle(buttonsInitCoordX, buttonsInitCoordY+84, buttonsInitCoordX+42, buttonsInitCoordY+126, 3);
								tutorialRectangles.add(aux);
								// Comenzamos animacion del dedo...
								if (HW.dialogManager.pushButton != null) HW.dialogManager.pushButton.startAnim();
								tutorialState = ETutorialStates.STATE_TUTORIAL_MAKE_SOMETHING;
								break;
							case 35:
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 37:
								tutorialRectangles.clear();
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								int widthAll = (undoTitle.width + (flechas.width + 2)) / 2 + 5;
								aux.setRectangle(HW.canvasWidthHalf - widthAll, 0, HW.canvasWidthHalf + widthAll, 24, 3);
								tutorialRectangles.add(aux);
								// Comenzamos animacion del dedo...
								if (HW.dialogManager.pushButton != null) HW.dialogManager.pushButton.startAnim();
								tutorialState = ETutorialStates.STATE_TUTORIAL_MAKE_SOMETHING;
								break;
							case 39:
								// Like the sudoku case 46, this stacks on the undo highlight from
								// case 37 without clearing.
								aux = new CTutorialRectangle();
								aux.setColor(220, 0, 0, 255);
								aux.setRectangle((int) (tableroPosition.x + sizeToCopy - menuTitle.width - (flechas.width + 2)) - 5, 0, HW.canvasWidth, 24, 3);
								tutorialRectangles.add(aux);
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 41:
								tutorialRectangles.clear();
								tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
								tutorialSubState++;
								break;
							case 43:
								// Kakuro counterpart of the sudoku end step: it finishes the
								// module and sets SW.showTutorial.
								tableroAnimationState = ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE;
								SW.showTutorial = true;
								tutorialSubState++;
								break;
						}
					}
					break;
				case STATE_TUTORIAL_MAKE_SOMETHING:
					// Wait until one of the input actions 23, 6 or 7 is released
					if (HW.inputManager.isUp(23) || HW.inputManager.isUp(6) || HW.inputManager.isUp(7)) {
						if (HW.dialogManager.pushButton != null) HW.dialogManager.pushButton.stopAnim();
						tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
						tutorialSubState++;
					}
					break;
			}
		}
		// Rectangles persist across frames until a step clears them, so every step that adds one
		// without clearing first (for example the later steps in each script) stacks onto the
		// highlights already shown.
		if (tutorialRectangles.size() > 0) {
			for(int i=0; i<tutorialRectangles.size(); i++) {
				// Alpha pulses between about 75% and 100% of 255 using the timer's phase value. If
				// getDelta2PI returns 1.0 the result is exactly 255; anything above 1.0 would
				// overshoot, which the clamp below caps at 255.
				tutorialRectangles.get(i).cA = (int) (255.0f * (0.75f + (tutorialTimerTitle.getDelta2PI() * 0.25f)));
				if (tutorialRectangles.get(i).cA > 255) tutorialRectangles.get(i).cA = 255;
				HW.renderClass.setColor(tutorialRectangles.get(i).cR, tutorialRectangles.get(i).cG, tutorialRectangles.get(i).cB, tutorialRectangles.get(i).cA);
				HW.renderClass.drawRectangleSp(tutorialRectangles.get(i).xV1, tutorialRectangles.get(i).yV1, tutorialRectangles.get(i).xV2, tutorialRectangles.get(i).yV2, tutorialRectangles.get(i).width);
			}
		}
	}

}
