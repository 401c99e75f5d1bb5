package com.zenvelix.kakuroGameSeriesHDDEMO;
import android.graphics.Rect;
import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.logic.CInputManager;
import com.SydaVan.math.CVector2;

import java.util.Vector;

public class CTablero 
{		
	private enum EButtonStates{
		BUTTON_ON,
		BUTTON_ON_PUSHED,
		BUTTON_OFF,
		BUTTON_OFF_PUSHED
	};
	private enum ECursorMoves{
		CURSOR_MOVE_STATIC,
		CURSOR_MOVE_LEFT,
		CURSOR_MOVE_RIGHT,
		CURSOR_MOVE_UP,
		CURSOR_MOVE_DOWN
	};
	public static int NUM_CASILLAS = 81;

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
		STATE_FINISH_TOTAL,
		
	}
	
	private CGameStepsManager stepsManager = null;
	private CTimer undoTimer = new CTimer();

	public Vector<CSprite2DCPU> casillas;
	private int actualCursorCasilla;
	private CNode[] tableroNodes;
	private CSprite2DCPU cursor;
	private boolean enteringNumbersByPad;
	private int cursorButtonsPos;
	private CTimer cursorMoveTimer;
	private CTimer cursorCentralTimer;
	private int cursorMoveTimerMillis;
	public CVector2 tableroPosition;
	private boolean needToRepaintCruceta;
	private int actualTileCruceta;
	private Rect touchRectLeft;
	private Rect touchRectRight;
	private Rect touchRectUp;
	private Rect touchRectDown;
	private EButtonStates[] buttonStates;
	private boolean oneButtonChanging;
	private boolean insertingBigValue;
	public boolean[]casillasActivated;
	public CTimer timerInitAnimation;
	private boolean needToRenderNumbers;
	private CTimer entradaNumerosTimer;
	private int[]countNumbers;
	private boolean renderingGomaBorrar;
	private CTimer gomaBorrarTimer;
	private int gomaBorrarState;
	private int gomaBorrarPosition;
	private boolean tableroResolved;
	private boolean copyBlankTableBool;
	private CSprite2DCPU recuadroFinalCopy;
	private EPanelState panelState;
	private CTimer panelTimer;
	private boolean hasToShowPanel;
	private boolean hasToHidePanel;
	private CVector2 panelFinalPosition;
	private int initialTouchCasilla;
	private float deltaTotalTriangles;
	private float deltaInitTriangles;
	private CTimer timerTime;
	private CTimer goTimer;
	private Vector<CTutorialRectangle> tutorialRectangles;
	private CSprite2DCPU menuMark;
	private CSprite2DCPU menuUndoMark;
	private EMenuStates menuState;
	private EMenuStates menuUndoState;
	private int menuSelectedOption;
	private CTimer menuTimer;
	private CTimer menuTimerFinish;
	private CSprite2DCPU menuTitle;
	private CSprite2DCPU undoTitle;
	private double randAnim;
	private CSprite2DCPU flechas;
	private CSprite2DCPU omitirButton;
	private EGoAnimStates goAnimationState;
	private int sizeToCopy;
	private ETutorialStates tutorialState;
	private int tutorialSubState; 
	public ETableroAnimStates tableroAnimationState; 
	private CSprite2DCPU cursorButtons;
	private boolean hasToRenderCursorButtons;
	
	public class CGameStep
	{
		public int casillaPosition;
		public int anteriorValue;
		public int newValue;
		//1 insert, 2 delete
		public int operation;
		public final static int INSERT_OP = 1;
		public final static int DELETE_OP = 2;
		
		public CGameStep(int opType, int newV, int valueAnt, int casillaPos)
		{
			operation= opType;
			newValue = newV;
			anteriorValue = valueAnt;
			casillaPosition = casillaPos;
		}
	};
	public enum ETableroTypes
	{
		TABLERO_SUDOKU,
		TABLERO_KAKURO
	};
	public enum EMenuStates
	{
		STATE_MENU_NONE,
		STATE_MENU_DOWN,
		STATE_MENU_WAITING,
		STATE_MENU_UP,
		STATE_MENU_SELECTED,
		STATE_MENU_FINISHED
	};
	public enum EPanelState
	{
		PANEL_STATE_NONE,
		PANEL_STATE_UP,
		PANEL_STATE_WAITING,
		PANEL_STATE_DOWN, PANEL_STATE_PREPARE_PISTAS
	};
	private CSprite2DCPU[] buttons;
	private ETableroTypes tableroType;
	
	// Input codes: 23 touch, 0 up, 1 down, 2 left, 3 right, 6/7 select,
	// 21 menu, 9-17 keys 1-9, 18 delete
	public void update()
	{
		//Omitir button
		if ( omitirButton != null && omitirButton.isTouchUp() )
		{
			HW.soundManager.playSound(6);
			HW.gameDialogs.stopDialogs();
			SW.showTutorial = true;
			tableroAnimationState = ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE;
		}
		if ( tutorialState == ETutorialStates.STATE_TUTORIAL_NONE && tableroAnimationState == ETableroAnimStates.STATE_GAME_STARTED )
		{
			switch ( menuUndoState )
			{
				
			case STATE_MENU_NONE:
				// The undo menu opens only while the main menu is closed, on a release in the
				// strip above the board that is centred on the undo title plus its arrows.
				if ( menuState == EMenuStates.STATE_MENU_NONE )
				if ( HW.inputManager.isUp( 23 ) )
				if ( CInputManager.TOUCH_Y >= 0  && CInputManager.TOUCH_Y <= tableroPosition.y - 5 )
				if ( ( CInputManager.TOUCH_X >= HW.canvasWidthHalf - ( ( undoTitle.width + flechas.width + 2 ) / 2 ) ) && ( CInputManager.TOUCH_X <= HW.canvasWidthHalf + ( ( undoTitle.width + flechas.width + 2 ) / 2 ) ) )
				{
					menuUndoState = EMenuStates.STATE_MENU_DOWN;
					menuSelectedOption = 0;
					menuTimer.start( 150, false );
					HW.soundManager.playSound( 5 );
				}
				break;
				
			case STATE_MENU_DOWN:
				if ( menuTimer.terminado() )
				{
					menuTimer.start( 750, true );
					menuUndoState = EMenuStates.STATE_MENU_WAITING;
				}
				break;
				
			case STATE_MENU_WAITING:
				if ( HW.inputManager.isDown( 1 ) )
				if ( menuSelectedOption < 1  )
					menuSelectedOption ++;
				
				if ( HW.inputManager.isDown( 0 ) )
				if ( menuSelectedOption > 0 )
					menuSelectedOption --;
				
				if ( HW.inputManager.isDown( 6 ) ||
						HW.inputManager.isDown( 7 ) )
				{
					menuTimer.start( 75, true );
					menuTimerFinish.start( 300, false );
					menuUndoState = EMenuStates.STATE_MENU_SELECTED;
					HW.soundManager.playSoundBuffering( 3 );
					
					// Option 0 is undo: the step pointer goes back first, then the step there is
					// recovered and its previous value is restored. Option 1 is redo: the current
					// step is recovered and its new value is applied, and only then does the
					// pointer move forward.
					switch ( menuSelectedOption )
					{
					case 0:
						stepsManager.previousStep();
						if ( stepsManager.makeStepChange )
						{
							//ESTAMOS A POR LA ANTERIOR!
							CGameStep auxStep = stepsManager.recoverStep();
							if ( auxStep.operation == CGameStep.INSERT_OP )
							{
								actualCursorCasilla = auxStep.casillaPosition;
								// The cursor jumps to the changed cell so the undone value is
								// visible where it happens.
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
								// The cell is cleared first because insertNumber writes onto it. A
								// stored value of -1 means the cell was empty, so nothing is
								// inserted back.
								deleteNumber( true );
								if ( auxStep.anteriorValue != -1 )
								insertNumber( auxStep.anteriorValue, true );
								// The 300 ms timer blocks the next touch undo or redo until this
								// one has played.
								undoTimer.start( 300 );
							} else
							if ( auxStep.operation == CGameStep.DELETE_OP )
							{
								actualCursorCasilla = auxStep.casillaPosition;
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
								deleteNumber( true );
								if ( auxStep.anteriorValue != -1 )
								insertNumber( auxStep.anteriorValue, true );
								undoTimer.start( 300 );
							}
						}
						break;
						
					case 1:
						CGameStep auxStep = stepsManager.recoverStep();
						if ( auxStep != null )
						{
							if ( auxStep.operation == CGameStep.INSERT_OP )
							{
								actualCursorCasilla = auxStep.casillaPosition;
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
								deleteNumber( true );
								if ( auxStep.newValue != -1 )
								insertNumber( auxStep.newValue, true );
								undoTimer.start( 300 );
							} else
							if ( auxStep.operation == CGameStep.DELETE_OP )
							{
								actualCursorCasilla = auxStep.casillaPosition;
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
								deleteNumber( true );
								if ( auxStep.newValue != -1 )
								insertNumber( auxStep.newValue, true );
								undoTimer.start( 300 );
							}
							stepsManager.nextStep();
						}
						break;					
					}
				}
				
				if ( HW.inputManager.isPress( 23 ) )
				{
					// Touch rows 357-412 and 417-472 select undo and redo, in a 50 px column
					// centred on the menu mark. A press only highlights an option; the release
					// also runs it.
					if ( CInputManager.TOUCH_Y > 357 && CInputManager.TOUCH_Y < 412 )
					if ( CInputManager.TOUCH_X >= menuUndoMark.position.x - 25 && CInputManager.TOUCH_X <= menuUndoMark.position.x + 25 )
					{
						menuSelectedOption = 0;
					}
					if ( CInputManager.TOUCH_Y > 417 && CInputManager.TOUCH_Y < 472 )
					if ( CInputManager.TOUCH_X >= menuUndoMark.position.x - 25 && CInputManager.TOUCH_X <= menuUndoMark.position.x + 25 )
					{
						menuSelectedOption = 1;
					}
				}
				
				if ( HW.inputManager.isUp( 23 ) && undoTimer.terminado() )
				{
					if ( CInputManager.TOUCH_Y > 357 && CInputManager.TOUCH_Y < 412 )
					if ( CInputManager.TOUCH_X >= menuUndoMark.position.x - 25 && CInputManager.TOUCH_X <= menuUndoMark.position.x + 25 )
					{
						menuSelectedOption = 0;
						menuTimer.start( 75, true );
						menuTimerFinish.start( 300, false );
						menuUndoState = EMenuStates.STATE_MENU_SELECTED;
						HW.soundManager.playSoundBuffering( 3 );
						
						stepsManager.previousStep();
						if ( stepsManager.makeStepChange )
						{
							//ESTAMOS A POR LA ANTERIOR!
							CGameStep auxStep = stepsManager.recoverStep();
							if ( auxStep.operation == CGameStep.INSERT_OP )
							{
								actualCursorCasilla = auxStep.casillaPosition;
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
								deleteNumber( true );
								if ( auxStep.anteriorValue != -1 )
								insertNumber( auxStep.anteriorValue, true );
								undoTimer.start( 300 );
							} else
							if ( auxStep.operation == CGameStep.DELETE_OP )
							{
								actualCursorCasilla = auxStep.casillaPosition;
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
								deleteNumber( true );
								if ( auxStep.anteriorValue != -1 )
								insertNumber( auxStep.anteriorValue, true );
								undoTimer.start( 300 );
							}
						}
					}
					if ( CInputManager.TOUCH_Y > 417 && CInputManager.TOUCH_Y < 472 )
					if ( CInputManager.TOUCH_X >= menuUndoMark.position.x - 25 && CInputManager.TOUCH_X <= menuUndoMark.position.x + 25 )
					{
						menuSelectedOption = 1;
						menuTimer.start( 75, true );
						menuTimerFinish.start( 300, false );
						menuUndoState = EMenuStates.STATE_MENU_SELECTED;
						HW.soundManager.playSoundBuffering( 3 );
						
						CGameStep auxStep = stepsManager.recoverStep();
						if ( auxStep != null )
						{
							if ( auxStep.operation == CGameStep.INSERT_OP )
							{
								actualCursorCasilla = auxStep.casillaPosition;
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
								deleteNumber( true );
								if ( auxStep.newValue != -1 )
								insertNumber( auxStep.newValue, true );
								undoTimer.start( 300 );
							} else
							if ( auxStep.operation == CGameStep.DELETE_OP )
							{
								actualCursorCasilla = auxStep.casillaPosition;
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
								deleteNumber( true );
								if ( auxStep.newValue != -1 )
								insertNumber( auxStep.newValue, true );
								undoTimer.start( 300 );
							}
							stepsManager.nextStep();
						}
					}
				}
				
				if ( HW.inputManager.isUp( 23 ) )
				if ( CInputManager.TOUCH_Y < 338 || CInputManager.TOUCH_X > 128 )
				{
					menuUndoState = EMenuStates.STATE_MENU_UP;
					menuTimer.start( 150, false );
					timerTime.start( 500 );
				}
				break;
				
			case STATE_MENU_SELECTED:
				if ( menuTimerFinish.terminado() )
				{
					menuTimer.start( 750, true );
					menuUndoState = EMenuStates.STATE_MENU_WAITING;
				}
				break;
				
			case STATE_MENU_UP:
				if ( menuTimer.terminado() )
				{
					menuUndoState = EMenuStates.STATE_MENU_NONE;
				}
				break;
			}
			
			
			//MOTOR DE ZONAS DEL MENU
			switch ( menuState )
			{
			case STATE_MENU_NONE:
				if ( HW.inputManager.isUp( 23 ) )
				if ( CInputManager.TOUCH_Y >= 0  && CInputManager.TOUCH_Y <= tableroPosition.y - 5 )
				if ( ( CInputManager.TOUCH_X >= (int)( (tableroPosition.x + sizeToCopy)-menuTitle.width - (flechas.width + 2) ) ) )
				{
					menuState = EMenuStates.STATE_MENU_DOWN;
					menuSelectedOption = 0;
					menuTimer.start( 150, false );
					HW.soundManager.playSound( 5 );
				}
				if ( HW.inputManager.isDown( 21 ) )
				{
					menuState = EMenuStates.STATE_MENU_DOWN;
					menuSelectedOption = 0;
					menuTimer.start( 150, false );
					HW.soundManager.playSound( 5 );
				}
				//MENU ANDROID
				if ( HW.onPauseEvent )
				{
					// The pause flag is cleared here, so a single pause opens the menu only once.
					HW.onPauseEvent = false;
	
					menuState = EMenuStates.STATE_MENU_DOWN;
					menuSelectedOption = 0;
					menuTimer.start( 150, false );
				}
				break;
				
			case STATE_MENU_DOWN:
				if ( menuTimer.terminado() )
				{
					menuTimer.start( 750, true );
					menuState = EMenuStates.STATE_MENU_WAITING;
				}
				break;
				
			case STATE_MENU_WAITING:
				// The main menu options run left to right, 0..2, and are moved with left and right
				// and clamped to that range.
				if ( HW.inputManager.isDown( 3 ) )
				if ( menuSelectedOption < 2 )
					menuSelectedOption ++;
				
				if ( HW.inputManager.isDown( 2 ) )
				if ( menuSelectedOption > 0 )
					menuSelectedOption --;
				
				if ( HW.inputManager.isDown( 6 ) ||
						HW.inputManager.isDown( 7 ) )
				{
					menuTimer.start( 150, true );
					menuTimerFinish.start( 750, false );
					menuState = EMenuStates.STATE_MENU_SELECTED;
					
					switch ( menuSelectedOption )
					{
					case 0:
						HW.soundManager.playSound( 6 );
						break;
					case 1:
						HW.soundManager.playSound( 5 );
						break;
					case 2:
						HW.soundManager.playSound( 5 );
						break;
					}
				}
				
				if ( HW.inputManager.isPress( 23 ) )
				if ( CInputManager.TOUCH_Y >= 0 && CInputManager.TOUCH_Y < menuMark.height )
				{
					// Touch columns 55-115, 130-190 and 205-265 across the menu strip pick options
					// 0, 1 and 2.
					if ( CInputManager.TOUCH_X >= 55 && CInputManager.TOUCH_X <= 115 )
					{
						menuSelectedOption = 0;
					}
					if ( CInputManager.TOUCH_X >= 130 && CInputManager.TOUCH_X <= 190 )
					{
						menuSelectedOption = 1;
					}
					if ( CInputManager.TOUCH_X >= 205 && CInputManager.TOUCH_X <= 265 )
					{
						menuSelectedOption = 2;
					}
				}
				
				if ( HW.inputManager.isUp( 23 ) )
				if ( CInputManager.TOUCH_Y < menuMark.height )
				{
					if ( CInputManager.TOUCH_X >= 55 && CInputManager.TOUCH_X <= 115 )
					{
						menuSelectedOption = 0;
						menuTimer.start( 150, true );
						menuTimerFinish.start( 750, false );
						menuState = EMenuStates.STATE_MENU_SELECTED;
						HW.soundManager.playSound( 6 );
					}
					if ( CInputManager.TOUCH_X >= 130 && CInputManager.TOUCH_X <= 190 )
					{
						menuSelectedOption = 1;
						menuTimer.start( 150, true );
						menuTimerFinish.start( 750, false );
						menuState = EMenuStates.STATE_MENU_SELECTED;
						HW.soundManager.playSound( 5 );
					}
					if ( CInputManager.TOUCH_X >= 205 && CInputManager.TOUCH_X <= 265 )
					{
						menuSelectedOption = 2;
						menuTimer.start( 150, true );
						menuTimerFinish.start( 750, false );
						menuState = EMenuStates.STATE_MENU_SELECTED;
						HW.soundManager.playSound( 5 );
					}
				}
				
				if ( HW.inputManager.isDown( 21 ) )
				{
					menuState = EMenuStates.STATE_MENU_UP;
					menuTimer.start( 150, false );
					timerTime.start( 500 );
				}
				
				// A release below the menu strip closes the menu without choosing anything.
				if ( HW.inputManager.isUp( 23 ) )
				if ( CInputManager.TOUCH_Y > menuMark.height )
				{
					menuState = EMenuStates.STATE_MENU_UP;
					menuTimer.start( 150, false );
					timerTime.start( 500 );
				}
	
				break;
				
			case STATE_MENU_SELECTED:
				if ( menuTimerFinish.terminado() )
				{
					// After 750 ms the chosen option takes effect. Option 0 resumes play. Option 1
					// leaves the module from pause. Option 2 also sets the exit-game flag.
					switch ( menuSelectedOption )
					{
					case 0:
						menuTimer.start( 150, false );
						timerTime.start( 500 );
						menuState = EMenuStates.STATE_MENU_UP;
						break;
					case 1:
						timerTime.start( 500 );
						SW.fromPause = true;
						tableroAnimationState = ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE;
						menuState = EMenuStates.STATE_MENU_FINISHED;
						break;
					case 2:
						timerTime.start( 500 );
						SW.exitingGame = true;
						SW.fromPause = true;
						tableroAnimationState = ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE;
						menuState = EMenuStates.STATE_MENU_FINISHED;
						break;
					}
				}
				break;
				
			case STATE_MENU_UP:
				if ( menuTimer.terminado() )
				{
					menuState = EMenuStates.STATE_MENU_NONE;
				}
				break;
			}
			
		}
		
		//MOTOR DE TUTORIAL
		if ( tutorialState == ETutorialStates.STATE_TUTORIAL_MAKE_SOMETHING )
		{
			if ( HW.inputManager.isUp( 23 ) ||
				 HW.inputManager.isUp( 6 ) ||
				 HW.inputManager.isUp( 7 ) )
			{
				// Any release of a touch or a select key ends the current tutorial step and moves
				// on to the next dialog.
				if ( HW.dialogManager.pushButton != null )
				HW.dialogManager.pushButton.stopAnim();
				tutorialRectangles.clear();
				tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
				tutorialSubState ++;
			}
		}
		
		//GO ANIMATION
		if ( goAnimationState == EGoAnimStates.STATE_WAIT_SHOW_PANEL  )
		{
			if ( goTimer.terminado() )
			{
				HW.soundManager.playSound( 7 );
				this.hasToShowPanel = true;
				goAnimationState = EGoAnimStates.STATE_SHOW_PANEL_WAITING;
			}
		} else
		if ( goAnimationState == EGoAnimStates.STATE_SHOW_PANEL_WAITING  )
		{
			if ( panelState == EPanelState.PANEL_STATE_WAITING )
			{
				goAnimationState = EGoAnimStates.STATE_SHOW_3;
				goTimer.start( 1000 );
			}
		}
		else
		if ( goAnimationState == EGoAnimStates.STATE_SHOW_3 )
		{
			if ( goTimer.terminado() )
			{
				goAnimationState = EGoAnimStates.STATE_SHOW_2;
				// The timer overshoot is subtracted so that each countdown step stays 1000 ms
				// apart from the first one, even when a frame lands late.
				goTimer.start( 1000 - goTimer.getOverTimeFinish() );
				// The board intro animation starts on the switch from 3 to 2, so it plays during
				// the rest of the countdown.
				initTableroAnimation();
			}
		}
		else
		if ( goAnimationState == EGoAnimStates.STATE_SHOW_2 )
		{
			if ( goTimer.terminado() )
			{
				goAnimationState = EGoAnimStates.STATE_SHOW_1;
				goTimer.start( 1000 - goTimer.getOverTimeFinish() );
			}
		}
		else
		if ( goAnimationState == EGoAnimStates.STATE_SHOW_1 )
		{
			if ( goTimer.terminado() )
			{
				goAnimationState = EGoAnimStates.STATE_SHOW_GO;
				goTimer.start( 1200 - goTimer.getOverTimeFinish() );
			}
		}
		else
		if ( goAnimationState == EGoAnimStates.STATE_SHOW_GO )
		{
			if ( goTimer.terminado() )
			{
				hasToHidePanel = true;
				goAnimationState = EGoAnimStates.STATE_FINISH;
			}
		}
		else
		if ( goAnimationState == EGoAnimStates.STATE_FINISH )
		{
			if ( panelState == EPanelState.PANEL_STATE_NONE )
			{
				goAnimationState = EGoAnimStates.STATE_FINISH_TOTAL;
				// The buffered music starts only after the panel has fully hidden at the end of
				// the countdown.
				HW.soundManager.playMusicBuffered();		
			}
		}
		
		//PANEL STATE MOTOR
		if ( hasToShowPanel )
		{
			hasToShowPanel = false;
			if ( tableroType == ETableroTypes.TABLERO_SUDOKU )
			{
				panelTimer.start( 150 );
				panelState = EPanelState.PANEL_STATE_UP;
			} else if ( tableroType == ETableroTypes.TABLERO_KAKURO )
			{
				// For kakuro, a show request during play prepares the clue panel instead of
				// sliding the plain panel. During the tutorial, the intro or after solving, the
				// plain slide is used.
				if ( tutorialState == ETutorialStates.STATE_TUTORIAL_NONE && goAnimationState == EGoAnimStates.STATE_FINISH_TOTAL &&
						tableroAnimationState != ETableroAnimStates.STATE_GAME_TABLERO_SOLVED &&
					!tableroResolved )
				{
					// No timer is started here; the PREPARE_PISTAS state is handled outside this
					// switch.
					panelState = EPanelState.PANEL_STATE_PREPARE_PISTAS;
				} else
				{
					panelTimer.start( 150 );
					panelState = EPanelState.PANEL_STATE_UP;
				}
			}
		} else
		if ( hasToHidePanel )
		{
			hasToHidePanel = false;
			panelTimer.start( 150 );
			panelState = EPanelState.PANEL_STATE_DOWN;
		} else
		switch ( panelState )
		{
		case PANEL_STATE_UP:
			float delta = panelTimer.getDeltaPI2();
			// The panel slides between heightHalf + 481 (just below the screen) and
			// panelFinalPosition.y. For example, with heightHalf 100 and a final y of 240, the
			// distance is 341, and at delta 0.5 the panel is 170 px up from its start.
			int actualMoveY = (int)( ( ( recuadroFinalCopy.heightHalf + 481 ) - panelFinalPosition.y ) * delta );
			recuadroFinalCopy.setPosition( recuadroFinalCopy.position.x, ( recuadroFinalCopy.heightHalf + 481 ) - actualMoveY );
			if ( panelTimer.terminado() )
			{
				panelState = EPanelState.PANEL_STATE_WAITING;
			}
			break;
			
		case PANEL_STATE_DOWN:
			delta = panelTimer.getDeltaPI2();
			actualMoveY = (int)( ( ( recuadroFinalCopy.heightHalf + 481 ) - panelFinalPosition.y ) * delta );
			// This mirrors the showing slide: it starts at the final position and moves down by
			// the same eased distance until it is back offscreen.
			recuadroFinalCopy.setPosition( recuadroFinalCopy.position.x, panelFinalPosition.y + actualMoveY );
			if ( panelTimer.terminado() )
			{
				panelState = EPanelState.PANEL_STATE_NONE;
			}
			break;
		}
		
		//COMPROBACIÓN PARA OCULTAR EL PANEL
		boolean enableCheckOfPanel = true;
		if ( tutorialState != ETutorialStates.STATE_TUTORIAL_NONE )
			enableCheckOfPanel = false;
		if ( goAnimationState != EGoAnimStates.STATE_FINISH_TOTAL )
			enableCheckOfPanel = false;
		if ( hasToHidePanel == true )
			enableCheckOfPanel = false;
		if ( tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_SOLVED )
			enableCheckOfPanel = false;
		if ( tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_SHOWING_FINAL_DIALOG )
			enableCheckOfPanel = false;
		if ( tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE )
			enableCheckOfPanel = false;
		if ( panelState != EPanelState.PANEL_STATE_WAITING )
			enableCheckOfPanel = false;
		
		if ( enableCheckOfPanel )
		{
			if ( HW.inputManager.isUp( 23 ) )
			{
				hasToHidePanel = true;
			} else
			if ( HW.inputManager.isUp( 6 ) )
			{
				hasToHidePanel = true;
			} else
			if ( HW.inputManager.isUp( 7 ) )
			{
				hasToHidePanel = true;
			}
		}
		
		// The board is only updated with no menu or tutorial open and, once the intro finished, while unsolved and without panel
		enableCheckOfPanel = true;
		if ( menuState != EMenuStates.STATE_MENU_NONE || menuUndoState != EMenuStates.STATE_MENU_NONE ||
				tutorialState != ETutorialStates.STATE_TUTORIAL_NONE )
			enableCheckOfPanel = false;
		if ( goAnimationState == EGoAnimStates.STATE_FINISH_TOTAL &&
				( tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_SOLVED ||
				tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_SHOWING_FINAL_DIALOG ||
				tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE ||
				tableroResolved ||
				panelState != EPanelState.PANEL_STATE_NONE ) )
			enableCheckOfPanel = false;
		
		if ( !enableCheckOfPanel )
			return;
		
		//UPDATE DE LAS CASILLAS DEL TABLERO
		//ACTUALIZACIÓN DEL CURSOR Y MOVIMIENTOS
		cursor.update();
		
		//ACTUALIZACIÓN INICIAL DE LAS CASILLAS DEL TABLERO (DELTA)
		if ( tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER || 
			 tableroAnimationState == ETableroAnimStates.STATE_PLAYING_ANIMATION ||
			 tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES ||
			 tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES_FINISHED )
		{
			// During the intro, the cell sprites advance their own animations every frame.
			for ( int i = 0; i < NUM_CASILLAS; i ++ )
			casillas.get( i ).update();
		}
		
		if ( tableroAnimationState != ETableroAnimStates.STATE_ANIMATION_FINISHED &&
			 tableroAnimationState != ETableroAnimStates.STATE_GAME_STARTED &&
			 tableroAnimationState != ETableroAnimStates.STATE_FIRST_RENDER &&
			 tableroAnimationState != ETableroAnimStates.STATE_FIRST_RENDER_FINISHED 
		)
		{
			// Once the timer has finished, delta is forced to 1 so the reveal always completes,
			// even if the timer's last delta fell short.
			float deltaTime = timerInitAnimation.getDelta();
			if ( timerInitAnimation.terminado() )
				deltaTime = 1.0f;
			//PINTAMOS LAS CASILLAS QUE ESTÉN ACTIVADAS
			if ( randAnim <= 0.5 )
			{
				// 2.2 * 17 means all 17 diagonals of the 9x9 board are reached once the delta
				// passes about 0.45. With delta 0.5 this gives (int)18.7 = 18, which already
				// covers every diagonal, so the sweep finishes well before the timer does.
				int tocaFila = (int)( 2.2f * deltaTime * 17.0f );
				
				int fila = 0;
				int columna = 0;
				for ( int i = 0; i < tocaFila; i ++ )
				{
					// Diagonal i starts at row i, column 0 for the first nine (i 0..8). After that
					// it starts on the bottom row 8 at column i-8. For example, i = 12 starts at
					// row 8, column 4.
					columna = ( i <= 8 ) ? 0 : i - 8;
					fila = ( i <= 8 ) ? i : 8;
					//DIAGONALES SUPERIORES
					for ( ;fila >= 0; )
					{
						int posCasilla = fila * 9 + columna;
						// Only cells still flagged as activated and not already animating are
						// started, so repeated frames do not restart a cell.
						if ( posCasilla < NUM_CASILLAS && casillasActivated[ posCasilla ] && !casillas.get( posCasilla ).getIsAnimated() )
						{
							casillasActivated[ posCasilla ] = false;
							casillas.get( posCasilla ).startAnimation( 0 );
						}
						fila --;
						columna ++;
						// Clamping the column at 8 can revisit cells of the last column. The
						// casillasActivated flag, cleared when a cell starts, keeps any cell from
						// being started twice.
						if ( columna > 8 ) columna = 8;
					}
				}
			} else
			{
				for ( int i = 0; i < NUM_CASILLAS; i ++ )
				if ( i <= 2.2f * deltaTime * (float)NUM_CASILLAS )
				if ( casillasActivated[ i ] && !casillas.get( i ).getIsAnimated() )
				{
					casillasActivated[ i ] = false;
					casillas.get( i ).startAnimation( 0 );
				}
			}
			
			//EN CASO DE QUE EL TABLERO SEA SUDOKU
			if ( tableroType == ETableroTypes.TABLERO_SUDOKU )
			{
				if ( tableroAnimationState == ETableroAnimStates.STATE_PLAYING_ANIMATION )
	        	if ( timerInitAnimation.terminado() )
	        	{
	        		tableroAnimationState = ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES;
	        		timerInitAnimation.start( 1000, false );
	        		// This 1000 ms timer is used for the triangle phase. deltaInitTriangles and
	        		// deltaTotalTriangles are taken at its start.
	        		deltaInitTriangles = timerInitAnimation.getDelta();
	        		deltaTotalTriangles = (1.0f - timerInitAnimation.getDelta()) / 2.0f;
	        	}
				
				if ( timerInitAnimation.terminado() )
				{
					// After the intro, the blank board copy is requested and button 0 is pushed,
					// so entry starts in big-value mode.
					copyBlankTableBool = true;
					buttonStates[0] = EButtonStates.BUTTON_ON_PUSHED;
					buttons[0].needToRender = true;
					insertingBigValue = true;
				}
			}
			//EN CASO DE QUE SEA KAKURO
			else if ( tableroType == ETableroTypes.TABLERO_KAKURO )
			{
				//Calculamos el tiempo de los triangulos
				if ( tableroAnimationState == ETableroAnimStates.STATE_PLAYING_ANIMATION )
	        	if ( timerInitAnimation.terminado() )
	        	{
	        		tableroAnimationState = ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES;
	        		timerInitAnimation.start( 1000, false );
	        		deltaInitTriangles = timerInitAnimation.getDelta();
	        		deltaTotalTriangles = ( 1.0f - timerInitAnimation.getDelta() ) / 2.0f;
	        	}
				
				//Tiempo de los triangulos ok, pintamos la copia del tablero en blanco
				if ( timerInitAnimation.terminado() )
				{
					copyBlankTableBool = true;
					// Kakuro then goes on to render its clue cells before play begins.
					tableroAnimationState = ETableroAnimStates.STATE_FIRST_RENDER_KAKURO_PISTAS;
					buttonStates[0] = EButtonStates.BUTTON_ON_PUSHED;
					buttons[0].needToRender = true;
					insertingBigValue = true;
				}
			}
		} 
		
		//UPDATE DEL MOTOR DE MOVIMIENTO DEL CURSOR
		if ( tableroAnimationState == ETableroAnimStates.STATE_GAME_STARTED )
		{
			//UPDATE DE LAS CASILLAS
			boolean auxNeedToRenderNumbers;
			for ( int i = 0; i < NUM_CASILLAS; i ++ )
			{
				// Any node update that needs a number redraw marks the whole set for redrawing.
				auxNeedToRenderNumbers = tableroNodes[ i ].update();
				if ( auxNeedToRenderNumbers )
					needToRenderNumbers = true;
			}
			
			//RECORRIDO DEL TABLERO CON TOUCH
			if ( HW.inputManager.isDown( 23 ) ||
				 HW.inputManager.isPress( 23 ) )
			{
				int coordX = CInputManager.TOUCH_X - (int)tableroPosition.x;
				int coordY = CInputManager.TOUCH_Y - (int)tableroPosition.y;
				if ( coordX >= 0 && coordX <= sizeToCopy &&
					 coordY >= 0 && coordY <= sizeToCopy )
				{
					//EXISTE COLISIÓN
					int posX = -1;
					int posY = -1;
					if ( tableroType == ETableroTypes.TABLERO_SUDOKU )
					{
						//CALCULAMOS DONDE ESTAMOS
						if ( coordX >= 0 && coordX < 98 ) posX = (int)( coordX / 33 ); else
						if ( coordX >= 101 && coordX < 199 ) posX = 3 + (int)( ( coordX - 101 ) / 33 ); else
						if ( coordX >= 202 && coordX <= 300 ) posX = 6 + (int)( ( coordX - 202 ) / 33 );
						
						if ( coordY >= 0 && coordY < 98 ) posY = (int)( coordY / 33 ); else
						if ( coordY >= 101 && coordY < 199 ) posY = 3 + (int)( ( coordY - 101 ) / 33 ); else
						if ( coordY >= 202 && coordY <= 300 ) posY = 6 + (int)( ( coordY - 202 ) / 33 );
						
						if ( posX != -1 )
						if ( posY != -1 )
						{
							actualCursorCasilla = posY * 9 + posX;
							moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
						}
					} else
					if ( tableroType == ETableroTypes.TABLERO_KAKURO )
					{
						//CALCULAMOS DONDE ESTAMOS
						posX = (int)( coordX / 33 );
						posY = (int)( coordY / 33 );
						int newCasilla = posY * 9 + posX;
						if ( tableroNodes[newCasilla].nodeType == CNode.ENodeTypes.NODE_NORMAL || tableroNodes[newCasilla].nodeType == CNode.ENodeTypes.NODE_KAKURO )
						{
							actualCursorCasilla = newCasilla;
							moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
							// Here the cell where the press began is remembered. If the finger
							// moves to another cell, this becomes -1, which marks the gesture as a
							// drag rather than a tap.
							if ( HW.inputManager.isDown( 23 ) )
							{
								initialTouchCasilla = actualCursorCasilla;
							} else
							if ( HW.inputManager.isPress( 23 ) )
							{
								if ( actualCursorCasilla != initialTouchCasilla )
									initialTouchCasilla = -1;
							}
						}
					}
				}
			}
			if ( HW.inputManager.isUp( 23 ) )
			if ( tableroType == ETableroTypes.TABLERO_KAKURO )
			{
				int coordX = (int)( CInputManager.TOUCH_X - tableroPosition.x );
				int coordY = (int)( CInputManager.TOUCH_Y - tableroPosition.y );
				int posX = (int)( coordX / 33 );
				int posY = (int)( coordY / 33 );
				int newCasilla = posY * 9 + posX;
				// The clue panel opens only for a tap: the press and release must be on the same
				// clue cell with no drag in between.
				if ( initialTouchCasilla != -1 )
				if ( newCasilla == initialTouchCasilla )
				if ( tableroNodes[newCasilla].nodeType == CNode.ENodeTypes.NODE_KAKURO )
				{
					hasToShowPanel = true;
				}
			}
				
			
			int newTileCruceta = 0;
			
			//Si estamos entrando números por pad, cualquier toque quita la entrada por pad
			if ( enteringNumbersByPad )
			if ( HW.inputManager.isDown( 23 ) )
			{
				enteringNumbersByPad = false;
			} else
			if ( HW.inputManager.isPress( 23 ) )
			{
				enteringNumbersByPad = false;
			} else
			if ( HW.inputManager.isUp( 23 ) )
			{
				enteringNumbersByPad = false;
			}
			
			//UP DOWN LEFT RIGHT
			if ( HW.inputManager.isDown( 2 ) )
			{
				if ( !enteringNumbersByPad )
				{
					if ( cursorMoveTimer.terminado() )
					{
						moveCursorCasilla( ECursorMoves.CURSOR_MOVE_LEFT, false );
						// The first press moves once at once, then waits twice the base delay
						// before auto-repeat begins.
						cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
					}
				} else 
				{
					if ( cursorMoveTimer.terminado() )
					{
						moveCursorButtons( ECursorMoves.CURSOR_MOVE_LEFT );
						cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
					}
				}
				newTileCruceta = 3;
			} else if ( HW.inputManager.isPress( 2 ) )
			{
				// While the key is held, the d-pad graphic alternates between its two tiles on
				// each repeat. This changes the tile so the repaint check further down picks it
				// up.
				newTileCruceta = ( ( actualTileCruceta != 4 ) ? 3 : 4 );
				if ( cursorMoveTimer.terminado() )
				{
					if ( !enteringNumbersByPad )
					{
						if ( cursorMoveTimer.terminado() )
						{
							moveCursorCasilla( ECursorMoves.CURSOR_MOVE_LEFT, false );
						}
					} else 
					{
						if ( cursorMoveTimer.terminado() )
						{
							moveCursorButtons( ECursorMoves.CURSOR_MOVE_LEFT );
						}
					}
					cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
					newTileCruceta = 4;
				}
			}
			
			if ( HW.inputManager.isDown( 3 ) )
			{
				if ( !enteringNumbersByPad )
				{
					if ( cursorMoveTimer.terminado() )
					{
						moveCursorCasilla( ECursorMoves.CURSOR_MOVE_RIGHT, false );
						cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
					}
				} else 
				{
					if ( cursorMoveTimer.terminado() )
					{
						moveCursorButtons( ECursorMoves.CURSOR_MOVE_RIGHT );
						cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
					}
				}
				newTileCruceta = 1;
			} else if ( HW.inputManager.isPress( 3 ) )
			{
				newTileCruceta = ( ( actualTileCruceta != 2 ) ? 1 : 2 );
				if ( cursorMoveTimer.terminado() )
				{
					if ( !enteringNumbersByPad )
					{
						if ( cursorMoveTimer.terminado() )
						{
							moveCursorCasilla( ECursorMoves.CURSOR_MOVE_RIGHT, false );
						}
					} else 
					{
						if ( cursorMoveTimer.terminado() )
						{
							moveCursorButtons( ECursorMoves.CURSOR_MOVE_RIGHT );
						}
					}
					cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
					newTileCruceta = 2;
				}
			}
			
			if ( HW.inputManager.isDown( 0 ) )
			{
				if ( !enteringNumbersByPad )
				{
					if ( cursorMoveTimer.terminado() )
					{
						moveCursorCasilla( ECursorMoves.CURSOR_MOVE_UP, false );
						cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
					}
				} else 
				{
					if ( cursorMoveTimer.terminado() )
					{
						moveCursorButtons( ECursorMoves.CURSOR_MOVE_UP );
						cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
					}
				}
				newTileCruceta = 5;
			} else
			if ( HW.inputManager.isPress( 0 ) )
			{
				newTileCruceta = ( ( actualTileCruceta != 6 ) ? 5 : 6 );
				if ( cursorMoveTimer.terminado() )
				{
		            if ( !enteringNumbersByPad )
		            {
			            if ( cursorMoveTimer.terminado() )
			            { 
			                moveCursorCasilla( ECursorMoves.CURSOR_MOVE_UP, false ); 
			            } 
		            } else 
		            { 
			            if ( cursorMoveTimer.terminado() )
			            { 
			                moveCursorButtons( ECursorMoves.CURSOR_MOVE_UP ); 
			            } 
		            } 
					cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
					newTileCruceta = 6;
				}
			}
			
			if ( HW.inputManager.isDown( 1 ) )
			{
				if ( !enteringNumbersByPad )
				{
					if ( cursorMoveTimer.terminado() )
					{
						moveCursorCasilla( ECursorMoves.CURSOR_MOVE_DOWN, false );
						cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
					}
				} else 
				{
					if ( cursorMoveTimer.terminado() )
					{
						moveCursorButtons( ECursorMoves.CURSOR_MOVE_DOWN );
						cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
					}
				}
				newTileCruceta = 7;
			} else
			if ( HW.inputManager.isPress( 1 ) )
			{
				newTileCruceta = ( ( actualTileCruceta != 8 ) ? 7 : 8 );
				if ( cursorMoveTimer.terminado() )
				{
		            if ( !enteringNumbersByPad )
		            { 
			            if ( cursorMoveTimer.terminado() )
			            {
			                moveCursorCasilla( ECursorMoves.CURSOR_MOVE_DOWN, false ); 
			            } 
		            } else 
		            { 
			            if ( cursorMoveTimer.terminado() ) 
			            { 
			                moveCursorButtons( ECursorMoves.CURSOR_MOVE_DOWN ); 
			            } 
		            } 
					cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
					newTileCruceta = 8;
				}
			}
			
			// This is always false here, so only the select keys trigger this branch.
			boolean cursorCentralButton = false;
			
			//KAKURO SHOW PANEL SI PULSAMOS CENTER SOBRE PANEL DE PISTAS
			if ( HW.inputManager.isDown( 6 ) ||
				 HW.inputManager.isDown( 7 ) ||
				 cursorCentralButton
				 )
			if ( tableroNodes[actualCursorCasilla].nodeType == CNode.ENodeTypes.NODE_KAKURO && !hasToShowPanel )
			{
				hasToShowPanel = true;
			} else
			{
				cursorCentralButton = false;
				//SI NO CORRESPONDE EL CAMPO, CONTROLAMOS PULSACIÓN DE TECLADO POR PAD
				cursorCentralTimer.start( 200, false );
				if ( !enteringNumbersByPad )
				{
					enteringNumbersByPad = true;
					// Pad entry starts on button 7, which inserts 5, the middle of the number pad
					// (button i inserts i - 3 + 1).
					cursorButtonsPos = 7;
					cursorButtons.setPosition( buttons[cursorButtonsPos].position.x, buttons[cursorButtonsPos].position.y );
					entradaNumerosTimer.start( 200 );
					HW.soundManager.playSoundBuffering( 3 );
				}
			}
			
			//CRUCETA TÁCTIL
			if ( !cursorCentralButton && cursorCentralTimer.terminado() )
			if ( HW.inputManager.isPress( 23 ) )
			{
				if ( CInputManager.TOUCH_X >= touchRectLeft.left && CInputManager.TOUCH_X < touchRectLeft.right &&
					 CInputManager.TOUCH_Y >= touchRectLeft.top && CInputManager.TOUCH_Y < touchRectLeft.bottom )
				{
					// In each touch arrow, the half farther from the centre gets tile 3, 1, 5 or 8
					// and repeats at (base + 100) * 2 ms. The half nearer the centre repeats at
					// the base * 2 rate.
					if ( CInputManager.TOUCH_X >= touchRectLeft.left + ( touchRectLeft.right - touchRectLeft.left ) / 2 )
					{
						newTileCruceta = 3;
						if ( cursorMoveTimer.terminado() )
						{
							if ( !enteringNumbersByPad )
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_LEFT, false );
							else
								moveCursorButtons( ECursorMoves.CURSOR_MOVE_LEFT );
							cursorMoveTimer.start( ( cursorMoveTimerMillis + 100 ) * 2, false );
						}
					} else
					{
						newTileCruceta = 4;
						if ( cursorMoveTimer.terminado() )
						{
							if ( !enteringNumbersByPad )
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_LEFT, false );
							else
								moveCursorButtons( ECursorMoves.CURSOR_MOVE_LEFT );
							cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
						}
					}
				}
				if ( CInputManager.TOUCH_X >= touchRectRight.left && CInputManager.TOUCH_X < touchRectRight.right &&
					 CInputManager.TOUCH_Y >= touchRectRight.top && CInputManager.TOUCH_Y < touchRectRight.bottom )
				{
					if ( CInputManager.TOUCH_X >= touchRectRight.left + ( touchRectRight.right - touchRectRight.left ) / 2 )
					{
						newTileCruceta = 2;
						if ( cursorMoveTimer.terminado() )
						{
							if ( !enteringNumbersByPad )
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_RIGHT, false );
							else
								moveCursorButtons( ECursorMoves.CURSOR_MOVE_RIGHT );
							cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
						}
					} else
					{
						newTileCruceta = 1;
						if ( cursorMoveTimer.terminado() )
						{
							if ( !enteringNumbersByPad )
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_RIGHT, false );
							else
								moveCursorButtons( ECursorMoves.CURSOR_MOVE_RIGHT );
							cursorMoveTimer.start( ( cursorMoveTimerMillis + 100 ) * 2, false );
						}
					}
				}
				if ( CInputManager.TOUCH_X >= touchRectUp.left && CInputManager.TOUCH_X < touchRectUp.right &&
					 CInputManager.TOUCH_Y >= touchRectUp.top && CInputManager.TOUCH_Y < touchRectUp.bottom )
				{
					if ( CInputManager.TOUCH_Y >= touchRectUp.top + ( touchRectUp.bottom - touchRectUp.top ) / 2 )
					{
						newTileCruceta = 5;
						if ( cursorMoveTimer.terminado() )
						{
							if ( !enteringNumbersByPad )
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_UP, false );
							else
								moveCursorButtons( ECursorMoves.CURSOR_MOVE_UP );
							cursorMoveTimer.start( ( cursorMoveTimerMillis + 100 ) * 2, false );
						}
					} else
					{
						newTileCruceta = 6;
						if ( cursorMoveTimer.terminado() )
						{
							if ( !enteringNumbersByPad )
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_UP, false );
							else
								moveCursorButtons( ECursorMoves.CURSOR_MOVE_UP );
							cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
						}
					}
				}
				if ( CInputManager.TOUCH_X >= touchRectDown.left && CInputManager.TOUCH_X < touchRectDown.right &&
					 CInputManager.TOUCH_Y >= touchRectDown.top && CInputManager.TOUCH_Y < touchRectDown.bottom )
				{
					if ( CInputManager.TOUCH_Y >= touchRectDown.top + ( touchRectDown.bottom - touchRectDown.top ) / 2 )
					{
						newTileCruceta = 8;
						if ( cursorMoveTimer.terminado() )
						{
							if ( !enteringNumbersByPad )
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_DOWN, false );
							else
								moveCursorButtons( ECursorMoves.CURSOR_MOVE_DOWN );
							cursorMoveTimer.start( cursorMoveTimerMillis * 2, false );
						}
					} else
					{
						newTileCruceta = 7;
						if ( cursorMoveTimer.terminado() )
						{
							if ( !enteringNumbersByPad )
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_DOWN, false );
							else
								moveCursorButtons( ECursorMoves.CURSOR_MOVE_DOWN );
							cursorMoveTimer.start( ( cursorMoveTimerMillis + 100 ) * 2, false );
						}
					}
				}
			}
			
			//CONTROL BUTTONS MENU / OK
			hasToRenderCursorButtons = false;
			if ( enteringNumbersByPad )
				hasToRenderCursorButtons = true;
			// Button touches are ignored while a button is still animating its pushed state, and
			// for 200 ms after pad entry starts.
			if ( entradaNumerosTimer.terminado() && !oneButtonChanging )
			{
				//CONFLICTO TOUCH CON BUTTONS OK MENU
				if ( CInputManager.TOUCH_X >= 130 && CInputManager.TOUCH_Y >= 465 )
				{
					CInputManager.TOUCH_Y = 460;
				}
				if ( CInputManager.TOUCH_X >= 308 && CInputManager.TOUCH_Y >= (320 + 20) )
				{
					CInputManager.TOUCH_X = 303;
				}
				
				//CHEQUEOS DE TOUCH SOBRE LOS BUTTONS
				for ( int i = 0; i < 12; i ++ )
				{
					if ( buttons[i].isTouchDown() || buttons[i].isTouchPress() )
					{
						enteringNumbersByPad = false;
						hasToRenderCursorButtons = true;
						cursorButtons.setPosition( buttons[i].position.x, buttons[i].position.y );
					}
					
					if ( !enteringNumbersByPad )
					if ( buttons[i].isTouchUp() )
					{
						//PULSACIÓN DEL BUTTON DE BORRAR ENTRADA
						if ( i == 2 )
						{           
							int anteriorNumber = tableroNodes[actualCursorCasilla].value; 
							if (tableroNodes[actualCursorCasilla].mutable 
							&& ( tableroNodes[actualCursorCasilla].value != -1 || tableroNodes[actualCursorCasilla].valueIndicesSome())) 
							{          
								deleteNumber(false);
								gomaBorrarState = 0;
								gomaBorrarPosition = actualCursorCasilla;      
								renderingGomaBorrar = true;
								gomaBorrarTimer.start(200);           
								// In sudoku, the erased value's button is turned back on while
								// fewer than 9 copies remain. The count is indexed by value - 1
								// and the button by value + 2; for example, value 4 gives count
								// slot 3 and button 6.
								if (tableroType == ETableroTypes.TABLERO_SUDOKU && anteriorNumber != -1 ) 
								{             
									if ( countNumbers[anteriorNumber-1] < 9) 
									{              
										buttonStates[anteriorNumber+3-1] = EButtonStates.BUTTON_ON;            
									} else 
									{              
										buttonStates[anteriorNumber+3-1] = EButtonStates.BUTTON_OFF;            
									}            
									buttons[anteriorNumber+3-1].needToRender = true;
								}
							}
						}
						
						//CLICKAMOS SOBRE NUMERO DE INSERT
						if ( i >= 3 && i < 12 )
						{
							insertNumber( i - 3 + 1, false );
						}
						
						//EL CLICK MANDA UPDATE SOBRE LOS BUTTONS
						switch ( buttonStates[i] )
		                {
		                case BUTTON_ON:
		                	// Buttons 0 and 1 act as a pair: pushing one resets the other to ON
		                	// and sets insertingBigValue. The value is true for 0 and false for 1.
		                	if ( i == 0 )
		                	{
		                		buttonStates[1] = EButtonStates.BUTTON_ON;
		                		buttons[1].needToRender = true;
		                		insertingBigValue = true;
		                	} else
		                	if ( i == 1 )
		                	{
		                		buttonStates[0] = EButtonStates.BUTTON_ON;
		                		buttons[0].needToRender = true;
		                		insertingBigValue = false;
		                	}
		                	// An ON button goes to ON_PUSHED and an OFF button goes to OFF_PUSHED.
		                	// Already pushed buttons are left unchanged, and oneButtonChanging
		                	// blocks further presses until the animation clears it.
		                	buttonStates[i] = EButtonStates.BUTTON_ON_PUSHED;
		                	buttons[i].needToRender = true;
		                	oneButtonChanging = true;
		                	break;
		                case BUTTON_OFF:
		                	buttonStates[i] = EButtonStates.BUTTON_OFF_PUSHED;
		                	buttons[i].needToRender = true;
		                	oneButtonChanging = true;
		                	break;
		                default:
		                	break;
		                }
					}
				}
				
				//CHEQUEO DE PAD DE TECLADO
				int numberByPad = -1;
				
				if ( entradaNumerosTimer.terminado() )
				{
					// In pad mode, select presses the button under the pad cursor, so numberByPad
					// reuses the button indices 0..11.
					if ( HW.inputManager.isDown( 6 ) || HW.inputManager.isDown( 7 ) || cursorCentralButton )
					if ( enteringNumbersByPad )
					{
						numberByPad = cursorButtonsPos;
					}
				}

				int pushedButton = -1;
				if ( numberByPad == 0 ) pushedButton = 0;
				if ( numberByPad == 1 ) pushedButton = 1;
				
				// Hardware keys 9..17 insert 1..9 and map to buttons 3..11, just as the pad
				// buttons do.
				if ( HW.inputManager.isDown( 9 ) || numberByPad == 3 )
				{
					insertNumber( 1, false );
					pushedButton = 3;
				}
				if ( HW.inputManager.isDown( 10 ) || numberByPad == 4 )
				{
					insertNumber( 2, false );
					pushedButton = 4;
				}
				if ( HW.inputManager.isDown( 11 ) || numberByPad == 5 )
				{
					insertNumber( 3, false );
					pushedButton = 5;
				}
				if ( HW.inputManager.isDown( 12 ) || numberByPad == 6 )
				{
					insertNumber( 4, false );
					pushedButton = 6;
				}
				if ( HW.inputManager.isDown( 13 ) || numberByPad == 7 )
				{
					insertNumber( 5, false );
					pushedButton = 7;
				}
				if ( HW.inputManager.isDown( 14 ) || numberByPad == 8 )
				{
					insertNumber( 6, false );
					pushedButton = 8;
				}
				if ( HW.inputManager.isDown( 15 ) || numberByPad == 9 )
				{
					insertNumber( 7, false );
					pushedButton = 9;
				}
				if ( HW.inputManager.isDown( 16 ) || numberByPad == 10 )
				{
					insertNumber( 8, false );
					pushedButton = 10;
				}
				if ( HW.inputManager.isDown( 17 ) || numberByPad == 11 )
				{
					insertNumber( 9, false );
					pushedButton = 11;
				}
				//borrar entrada
				if ( HW.inputManager.isDown( 18 ) || numberByPad == 2 )
				{
					int anteriorNumber = tableroNodes[actualCursorCasilla].value;
					if ( tableroNodes[actualCursorCasilla].mutable &&
					   ( tableroNodes[actualCursorCasilla].value != -1 || tableroNodes[actualCursorCasilla].valueIndicesSome() )
					   )
					{
						deleteNumber( false );
						pushedButton = 2;
						gomaBorrarState = 0;
						gomaBorrarPosition= actualCursorCasilla;
						renderingGomaBorrar = true;
						gomaBorrarTimer.start( 200 );
						//ACTUALIZAR LOS BOTONES
						if ( tableroType == ETableroTypes.TABLERO_SUDOKU )
						if ( anteriorNumber != -1 )
						{
							if ( countNumbers[anteriorNumber-1] < 9 )
							{
								buttonStates[anteriorNumber+3-1] = EButtonStates.BUTTON_ON;
							} else
							{
								buttonStates[anteriorNumber+3-1] = EButtonStates.BUTTON_OFF;
							}
							buttons[anteriorNumber+3-1].needToRender = true;
						}
					}
				}
				
            	if ( pushedButton != -1 )
            	{

		            switch (buttonStates[pushedButton]) 
		            {        
		            	case BUTTON_ON:
		            		if (pushedButton == 0) 
		            		{          
		            			buttonStates[1] = EButtonStates.BUTTON_ON;          
		            			buttons[1].needToRender = true;          
		            			insertingBigValue = true;        
		            		} else
		            		if (pushedButton == 1) 
		            		{          
		            			buttonStates[0] = EButtonStates.BUTTON_ON;          
		            			buttons[0].needToRender = true;          
		            			insertingBigValue = false;        
		            		}        
		            		buttonStates[pushedButton] = EButtonStates.BUTTON_ON_PUSHED;        
		            		buttons[pushedButton].needToRender = true;        
		            		oneButtonChanging = true;        
		            		break;
		            	case BUTTON_OFF:
		            		buttonStates[pushedButton] = EButtonStates.BUTTON_OFF_PUSHED;        
		            		buttons[pushedButton].needToRender = true;        
		            		oneButtonChanging = true;        
		            		break;        
		            	default:          
		            		break;        
		            }
		            
		            // Inserting or erasing leaves pad mode, but the big/small toggle keeps it so
		            // the player can still pick a number.
		            if (pushedButton > 1) 
		            {        
		            	enteringNumbersByPad = false;      
		            }
            	}
			}
			
			// The d-pad graphic is redrawn only when the tile changes, not on every frame.
			if ( newTileCruceta != actualTileCruceta )
			{
				needToRepaintCruceta = true;
				actualTileCruceta = newTileCruceta;
			}
			
			//ACTUALIZACIÓN DEL CURSOR
			cursor.update();
		}
		
		
	}
	

	
}
