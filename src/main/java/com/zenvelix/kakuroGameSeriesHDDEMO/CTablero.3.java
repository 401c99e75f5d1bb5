package com.zenvelix.kakuroGameSeriesHDDEMO;

import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CSprite2DCPU;

import java.util.Vector;

public class CTablero {
	public static int NUM_CASILLAS = 81;
	private int actualCursorCasilla;
	private CGameStepsManager stepsManager=null;
	private ETableroTypes tableroType;

	public Vector<CSprite2DCPU> casillas;
	private CSprite2DCPU fondo;
	private CNode[] tableroNodes;
	public CCustomFont font;
	public CCustomFont font2;
	public CCustomFont font3;
	public CCustomFont fontTime;
	public CCustomFont fontUndo;
	private CSprite2DCPU copyBlankTable;
	private CSprite2DCPU copyNumbersTable;
	private CSprite2DCPU copySelectedNodesTable;
	private CSprite2DCPU cursor;
	private CSprite2DCPU cursorButtons;
	private CSprite2DCPU selectionMark1;
	private CSprite2DCPU selectionMark2;
	private CSprite2DCPU selectionMark3;
	private CSprite2DCPU selectionMark4;
	private CSprite2DCPU numbersBig;
	private CSprite2DCPU numbersLittle;
	private CSprite2DCPU cruceta;
	private CSprite2DCPU copyCruceta;
	private CSprite2DCPU[] buttons;
	private EButtonStates []buttonStates;
	private CSprite2DCPU buttonOptions;
	private boolean actualizeTableroChanged;
	private int [] countNumbers;
	private int [] countNumbersCopy;
	private int []clearNumberRectPixels;
	private boolean []casillasIniciadas;
	private CSprite2DCPU recuadroFinal;
	private CSprite2DCPU recuadroFinalCopy;
	private Vector<Vector<String>> kakuroCombinations;
	private Vector<String> actualCombinations;
	private CSprite2DCPU clock;
	private CSprite2DCPU copyFondoTimer;
	private CSprite2DCPU goSprite;
	private CSprite2DCPU tutorialTitle;
	private CTimer tutorialTimerTitle;
	private CSprite2DCPU menuMark;
	private CSprite2DCPU menuOptions;
	private CSprite2DCPU menuUndoMark;
	private CSprite2DCPU menuTitle;
	private CTimer menuTimerTitle;
	private CSprite2DCPU undoTitle;
	private CSprite2DCPU flechas;
	private boolean firstContinueLogic;

