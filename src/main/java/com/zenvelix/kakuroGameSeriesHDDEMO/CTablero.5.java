package com.zenvelix.kakuroGameSeriesHDDEMO;

import static com.zenvelix.kakuroGameSeriesHDDEMO.CNode.ENodeTypes.NODE_BLANK;
import static com.zenvelix.kakuroGameSeriesHDDEMO.CNode.ENodeTypes.NODE_KAKURO;
import static com.zenvelix.kakuroGameSeriesHDDEMO.CNode.ENodeTypes.NODE_NORMAL;

import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.math.CVector2;

import java.util.Vector;

public class CTablero 
{
	public static int NUM_CASILLAS = 9*9;
	
	private enum ECursorMoves
	{
		CURSOR_MOVE_STATIC,
		CURSOR_MOVE_LEFT,
		CURSOR_MOVE_RIGHT,
		CURSOR_MOVE_UP,
		CURSOR_MOVE_DOWN
	}
	
	public enum ETableroAnimStates
	{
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
	
	public enum EGoAnimStates
	{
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
	
	public enum ETutorialStates
	{
		STATE_TUTORIAL_NONE,
		STATE_TUTORIAL_FIRST_PASS,
		STATE_TUTORIAL_SHOW_DIALOG,
		STATE_TUTORIAL_WAITING_DIALOG,
		STATE_TUTORIAL_MAKE_SOMETHING,
		STATE_TUTORIAL_WAITING_MAKE_SOMETHING,
	}
	
	public enum ETableroTypes
	{
		TABLERO_SUDOKU,
		TABLERO_KAKURO
	}
	
	private enum EButtonStates
	{
		BUTTON_ON,
		BUTTON_ON_PUSHED,
		BUTTON_OFF,
		BUTTON_OFF_PUSHED
	}
	
	private int cursorButtonsPos;
	private int actualCursorCasilla;
	private int anteriorCursorCasilla;

	private ETableroTypes tableroType;

	public Vector<CSprite2DCPU> casillas;
	public boolean[] casillasActivated;
	public CVector2 tableroPosition;
	public CTimer timerInitAnimation;
	public CTimer timerInitAnimationGrid;
	public ETableroAnimStates tableroAnimationState;
	private double randAnim;

	private CGameStepsManager stepsManager = null;

	private CSprite2DCPU cursor;
	private CSprite2DCPU cursorButtons;
	private CSprite2DCPU[] buttons;
	private EButtonStates[] buttonStates;
	private boolean insertingBigValue;
	
	private CTimer entradaNumerosTimer;
	
	private int[] countNumbers;
	private int[] countNumbersCopy;

	private CTimer goTimer;
	private EGoAnimStates goAnimationState;
	
	private ETutorialStates tutorialState;

