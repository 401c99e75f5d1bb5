package com.zenvelix.kakuroGameSeriesHDDEMO;

import android.graphics.Rect;
import com.SydaVan.common.CTimer;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.math.CVector2;

import java.util.Vector;

/**
 * Board state for the Sudoku and Kakuro modes: cells, cursor, pads, panels, menus, tutorial, clock
 * and the start animation.
 */
public class CTablero {

	/**
	 * Cell count of a 9 by 9 grid, 81 cells; arrays indexed by cell are expected to hold this many
	 * entries.
	 */
	public static int NUM_CASILLAS					= 81;
	
	
	/**
	 * States of the start countdown, passed in declared order from the panel rising through 3, 2,
	 * 1 and GO to the full finish.
	 */
	public enum EGoAnimStates {
		STATE_NONE,
		STATE_WAIT_SHOW_PANEL,			//Esperando a que el panel y el fondo estén subiendo
		STATE_SHOW_PANEL,				//Estado en que hay que mostrar el Panel y el Fondo
		STATE_SHOW_PANEL_WAITING,		//Estado en  que se está mostrando parado el Panel y el Fondo
		STATE_SHOW_3,
		STATE_SHOW_2,
		STATE_SHOW_1,
		STATE_SHOW_GO,
		STATE_FINISH,
		STATE_FINISH_TOTAL				//Animación completa finalizada
	}
	
	public enum EPanelState {
		PANEL_STATE_NONE,
		PANEL_STATE_UP,
		PANEL_STATE_WAITING,
		PANEL_STATE_DOWN,
		PANEL_STATE_PREPARE_PISTAS
	}
	
	private enum EButtonStates {
		BUTTON_ON,
		BUTTON_ON_PUSHED,
		BUTTON_OFF,
		BUTTON_OFF_PUSHED
	}
	
	private enum ECursorMoves {
		CURSOR_MOVE_STATIC,
		CURSOR_MOVE_LEFT,
		CURSOR_MOVE_RIGHT,
		CURSOR_MOVE_UP,
		CURSOR_MOVE_DOWN
	}
	
	public enum EMenuStates {
		STATE_MENU_NONE,
		STATE_MENU_DOWN,
		STATE_MENU_WAITING,
		STATE_MENU_UP,
		STATE_MENU_SELECTED,
		STATE_MENU_FINISHED
	}
	
	/**
	 * A cell number that shines after a delay which grows with its distance from the starting
	 * cell.
	 */
	public class CShinningNumber {
		/**
		 * Stays -1 only when the object is never built through the constructor, since the
		 * constructor always overwrites it.
		 */
		public int position = -1;
		public CTimer timer = new CTimer();
		public int timerTime = 0;
		
		public CShinningNumber(int pos, int distance){
			position = pos;
			// Each step away from the cursor adds 300 ms before the number shines, so distance 0
			// waits 300 ms and distance 2 waits 900 ms; nearer cells light first.
			timerTime = (distance+1)*300;
			// The timer starts on construction, so the delay counts from the moment the shining
			// number is created.
			timer.start(timerTime);
		}
	}
	
	
	/**
	 * Cell index under the cursor now; the field below keeps the previous one.
	 */
	private int actualCursorCasilla;
	private int anteriorCursorCasilla;
	private CGameStepsManager stepsManager = null;
	
	private CTimer undoTimer = new CTimer();
	/**
	 * Final yet not set where declared, so every constructor has to assign it exactly once.
	 */
	private final int UNDO_TIME;
	
	
	private ETableroTypes tableroType;
	
	public Vector<CSprite2DCPU> casillas;
	public boolean[] casillasActivated;
	
	public CVector2 tableroPosition;
	
	public CTimer timerInitAnimation;
	public CTimer timerInitAnimationGrid;
	
	
	
	
	private boolean copyBlankTableBool = false;
	private float deltaTotalTriangles = 0.0f;
	private float deltaInitTriangles = 0.0f;
	private double randAnim = 0.0;
	
	// Tablero(Sudoku) en s%237;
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
	private Rect copyTableRect;
	
	// Cursor
	private CSprite2DCPU cursor;
	private CSprite2DCPU cursorButtons;							//Nuevo cursor, con botones
	private boolean hasToRenderCursorButtons;
	private boolean enteringNumbersByPad;
	private int cursorButtonsPos;								//Posicion en que está colocado el cursor de botones
	private CTimer cursorTimer;
	private CTimer cursorMoveTimer;								//Timer para volver al Center del Cursor Buttons
	private CTimer cursorCentralTimer;
	private int cursorMoveTimerMillis;							//El tiempo que le queda al Cursor de Movimiento para ir volviendo a su posición central
	private CSprite2DCPU selectionMark1;
	private CSprite2DCPU selectionMark2;
	private CSprite2DCPU selectionMark3;
	private CSprite2DCPU selectionMark4;
	private CSprite2DCPU numbersBig;
	private CSprite2DCPU numbersLittle;
	