	private CSprite2DCPU omitirButton;
	private CSprite2DCPU omitirButtonSel;
	private CSprite2DCPU omitirButtonTitle;
	private int actualMinute;
	private int actualSecond;
	private EGoAnimStates goAnimationState;
	private ETutorialStates tutorialState;
	private enum ECursorMoves{
		CURSOR_MOVE_STATIC,
		CURSOR_MOVE_LEFT,
		CURSOR_MOVE_RIGHT,
		CURSOR_MOVE_UP,
		CURSOR_MOVE_DOWN
	}
	public enum EGoAnimStates{
		STATE_NONE,
		STATE_WAIT_SHOW_PANEL,
		STATE_SHOW_PANEL,
		STATE_SHOW_PANEL_WAITING,
		STATE_SHOW_3,
		STATE_SHOW_2,
		STATE_SHOW_1,
		STATE_SHOW_GO,
		STATE_FINISH,
		STATE_FINISH_TOTAL
	}
	public enum ETableroTypes{
		TABLERO_SUDOKU,
		TABLERO_KAKURO
	}
	public enum ETutorialStates{
		STATE_TUTORIAL_NONE,
		STATE_TUTORIAL_FIRST_PASS,
		STATE_TUTORIAL_SHOW_DIALOG,
		STATE_TUTORIAL_WAITING_DIALOG,
		STATE_TUTORIAL_MAKE_SOMETHING,
		STATE_TUTORIAL_WAITING_MAKE_SOMETHING
	}
	public void release(){
		// On pause, sounds and fonts are kept in CIntermmediateMemory so the resumed board can
		// reuse them; otherwise they are released.
		if(!SW.fromPause){
			HW.soundManager.soundUnBuffering(0);
			HW.soundManager.soundUnBuffering(1);
			HW.soundManager.soundUnBuffering(2);
			HW.soundManager.soundUnBuffering(3);
			if(font != null)font.release();font=null;
			if(fontTime != null)fontTime.release();fontTime=null;
			if(font2 != null)font2.release();font2=null;
			if(font3 != null)font3.release();font3=null;
		}else{
			CIntermmediateMemory.stepsManager=stepsManager;
			CIntermmediateMemory.font=font;
			CIntermmediateMemory.font2=font2;
			CIntermmediateMemory.font3=font3;
			CIntermmediateMemory.fontTime=fontTime;
		}
		// The steps manager reference is dropped in both cases; on pause only the
		// CIntermmediateMemory copy keeps it.
		stepsManager=null;
		clearNumberRectPixels=null;
		casillasIniciadas=null;
		if(goSprite != null)goSprite.release();goSprite=null;
		if(menuMark != null)menuMark.release();menuMark=null;
		if(menuUndoMark != null)menuUndoMark.release();menuUndoMark=null;
		if(menuOptions != null)menuOptions.release();menuOptions=null;
		if(fondo != null)fondo.release();fondo=null;
		if(omitirButton != null)omitirButton.release();omitirButton=null;
		if(omitirButtonSel != null)omitirButtonSel.release();omitirButtonSel=null;
		if(omitirButtonTitle != null)omitirButtonTitle.release();omitirButtonTitle=null;
		if(cursor != null)cursor.release();cursor=null;
		if(flechas != null)flechas.release();flechas=null;
		if(fontUndo != null)fontUndo.release();fontUndo=null;
		if(undoTitle != null)undoTitle.release();undoTitle=null;
		if(selectionMark1 != null)selectionMark1.release();selectionMark1=null;
		if(selectionMark2 != null)selectionMark2.release();selectionMark2=null;
		if(selectionMark3 != null)selectionMark3.release();selectionMark3=null;
		if(selectionMark4 != null)selectionMark4.release();selectionMark4=null;
		if(numbersBig != null)numbersBig.release();numbersBig=null;
		if(numbersLittle != null)numbersLittle.release();numbersLittle=null;
		if(cruceta != null)cruceta.release();cruceta=null;
		if(copyCruceta != null)copyCruceta.release();copyCruceta=null;
		int i;
		if(buttons!=null){
			// Assumes every element of buttons is non-null.
			for(i=0;i<buttons.length;i++)buttons[i].release();
		}
		buttons=null;
		buttonStates=null;
		countNumbers=null;
		countNumbersCopy=null;
		if(recuadroFinal != null)recuadroFinal.release();recuadroFinal=null;
		if(recuadroFinalCopy != null)recuadroFinalCopy.release();recuadroFinalCopy=null;
		if(clock != null)clock.release();clock=null;
		if(copyFondoTimer != null)copyFondoTimer.release();copyFondoTimer=null;
		if(cursorButtons != null)cursorButtons.release();cursorButtons=null;
		if(buttonOptions != null)buttonOptions.release();buttonOptions=null;
		if(copyBlankTable != null)copyBlankTable.release();copyBlankTable=null;
		if(copyNumbersTable != null)copyNumbersTable.release();copyNumbersTable=null;
		if(copySelectedNodesTable != null)copySelectedNodesTable.release();copySelectedNodesTable=null;
		// Expects casillas to be non-null; only the sprites are released, the vector itself is
		// kept and emptied.
		if(casillas.size()>0)for(i=0;i<casillas.size();i++)casillas.get(i).release();
		casillas.clear();
		if(tutorialTitle != null)tutorialTitle.release();tutorialTitle=null;tutorialTimerTitle=null;
		if(menuTitle != null)menuTitle.release();menuTitle=null;menuTimerTitle=null;
	}