	/**
	 * Called after a cell is set or cleared. When not deleting, it checks every clue cell's across
	 * and down sums and marks the board solved only if every run is full, free of flagged errors
	 * and adds up to its clue.
	 */
	public void kakuroLogic(int number, boolean deleting) 
	{
		int value = number;
		
		newNumberInKakuro(actualCursorCasilla, value, deleting);
		
		//Comprobamos que todas las sumas HOR/VER de las casillas tipo KAKURO estén completas y sean correctas
		if(!deleting)
		{
			boolean errorHasEncountered = false;
			
			for(int i=0; i<NUM_CASILLAS; ++i)
			{
				if(tableroNodes[i].nodeType == NODE_KAKURO)
				{
					int sumaTotal = 0;
					if(tableroNodes[i].valueSuperior != -1)
					{
						int j = i + 1;
						int maxDerecha = (i+9)*9;
						if(maxDerecha > NUM_CASILLAS)
							maxDerecha = NUM_CASILLAS;
						
						while(j < maxDerecha)
						{
							if(tableroNodes[j].nodeType == NODE_KAKURO || tableroNodes[j].nodeType == NODE_BLANK)
							{
								break;
							}
							else // Si de aqui salen todas las comprobaciones estarán bien
							{
								// An empty cell counts as an error, so a partly filled board is
								// never reported as solved.
								if(tableroNodes[j].value == -1 || tableroNodes[j].errorValue == true)
								{
									errorHasEncountered = true;
									break;
								}
								sumaTotal += tableroNodes[j].value;
							}
							j++;
						}
						if(!errorHasEncountered)
						{
							if(sumaTotal != tableroNodes[i].valueSuperior)
							{
								errorHasEncountered = true;
							}
						}
					}
					
					// The first failing run ends the whole scan, because one error is enough to
					// show the board is unsolved.
					if(errorHasEncountered)
						break;
					
					sumaTotal = 0;
					
					if(tableroNodes[i].valueInferior != -1)
					{
						// The down run starts one row below the clue and moves by 9, one full row
						// each step.
						int j = i + 9;
						
						while(j < NUM_CASILLAS)
						{
							if(tableroNodes[j].nodeType == NODE_KAKURO || tableroNodes[j].nodeType == NODE_BLANK)
							{
								break;
							}
							else
							{
								if(tableroNodes[j].value == -1 || tableroNodes[j].errorValue == true)
								{
									errorHasEncountered = true;
									break;
								}
								sumaTotal += tableroNodes[j].value;
							}
							j += 9;
						}
						if(!errorHasEncountered)
						{
							if(sumaTotal != tableroNodes[i].valueInferior)
							{
								errorHasEncountered = true;
							}
						}
					}

					if(errorHasEncountered)
						break;
				}
			}
			
			//Si no se ha encontrado ningún error es que se ha resuelto
			if(tutorialState == ETutorialStates.STATE_TUTORIAL_NONE)
			{
				if(!errorHasEncountered)
				{
					tableroResolved = true;
				}
			}
		}
	}

	private CNode[] tableroNodes;

	/**
	 * Moves the cursor one step and wraps around at the board edges. On a Kakuro board it keeps
	 * stepping until it lands on a cell it may stop on.
	 */
	public void moveCursorCasilla(ECursorMoves direction, boolean forceMove)
	{
		if(tableroType == ETableroTypes.TABLERO_SUDOKU)
		{
			int sudokuCasillaPosX = actualCursorCasilla%9;
			int sudokuCasillaPosY = actualCursorCasilla/9;
			
			switch(direction)
			{
			case CURSOR_MOVE_LEFT:
				if(--sudokuCasillaPosX<0)
					sudokuCasillaPosX = 8;
				break;
			case CURSOR_MOVE_RIGHT:
				if(++sudokuCasillaPosX>8)
					sudokuCasillaPosX = 0;
				break;
			case CURSOR_MOVE_UP:
				if(--sudokuCasillaPosY<0)
					sudokuCasillaPosY = 8;
				break;
			case CURSOR_MOVE_DOWN:
				if(++sudokuCasillaPosY>8)
					sudokuCasillaPosY = 0;
				break;
		}
		actualCursorCasilla = sudokuCasillaPosY*9+sudokuCasillaPosX;
		
		int offsetFichasX = 0;
		int offsetFichasY = 0;
		
		// Each 3x3 block boundary adds 2 pixels of spacing. For example, column 4 sits at 4*33+2 =
		// 134 pixels from the board origin.
		if(sudokuCasillaPosX>=3)
			offsetFichasX = 2;
		
		if(sudokuCasillaPosX>=6)
			offsetFichasX = 4;
		
		if(sudokuCasillaPosY>=3)
			offsetFichasY = 2;
		
		if(sudokuCasillaPosY>=6)
			offsetFichasY = 4;
		
		int newPosX = (int)tableroPosition.x + sudokuCasillaPosX*33 + offsetFichasX + casillas.get(0).widthHalf;
		int newPosY = (int)tableroPosition.y + sudokuCasillaPosY*33 + offsetFichasY + casillas.get(0).heightHalf;
		cursor.setPosition(newPosX, newPosY);
		}
		else if(tableroType == ETableroTypes.TABLERO_KAKURO)
		{
			int sudokuCasillaPosX = 0;
			int sudokuCasillaPosY = 0;
			
			boolean pasadaTotal = false;
			boolean firstIterationPassed = false;
			
			int firstAtAll = actualCursorCasilla;
			int firstIteration = actualCursorCasilla;
			
			// Each step repeats the chosen move. When the cursor comes back to where the current
			// line started, it drops one row and continues, so every row gets searched. It stops
			// once it is back at the starting cell after a full pass.
			do
			{
				if(firstIterationPassed)
				{
					//Si pasamos por la posición inicial pero aún no hemos dado una pasada total, entonces seguimos.
					if(actualCursorCasilla == firstAtAll)
					{
						if(pasadaTotal)
						{
							break;
						}
					}

					if(actualCursorCasilla == firstIteration)
					{
						//Hemos llegado al final de la pasada vertical/horizontal, incrementamos uno para el total
						if(++sudokuCasillaPosY>8)
							sudokuCasillaPosY = 0;
						pasadaTotal = true;
						actualCursorCasilla = sudokuCasillaPosY*9+sudokuCasillaPosX;
						
						firstIteration = actualCursorCasilla;
					}
				}
				
				sudokuCasillaPosX = actualCursorCasilla%9;
				sudokuCasillaPosY = actualCursorCasilla/9;
				
				switch(direction)
				{
					case CURSOR_MOVE_LEFT:
						if(--sudokuCasillaPosX<0)
							sudokuCasillaPosX = 8;
						break;
					case CURSOR_MOVE_RIGHT:
						if(++sudokuCasillaPosX>8)
							sudokuCasillaPosX = 0;
						break;
					case CURSOR_MOVE_UP:
						if(--sudokuCasillaPosY<0)
							sudokuCasillaPosY = 8;
						break;
					case CURSOR_MOVE_DOWN:
						if(++sudokuCasillaPosY>8)
							sudokuCasillaPosY = 0;
						break;
				}
				actualCursorCasilla = sudokuCasillaPosY*9+sudokuCasillaPosX;
				firstIterationPassed = true;
			}
			// With forceMove only NORMAL cells stop the cursor. Without it, KAKURO clue cells stop
			// it as well.
			while((forceMove && tableroNodes[actualCursorCasilla].nodeType != NODE_NORMAL)
					|| (!forceMove && (tableroNodes[actualCursorCasilla].nodeType != NODE_NORMAL && tableroNodes[actualCursorCasilla].nodeType != NODE_KAKURO)));
			
			int newPosX = (int)tableroPosition.x + sudokuCasillaPosX*33 + casillas.get(0).widthHalf;
			int newPosY = (int)tableroPosition.y + sudokuCasillaPosY*33 + casillas.get(0).heightHalf;
			cursor.setPosition(newPosX, newPosY);
		}
	}