	// Cruceta
	private CSprite2DCPU cruceta;
	private CSprite2DCPU copyCruceta;
	private boolean needToRepaintCruceta;
	private int actualTileCruceta;

	private Rect touchRectLeft;
	private Rect touchRectRight;
	private Rect touchRectUp;
	private Rect touchRectDown;
	private Rect touchRectCenter;
	
	// Botones inserción rápida
	private CSprite2DCPU[] buttons;
	/**
	 * One state per quick entry button, kept in step with the buttons array.
	 */
	private EButtonStates[] buttonStates;
	private CTimer timerButton;
	private boolean oneButtonChanging;
	private CSprite2DCPU buttonOptions;
	private int buttonsInitCoordX;
	private int buttonsInitCoordY;
	
	
	// Números y contadores de tableros
	private boolean insertingBigValue;
	private boolean actualizeTableroChanged;
	private boolean needToRenderNumbers;
	
	private CTimer entradaNumerosTimer;
	/**
	 * Counts per number, with a copy kept beside it so changes can be spotted between frames.
	 */
	private int[] countNumbers;
	private int[] countNumbersCopy;
	private int[] clearNumberRectPixels;
	private boolean renderingGomaBorrar;
	private CTimer gomaBorrarTimer;
	private int gomaBorrarState;
	private int gomaBorrarPosition;
	
	// Estados y vectores
	public enum ETableroTypes {
		TABLERO_SUDOKU,
		TABLERO_KAKURO
	}
	
	private boolean tableroResolved;
	private boolean actualNumberModified;
	private boolean[] casillasIniciadas;
	
	/**
	 * Phases of the board's life, from the first render and its animations through play to the
	 * solved dialog, finishing and resuming from pause.
	 */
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
	
	// Kakuro
	private CSprite2DCPU recuadroFinal;
	private CSprite2DCPU recuadroFinalCopy;
	/**
	 * One list of combination strings per entry; the list below holds the combinations shown for
	 * the current cell.
	 */
	private Vector<Vector<String>> kakuroCombinations;
	private Vector<String> actualCombinations;
	private EPanelState panelState;
	private CTimer panelTimer;
	private boolean hasToShowPanel;
	private boolean hasToHidePanel;
	private CVector2 panelFinalPosition;
	private int initialTouchCasilla;
	
	// Reloj
	private CSprite2DCPU clock;
	private CSprite2DCPU copyFondoTimer;
	private CVector2 timerPosition;
	private CTimer timerTime;
	
	// GO para animación
	private CSprite2DCPU goSprite;
	private CTimer goTimer;
	private EGoAnimStates goAnimationState;
		
	// Tutorial
	public enum ETutorialStates {
		STATE_TUTORIAL_NONE,
		STATE_TUTORIAL_FIRST_PASS,
		STATE_TUTORIAL_SHOW_DIALOG,
		STATE_TUTORIAL_WAITING_DIALOG,
		STATE_TUTORIAL_MAKE_SOMETHING,
		STATE_TUTORIAL_WAITING_MAKE_SOMETHING
	}
	
	/**
	 * A tinted line from point 1 to point 2 of the given width, with RGBA colour parts kept as
	 * separate ints.
	 */
	public class CTutorialRectangle {
		int xV1;
		int yV1;
		int xV2;
		int yV2;
		int width;
		int cR;
		int cG;
		int cB;
		int cA;
		
		public void setColor(int r, int g, int b, int a) {
			cR = r; cG = g; cB = b; cA = a;
		}
		
		public void setRectangle(int x1, int y1, int x2, int y2, int w) {
			xV1 = x1; xV2 = x2; yV1 = y1; yV2 = y2; width = w;
		}
	}
	
	private CSprite2DCPU tutorialTitle;
	private CTimer tutorialTimerTitle;
	private Vector<CTutorialRectangle> tutorialRectangles;
	
	private ETutorialStates tutorialState;
	
	// Menu
	private CSprite2DCPU menuMark;
	private CSprite2DCPU menuOptions;
	private CSprite2DCPU menuUndoMark;
	private EMenuStates menuState;
	private EMenuStates menuUndoState;
	private int menuSelectedOption;
	private CTimer menuTimer;
	private CTimer menuTimerFinish;
	/**
	 * Final like the undo time above, so each constructor has to assign it as well.
	 */
	private final int MENU_TIME;
	private CSprite2DCPU menuTitle;
	private CTimer menuTimerTitle;
	private CSprite2DCPU undoTitle;
	
	private CSprite2DCPU flechas;
	
		
	//Estados gobales
	public ETableroAnimStates tableroAnimationState;
	
	private boolean firstContinueLogic;
	
	private boolean fixBugNumbers;
	
	private int tutorialSubState;
				
	private CSprite2DCPU omitirButton;
	private CSprite2DCPU omitirButtonSel;
	private CSprite2DCPU omitirButtonTitle;
	
	//Shinning Numbers
	private Vector<CShinningNumber> shinningNumbers;
	
	
	//Tiempo
	private int actualMinute;
	private int actualSecond;
	private int timerState;
	
	private int sizeToCopy;

}