	/**
	 * Builds, for each sum, every set of 2 to 9 distinct digits 1-9 written in ascending order,
	 * e.g. sum 4 gets only "13".
	 */
	private void prepareKakuroCombinations() {
		int i;
		kakuroCombinations=new Vector<Vector<String>>();
		actualCombinations=new Vector<String>();
		kakuroCombinations.clear();
		actualCombinations.clear();
		// Indices 0..45 cover every possible sum, since no set of distinct digits 1-9 adds past
		// 45; entries for 0, 1 and 2 stay empty.
		for(i=0;i<=45;i++){
			kakuroCombinations.add(new Vector<String>());
		}
		String combination="";
		int charIndexToChange=0;
		boolean initCharacters=true;
		int actualNumDigits=2;
		int sumaTotal;
		sumaTotal=-1;
		// The loop ends right after storing the combination 123456789, which sums to 45, the last
		// one the enumeration reaches.
		while(sumaTotal!=45){
			if(initCharacters){
				initCharacters=false;
				switch(actualNumDigits){
				case 2:combination="12";charIndexToChange=1;break;
				case 3:combination="123";charIndexToChange=2;break;
				case 4:combination="1234";charIndexToChange=3;break;
				case 5:combination="12345";charIndexToChange=4;break;
				case 6:combination="123456";charIndexToChange=5;break;
				case 7:combination="1234567";charIndexToChange=6;break;
				case 8:combination="12345678";charIndexToChange=7;break;
				case 9:combination="123456789";charIndexToChange=8;break;
				}
			}else{
				boolean digitChanged=false;
				while(digitChanged==false){
					int digit=Integer.parseInt(""+combination.charAt(charIndexToChange));
					// A position may only grow while enough larger digits remain after it; with 3
					// digits the first position stops at 7 (7,8,9).
					if(digit<(9-(combination.length()-1-charIndexToChange))){
						digit++;
						combination=combination.substring(0,charIndexToChange)+digit;
						//para los dígitos siguientes
						for(int j=charIndexToChange;j<actualNumDigits-1;j++){
							digit++;
							combination+=digit;
							charIndexToChange++;
						}
						digitChanged=true;
					}else{
						// When no position can grow, the digit count increases and the next pass
						// restarts from "12...", so the current combination is not stored twice.
						charIndexToChange--;
						if(charIndexToChange<0){
							digitChanged=true;
							initCharacters=true;
							actualNumDigits++;
						}
					}
				}
			}
			if(initCharacters==false){
				sumaTotal=0;
				for(i=0;i<combination.length();i++){
					sumaTotal+=Integer.parseInt(""+combination.charAt(i));
				}
				kakuroCombinations.get(sumaTotal).add(combination);
			}
		}
	}