	/**
	 * Keeps the array it is given rather than a copy. BLANK cells are deactivated and every other
	 * cell stays active.
	 */
	public void initTablero(CNode[] nodes)
	{
		tableroNodes = nodes;

		for(int i=0; i<NUM_CASILLAS; ++i)
		{
			if(tableroNodes[i].nodeType == NODE_BLANK)
			{
				casillasActivated[i] = false;
			}
			else
			{
				casillasActivated[i] = true;
			}
		}
		
		// The cursor starts at row 4, column 3 (index 39). The forced move right then lands it on
		// the first NORMAL cell.
		actualCursorCasilla = 9*4+3;
		moveCursorCasilla(ECursorMoves.CURSOR_MOVE_RIGHT, true);
		// This is reset after the move, so no cell counts as previously selected.
		anteriorCursorCasilla = -1;
		
		if(goAnimationState == EGoAnimStates.STATE_NONE)
		{
			goAnimationState = EGoAnimStates.STATE_WAIT_SHOW_PANEL;
		}
		goTimer.start(800L);
	}

	public void initTableroAnimation()
	{
		// Only starts from STATE_FIRST_RENDER_FINISHED, so repeated calls do not restart the 2300
		// ms animation.
		if(tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_FINISHED)
		{
			timerInitAnimation.start(1150L*2, false);
			timerInitAnimationGrid.start(1150L*2, false);
			tableroAnimationState = ETableroAnimStates.STATE_PLAYING_ANIMATION;
			randAnim = Math.random();
		}
	}