	public void loadTablero(int nivel, int subNivel) {
		if(tableroType==ETableroTypes.TABLERO_SUDOKU){
			SW.sudokuCreator.recreateSudoku(nivel,subNivel);
			initTablero(SW.sudokuCreator.sudokuCreated);
		}else if(tableroType==ETableroTypes.TABLERO_KAKURO){
			SW.kakuroCreator.recreateKakuro(nivel,subNivel);
			initTablero(SW.kakuroCreator.kakuroCreated);
		}
	}
	/**
	 * Both board types take the same path; only the timer and redraw handling below depend on the
	 * game mode.
	 */
	public void loadTablero(CNode[] tableroEnMemoria) {
		if(tableroType==ETableroTypes.TABLERO_SUDOKU){
			initTablero(tableroEnMemoria);
		}else if(tableroType==ETableroTypes.TABLERO_KAKURO){
			initTablero(tableroEnMemoria);
		}
		//cargar el tiempo actual
		if(SW.playingPractica)
		{
			if(SW.playingPracticaContinue){
				actualMinute=CGamePreferences.actualMinutes;
				actualSecond=CGamePreferences.actualSeconds;
			}else{
				actualMinute=0;
				actualSecond=0;
			}
		}else{
			actualMinute=CGamePreferences.actualMinutes;
			actualSecond=CGamePreferences.actualSeconds;
		}
		// Reset here so the continue flag only affects this one load.
		SW.playingPracticaContinue = false;
		//al volver de la pausa o continuar partida, marcar los nodos a redibujar
		if(SW.fromPause || SW.continueGame)
		{
			for(int i=0;i<NUM_CASILLAS;i++)
			{
				//buscar de cada nodo, si hay algo dentro dibujar (value!=-1 || valueIndices.some)
				if(tableroNodes[i].value!=-1 || tableroNodes[i].valueIndicesSome() || tableroNodes[i].nodeType==CNode.ENodeTypes.NODE_KAKURO)
					tableroNodes[i].needToRedraw=true;
			}
		}
		// The fromPause flag is cleared here after use; the go animation is skipped straight to
		// its end state.
		if(SW.fromPause){
			prepareGraphicsAfterPause();
			goAnimationState=EGoAnimStates.STATE_FINISH;
			SW.fromPause=false;
		}
		// Replaying numbers must come before the cursor is restored, because replay moves the
		// cursor to every filled cell.
		if(SW.continueGame){
			actualizeFirstContinueLogic();
			actualCursorCasilla=CGamePreferences.cursorPosition;
			moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
			renderTime();
			countNumbersInTablero();
			renderButtons();
			SW.continueGame=false;
		}
		SW.exitingGame=false;
	}
	public void loadTableroTutorial() {
		byte []tutorialArray;
		int i;
		if(tableroType==ETableroTypes.TABLERO_SUDOKU){
			// Tutorial data is copied into a byte array before the board is rebuilt from it.
			tutorialArray=new byte[SW.sudokuCreator.tutorialSudoku.length];
			for(i=0;i<SW.sudokuCreator.tutorialSudoku.length;i++)
			{
				tutorialArray[i]=(byte)SW.sudokuCreator.tutorialSudoku[i];
			}
			SW.sudokuCreator.recreateSudoku(tutorialArray);
			initTablero(SW.sudokuCreator.sudokuCreated);
		}else if(tableroType==ETableroTypes.TABLERO_KAKURO){
			tutorialArray=new byte[SW.kakuroCreator.tutorialKakuro.length];
			for(i=0;i<SW.kakuroCreator.tutorialKakuro.length;i++)
			{
				tutorialArray[i]=(byte)SW.kakuroCreator.tutorialKakuro[i];
			}
			SW.kakuroCreator.recreateKakuro(tutorialArray);
			initTablero(SW.kakuroCreator.kakuroCreated);
		}
		// Only fixed given values and clue cells are shown; all other cells are marked to be
		// skipped when drawing.
		for(i=0;i<NUM_CASILLAS;i++)
		{
			//buscar de cada nodo, si hay algo dentro dibujar (!mutable&&value!=-1)
			if((tableroNodes[i].mutable==false && tableroNodes[i].value!=-1) || tableroNodes[i].nodeType==CNode.ENodeTypes.NODE_KAKURO){
				tableroNodes[i].needToRedraw=true;
			}else{
				tableroNodes[i].avoidToDraw=true;
			}
		}
		prepareGraphicsAfterPause();
		goAnimationState=EGoAnimStates.STATE_FINISH;
		tutorialState=ETutorialStates.STATE_TUTORIAL_FIRST_PASS;
		SW.showTutorial=false;
	}
	/**
	 * Stores the node array itself, not a copy, so later edits to the board also change the saved
	 * state.
	 */
	public void saveTableroToMEM() {
		CGamePreferences.tableroMEM=tableroNodes;
		//guardar el estado del timer
		CGamePreferences.actualMinutes = actualMinute;
		CGamePreferences.actualSeconds = actualSecond;
		CGamePreferences.cursorPosition = actualCursorCasilla;
	}

	/**
	 * Re-inserts every player-entered value so that counters and graphics match the restored
	 * board.
	 */
	public void actualizeFirstContinueLogic() {
		//vuelve a insertar los números ya puestos al continuar la partida
		firstContinueLogic = true;
		for(int i=0;i<NUM_CASILLAS;i++){
			if(tableroNodes[i].value != -1 && tableroNodes[i].mutable){
				//simular la inserción del número en esta casilla
				actualCursorCasilla=i;
				moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC,false);
				insertNumber(tableroNodes[i].value,true);
				// Replayed insertions must not count as board changes, so the flag is cleared
				// after each one.
				actualizeTableroChanged = false;
			}
		}
		firstContinueLogic = false;
		actualizeTableroChanged = false;
	}
	
}