	/**
	 * Recounts how many times each digit is placed. Stored values are 1..9, so digit d goes in
	 * slot d-1.
	 */
	public void countNumbersInTablero()
	{
		if(tableroType == ETableroTypes.TABLERO_SUDOKU)
		{
			int i;
			for(i=0; i<9; ++i)
			{
				countNumbersCopy[i] = countNumbers[i];
				countNumbers[i] = 0;
			}
			for(i=0; i<NUM_CASILLAS; ++i)
			{
				if(tableroNodes[i].value != -1)
					countNumbers[tableroNodes[i].value-1]++;
			}
			for(i=0; i<9; ++i)
			{
				// A button is redrawn only when its count changed, unless a continued game needs
				// all of them refreshed.
				if(SW.continueGame || countNumbersCopy[i] != countNumbers[i])
				{
					// Digit buttons start at index 3, because indices 0..2 are the left column of
					// buttons.
					buttons[i+3].needToRender = true;
					// A digit already placed 9 times has its button turned off.
					if(countNumbers[i] >= 9)
					{
						buttonStates[i+3] = EButtonStates.BUTTON_OFF;
					}
					else
					{
						buttonStates[i+3] = EButtonStates.BUTTON_ON;
					}
				}
			}
		}
	}

	/**
	 * The 200 ms timer limits how fast input repeats. While firstContinueLogic is set, the timer
	 * is not restarted and no sound or number render is triggered.
	 */
	public void insertNumber(int numero, boolean forceInsert)
	{
		if(entradaNumerosTimer.terminado())
		{
			if(!firstContinueLogic)
				entradaNumerosTimer.start(200L);
			
			if(insertingBigValue == true)
			{
				if(tableroNodes[actualCursorCasilla].mutable == true)
				{
					if(tableroType == ETableroTypes.TABLERO_SUDOKU)
					{
						if(forceInsert == false)
						{
							// Step type 1 records the new and old values before the cell is
							// overwritten.
							stepsManager.addStep(1, numero, tableroNodes[actualCursorCasilla].value, actualCursorCasilla);
						}

						if(tableroNodes[actualCursorCasilla].mutable == true)
						{
							if(tableroNodes[actualCursorCasilla].value != -1)
							{
								// The old value is cleared with forceDelete first, so the clear is
								// neither recorded as a separate step nor played as a delete
								// sound, and the board logic sees the removal.
								deleteNumber(true);
							}
						}
						
						tableroNodes[actualCursorCasilla].value = numero;	
						tableroNodes[actualCursorCasilla].needToRedraw = true;
						actualNumberModified = true;
						sudokuLogic(tableroNodes[actualCursorCasilla].value, false);
						countNumbersInTablero();
						
						if(!firstContinueLogic)
							HW.soundManager.playSoundBuffering(0);
					}
					else if(tableroType == ETableroTypes.TABLERO_KAKURO) 
					{
						if(forceInsert == false)
						{
							stepsManager.addStep(1, numero, tableroNodes[actualCursorCasilla].value, actualCursorCasilla);
						}
						
						if(tableroNodes[actualCursorCasilla].mutable == true)
						{
							if(tableroNodes[actualCursorCasilla].value != -1)
							{
								deleteNumber(true);
							}
						}
						
						tableroNodes[actualCursorCasilla].value = numero;	
						tableroNodes[actualCursorCasilla].needToRedraw = true;
						kakuroLogic(tableroNodes[actualCursorCasilla].value, false);
						
						if(!firstContinueLogic)
							HW.soundManager.playSoundBuffering(0);
					}

					
					if(!firstContinueLogic)
						needToRenderNumbers = true;
				}
				
			}
			else
			{
				if(tableroNodes[actualCursorCasilla].mutable == true)
				{
					if(tableroNodes[actualCursorCasilla].valueIndices[numero-1] == true)
					{
						tableroNodes[actualCursorCasilla].valueIndices[numero-1] = false;
					}
					else
					{
						tableroNodes[actualCursorCasilla].valueIndices[numero-1] = true;
					}
					// valueIndiceNext cycles through 0..3.
					tableroNodes[actualCursorCasilla].valueIndiceNext = (tableroNodes[actualCursorCasilla].valueIndiceNext+1)%4;
					tableroNodes[actualCursorCasilla].needToRedraw = true;
					
					HW.soundManager.playSoundBuffering(0);
	
					if(!firstContinueLogic)
						needToRenderNumbers = true;
				}
			}
		}
	}

	public void deleteNumber(boolean forceDelete)
	{
		// forceDelete skips the timer check and does not restart it, so it can run inside
		// insertNumber during the same tick.
		if(entradaNumerosTimer.terminado() || forceDelete)
		{
			if(!firstContinueLogic && !forceDelete)
				entradaNumerosTimer.start(200L);
			
			if(insertingBigValue == true)
			{
				if(tableroNodes[actualCursorCasilla].mutable == true)
				{
					if(forceDelete == false)
						stepsManager.addStep(2, -1, tableroNodes[actualCursorCasilla].value, actualCursorCasilla);

					int anteriorValue = tableroNodes[actualCursorCasilla].value;
					tableroNodes[actualCursorCasilla].value = -1;	
					tableroNodes[actualCursorCasilla].setErrorValue(false, true);	
					tableroNodes[actualCursorCasilla].needToRedraw = true;
			
					if(tableroType == ETableroTypes.TABLERO_SUDOKU)
					{
						// The old value is passed because the cell already holds -1 at this point.
						sudokuLogic(anteriorValue, true);
						countNumbersInTablero();
						actualNumberModified = true;
						if(forceDelete == false)
							HW.soundManager.playSoundBuffering(1);
					}
					else if(tableroType == ETableroTypes.TABLERO_KAKURO) 
					{	
						// The per-rule Kakuro error flags are cleared along with the value.
						tableroNodes[actualCursorCasilla].errorValueKakuroRepeticion = false;
						tableroNodes[actualCursorCasilla].errorValueKakuroSumaHor = false;
						tableroNodes[actualCursorCasilla].errorValueKakuroSumaVer = false;
						
						kakuroLogic(anteriorValue, true);
						if(forceDelete == false)
							HW.soundManager.playSoundBuffering(1);
					}
					
					
					if(!firstContinueLogic)
						needToRenderNumbers = true;
				}
			}
			else
			{
				if(tableroNodes[actualCursorCasilla].mutable == true)
				{
					// Clearing in notes mode removes all nine candidate marks at once.
					for(int i=0; i<9; ++i)
					{
						tableroNodes[actualCursorCasilla].valueIndices[i] = false;
					}
					tableroNodes[actualCursorCasilla].valueIndiceNext = 0;
					tableroNodes[actualCursorCasilla].needToRedraw = true;
					
					HW.soundManager.playSoundBuffering(1);
					
					if(!firstContinueLogic)
						needToRenderNumbers = true;
				}
			}
		}
	}
	
	/**
	 * The buttons form a layout in which column 0 holds positions 0..2 and columns 1..3 hold a 3x3
	 * grid starting at position 3. For example, position 7 gives x = 2, y = 1.
	 */
	public void moveCursorButtons(ECursorMoves direction)
	{
		int buttonX;
		int buttonY;
		
		boolean playSound = false;
		
		if(cursorButtonsPos<3)
		{
			buttonX = 0;
			buttonY = (cursorButtonsPos)%3;
		}
		else
		{
			buttonX = ((cursorButtonsPos-3)%3)+1;
			buttonY = (cursorButtonsPos-3)/3;
		}

		switch(direction)
		{
			case CURSOR_MOVE_LEFT:
				// Movement is clamped at the edges, with no wrap. The sound plays only when the
				// cursor actually moves.
				if(buttonX>0)
					playSound = true;
				
				if(--buttonX<0)
					buttonX = 0;
				break;
			case CURSOR_MOVE_RIGHT:
				if(buttonX<3)
					playSound = true;
				
				if(++buttonX>3)
					buttonX = 3;
				break;
			case CURSOR_MOVE_UP:
				if(buttonY>0)
					playSound = true;
				
				if(--buttonY<0)
					buttonY = 0;
				break;
			case CURSOR_MOVE_DOWN:
				if(buttonY<2)
					playSound = true;
				
				if(++buttonY>2)
					buttonY = 2;
				break;
		}
		
		if(buttonX == 0)
			cursorButtonsPos = buttonY;
		else
			cursorButtonsPos = 3+(buttonY*3)+(buttonX-1);
		
		cursorButtons.setPosition(buttons[cursorButtonsPos].position.x, buttons[cursorButtonsPos].position.y);
		
		if(playSound)
			HW.soundManager.playSoundBuffering(3);
	}
	
	private boolean tableroResolved;
	private boolean actualNumberModified;
	
	private boolean needToRenderNumbers;
	private boolean firstContinueLogic;
}
