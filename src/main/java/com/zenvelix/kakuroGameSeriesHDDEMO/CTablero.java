/*
 * Runs one 9x9 Sudoku or Kakuro board: the constructor loads sprites, fonts and sounds for the
 * chosen type, a loadTablero variant attaches the CNode array, and then update() and render() are
 * called once per frame until release(). update() reads input and drives the undo menu, pause
 * menu, tutorial, countdown and sliding panel state machines, while render() composes cached
 * layers (blank board, selection marks, digits) onto the background sprite fondo. Entering or
 * erasing a digit goes through insertNumber or deleteNumber and then sudokuLogic or kakuroLogic,
 * which flag errors on the nodes, queue shining cells and may set tableroResolved. Nodes flagged
 * needToRedraw are repainted later by renderNumbers.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import static com.zenvelix.kakuroGameSeriesHDDEMO.CNode.ENodeTypes.NODE_BLANK;
import static com.zenvelix.kakuroGameSeriesHDDEMO.CNode.ENodeTypes.NODE_KAKURO;
import static com.zenvelix.kakuroGameSeriesHDDEMO.CNode.ENodeTypes.NODE_NORMAL;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.SydaVan.common.CDialog;
import com.SydaVan.common.CLoadingScreen;
import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CRenderClassAbstract;
import com.SydaVan.graphics.CRenderClassCPU;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.graphics.CSpriteAnimation2D;
import com.SydaVan.logic.CInputManager;
import com.SydaVan.math.CVector2;
import com.SydaVan.sound.CSoundDefines;

import java.util.Vector;

public class CTablero {

	/**
	 * Cells are indexed row by row, so index i sits in column i % 9 and row i / 9; index 40 is
	 * column 4, row 4, the centre cell.
	 */
	public static int NUM_CASILLAS = 81;//El tablero es de 9x9 siempre

	/**
	 * render() compares this with anteriorCursorCasilla each frame and rebuilds the selection
	 * layer through actualizeSelectors when they differ.
	 */
	private int actualCursorCasilla;//De 0 a 80.
	/**
	 * initTablero resets it to -1, which tells actualizeSelectors there is no earlier selection
	 * layer to erase.
	 */
	private int anteriorCursorCasilla;//De 0 a 80, o -1 si no habia cursor.
	/**
	 * Built fresh for a new game; when SW.fromPause is set the constructor takes the instance left
	 * in CIntermmediateMemory, and release() puts it back there, so the undo history survives that
	 * round trip.
	 */
	private CGameStepsManager stepsManager = null;

	/**
	 * Started with UNDO_TIME after each undo or redo; a touch release in the undo menu acts only
	 * once it has finished, so one tap cannot step twice.
	 */
	private CTimer undoTimer = new CTimer();
	/**
	 * Final and set where declared, so no constructor assigns it.
	 */
	private final int UNDO_TIME = 300;

	private ETableroTypes tableroType = ETableroTypes.TABLERO_SUDOKU;		//El tipo de tablero actual Sudoku, kakuro, etc.

	public Vector<CSprite2DCPU> casillas = new Vector<CSprite2DCPU>();		//Vector con los sprites de las casillas(se cargan solo una vez y se clonan)
	/**
	 * initTablero sets false for NODE_BLANK cells; during the intro reveal update() clears the
	 * flag as it starts a cell's flip, so a cell's animation is started at most once.
	 */
	public boolean[] casillasActivated = new boolean[NUM_CASILLAS];		//Array que indica si una casilla está activa o no

	/**
	 * Top-left corner of the cell area in screen pixels: (10, 29) for Sudoku and (12, 29) for
	 * Kakuro. Cell sprites, touch mapping, grid lines and the layer copies are all derived from
	 * it.
	 */
	public CVector2 tableroPosition = new CVector2();		//Posicion del tablero en pantalla

	//Variables para la aparición del tablero primera vez
	public CTimer timerInitAnimation = new CTimer();		//Timer principal de c/casilla para su aparición
	/**
	 * Started together with timerInitAnimation and with the same 2300 ms length; renderGrid uses
	 * its delta to fade the grid line colour in.
	 */
	public CTimer timerInitAnimationGrid = new CTimer();

	private boolean copyBlankTableBool = false;		//Flag que indica cuando hay que copiar el tablero en blanco
	/**
	 * Timer delta captured when the triangle phase starts, and half of the span left after it.
	 * renderKakuroTriangles maps (delta - deltaInitTriangles) / deltaTotalTriangles onto the
	 * number of lines drawn, so the triangles are complete halfway through that phase.
	 */
	private float deltaTotalTriangles = 0.0f;
	private float deltaInitTriangles = 0.0f;
	/**
	 * Random value taken in initTableroAnimation; 0.5 or less selects the diagonal sweep reveal in
	 * update(), larger values reveal cells in index order.
	 */
	private double randAnim = 0.0;

	// Tablero(Sudoku) en s%237;
	private CSprite2DCPU fondo;
	/**
	 * This is the array passed to initTablero, not a copy made here; saveTableroToMEM hands the
	 * same reference to CGamePreferences.
	 */
	private CNode[] tableroNodes; //En el kaduku solo inicializará las casillas las cuales utilizará.
	/**
	 * font draws normal digits and clue sums. In Kakuro, font2 draws blinking error clues and hint
	 * digits already placed in the run, and font3 draws clue sums whose run is complete and
	 * correct.
	 */
	public CCustomFont font;
	public CCustomFont font2;
	public CCustomFont font3;
	/**
	 * fontTime draws the clock digits in renderTime. fontUndo lives only long enough to build
	 * undoTitle and is set to null right after.
	 */
	public CCustomFont fontTime;
	public CCustomFont fontUndo;
	private CSprite2DCPU copyBlankTable;					//Copia del tablero en blanco, con las casillas de números desactivadas
	/**
	 * Layer of sizeToCopy square with key colour, holding the drawn digits and clue numbers.
	 * renderNumbers wipes a 32x32 cell with clearNumberRectPixels before redrawing it, and
	 * render() copies the layer over the board.
	 */
	private CSprite2DCPU copyNumbersTable;	//lo vas a utilizar como si fuera la dalvas
	/**
	 * Layer holding the row, column, block, run and same-value highlight marks; actualizeSelectors
	 * rebuilds it and render() blends it between the blank board and the digit layer.
	 */
	private CSprite2DCPU copySelectedNodesTable;
	private Rect copyTableRect = new Rect();

	// Cursor
	private CSprite2DCPU cursor;							//Sprite del cursor del tablero
	/**
	 * Highlight drawn over a quick-entry button while digits are chosen with the pad or while a
	 * button is being touched.
	 */
	private CSprite2DCPU cursorButtons;							//Nuevo cursor, con botones
	private boolean hasToRenderCursorButtons;
	/**
	 * True while the directional controls move cursorButtons over the buttons instead of moving
	 * the board cursor. OK or START on a normal cell turns it on; any touch, or a digit or erase
	 * press, turns it off.
	 */
	private boolean enteringNumbersByPad;
	/**
	 * Index into buttons: 0 to 2 are the left column, 3 to 11 the 3x3 digit grid in reading order.
	 * Pad entry starts at 7, the middle of the grid.
	 */
	private int cursorButtonsPos = -1;								//Posicion en que está colocado el cursor de botones
	private CTimer cursorTimer = new CTimer();
	/**
	 * Repeat gate for cursor moves: restarted with cursorMoveTimerMillis * 2 = 300 ms after a key
	 * move or an outer-half d-pad touch, and with (150 + 100) * 2 = 500 ms after a touch on the
	 * inner half of a d-pad arm.
	 */
	private CTimer cursorMoveTimer = new CTimer();								//Timer para volver al Center del Cursor Buttons
	/**
	 * Restarted for 200 ms when OK or START opens pad entry; the touch d-pad is ignored until it
	 * finishes.
	 */
	private CTimer cursorCentralTimer = new CTimer();
	private int cursorMoveTimerMillis = 150;							//El tiempo que le queda al Cursor de Movimiento para ir volviendo a su posición central
	private CSprite2DCPU selectionMark1;//Marca del cuadrante (sudoku) o de la casilla (kakuro)
	private CSprite2DCPU selectionMark2;//Marca de la fila
	private CSprite2DCPU selectionMark3;//Marca de la columna
	private CSprite2DCPU selectionMark4;//Marca de las casillas con el mismo valor
	/**
	 * numbersBig holds four rows of nine digit frames, addressed as value - 1 plus 0, 9, 18 or 27:
	 * renderNumbers uses +0 for givens, +18 for player digits and +9 for the error blink, and the
	 * shining effect uses +27. numbersLittle holds one small frame per candidate digit.
	 */
	private CSprite2DCPU numbersBig;
	private CSprite2DCPU numbersLittle;

	// Cruceta
	private CSprite2DCPU cruceta;
	private CSprite2DCPU copyCruceta;
	private boolean needToRepaintCruceta = true;
	/**
	 * Set in update() from input and painted in render() only when it changes, through
	 * needToRepaintCruceta.
	 */
	private int actualTileCruceta;

	/**
	 * Hit areas of the on-screen d-pad arms and centre, fixed in the constructor from the
	 * per-board offsets.
	 */
	private Rect touchRectLeft = new Rect();
	private Rect touchRectRight = new Rect();
	private Rect touchRectUp = new Rect();
	private Rect touchRectDown = new Rect();
	private Rect touchRectCenter = new Rect();

	// Botones inserción rápida
	private CSprite2DCPU[] buttons;						//Array de sprites de los botones 0..2 de la izquierda y el resto de la derecha
	/**
	 * Parallel to buttons; renderButtons maps BUTTON_ON, BUTTON_OFF, BUTTON_ON_PUSHED and
	 * BUTTON_OFF_PUSHED to sheet frames 0, 1, 2 and 3.
	 */
	private EButtonStates[] buttonStates;				//Estados de los botones
	/**
	 * renderButtons does nothing until it finishes; it is restarted for 200 ms when a pushed
	 * button is turned back, so the pushed frame stays visible that long.
	 */
	private CTimer timerButton = new CTimer();
	private boolean oneButtonChanging;					//Flag que indica cuando ha cambiado un botón y por lo tanto hay que rehacer el layer de los botones
	private CSprite2DCPU buttonOptions;
	/**
	 * Top-left of the left button column: (137, 344) for Sudoku, (135, 342) for Kakuro; the digit
	 * grid and the tutorial outlines are placed from it.
	 */
	private int buttonsInitCoordX;
	private int buttonsInitCoordY;

	// Números y contadores de tableros
	private boolean insertingBigValue = true;			//Flag que indica si estamos insertando números grandes o pequeños
	private boolean actualizeTableroChanged;			//Flag de actualización de los números del tablero
	private boolean needToRenderNumbers;				//Flag que indica que se tiene que renderizar los números en el tablero

	private CTimer entradaNumerosTimer = new CTimer();	//Timer para la inserción de números grandes y pequeños al pulsar el botón correspondiente
	/**
	 * Sudoku only: countNumbers[d] counts cells holding digit d + 1, and countNumbersCopy keeps
	 * the previous counts so countNumbersInTablero re-renders just the buttons whose count
	 * changed.
	 */
	private int[] countNumbers;
	private int[] countNumbersCopy;
	private int[] clearNumberRectPixels;				//Array de pixels a cero para borrar los pixels que nos sobran de mas
	//Animacion borrar goma
	private boolean renderingGomaBorrar;
	private CTimer gomaBorrarTimer = new CTimer();
	private int gomaBorrarState = -1;						//Estado de la goma al borrar (posición, desaparecer...)
	private int gomaBorrarPosition = -1;					//Posición en el array de la casilla que estamos borrando

	// Estados y vectores
	private boolean tableroResolved;						//Flag de si se ha resuelto el tablero o no
	/**
	 * Set by Sudoku inserts and deletes; render() clears it and rebuilds the selection layer so
	 * the same-value marks follow the new digit even when the cursor did not move.
	 */
	private boolean actualNumberModified;				//Flag de si hemos modificado un número del tablero
	private boolean[] casillasIniciadas;					//Flag que indica que no se permite que una casilla se modifique si se le ha entrado ningún dato.

	// Kakuro
	private CSprite2DCPU recuadroFinal;
	private CSprite2DCPU recuadroFinalCopy;
	/**
	 * kakuroCombinations[s] lists the strings of two to nine strictly increasing digits whose
	 * digits sum to s (indices 0 to 45); actualCombinations keeps those matching the selected
	 * run's length for the hint panel.
	 */
	private Vector<Vector<String>> kakuroCombinations;
	private Vector<String> actualCombinations;
	/**
	 * Sliding panel cycle: NONE, UP for 150 ms, WAITING, DOWN for 150 ms, back to NONE.
	 * PREPARE_PISTAS is a Kakuro detour where render() first draws the hint combinations and then
	 * starts UP.
	 */
	private EPanelState panelState = EPanelState.PANEL_STATE_NONE;
	private CTimer panelTimer = new CTimer();
	/**
	 * One-frame requests consumed by update(): hasToShowPanel starts the panel rising and
	 * hasToHidePanel starts it falling.
	 */
	private boolean hasToShowPanel;					//Flag para indicar que tenemos que mostrar el panel informativo al fin de la animación
	private boolean hasToHidePanel;
	/**
	 * Resting centre of the panel when up; the hidden centre is heightHalf + 481 and both slide
	 * directions interpolate between the two.
	 */
	private CVector2 panelFinalPosition = new CVector2();
	/**
	 * Cell where the current touch started on a Kakuro board, or -1 once the touch moved to
	 * another cell, so a release opens the hint panel only after a tap that stayed on one clue.
	 */
	private int initialTouchCasilla = -1;

	// Reloj
	private CSprite2DCPU clock;
	/**
	 * 39x12 background patch under the clock text, copied back by renderTime before the new digits
	 * are drawn.
	 */
	private CSprite2DCPU copyFondoTimer;
	private CVector2 timerPosition = new CVector2();
	/**
	 * Half-second tick for the clock; render() adds a second on every other tick and restarts the
	 * timer minus its overrun.
	 */
	private CTimer timerTime = new CTimer();

	// GO para animación
	private CSprite2DCPU goSprite;
	private CTimer goTimer = new CTimer();
	/**
	 * Countdown state advanced in update() and drawn in render().
	 */
	private EGoAnimStates goAnimationState;

	// Tutorial
	private CSprite2DCPU tutorialTitle;
	/**
	 * Looping one-second timer whose delta pulses the tutorial title and the tutorial rectangles.
	 */
	private CTimer tutorialTimerTitle;
	/**
	 * Outlines drawn by renderTutorial, which creates the vector on its first call.
	 */
	private Vector<CTutorialRectangle> tutorialRectangles;

	private ETutorialStates tutorialState;

	// Menu
	private CSprite2DCPU menuMark;					//Sprite con el área gris del menu
	private CSprite2DCPU menuOptions;				//Sprite con los botones del menu
	private CSprite2DCPU menuUndoMark;
	private EMenuStates menuState = EMenuStates.STATE_MENU_NONE;		//Estado del menú abierto : mostrandose, acabándose de mostrar, escondiendose, acabándose de esconder
	private EMenuStates menuUndoState = EMenuStates.STATE_MENU_NONE;
	/**
	 * Highlighted option, shared by both menus: 0 or 1 in the undo menu (undo, redo), 0 to 2 in
	 * the pause menu.
	 */
	private int menuSelectedOption;
	/**
	 * menuTimer times the slide in and out with MENU_TIME and then loops for the highlight pulse;
	 * menuTimerFinish delays the action after a choice.
	 */
	private CTimer menuTimer = new CTimer();
	private CTimer menuTimerFinish = new CTimer();
	/**
	 * Final and set where declared, like the undo time above.
	 */
	private final int MENU_TIME = 150;
	private CSprite2DCPU menuTitle;
	/**
	 * Looping one-second timer that pulses the menu and undo titles and bobs their arrows.
	 */
	private CTimer menuTimerTitle;
	private CSprite2DCPU undoTitle;

	/**
	 * Two-frame arrow sprite drawn beside the menu title and beside the undo title.
	 */
	private CSprite2DCPU flechas;

	//Estados gobales
	public ETableroAnimStates tableroAnimationState;

	/**
	 * True while actualizeFirstContinueLogic replays saved digits; sounds, the entry debounce,
	 * render requests and renderNumbers are skipped during the replay.
	 */
	private boolean firstContinueLogic;

	/**
	 * When true, the next render() redraws the digit layer in full and clears the flag; the intro
	 * sets it once the blank board has been captured.
	 */
	private boolean fixBugNumbers;

	private int tutorialSubState;					//Estado de animación de la parte del tutorial

	/**
	 * Created only in tutorial mode; releasing a touch on omitirButton ends the tutorial module
	 * from update().
	 */
	private CSprite2DCPU omitirButton;
	private CSprite2DCPU omitirButtonSel;
	private CSprite2DCPU omitirButtonTitle;			//Título que indica que se va a saltar el tutorial

	//Shinning Numbers
	// Cells that are currently shining, each one with its own delay timer
	private Vector<CShinningNumber> shinningNumbers = new Vector<CShinningNumber>();

	//Tiempo
	private int actualMinute;
	private int actualSecond;
	private int timerState;					//Estados del timer para los segundos y minutos

	/**
	 * Side of the square board layers: 300 for Sudoku (8 * 33 + 4 + 32, the last cell after eight
	 * 33-pixel steps and two 2-pixel block gaps) and 296 for Kakuro (8 * 33 + 32, no gaps).
	 */
	private int sizeToCopy;

	/**
	 * Countdown sequence advanced by update(): wait for goTimer, raise the panel, show 3, 2 and 1
	 * for a second each and GO for 1.2 s, lower the panel, and reach STATE_FINISH_TOTAL once it is
	 * down, when the music starts.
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

	/**
	 * States of the sliding bottom panel that carries dialogs, the Kakuro hint combinations and
	 * the final result.
	 */
	public enum EPanelState {
		PANEL_STATE_NONE,
		PANEL_STATE_UP,
		PANEL_STATE_WAITING,
		PANEL_STATE_DOWN,
		PANEL_STATE_PREPARE_PISTAS
	}

	/**
	 * Look of a quick-entry button; pushed states on buttons 2 to 11 are turned back by
	 * renderButtons after 200 ms.
	 */
	private enum EButtonStates {
		BUTTON_ON,
		BUTTON_ON_PUSHED,
		BUTTON_OFF,
		BUTTON_OFF_PUSHED
	}

	/**
	 * Direction for moveCursorCasilla and moveCursorButtons; CURSOR_MOVE_STATIC leaves the
	 * coordinates unchanged before the cursor sprite is repositioned.
	 */
	private enum ECursorMoves {
		CURSOR_MOVE_STATIC,
		CURSOR_MOVE_LEFT,
		CURSOR_MOVE_RIGHT,
		CURSOR_MOVE_UP,
		CURSOR_MOVE_DOWN
	}

	/**
	 * Shared by the pause menu and the undo menu: DOWN slides in, WAITING accepts choices,
	 * SELECTED waits before acting, UP slides out, FINISHED keeps the pause menu drawn while the
	 * module ends.
	 */
	public enum EMenuStates {
		STATE_MENU_NONE,
		STATE_MENU_DOWN,
		STATE_MENU_WAITING,
		STATE_MENU_UP,
		STATE_MENU_SELECTED,
		STATE_MENU_FINISHED
	}

	public enum ETableroTypes {
		TABLERO_SUDOKU,
		TABLERO_KAKURO
	}

	/**
	 * Board lifecycle roughly in order of use: first render of the cells, flip animation,
	 * triangles, Kakuro clue numbers, intro finished, play, then solved, final dialog and module
	 * finish. FROM_PAUSE is held only inside prepareGraphicsAfterPause.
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

	/**
	 * FIRST_PASS is set by loadTableroTutorial; renderTutorial then alternates SHOW_DIALOG and
	 * WAITING_DIALOG, and MAKE_SOMETHING waits for the player to touch or confirm.
	 */
	public enum ETutorialStates {
		STATE_TUTORIAL_NONE,
		STATE_TUTORIAL_FIRST_PASS,
		STATE_TUTORIAL_SHOW_DIALOG,
		STATE_TUTORIAL_WAITING_DIALOG,
		STATE_TUTORIAL_MAKE_SOMETHING,
		STATE_TUTORIAL_WAITING_MAKE_SOMETHING
	}

	/**
	 * Cell that glows after a row, column, block or run is completed, with a delay that grows with
	 * distance from the cell just filled.
	 */
	public class CShinningNumber {
		public int position = -1;
		public CTimer timer = new CTimer();
		public int timerTime = 0;
		
		public CShinningNumber(int pos, int distance){
			position = pos;
			// A cell at distance 0 gets 300 ms and one at distance 4 gets 1500 ms, so the glow
			// spreads outward; render() reads the timer to fade it and drops the entry when it
			// finishes.
			timerTime = (distance+1)*300;
			timer.start(timerTime);
		}
	}

	/**
	 * Outline drawn by renderTutorial: corners (xV1, yV1) and (xV2, yV2), line width, and an RGBA
	 * colour whose alpha renderTutorial overwrites each frame to pulse it.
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

	/**
	 * One undo history entry: the cell, its value before and after, and whether it was an insert
	 * or a delete; a delete stores -1 as newValue.
	 */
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
	}

	/**
	 * Undo and redo history. backTracingPos counts the steps currently applied, so recoverStep
	 * returns the step to undo after previousStep and the step to redo before nextStep. With steps
	 * A, B, C and backTracingPos 3, undo moves to 2 and reverts C; redo then reapplies C and moves
	 * back to 3.
	 */
	public class CGameStepsManager
	{
		/**
		 * The oldest step is dropped once 99 are stored.
		 */
		public static final int MAX_STEPS = 99;
		
		public CGameStepsManager ()
		{
			// The field initializer has already created gameSteps before this body runs, so
			// clear() just starts it empty.
			gameSteps.clear();
			backTracingPos 	   	= 0;
			lastRecoveredStep   = -1;
			makeStepChange      = false;
		}
		
		public void addStep (int opType, int newV, int valueAnt, int casillaPos)
		{
			CGameStep newStep = new CGameStep(opType, newV, valueAnt, casillaPos);
			
			// Si se ha hecho undo, se descartan los pasos posteriores (redo).
			if ( backTracingPos != gameSteps.size() )
			{
				// With five steps and backTracingPos 3, two removals at index 3 drop the two
				// undone steps, so redo history is lost once a new move is recorded.
				for ( int countDeletes = gameSteps.size() - backTracingPos; countDeletes > 0; countDeletes-- )
					gameSteps.remove(backTracingPos);
			}

			// Si llegamos al maximo de steps guardados, borramos el primero.
			if ( gameSteps.size() == MAX_STEPS )
			{
				// At the cap the oldest entry goes, keeping the list at 99 after the add.
				gameSteps.remove(0);
			}
			
			// Annadimos el nuevo
			gameSteps.add(newStep);
			// The new step counts as applied, and lastRecoveredStep resets so the next undo is not
			// mistaken for a repeat.
			backTracingPos = gameSteps.size();
			lastRecoveredStep = - 1;
		}

		/**
		 * Steps back one position, stopping at 0. makeStepChange tells the caller to revert the
		 * step at the new position; it is false when the list is empty or the position equals the
		 * last one recovered, so pressing undo again at position 0 does not revert the first step
		 * twice.
		 */
		public void previousStep()
		{
			if ( backTracingPos > 0 )
				backTracingPos--;
			
			if( gameSteps.size() > 0 && backTracingPos != lastRecoveredStep  )
					makeStepChange = true;
			else
				 makeStepChange = false;
			
			lastRecoveredStep = backTracingPos;
		}
		
		/**
		 * Steps forward one position, stopping at the list size, and records it as
		 * lastRecoveredStep; the callers apply the redo before calling this.
		 */
		public void nextStep()
		{
			if ( backTracingPos < gameSteps.size() )
				backTracingPos++;

			if( backTracingPos != lastRecoveredStep  )
				makeStepChange = true;
			else
				 makeStepChange = false;

			lastRecoveredStep = backTracingPos;
		}
		
		/**
		 * Returns the step at backTracingPos, or null when the position is at the end of the list,
		 * meaning there is nothing to redo.
		 */
		public CGameStep recoverStep()
		{
			if(backTracingPos >= 0 && backTracingPos < gameSteps.size())
				return gameSteps.get(backTracingPos);
			else
				return null;
		}
		
		public Vector<CGameStep> gameSteps = new Vector<CGameStep>();
		public int               backTracingPos;		
		public int               lastRecoveredStep; 
		/**
		 * Output of previousStep and nextStep, read by update() straight after the call.
		 */
		public boolean           makeStepChange;		 // hay que realizar el cambio
	}

	/**
	 * Builds the board for one type. When SW.fromPause is set, the fonts and step history come
	 * from CIntermmediateMemory and the countdown sprite and sounds are not loaded; in both cases
	 * menus, layers, buttons, touch areas and the 81 cell sprites are set up, and the board waits
	 * in STATE_FIRST_RENDER for a loadTablero call.
	 */
	public CTablero(ETableroTypes tableroType)
	{
		this.tableroType = tableroType;
		
		
		// Taking the saved history keeps undo working after a return through the pause path.
		if (!SW.fromPause)
			stepsManager = new CGameStepsManager();
		else
		{
			stepsManager = CIntermmediateMemory.stepsManager;		//Leo el stepsManager de la memoria intermedia y lo traspaso a la variable
			CIntermmediateMemory.stepsManager = null;
		}
		
		
		casillas.clear();
		
		CSprite2DCPU casillasCopy = null;
		
		// One 32x32 block of zero pixels; renderNumbers passes it to drawRectPixels to wipe a cell
		// before redrawing it.
		clearNumberRectPixels = new int[1024];
		for (int c=0; c < 1024; c++)
		{
			clearNumberRectPixels[c] = 0;
		}
				
		// Per-board offsets for the d-pad touch areas, filled in the type branches and used when
		// the rectangles are built after them.
		int offsetCrucetaX = 0, offsetCrucetaY = 0, plusCrucetaXPos = 0, plusCrucetaXNeg = 0, plusCrucetaYNeg = 0, plusCrucetaX = 0;
		buttonsInitCoordX = 0; buttonsInitCoordY = 0;
		
		
		actualMinute = 0;
		actualSecond = 0;
		timerState = 0;		//Estado del timer para los minutos y segundos
		
		casillasIniciadas = new boolean[NUM_CASILLAS];
		for (int c=0; c < NUM_CASILLAS; c++)
		{
			casillasIniciadas[c] = false;
		}
		
		
		//Carga del go
		goAnimationState = EGoAnimStates.STATE_NONE;
		
		// Stays null when coming from pause; loadTablero then sets STATE_FINISH, so the countdown
		// states that draw it are not entered. Its four frames serve SHOW_3, SHOW_2, SHOW_1 and
		// SHOW_GO.
		goSprite = null;
		if (!SW.fromPause)
		{
			goSprite = new CSprite2DCPU();
			goSprite.setSpriteKeyColor(true);
			goSprite.loadSurface(R.drawable.go,1,4);
		}
		
		
		//*********************
		//Carga de los efectos
		if (!SW.fromPause)
		{
			// Buffered only on a fresh start; release() unbuffers them only when not pausing, so
			// the pause round trip keeps them loaded.
			HW.soundManager.soundBuffering(CSoundDefines.SOUND_WRITE);
			HW.soundManager.soundBuffering(CSoundDefines.SOUND_ERASE);
			HW.soundManager.soundBuffering(CSoundDefines.SOUND_ERROR);
			HW.soundManager.soundBuffering(CSoundDefines.SOUND_CURSOR_1);
		}		
		
		
		//***************
		//Carga de la música inicial
		if (!SW.showTutorial)
			HW.soundManager.musicBuffering(CSoundDefines.MUSIC_INGAME);
		else
			HW.soundManager.musicBuffering(CSoundDefines.MUSIC_TUTORIAL);
		
		
		// Each board type has its own menu artwork; both button sheets are cut into 5x2 frames.
		if (tableroType == ETableroTypes.TABLERO_SUDOKU)
		{
			menuMark = new CSprite2DCPU();
			menuMark.setSpriteKeyColor(true);
			menuMark.loadSurface(R.drawable.menuemergentesudoku);
			menuMark.createCanvas();
			
			menuUndoMark = new CSprite2DCPU();
			menuUndoMark.loadSurface(R.drawable.menuemergenteundosudoku);
			menuUndoMark.createCanvas();
			
			menuOptions = new CSprite2DCPU();
			menuOptions.setSpriteKeyColor(true);
			menuOptions.loadSurface(R.drawable.menuemergentebuttonssudoku, 5, 2);
		}
		else if (tableroType == ETableroTypes.TABLERO_KAKURO)
		{
			menuMark = new CSprite2DCPU();
			menuMark.setSpriteKeyColor(true);
			menuMark.loadSurface(R.drawable.menuemergente);
			menuMark.createCanvas();
			
			menuUndoMark = new CSprite2DCPU();
			menuUndoMark.loadSurface(R.drawable.menuemergenteundo);
			menuUndoMark.createCanvas();
			
			menuOptions = new CSprite2DCPU();
			menuOptions.setSpriteKeyColor(true);
			menuOptions.loadSurface(R.drawable.menuemergentebuttons, 5, 2);			
		}
		
		// Composes the pause menu bar: the frame art at (0, 0) of the sheet is stamped into three
		// 60x60 slots at x 55, 130 and 205, then the icons at sheet x 120, 180 and 240 go on top.
		// These x ranges match the touch tests in update() and the highlight positions in
		// render().
		menuMark.copyFrom(menuOptions.surface, 0, 0, 60, 60, 55, 5, -1);
		menuMark.copyFrom(menuOptions.surface, 0, 0, 60, 60, 130, 5, -1);
		menuMark.copyFrom(menuOptions.surface, 0, 0, 60, 60, 205, 5, -1);
		
		menuMark.copyFrom(menuOptions.surface, 120, 0, 60, 60, 55, 5, -1);
		menuMark.copyFrom(menuOptions.surface, 180, 0, 60, 60, 130, 5, -1);		
		menuMark.copyFrom(menuOptions.surface, 240, 0, 60, 60, 205, 5, -1);		
		

		// Same for the undo panel: two slots at (30, 15) and (30, 75) with icons from the second
		// sheet row; render() puts the highlights at offsets 15 + 30 and 75 + 30 to match.
		menuUndoMark.copyFrom(menuOptions.surface, 0, 0, 60, 60, 30, 15, -1);
		menuUndoMark.copyFrom(menuOptions.surface, 0, 0, 60, 60, 30, 75, -1);
		
		menuUndoMark.copyFrom(menuOptions.surface, 120, 60, 60, 60, 30, 15, -1);
		menuUndoMark.copyFrom(menuOptions.surface, 180, 60, 60, 60, 30, 75, -1);
		
		menuState = EMenuStates.STATE_MENU_NONE;
		menuUndoState = EMenuStates.STATE_MENU_NONE;
					
		menuSelectedOption = 0;
		
		if (this.tableroType == ETableroTypes.TABLERO_SUDOKU)
		{
			// Sudoku branch: its own art, and coordinates that include the 2-pixel block gaps.
			fondo = new CSprite2DCPU(R.drawable.tablero_sudoku,true);
			tableroPosition.x = 10f;
			tableroPosition.y = 29f;
			
			// 5x5 sheet, 25 frames, matching the 25-frame, 1250 ms animation attached below.
			casillasCopy = new CSprite2DCPU(R.drawable.casilla,5,5);
			
			cursor = new CSprite2DCPU();
			cursor.setSpriteKeyColor(true);
			cursor.loadSurface(R.drawable.sudoku_cursor);
			
			flechas = new CSprite2DCPU();
			flechas.setSpriteKeyColor(true);
			flechas.loadSurface(R.drawable.flechassudoku, 1, 2);

			if (!SW.fromPause)
			{
				// Fresh fonts unless returning from pause, when the ones parked by release() are
				// taken and the static slots cleared.
				font = new CCustomFont(R.drawable.fontmini, R.raw.fontmini, 1, true, true);				
				fontTime = new CCustomFont(R.drawable.font_time, R.raw.font_time, 1, false, true);
			}
			else
			{
				font = CIntermmediateMemory.font;
				fontTime = CIntermmediateMemory.fontTime;
				
				CIntermmediateMemory.font = null;
				CIntermmediateMemory.fontTime = null;
			}
			
			// Built from font's glyph data to render the undo title once.
			fontUndo = new CCustomFont(R.drawable.fontmini_w, font, 1, true, true);
			
			undoTitle = fontUndo.createSprite2DFromText(HW.gameDialogs.getDialog("MENU_UNDO"));
			// Centres the arrow-plus-title pair: the pair starts at canvasWidthHalf minus half its
			// width, and the title's centre lies the arrow width plus 2 further on, plus half the
			// title width.
			undoTitle.setPosition((float)HW.canvasWidthHalf - (undoTitle.width + (flechas.width+2))/2 + (flechas.width+2) + undoTitle.widthHalf, 12);				
			fontUndo = null;
			
			// 300 = 8 * 33 + 4 + 32; see the field note.
			sizeToCopy = 300;
			
			
			selectionMark1 = new CSprite2DCPU();				
			selectionMark1.setSpriteKeyColor(true);		
			selectionMark1.loadSurface(R.drawable.sudoku_selectioncenter);

			selectionMark2 = new CSprite2DCPU();	
			selectionMark2.setSpriteKeyColor(true);	
			selectionMark2.loadSurface(R.drawable.sudoku_selectionhor);

			selectionMark3 = new CSprite2DCPU();	
			selectionMark3.setSpriteKeyColor(true);	
			selectionMark3.loadSurface(R.drawable.sudoku_selectionver);

			selectionMark4 = new CSprite2DCPU();	
			selectionMark4.setSpriteKeyColor(true);	
			selectionMark4.loadSurface(R.drawable.sudoku_selectorcoincidencia);
			
			numbersBig = new CSprite2DCPU();				
			numbersBig.setSpriteKeyColor(true);		
			numbersBig.loadSurface(R.drawable.sudoku_numbers,9,4);
			
			numbersLittle = new CSprite2DCPU();				
			numbersLittle.setSpriteKeyColor(true);		
			numbersLittle.loadSurface(R.drawable.sudoku_numbers_mini,9,1);			
						
			cruceta = new CSprite2DCPU();
			cruceta.setSpriteKeyColor(true);			
			cruceta.loadSurface(R.drawable.sudoku_cruceta,5,2);
			// The cruceta position matches the 111x111 patch saved below, so copying the patch
			// back erases the old frame.
			cruceta.setPosition(10,344);
			
			// Saves the background under the d-pad before anything is drawn there.
			copyCruceta = new CSprite2DCPU(Bitmap.createBitmap(111, 111, CRenderClassAbstract.bitmapFormat), true);
			copyCruceta.copyFrom(fondo.surface, 10, 344, 111, 111, 0, 0, -1);
			
			buttons = new CSprite2DCPU[12];
			buttonStates = new EButtonStates[12];
			
			// One sheet is loaded and cloned for the other eleven buttons.
			buttons[0] = new CSprite2DCPU(R.drawable.sudoku_botones,2,2);
			for (int c=1; c < 12; c++)
				buttons[c] = buttons[0].clone();			
			
			buttonsInitCoordX = 137;
			buttonsInitCoordY = 344;
			
			offsetCrucetaX = 0;
			offsetCrucetaY = 0;
			// Sudoku touch-area tweaks: the left and right arms are widened by 5, up and down by 8
			// on each side.
			plusCrucetaXPos = 5;
			plusCrucetaXNeg = 5;
			plusCrucetaYNeg = 0;
			plusCrucetaX = 8;
			
			countNumbers = new int[9];
			countNumbersCopy = new int[9];			
			
			for (int c=0; c < 9; c++)
			{
				countNumbers[c] = 0;
				countNumbersCopy[c] = countNumbers[c];
			}
			
			// The panel starts hidden with its centre at heightHalf + 481 and rises to heightHalf
			// + 336.
			recuadroFinal = new CSprite2DCPU(R.drawable.recuadro_sudoku);
			recuadroFinalCopy = new CSprite2DCPU(Bitmap.createBitmap(recuadroFinal.width, recuadroFinal.height, CRenderClassAbstract.bitmapFormat), true);
			recuadroFinalCopy.copyFrom(recuadroFinal.surface, 0, 0, recuadroFinal.width, recuadroFinal.height, 0, 0, -1);
			recuadroFinalCopy.setPosition((float)recuadroFinalCopy.widthHalf + 5, (float)recuadroFinalCopy.heightHalf + 481);
			panelFinalPosition.x = (float)recuadroFinalCopy.widthHalf + 5;
			panelFinalPosition.y = (float)recuadroFinalCopy.heightHalf + 336;
			
			// Outside the tutorial the clock icon is stamped into the background once and its
			// sprite freed; the tutorial shows no clock.
			if (!SW.showTutorial)
			{
				clock = new CSprite2DCPU();
				clock.setSpriteKeyColor(true);
				clock.loadSurface(R.drawable.clock);				
				
				
				fondo.copyFrom(clock.surface, 0, 0, clock.width, clock.height, 16, 3, -1);
				clock.release();
				clock = null;
			}
			
			timerPosition.x = 38f;
			timerPosition.y = 8f;
			
			// Background under the clock digits, saved before any time is drawn there.
			copyFondoTimer = new CSprite2DCPU(Bitmap.createBitmap(39, 12, CRenderClassAbstract.bitmapFormat), true);
			copyFondoTimer.copyFrom(fondo.surface, (int)timerPosition.x, (int)timerPosition.y, 39, 12, 0, 0, -1);
			
			// Sets the dialog text layout, using the panel's resting y so text lands on the raised
			// panel.
			HW.dialogManager.configureDialog(CLoadingScreen.font2, 4, 2, 80, 140, (int)panelFinalPosition.y, 40, 0, 280, CCustomFont.EAlignment.ALIGN_LEFT, false);
		}
		else if (this.tableroType == ETableroTypes.TABLERO_KAKURO)
		{
			// Kakuro branch: same resources with its own art and no block gaps.
			fondo = new CSprite2DCPU(R.drawable.tablero_kakuro,true);
			tableroPosition.x = 12f;
			tableroPosition.y = 29f;		
			
			casillasCopy = new CSprite2DCPU(R.drawable.casilla2,5,5);
			
			cursor = new CSprite2DCPU();
			cursor.setSpriteKeyColor(true);
			cursor.loadSurface(R.drawable.kakuro_cursor);
			
			flechas = new CSprite2DCPU();
			flechas.setSpriteKeyColor(true);
			flechas.loadSurface(R.drawable.flechaskakuro, 1, 2);			
		
			if (!SW.fromPause)
			{
				font = new CCustomFont(R.drawable.fontmini, R.raw.fontmini, 1, true, true);
				// font3 reuses font2's glyph data with a different image.
				font2 = new CCustomFont(R.drawable.fontmini2, R.raw.fontmini2, 1, true, true);
				font3 = new CCustomFont(R.drawable.fontmini3, font2, 1, true, true);
				fontTime = new CCustomFont(R.drawable.font_time, R.raw.font_time, 1, false, true);
			}
			else
			{
				font = CIntermmediateMemory.font;
				font2 = CIntermmediateMemory.font2;
				font3 = CIntermmediateMemory.font3;
				fontTime = CIntermmediateMemory.fontTime;
				
				CIntermmediateMemory.font = null;
				CIntermmediateMemory.font2 = null;
				CIntermmediateMemory.font3 = null;
				CIntermmediateMemory.fontTime = null;
			}

			fontUndo = new CCustomFont(R.drawable.fontmini_w, font, 1, true, true);
			
			undoTitle = fontUndo.createSprite2DFromText(HW.gameDialogs.getDialog("MENU_UNDO"));
			undoTitle.setPosition((float)HW.canvasWidthHalf - (undoTitle.width + (flechas.width+2))/2 + (flechas.width+2) + undoTitle.widthHalf, 12);
			fontUndo = null;
			
			// 296 = 8 * 33 + 32: nine cells at a 33-pixel pitch without gaps.
			sizeToCopy = 296;					
		
			
			selectionMark1 = new CSprite2DCPU();				
			selectionMark1.setSpriteKeyColor(true);		
			selectionMark1.loadSurface(R.drawable.kakuro_selectioncenter);

			selectionMark2 = new CSprite2DCPU();	
			selectionMark2.setSpriteKeyColor(true);	
			selectionMark2.loadSurface(R.drawable.kakuro_selectionhor);

			selectionMark3 = new CSprite2DCPU();	
			selectionMark3.setSpriteKeyColor(true);	
			selectionMark3.loadSurface(R.drawable.kakuro_selectionver);
			
			numbersBig = new CSprite2DCPU();				
			numbersBig.setSpriteKeyColor(true);		
			numbersBig.loadSurface(R.drawable.kakuro_numbers,9,4);
			
			numbersLittle = new CSprite2DCPU();				
			numbersLittle.setSpriteKeyColor(true);		
			numbersLittle.loadSurface(R.drawable.kakuro_numbers_mini,9,1);
						
			cruceta = new CSprite2DCPU();
			cruceta.setSpriteKeyColor(true);			
			cruceta.loadSurface(R.drawable.kakuro_cruceta,5,2);
			cruceta.setPosition(12, 342);	
			
			copyCruceta = new CSprite2DCPU(Bitmap.createBitmap(111, 111, CRenderClassAbstract.bitmapFormat), true);
			copyCruceta.copyFrom(fondo.surface, 12, 342, 111, 111, 0, 0, -1);
												
			buttons = new CSprite2DCPU[12];
			buttonStates = new EButtonStates[12];
		
			buttons[0] = new CSprite2DCPU(R.drawable.kakuro_botones,2,2);
			for (int c=1; c < 12; c++)
				buttons[c] = buttons[0].clone();
			
			buttonsInitCoordX = 135;
			buttonsInitCoordY = 342;
			
			recuadroFinal = new CSprite2DCPU(R.drawable.recuadro_kakuro);
			recuadroFinalCopy = new CSprite2DCPU(Bitmap.createBitmap(recuadroFinal.width, recuadroFinal.height, CRenderClassAbstract.bitmapFormat), true);
			recuadroFinalCopy.copyFrom(recuadroFinal.surface, 0, 0, recuadroFinal.width, recuadroFinal.height, 0, 0, -1);
			recuadroFinalCopy.setPosition((float)recuadroFinalCopy.widthHalf + 7, (float)recuadroFinalCopy.heightHalf + 481);
			panelFinalPosition.x = (float)recuadroFinalCopy.widthHalf + 7;
			panelFinalPosition.y = (float)recuadroFinalCopy.heightHalf + 333;
			
			// Builds the sum-to-combinations table that the hint panel reads.
			prepareKakuroCombinations();
			
			// Kakuro touch-area tweaks: everything shifted 2 right and 1 up, the left arm widened
			// by 7 and the right by 1.
			offsetCrucetaX = 2;
			offsetCrucetaY = -1;
			plusCrucetaXPos = 1;
			plusCrucetaXNeg = 7;
			plusCrucetaYNeg = 0;
			plusCrucetaX = 8;			
			
			if (!SW.showTutorial)
			{
				clock = new CSprite2DCPU();
				clock.setSpriteKeyColor(true);
				clock.loadSurface(R.drawable.clock);							
				
				fondo.copyFrom(clock.surface, 0, 0, clock.width, clock.height, 18, 3, -1);
				clock.release();
				clock = null;
			}
			
			timerPosition.x = 40f;
			timerPosition.y = 8f;
			
			copyFondoTimer = new CSprite2DCPU(Bitmap.createBitmap(39, 12, CRenderClassAbstract.bitmapFormat), true);
			copyFondoTimer.copyFrom(fondo.surface, (int)timerPosition.x, (int)timerPosition.y, 39, 12, 0, 0, -1);
			
			HW.dialogManager.configureDialog(CLoadingScreen.font2, 4, 2, 80, 140, (int)panelFinalPosition.y, 40, 0, 280, CCustomFont.EAlignment.ALIGN_LEFT, false);
		}

		
		// Countdown digits are drawn where the panel rests.
		if (goSprite != null)
			goSprite.setPosition(panelFinalPosition.x, panelFinalPosition.y);
		
		cursorButtons = new CSprite2DCPU();
		cursorButtons.setSpriteKeyColor(true);
		cursorButtons.loadSurface(R.drawable.buttons_cursor);
				
		buttonOptions = new CSprite2DCPU();
		buttonOptions.setSpriteKeyColor(true);
		buttonOptions.loadSurface(R.drawable.button_options,3,1);		
		
		// Left column: buttons 0 to 2 stacked 42 pixels apart from buttonsInitCoord, all starting
		// in BUTTON_ON.
		for (int c=0; c < 3; c++)		//Recoloco botones izquierda
		{
			buttons[c].setPosition(buttonsInitCoordX + buttons[c].widthHalf, buttonsInitCoordY + c * 42 + buttons[c].heightHalf);
			buttons[c].needToRender = true;
			
			buttonStates[c] = EButtonStates.BUTTON_ON;
		}
		// Digit grid: column c % 3 and row c / 3 - 1 at a 42-pixel pitch, 47 pixels right of the
		// left column. Button 3 lands at column 0 row 0, button 7 at column 1 row 1, button 11 at
		// column 2 row 2.
		for (int c=3; c < 12; c++)	//Recoloco botones derecha
		{
			buttons[c].setPosition(buttonsInitCoordX + buttons[c].widthHalf + 47 + c % 3 * 42, buttonsInitCoordY + buttons[c].heightHalf + (c / 3 - 1) * 42);
			buttons[c].needToRender = true;
			buttonStates[c] = EButtonStates.BUTTON_ON;
		}
		
		// For Sudoku (zero offsets, arms widened by 5 and 8) this gives left x 0 to 47 and right x
		// 84 to 131, both y 376 to 423; up x 34 to 97, y 339 to 381; down y 417 to 459; centre x
		// 47 to 84, y 381 to 418.
		touchRectLeft.left = offsetCrucetaX + 5 - plusCrucetaXNeg; touchRectLeft.top = offsetCrucetaY + 376; touchRectLeft.right = touchRectLeft.left + 42 + plusCrucetaXNeg; touchRectLeft.bottom = touchRectLeft.top + 47;
		touchRectRight.left = offsetCrucetaX + 84; touchRectRight.top = offsetCrucetaY + 376; touchRectRight.right = touchRectRight.left + 42 + plusCrucetaXPos; touchRectRight.bottom = touchRectRight.top + 47;
		touchRectUp.left = offsetCrucetaX + 42 - plusCrucetaX; touchRectUp.top = offsetCrucetaY + 339 - plusCrucetaYNeg; touchRectUp.right = touchRectUp.left + 47 + plusCrucetaX * 2; touchRectUp.bottom = touchRectUp.top + 42 + 0;
		touchRectDown.left = offsetCrucetaX + 42 - plusCrucetaX; touchRectDown.top = offsetCrucetaY + 417; touchRectDown.right = touchRectDown.left + 47 + plusCrucetaX * 2; touchRectDown.bottom = touchRectDown.top + 42 + 0;
		touchRectCenter.left = offsetCrucetaX + 47; touchRectCenter.top = offsetCrucetaY + 381; touchRectCenter.right = touchRectCenter.left + 37; touchRectCenter.bottom = touchRectCenter.top + 37;
		
		
		// Three board-sized layers: copyBlankTable holds the board without digits,
		// copyNumbersTable the digits and copySelectedNodesTable the highlights; render() stacks
		// them in that order onto fondo.
		copyBlankTable = new CSprite2DCPU(Bitmap.createBitmap(sizeToCopy, sizeToCopy, CRenderClassAbstract.bitmapFormat), true);
		
		copyNumbersTable = new CSprite2DCPU(Bitmap.createBitmap(sizeToCopy, sizeToCopy, CSprite2DCPU.sBitmapOptions24.inPreferredConfig), true);
		copyNumbersTable.setSpriteKeyColor(true);
		
		copySelectedNodesTable = new CSprite2DCPU(Bitmap.createBitmap(sizeToCopy, sizeToCopy, CSprite2DCPU.sBitmapOptions24.inPreferredConfig), true);
		copySelectedNodesTable.setSpriteKeyColor(true);
		
		copyTableRect.left = 0; copyTableRect.right = sizeToCopy; copyTableRect.top = 0; copyTableRect.bottom = sizeToCopy;
		
		// fondo is the full-screen image centred at (160, 240), so its pixel coordinates equal
		// screen coordinates.
		fondo.setPosition(160,240);

		// Cell flip animation: 25 frames over 1250 ms, shared by the clones made next.
		CSpriteAnimation2D casillasAnim = new CSpriteAnimation2D(25,1250);
		casillasCopy.addAnimation(casillasAnim);
		
		casillas.add(casillasCopy);
		
		
		for (int c=1; c < NUM_CASILLAS; c++)
			casillas.add(casillasCopy.clone());
		
		// Places each cell sprite by its centre; Sudoku adds 2 pixels after the third and 4 after
		// the sixth column and row. Cell 40 gets x = tableroPosition.x + halfWidth + 4 * 33 + 2.
		for (int c=0; c < NUM_CASILLAS; c++)
		{
			int offsetFichasX = 0;
			int offsetFichasY = 0;
			
			if (this.tableroType == ETableroTypes.TABLERO_SUDOKU)
			{
				if (c % 9 >= 3) offsetFichasX = 2;
				if (c % 9 >= 6) offsetFichasX = 4;
				if (c / 9 >= 3) offsetFichasY = 2;
				if (c / 9 >= 6) offsetFichasY = 4;
			}
			
			casillas.get(c).setPosition(tableroPosition.x + casillasCopy.widthHalf + (c%9)*33 + offsetFichasX, tableroPosition.y + casillasCopy.heightHalf + (c/9)*33 + offsetFichasY);
			casillasActivated[c] = true;
		}
		
		tutorialState = ETutorialStates.STATE_TUTORIAL_NONE;
		
		// Outside the tutorial the clock shows 00:00 at once; in the tutorial the title,
		// omitirButton and its label are built instead.
		if (!SW.showTutorial)
		{
			renderTime();
		}
		else
		{
			tutorialSubState = 0;
			tutorialTitle = CLoadingScreen.font2.createSprite2DFromText(HW.gameDialogs.getDialog("TUTORIAL"));
			tutorialTitle.setPosition((float)tutorialTitle.widthHalf + 7, 12);
			tutorialTimerTitle = new CTimer();
			tutorialTimerTitle.start(1000, true);
			
			omitirButton = new CSprite2DCPU();
			omitirButton.setSpriteKeyColor(true);
			
			omitirButtonSel = new CSprite2DCPU();
			omitirButtonSel.setSpriteKeyColor(true);
			if (tableroType == ETableroTypes.TABLERO_SUDOKU)
			{
				omitirButton.loadSurface(R.drawable.botonmenuazulsmall);
				omitirButtonSel.loadSurface(R.drawable.botonselectorsmallsudoku);
			}
			else if (tableroType == ETableroTypes.TABLERO_KAKURO)
			{
				omitirButton.loadSurface(R.drawable.botonmenumarronsmall);
				omitirButtonSel.loadSurface(R.drawable.botonselectorsmall);
			}
			
			
			// omitirButton, its pressed overlay and its label share one position near the board's
			// bottom-right corner.
			omitirButton.setPosition((tableroPosition.x + sizeToCopy - omitirButton.widthHalf + 5), (tableroPosition.y + sizeToCopy - omitirButton.heightHalf + 5));
			omitirButtonSel.setPosition((tableroPosition.x + sizeToCopy - omitirButton.widthHalf + 5), (tableroPosition.y + sizeToCopy - omitirButton.heightHalf + 5));
			omitirButtonTitle = font.createSprite2DFromText(HW.gameDialogs.getDialog("BUTTON_SKIP"));			
			omitirButtonTitle.setPosition((tableroPosition.x + sizeToCopy - omitirButton.widthHalf + 5), (tableroPosition.y + sizeToCopy - omitirButton.heightHalf + 5));
		}

		
		// The menu title is right-aligned just left of the arrow at the board's right edge.
		menuTitle = CLoadingScreen.font2.createSprite2DFromText(HW.gameDialogs.getDialog("MENU_INGAME"));
		menuTitle.setPosition((tableroPosition.x + sizeToCopy - menuTitle.widthHalf -  (flechas.width+2)), 12);
		menuTimerTitle = new CTimer();
		menuTimerTitle.start(1000, true);
		
		
		// The intro timers stay stopped until initTableroAnimation starts them.
		timerInitAnimation.stop();
		timerInitAnimationGrid.stop();

		firstContinueLogic = false;		
		
		fixBugNumbers = false;
		// Stamps the buttons into fondo once; later frames redraw just the buttons flagged
		// needToRender.
		renderButtons();
		
		tableroAnimationState = ETableroAnimStates.STATE_FIRST_RENDER;

		needToRepaintCruceta = true;
		actualTileCruceta = 0;
		
		// Requests a garbage collection after the large bitmap allocations.
		System.gc();
	}

	/**
	 * Frees the board's resources. On the pause path the step history and fonts are parked in
	 * CIntermmediateMemory for the next constructor instead of being released, and the buffered
	 * sounds stay loaded. The one-line if statements release a sprite only when it is non-null but
	 * null the field in either case.
	 */
	public void release(){
		if(!SW.fromPause){
			HW.soundManager.soundUnBuffering(CSoundDefines.SOUND_WRITE);
			HW.soundManager.soundUnBuffering(CSoundDefines.SOUND_ERASE);
			HW.soundManager.soundUnBuffering(CSoundDefines.SOUND_ERROR);
			HW.soundManager.soundUnBuffering(CSoundDefines.SOUND_CURSOR_1);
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
		// The twelve buttons are clones of one sheet and are released one by one.
		if(buttons!=null){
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
		// The 81 cell sprites, original and clones, are released before the vector is cleared.
		if(casillas.size()>0)for(i=0;i<casillas.size();i++)casillas.get(i).release();
		casillas.clear();
		if(tutorialTitle != null)tutorialTitle.release();tutorialTitle=null;tutorialTimerTitle=null;
		if(menuTitle != null)menuTitle.release();menuTitle=null;menuTimerTitle=null;
	}

	/**
	 * Enumerates the strings of two to nine strictly increasing digits from 1 to 9, in
	 * lexicographic order per length, and files each under its digit sum. The string advances like
	 * an odometer: the digit at charIndexToChange is raised and the digits after it reset to
	 * consecutive values; when that digit is at its limit the index moves left, and when it falls
	 * below 0 the length grows by one. The loop ends after 123456789, the one string summing to
	 * 45.
	 */
	private void prepareKakuroCombinations() {
		int i;
		kakuroCombinations=new Vector<Vector<String>>();
		actualCombinations=new Vector<String>();
		kakuroCombinations.clear();
		actualCombinations.clear();
		// 46 lists, indices 0 to 45; 45 is the largest sum a string of distinct digits can reach.
		for(i=0;i<=45;i++){
			kakuroCombinations.add(new Vector<String>());
		}
		String combination="";
		int charIndexToChange=0;
		boolean initCharacters=true;
		int actualNumDigits=2;
		int sumaTotal;
		sumaTotal=-1;
		while(sumaTotal!=45){
			// A new length starts at its smallest string (12, 123 and so on), with the last
			// position as the one to raise.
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
					// The digit at index k may rise while it is below 9 - (length - 1 - k), which
					// leaves room for the larger digits after it. At length 2, 19 cannot raise its
					// 9, so the index moves to 0, the 1 becomes 2 and the tail restarts at 3,
					// giving 23.
					int digit=Integer.parseInt(""+combination.charAt(charIndexToChange));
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
						charIndexToChange--;
						// Below 0 means this length is exhausted: the next pass starts the next
						// length, and nothing is recorded on this pass.
						if(charIndexToChange<0){
							digitChanged=true;
							initCharacters=true;
							actualNumDigits++;
						}
					}
				}
			}
			// Records the string under its digit sum; the same sum is the loop's exit test.
			if(initCharacters==false){
				sumaTotal=0;
				for(i=0;i<combination.length();i++){
					sumaTotal+=Integer.parseInt(""+combination.charAt(i));
				}
				kakuroCombinations.get(sumaTotal).add(combination);
			}
		}
	}

	/**
	 * Generates a puzzle for the level and sublevel with the creator for this board type and
	 * attaches it.
	 */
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
	 * Attaches a saved board and restores what the resume paths need. Order matters: SW.fromPause
	 * rebuilds the board image at once, and SW.continueGame replays the saved digits before
	 * restoring the saved cursor, since the replay moves the cursor.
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
			// Practice games keep their saved time only when SW.playingPracticaContinue is set;
			// other games always resume the saved minutes and seconds.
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
		SW.playingPracticaContinue = false;
		//al volver de la pausa o continuar partida, marcar los nodos a redibujar
		if(SW.fromPause || SW.continueGame)
		{
			// Marks cells holding a digit, candidates or a clue so renderNumbers draws them.
			for(int i=0;i<NUM_CASILLAS;i++)
			{
				//buscar de cada nodo, si hay algo dentro dibujar (value!=-1 || valueIndices.some)
				if(tableroNodes[i].value!=-1 || tableroNodes[i].valueIndicesSome() || tableroNodes[i].nodeType==CNode.ENodeTypes.NODE_KAKURO)
					tableroNodes[i].needToRedraw=true;
			}
		}
		// Returning from pause skips both the intro and the countdown.
		if(SW.fromPause){
			prepareGraphicsAfterPause();
			goAnimationState=EGoAnimStates.STATE_FINISH;
			SW.fromPause=false;
		}
		if(SW.continueGame){
			// Replays the digits so error flags, clue states and counts are rebuilt, then restores
			// the saved cursor, clock and button states.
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

	/**
	 * Loads the fixed tutorial board: the creator's tutorial data is copied into a byte array, the
	 * board rebuilt from it and attached. At first only givens and clue cells are drawn; the
	 * others are hidden with avoidToDraw until renderTutorial reveals them. The intro is skipped
	 * and tutorialState becomes FIRST_PASS.
	 */
	public void loadTableroTutorial() {
		byte []tutorialArray;
		int i;
		if(tableroType==ETableroTypes.TABLERO_SUDOKU){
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
		// renderTutorial and the omitirButton handler set it back when the tutorial ends.
		SW.showTutorial=false;
	}

	/**
	 * Stores the live node array by reference, with the clock and cursor, for a later
	 * loadTablero(CNode[]).
	 */
	public void saveTableroToMEM() {
		CGamePreferences.tableroMEM=tableroNodes;
		//guardar el estado del timer
		CGamePreferences.actualMinutes = actualMinute;
		CGamePreferences.actualSeconds = actualSecond;
		CGamePreferences.cursorPosition = actualCursorCasilla;
	}

	/**
	 * Rebuilds the derived state of a resumed board by re-entering each player digit through
	 * insertNumber with forceInsert, which records no undo steps. insertNumber finds the digit
	 * already in the cell, deletes it and writes it again, so the error logic sees a normal
	 * insert. firstContinueLogic keeps the replay silent, skips the entry debounce and defers
	 * drawing.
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
				// Cleared after each replayed digit and again at the end, so the replay itself
				// does not request a board recomposition.
				actualizeTableroChanged = false;
			}
		}
		firstContinueLogic = false;
		actualizeTableroChanged = false;
	}

    // Checks Sudoku and Kakuro board entries: marks repeated or wrong numbers in rows,
    // columns and blocks, tracks the sums, and queues the highlighted cells.

    // -----------------------------------------------------------------------------------------------
    public void newNumberInSudoku (int casilla, int number, boolean deleting)
    {
        // Checks the block, then the row, then the column of casilla for repeats of number. A
        // repeat flags the copies in that unit through setErrorValue; if no repeat remains but a
        // copy still carries an error flag, the flags are cleared and the copies rechecked
        // recursively, so a conflict in another unit flags them again. Full, error-free units
        // queue their cells for the shine, and the error sound plays for a new conflict unless
        // deleting or replaying.
        boolean errorEncountered = false ;
        int posX = casilla % 9 ;
        int posY = casilla / 9 ;
        // Block indices 0 to 2; offsetQuad is the block's top-left cell, quadY * 27 + quadX * 3.
        // For casilla 40 that is 27 + 3 = 30, and block slot j maps to j / 3 * 9 + 30 + j % 3, so
        // slot 4 is cell 40.
        int quadX = posX / 3 ;
        int quadY = posY / 3 ;
        int offsetFila = posY * 9 ;
        int offsetColumna = posX ;
        int offsetQuad = quadY * 27 + quadX * 3 ;

        // This contains the first position of an error, so when reverting from error mode, we don't
        // reset the first error
        int distintaPosicionA = -1 ;

        // Check quad error
        boolean areaFull = true ;
        // Runs once, for i = number - 1, so i + 1 is the digit. areaFull ends false if a scanned
        // block cell is empty or flagged.
        for (int i=number-1; i<number; i++)
        {
            boolean numberEnc = false ;
            boolean errorEnQuad = false ;
            boolean revertErrorEnQuad = false ;
            for (int j=0; j<9; j++)
            {
                if (tableroNodes[j/3*9+offsetQuad + j%3].value == -1 ||
                        tableroNodes[j/3*9+offsetQuad + j%3].errorValue)
                    areaFull = false ;

                // Check for error
                if (tableroNodes[j/3*9+offsetQuad + j%3].value == (i+1))
                {
                    if (tableroNodes[j/3*9+offsetQuad + j%3].errorValue)
                        revertErrorEnQuad = true ;
                    // The second match is a repeat; the scan stops there.
                    if (numberEnc)
                    {
                        errorEnQuad = true ;
                        break ;
                    }
                    numberEnc = true ;
                }
            }
            if (errorEnQuad)
            {
                distintaPosicionA = casilla ;
                for (int j=0; j<9; j++)
                {
                    if (tableroNodes[j/3*9+offsetQuad + j%3].value == (i+1))
                    {
                        tableroNodes[j/3*9+offsetQuad + j%3].setErrorValue(true, deleting) ;
                        errorEncountered = true ;
                    }
                }
            }
            else
            {
                // No repeat left in the block but a copy is still flagged, for example after one
                // of two equal digits was deleted: the remaining copies are unflagged and
                // rechecked.
                if (revertErrorEnQuad)
                {
                    for (int j=0; j<9; j++)
                    {
                        if (j/3*9+offsetQuad + j%3 !=  distintaPosicionA && tableroNodes[j/3*9+offsetQuad + j%3].value == (i+1))
                        {
                            tableroNodes[j/3*9+offsetQuad + j%3].setErrorValue(false, deleting) ;
                            newNumberInSudoku(j/3*9+offsetQuad + j%3, i+1, deleting) ;
                        }
                    }
                }
            }
        }


        // Check row error
        boolean filaFull = true ;
        // Row scan over cells offsetFila to offsetFila + 8, with the same rules.
        for (int i=number-1; i<number; i++)
        {
            boolean numberEnc = false ;
            boolean errorEnFila = false ;
            boolean revertErrorEnFila = false ;
            for (int j=0; j<9; j++)
            {
                if (tableroNodes[offsetFila + j].value == -1 ||
                        tableroNodes[offsetFila + j].errorValue)
                    filaFull = false ;

                // Check for error
                if (tableroNodes[offsetFila + j].value == (i+1))
                {
                    if (tableroNodes[offsetFila + j].errorValue)
                        revertErrorEnFila = true ;
                    if (numberEnc)
                    {
                        errorEnFila = true ;
                        break ;
                    }
                    numberEnc = true ;
                }
            }
            if (errorEnFila)
            {
                // Recording casilla keeps the revert branch of a later unit from unflagging the
                // cell just found in conflict.
                distintaPosicionA = casilla ;
                for (int j=0; j<9; j++)
                {
                    if (tableroNodes[offsetFila + j].value == (i+1))
                    {
                        tableroNodes[offsetFila + j].setErrorValue(true, deleting) ;
                        errorEncountered = true ;
                    }
                }
            }
            else
            {
                if (revertErrorEnFila)
                {
                    for (int j=0; j<9; j++)
                    {
                        if (offsetFila + j !=  distintaPosicionA && tableroNodes[offsetFila + j].value == (i+1))
                        {
                            tableroNodes[offsetFila + j].setErrorValue(false, deleting) ;
                            newNumberInSudoku(offsetFila + j, i+1, deleting) ;
                        }
                    }
                }
            }
        }



        // Check column error
        boolean columnaFull = true ;
        // Column scan over cells offsetColumna + 9 * j.
        for (int i=number-1; i<number; i++)
        {
            boolean numberEnc = false ;
            boolean errorEnColumna = false ;
            boolean revertErrorEnColumna = false ;
            for (int j=0; j<9; j++)
            {
                if (tableroNodes[j*9+offsetColumna].value == -1 ||
                        tableroNodes[j*9+offsetColumna].errorValue)
                    columnaFull = false ;

                // Check for error
                if (tableroNodes[j*9+offsetColumna].value == (i+1))
                {
                    if (tableroNodes[j*9+offsetColumna].errorValue)
                        revertErrorEnColumna = true ;
                    if (numberEnc)
                    {
                        errorEnColumna = true ;
                        break ;
                    }
                    numberEnc = true ;
                }
            }
            if (errorEnColumna)
            {
                distintaPosicionA = casilla ;
                for (int j=0; j<9; j++)
                {
                    if (tableroNodes[j*9+offsetColumna].value == (i+1))
                    {
                        tableroNodes[j*9+offsetColumna].setErrorValue(true, deleting) ;
                        errorEncountered = true ;
                    }
                }
            }
            else
            {
                if (revertErrorEnColumna)
                {
                    for (int j=0; j<9; j++)
                    {
                        if (j*9+offsetColumna !=  distintaPosicionA && tableroNodes[j*9+offsetColumna].value == (i+1))
                        {
                            tableroNodes[j*9+offsetColumna].setErrorValue(false, deleting) ;
                            newNumberInSudoku(j*9+offsetColumna, i+1, deleting) ;
                        }
                    }
                }
            }
        }

        // Deleting and replaying stay silent even when they leave a conflict.
        if (errorEncountered  &&
                !deleting  &&
                !firstContinueLogic)
        {
            // Play error sound
            HW.soundManager.playSoundBuffering(CSoundDefines.SOUND_ERROR);
        }

        // Now, if we are the last item in row, column or quad, add it to shinning list if we dont found an error
        if (!errorEncountered)
        {
            // Check quad error
            if (areaFull)
            {
                // Reached only when none of the three units had a conflict; a full unit queues its
                // nine cells with delays by distance from casilla.
                for (int j=0; j<9; j++)
                {
                    CShinningNumber aux = new CShinningNumber(j/3*9+offsetQuad + j%3,
                            calculateCasillasDistance(casilla, j/3*9+offsetQuad + j%3)) ;
                    shinningNumbers.add(aux) ;
                }
            }

            // Check row error
            if (filaFull)
            {
                for (int j=0; j<9; j++)
                {
                    CShinningNumber aux = new CShinningNumber(offsetFila + j,
                            calculateCasillasDistance(casilla, offsetFila + j)) ;
                    shinningNumbers.add(aux) ;
                }
            }

            // Check column error
            if (columnaFull)
            {
                for (int j=0; j<9; j++)
                {
                    CShinningNumber aux = new CShinningNumber(j*9+offsetColumna,
                            calculateCasillasDistance(casilla, j*9+offsetColumna)) ;
                    shinningNumbers.add(aux) ;
                }
            }
        }

    }

    // --------------------------------------------------------------------------------------------------
    private int calculateCasillasDistance (int orig, int dest)
    {
        // Counts column steps plus row steps between two cells by walking the destination toward
        // the origin. From cell 40 to cell 0 that is 4 + 4 = 8.
        int dist = 0 ;
        int posXOrig = orig % 9 ;
        int posYOrig = orig / 9 ;
        int posXDest = dest % 9 ;
        int posYDest = dest / 9 ;

        // Check horizontal distance
        while (posXDest != posXOrig)
        {
            if (posXDest < posXOrig)
                posXDest++ ;
            if (posXDest > posXOrig)
                posXDest-- ;
            dist++ ;
        }

        // Check vertical distance
        while (posYDest != posYOrig)
        {
            if (posYDest < posYOrig)
                posYDest++ ;
            if (posYDest > posYOrig)
                posYDest-- ;
            dist++ ;
        }

        return dist ;
    }

    // --------------------------------------------------------------------------------------------------
    public void sudokuLogic (int value, boolean deleting)
    {
        // Call newNumber after adding, but before checking errors
        newNumberInSudoku(actualCursorCasilla, value, deleting) ;

        // On an insert, the board counts as solved when each row and then each column is full,
        // free of error flags and sums to 45; repeats are kept out through the error flags. In the
        // tutorial the column check is replaced by a forced failure, so this path does not mark
        // the tutorial board solved.
        if (!deleting)
        {
            // Single solution, check that every row sums good and every column sums good

            // First, check error in rows
            boolean errorHasEncountered = false ;
            for (int i=0; i<9; i++)
            {
                int sumaTotal = 0 ;
                for (int j=0; j<9; j++)
                {
                    int posCasilla = i * 9 + j ;
                    // An empty or flagged cell ends the scan at once.
                    if (tableroNodes[posCasilla].value == -1 || tableroNodes[posCasilla].errorValue)
                    {
                        errorHasEncountered = true ;
                        break ;
                    }
                    sumaTotal = sumaTotal + tableroNodes[posCasilla].value ;
                }
                if (!errorHasEncountered)
                {
                    if (sumaTotal != 45)
                        errorHasEncountered = true;
                }
                if (errorHasEncountered)
                    break ;
            }

            // Check error in collumns
            if (!errorHasEncountered)
            {
                if (tutorialState == ETutorialStates.STATE_TUTORIAL_NONE)
                {
                    for (int i=0; i<9; i++)
                    {
                        int sumaTotal = 0 ;
                        for (int j=0; j<9; j++)
                        {
                            int posCasilla = i + j * 9 ;
                            if (tableroNodes[posCasilla].value == -1 || tableroNodes[posCasilla].errorValue)
                            {
                                errorHasEncountered = true ;
                                break ;
                            }
                            sumaTotal = sumaTotal + tableroNodes[posCasilla].value ;
                        }
                        if (!errorHasEncountered)
                        {
                            if (sumaTotal != 45)
                                errorHasEncountered = true;
                        }
                        if (errorHasEncountered)
                            break ;
                    }
                }
                else
                {
                    errorHasEncountered = true ;
                }
            }

            // No errors found, the board is solved
            if (!errorHasEncountered)
            {
                tableroResolved = true ;
            }
        }
    }

    // --------------------------------------------------------------------------------------------------
    public void newNumberInKakuro (int casilla, int number, boolean deleting)
    {
        // Checks the horizontal and vertical runs through casilla for repeats and for sums against
        // their clues. Repeats set errorValueKakuroRepeticion, and sums that break a clue flag the
        // clue and set errorValueKakuroSumaHor or SumaVer on the run's filled cells. A cell's
        // plain error flag is cleared at the end only when neither a repeat nor the other
        // direction's sum still holds it. Complete error-free runs queue shining cells.
        boolean errorEncountered = false ;
        boolean filaFull = true ;
        boolean columnaFull = true ;

        int posX = casilla % 9 ;
        int posY = casilla / 9 ;
        int offsetFila = posY * 9 ;
        int offsetColumna = posX ;

        // First find out the limits of this number
        // Row first
        int filaInit = posX ;
        // Walks left until a NODE_KAKURO cell, with no lower bound, so a clue cell must precede
        // the cell in its row. With a clue at column 1 and casilla at column 3, filaInit ends at
        // 1.
        int auxCasilla = casilla ;
        while (tableroNodes[auxCasilla].nodeType != CNode.ENodeTypes.NODE_KAKURO)
        {
            auxCasilla -- ;
            filaInit -- ;
        }
        // Walks right to the next clue or blank cell, or to the row end offsetFila + 9. With cells
        // at columns 2 to 4 and a blank at 5, filaFinish is 5 and the run loops j = 2 to 4.
        int filaFinish = posX ;
        auxCasilla = casilla ;
        int maxDerecha = offsetFila + 9 ;
        if (maxDerecha > NUM_CASILLAS)
            maxDerecha = NUM_CASILLAS ;
        while ( auxCasilla < maxDerecha &&
                tableroNodes[auxCasilla].nodeType != CNode.ENodeTypes.NODE_KAKURO &&
                tableroNodes[auxCasilla].nodeType != CNode.ENodeTypes.NODE_BLANK)
        {
            auxCasilla ++ ;
            filaFinish ++ ;
        }


        // Then the column
        int columnaInit = posY ;
        // Same walk up the column to the clue above, then down to the next clue, blank or the
        // board's bottom.
        auxCasilla = casilla ;
        while (tableroNodes[auxCasilla].nodeType != CNode.ENodeTypes.NODE_KAKURO)
        {
            auxCasilla -= 9 ;
            columnaInit -- ;
        }
        int columnaFinish = posY ;
        auxCasilla = casilla ;
        int maxDown = NUM_CASILLAS ;
        while ( auxCasilla < maxDown &&
                tableroNodes[auxCasilla].nodeType != CNode.ENodeTypes.NODE_KAKURO &&
                tableroNodes[auxCasilla].nodeType != CNode.ENodeTypes.NODE_BLANK)
        {
            auxCasilla += 9 ;
            columnaFinish ++ ;
        }


        // This contains the first position of an error, so when reverting from error mode, we don't
        // reset the first error
        int distintaPosicionA = -1 ;


        // Check row error
        for (int i=number-1; i<number; i++)
        {
            boolean numberEnc = false ;
            boolean errorEnFila = false ;
            boolean revertErrorEnFila = false ;
            // A run also counts as not full when a cell is empty or carries one of the four error
            // flags.
            for (int j=filaInit+1; j<filaFinish; j++)
            {
                if (tableroNodes[offsetFila + j].value == -1 ||
                        tableroNodes[offsetFila + j].errorValue  ||
                        tableroNodes[offsetFila + j].errorValueKakuroRepeticion  ||
                        tableroNodes[offsetFila + j].errorValueKakuroSumaHor  ||
                        tableroNodes[offsetFila + j].errorValueKakuroSumaVer)
                    filaFull = false ;

                // Check for error
                if (tableroNodes[offsetFila + j].value == (i+1))
                {
                    if (tableroNodes[offsetFila + j].errorValue)
                        revertErrorEnFila = true ;
                    if (numberEnc)
                    {
                        errorEnFila = true ;
                        break ;
                    }
                    numberEnc = true ;
                }
            }
            if (errorEnFila)
            {
                distintaPosicionA = casilla ;
                for (int j=filaInit+1; j<filaFinish; j++)
                {
                    if (tableroNodes[offsetFila + j].value == (i+1))
                    {
                        tableroNodes[offsetFila + j].setErrorValue(true, deleting) ;
                        tableroNodes[offsetFila + j].errorValueKakuroRepeticion = true ;
                        errorEncountered = true ;
                    }
                }
            }
            else
            {
                if (revertErrorEnFila)
                {
                    for (int j=filaInit+1; j<filaFinish; j++)
                    {
                        if (offsetFila + j !=  distintaPosicionA && tableroNodes[offsetFila + j].value == (i+1))
                        {
                            tableroNodes[offsetFila + j].setErrorValue(false, deleting) ;
                            tableroNodes[offsetFila + j].errorValueKakuroRepeticion = false ;
                            newNumberInKakuro(offsetFila + j, i+1, deleting) ;
                        }
                    }
                }
            }
        }

        // Check column error
        for (int i=number-1; i<number; i++)
        {
            boolean numberEnc = false ;
            boolean errorEnColumna = false ;
            boolean revertErrorEnColumna = false ;
            for (int j=columnaInit+1; j<columnaFinish; j++)
            {
                if (tableroNodes[j*9+offsetColumna].value == -1 ||
                        tableroNodes[j*9+offsetColumna].errorValue ||
                        tableroNodes[j*9+offsetColumna].errorValueKakuroRepeticion  ||
                        tableroNodes[j*9+offsetColumna].errorValueKakuroSumaHor  ||
                        tableroNodes[j*9+offsetColumna].errorValueKakuroSumaVer)
                    columnaFull = false ;

                // Check for error
                if (tableroNodes[j*9+offsetColumna].value == (i+1))
                {
                    if (tableroNodes[j*9+offsetColumna].errorValue)
                        revertErrorEnColumna = true ;
                    if (numberEnc)
                    {
                        errorEnColumna = true ;
                        break ;
                    }
                    numberEnc = true ;
                }
            }
            if (errorEnColumna)
            {
                distintaPosicionA = casilla ;
                for (int j=columnaInit+1; j<columnaFinish; j++)
                {
                    if (tableroNodes[j*9+offsetColumna].value == (i+1))
                    {
                        tableroNodes[j*9+offsetColumna].setErrorValue(true, deleting) ;
                        tableroNodes[j*9+offsetColumna].errorValueKakuroRepeticion = true ;
                        errorEncountered = true ;
                    }
                }
            }
            else
            {
                if (revertErrorEnColumna)
                {
                    for (int j=columnaInit+1; j<columnaFinish; j++)
                    {
                        if (j*9+offsetColumna !=  distintaPosicionA && tableroNodes[j*9+offsetColumna].value == (i+1))
                        {
                            tableroNodes[j*9+offsetColumna].setErrorValue(false, deleting) ;
                            tableroNodes[j*9+offsetColumna].errorValueKakuroRepeticion = false ;
                            newNumberInKakuro(j*9+offsetColumna, i+1, deleting) ;
                        }
                    }
                }
            }
        }

        // Check the sums we have in the flags
        int sumaFila = 0 ;
        // A run is acceptable when its sum does not exceed the clue and, once every cell is
        // filled, equals it. With clue 10: 3 plus an empty cell passes, 7 and 4 fail at 11, and 6
        // and 4 pass and set sumaHorOk.
        boolean filaTodosLlenos = true ;
        for (int j=filaInit+1; j<filaFinish; j++)
        {
            if (tableroNodes[offsetFila + j].value != -1)
                sumaFila = sumaFila + tableroNodes[offsetFila + j].value ;
            else
                filaTodosLlenos = false ;
        }
        if (sumaFila <= tableroNodes[offsetFila + filaInit].valueSuperior &&
                (filaTodosLlenos == false || sumaFila >= tableroNodes[offsetFila + filaInit].valueSuperior))
        {
            // Fila ok, so remove the errors from all the row
            if (tableroNodes[offsetFila + filaInit].errorValueSuperior)
                tableroNodes[offsetFila + filaInit].setErrorValue(0, false, deleting);
            for (int j=filaInit+1; j<filaFinish; j++)
            {
                tableroNodes[offsetFila + j].errorValueKakuroSumaHor = false ;
            }

            // sumaHorOk marks a complete, matching run, which renderNumbers draws in font3; the
            // clue is flagged for redraw when that state flips.
            if (!filaTodosLlenos || (sumaFila != tableroNodes[offsetFila + filaInit].valueSuperior))
            {
                if (tableroNodes[offsetFila + filaInit].sumaHorOk)
                {
                    tableroNodes[offsetFila + filaInit].sumaHorOk = false ;
                    tableroNodes[offsetFila + filaInit].needToRedraw = true ;
                }
            }
            else
            {
                if (!tableroNodes[offsetFila + filaInit].sumaHorOk)
                {
                    tableroNodes[offsetFila + filaInit].needToRedraw = true ;
                }

                tableroNodes[offsetFila + filaInit].sumaHorOk = true ;
            }
        }
        else
        {
            if (tableroNodes[offsetFila + filaInit].sumaHorOk)
                tableroNodes[offsetFila + filaInit].needToRedraw = true ;
            tableroNodes[offsetFila + filaInit].sumaHorOk = false ;

            // Sum failure: the clue is flagged (index 0 is the horizontal clue, 1 the vertical
            // one, as errorValueSuperior and errorValueInferior show) and so is each filled cell
            // of the run.
            tableroNodes[offsetFila + filaInit].setErrorValue(0, true, deleting);
            for (int j=filaInit+1; j<filaFinish; j++)
            {
                if (tableroNodes[offsetFila + j].value != -1)
                {
                    tableroNodes[offsetFila + j].setErrorValue(true, deleting) ;
                    tableroNodes[offsetFila + j].errorValueKakuroSumaHor = true ;
                    errorEncountered = true ;
                }
            }
        }

        // Same thing for column
        int sumaColumna = 0 ;
        boolean columnaTodosLlenos = true ;
        for (int j=columnaInit+1; j<columnaFinish; j++)
        {
            if (tableroNodes[j*9+offsetColumna].value != -1)
                sumaColumna = sumaColumna + tableroNodes[j*9+offsetColumna].value ;
            else
                columnaTodosLlenos = false ;
        }
        if (sumaColumna <= tableroNodes[columnaInit*9+offsetColumna].valueInferior &&
                (columnaTodosLlenos == false || sumaColumna >= tableroNodes[columnaInit*9+offsetColumna].valueInferior))
        {
            // Column ok, so remove the errors from all the column
            if (tableroNodes[columnaInit*9+offsetColumna].errorValueInferior)
                tableroNodes[columnaInit*9+offsetColumna].setErrorValue(1, false, deleting);
            for (int j=columnaInit+1; j<columnaFinish; j++)
            {
                tableroNodes[j*9+offsetColumna].errorValueKakuroSumaVer = false ;
            }

            if (!columnaTodosLlenos ||
                    (sumaColumna != tableroNodes[columnaInit*9+offsetColumna].valueInferior))
            {
                if (tableroNodes[columnaInit*9+offsetColumna].sumaVerOk)
                {
                    tableroNodes[columnaInit*9+offsetColumna].sumaVerOk = false ;
                    tableroNodes[columnaInit*9+offsetColumna].needToRedraw = true ;
                }
            }
            else
            {
                if (!tableroNodes[columnaInit*9+offsetColumna].sumaVerOk)
                {
                    tableroNodes[columnaInit*9+offsetColumna].needToRedraw = true ;
                }

                tableroNodes[columnaInit*9+offsetColumna].sumaVerOk = true ;
            }
        }
        else
        {
            if (tableroNodes[columnaInit*9+offsetColumna].sumaVerOk)
                tableroNodes[columnaInit*9+offsetColumna].needToRedraw = true ;
            tableroNodes[columnaInit*9+offsetColumna].sumaVerOk = false ;

            tableroNodes[columnaInit*9+offsetColumna].setErrorValue(1, true, deleting);
            for (int j=columnaInit+1; j<columnaFinish; j++)
            {
                if (tableroNodes[j*9+offsetColumna].value != -1)
                {
                    tableroNodes[j*9+offsetColumna].setErrorValue(true, deleting) ;
                    tableroNodes[j*9+offsetColumna].errorValueKakuroSumaVer = true ;
                    errorEncountered = true ;
                }
            }
        }



        // We have now HOR and VER sums. If one of them is ok, then discard the element from the list of "not ok" elements
        if (sumaFila <= tableroNodes[offsetFila + filaInit].valueSuperior &&
                (filaTodosLlenos == false || sumaFila >= tableroNodes[offsetFila + filaInit].valueSuperior))
        {
            // With both sums known, a filled cell in an acceptable run is unflagged unless a
            // repeat or the other direction's sum still holds it.
            for (int j=filaInit+1; j<filaFinish; j++)
            {
                if (tableroNodes[offsetFila + j].value != -1  &&
                        tableroNodes[offsetFila + j].errorValueKakuroRepeticion == false  &&
                        tableroNodes[offsetFila + j].errorValueKakuroSumaVer == false)
                    tableroNodes[offsetFila + j].setErrorValue(false, deleting) ;
            }
        }
        if (sumaColumna <= tableroNodes[columnaInit*9+offsetColumna].valueInferior &&
                (columnaTodosLlenos == false || sumaColumna >= tableroNodes[columnaInit*9+offsetColumna].valueInferior))
        {
            for (int j=columnaInit+1; j<columnaFinish; j++)
            {
                if (tableroNodes[j*9+offsetColumna].value != -1  &&
                        tableroNodes[j*9+offsetColumna].errorValueKakuroRepeticion == false  &&
                        tableroNodes[j*9+offsetColumna].errorValueKakuroSumaHor == false)
                    tableroNodes[j*9+offsetColumna].setErrorValue(false, deleting) ;
            }
        }



        // Deleting and replaying stay silent.
        if (errorEncountered  &&
                !deleting  &&
                !firstContinueLogic)
        {
            // Play error sound
            HW.soundManager.playSoundBuffering(CSoundDefines.SOUND_ERROR);
        }

        // Now, if we are the last item in row or column, add it to shinning list if we dont found an error
        if (!errorEncountered)
        {
            // Check row error
            if (filaFull)
            {
                // Shine only when this call raised no error.
                for (int j=filaInit+1; j<filaFinish; j++)
                {
                    CShinningNumber aux = new CShinningNumber(offsetFila + j,
                            calculateCasillasDistance(casilla, offsetFila + j)) ;
                    shinningNumbers.add(aux) ;
                }
            }

            // Check column error
            if (columnaFull)
            {
                for (int j=columnaInit+1; j<columnaFinish; j++)
                {
                    CShinningNumber aux = new CShinningNumber(j*9+offsetColumna,
                            calculateCasillasDistance(casilla, j*9+offsetColumna)) ;
                    shinningNumbers.add(aux) ;
                }
            }
        }

    }

	/**
	 * Updates the error flags for the changed cell, then on an insert walks the clue cells and
	 * checks that each clue's run to the right and run downward are full, unflagged and sum to the
	 * clue. The first failure ends the scan. The board is marked solved only outside the tutorial.
	 */
	public void kakuroLogic(int number, boolean deleting) 
	{
		newNumberInKakuro(actualCursorCasilla, number, deleting);
		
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
						// The rightward scan stops at the next clue or blank cell or at
						// maxDerecha, which is capped at NUM_CASILLAS.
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
					
					if(errorHasEncountered)
						break;
					
					sumaTotal = 0;
					
					if(tableroNodes[i].valueInferior != -1)
					{
						// Downward scan in steps of 9 until a clue, a blank or the bottom.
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

	/**
	 * Moves the board cursor one cell and places the cursor sprite on it. Sudoku wraps at the
	 * edges, so left from column 0 goes to column 8. Kakuro repeats the step until it reaches an
	 * acceptable cell: NODE_NORMAL with forceMove, NODE_NORMAL or NODE_KAKURO without it, so blank
	 * cells are passed over.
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
		
		// Same block-gap offsets as the cell sprites: 2 pixels after the third and 4 after the
		// sixth column and row.
		int offsetFichasX = 0;
		int offsetFichasY = 0;
		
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
			
			// firstAtAll is where the move started and firstIteration where the current sweep
			// started, so the loop can tell when a sweep has come back round.
			int firstAtAll = actualCursorCasilla;
			int firstIteration = actualCursorCasilla;
			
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

					// A sweep that returns to its start without finding an acceptable cell moves
					// one row down and starts again; reaching the original cell after that ends
					// the search. With CURSOR_MOVE_STATIC on an unacceptable cell, this rule
					// advances the cursor a row at a time.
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
			while((forceMove && tableroNodes[actualCursorCasilla].nodeType != NODE_NORMAL)
					|| (!forceMove && (tableroNodes[actualCursorCasilla].nodeType != NODE_NORMAL && tableroNodes[actualCursorCasilla].nodeType != NODE_KAKURO)));
			
			// Kakuro has no block gaps: plain 33-pixel steps.
			int newPosX = (int)tableroPosition.x + sudokuCasillaPosX*33 + casillas.get(0).widthHalf;
			int newPosY = (int)tableroPosition.y + sudokuCasillaPosY*33 + casillas.get(0).heightHalf;
			cursor.setPosition(newPosX, newPosY);
		}
	}

	/**
	 * Attaches the node array, marks blank cells so the intro skips them, places the cursor and
	 * arms the countdown. The cursor starts at cell 39 (row 4, column 3) and moves right with
	 * forceMove, so Sudoku opens on the centre cell 40 and Kakuro on the first normal cell reached
	 * from there.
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
		
		actualCursorCasilla = 9*4+3;
		moveCursorCasilla(ECursorMoves.CURSOR_MOVE_RIGHT, true);
		// -1 tells actualizeSelectors not to erase a selection layer that has not been drawn yet.
		anteriorCursorCasilla = -1;
		
		// Only a board still in STATE_NONE starts the countdown; goTimer gives 800 ms before the
		// GO sound and panel.
		if(goAnimationState == EGoAnimStates.STATE_NONE)
		{
			goAnimationState = EGoAnimStates.STATE_WAIT_SHOW_PANEL;
		}
		goTimer.start(800L);
	}

	/**
	 * Starts the 2300 ms cell flip and grid fade, but only once the first full render has
	 * happened, and picks the reveal pattern at random. update() calls it as the countdown passes
	 * from 3 to 2.
	 */
	public void initTableroAnimation()
	{
		if(tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_FINISHED)
		{
			timerInitAnimation.start(1150L*2, false);
			timerInitAnimationGrid.start(1150L*2, false);
			tableroAnimationState = ETableroAnimStates.STATE_PLAYING_ANIMATION;
			randAnim = Math.random();
		}
	}

	/**
	 * Sudoku only: recounts each digit on the board and refreshes the digit buttons whose count
	 * changed, or all nine when continuing a game.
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
				if(SW.continueGame || countNumbersCopy[i] != countNumbers[i])
				{
					buttons[i+3].needToRender = true;
					// A digit placed 9 or more times turns its button off; a ninth 5 sets
					// buttons[7] to BUTTON_OFF.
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
	 * Writes numero into the cursor cell if it is mutable, or toggles it as a candidate in
	 * small-number mode. Outside replay, calls are debounced by a 200 ms timer. A big digit
	 * records an undo step unless forceInsert, erases the old value through deleteNumber(true) so
	 * the error logic sees the removal, then writes the new value and runs the board logic.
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
							stepsManager.addStep(CGameStep.INSERT_OP, numero, tableroNodes[actualCursorCasilla].value, actualCursorCasilla);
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
						actualNumberModified = true;
						sudokuLogic(tableroNodes[actualCursorCasilla].value, false);
						countNumbersInTablero();
						
						if(!firstContinueLogic)
							HW.soundManager.playSoundBuffering(CSoundDefines.SOUND_WRITE);
					}
					else if(tableroType == ETableroTypes.TABLERO_KAKURO) 
					{
						if(forceInsert == false)
						{
							stepsManager.addStep(CGameStep.INSERT_OP, numero, tableroNodes[actualCursorCasilla].value, actualCursorCasilla);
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
							HW.soundManager.playSoundBuffering(CSoundDefines.SOUND_WRITE);
					}

					
					if(!firstContinueLogic)
						needToRenderNumbers = true;
				}
				
			}
			else
			{
				if(tableroNodes[actualCursorCasilla].mutable == true)
				{
					// Candidate toggle: valueIndices[numero - 1] flips and valueIndiceNext cycles
					// 0, 1, 2, 3, 0.
					if(tableroNodes[actualCursorCasilla].valueIndices[numero-1] == true)
					{
						tableroNodes[actualCursorCasilla].valueIndices[numero-1] = false;
					}
					else
					{
						tableroNodes[actualCursorCasilla].valueIndices[numero-1] = true;
					}
					tableroNodes[actualCursorCasilla].valueIndiceNext = (tableroNodes[actualCursorCasilla].valueIndiceNext+1)%4;
					tableroNodes[actualCursorCasilla].needToRedraw = true;
					
					if(!firstContinueLogic)
						HW.soundManager.playSoundBuffering(CSoundDefines.SOUND_WRITE);
	
					if(!firstContinueLogic)
						needToRenderNumbers = true;
				}
			}
		}
	}

	/**
	 * Clears the cursor cell's digit, or in small-number mode all its candidates. forceDelete
	 * skips the debounce, the undo record and, in big-number mode, the erase sound; insertNumber
	 * and the undo code call it that way. The board logic runs with the old value so the errors
	 * tied to it are undone.
	 */
	public void deleteNumber(boolean forceDelete)
	{
		if(entradaNumerosTimer.terminado() || forceDelete)
		{
			if(!firstContinueLogic && !forceDelete)
				entradaNumerosTimer.start(200L);
			
			if(insertingBigValue == true)
			{
				if(tableroNodes[actualCursorCasilla].mutable == true)
				{
					if(forceDelete == false)
						stepsManager.addStep(CGameStep.DELETE_OP, -1, tableroNodes[actualCursorCasilla].value, actualCursorCasilla);

					// Kept for the logic call, which looks for copies of the removed digit.
					int anteriorValue = tableroNodes[actualCursorCasilla].value;
					tableroNodes[actualCursorCasilla].value = -1;	
					tableroNodes[actualCursorCasilla].setErrorValue(false, true);	
					tableroNodes[actualCursorCasilla].needToRedraw = true;
			
					if(tableroType == ETableroTypes.TABLERO_SUDOKU)
					{
						sudokuLogic(anteriorValue, true);
						countNumbersInTablero();
						actualNumberModified = true;
						if(forceDelete == false)
							HW.soundManager.playSoundBuffering(CSoundDefines.SOUND_ERASE);
					}
					else if(tableroType == ETableroTypes.TABLERO_KAKURO) 
					{	
						// Kakuro keeps extra error causes on the cell; they go with the digit.
						tableroNodes[actualCursorCasilla].errorValueKakuroRepeticion = false;
						tableroNodes[actualCursorCasilla].errorValueKakuroSumaHor = false;
						tableroNodes[actualCursorCasilla].errorValueKakuroSumaVer = false;
						
						kakuroLogic(anteriorValue, true);
						if(forceDelete == false)
							HW.soundManager.playSoundBuffering(CSoundDefines.SOUND_ERASE);
					}
					
					
					if(!firstContinueLogic)
						needToRenderNumbers = true;
				}
			}
			else
			{
				if(tableroNodes[actualCursorCasilla].mutable == true)
				{
					for(int i=0; i<9; ++i)
					{
						tableroNodes[actualCursorCasilla].valueIndices[i] = false;
					}
					tableroNodes[actualCursorCasilla].valueIndiceNext = 0;
					tableroNodes[actualCursorCasilla].needToRedraw = true;
					
					HW.soundManager.playSoundBuffering(CSoundDefines.SOUND_ERASE);
					
					if(!firstContinueLogic)
						needToRenderNumbers = true;
				}
			}
		}
	}

	/**
	 * Moves the button cursor on a 4-column by 3-row grid: column 0 is buttons 0 to 2 and columns
	 * 1 to 3 the digit grid. Moves clamp at the edges and the click sound plays only when the
	 * position changes. From 7 (column 2, row 1) left gives 6, and left again gives 1.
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
			HW.soundManager.playSoundBuffering(CSoundDefines.SOUND_CURSOR_1);
	}

	// Input codes: 23 touch, 0 up, 1 down, 2 left, 3 right, 6/7 select,
	// 21 menu, 9-17 keys 1-9, 18 delete
	public void update()
	{
		//Omitir button
		if ( omitirButton != null && omitirButton.isTouchUp() )
		{
			// Releasing omitirButton stops the dialogs, sets SW.showTutorial and finishes the
			// module; this check comes first in the frame.
			HW.soundManager.playSound(CSoundDefines.SOUND_CANCEL);
			HW.gameDialogs.stopDialogs();
			SW.showTutorial = true;
			tableroAnimationState = ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE;
		}
		// The undo and pause menus respond only during play outside the tutorial.
		if ( tutorialState == ETutorialStates.STATE_TUTORIAL_NONE && tableroAnimationState == ETableroAnimStates.STATE_GAME_STARTED )
		{
			switch ( menuUndoState )
			{
				
			case STATE_MENU_NONE:
				// Opens the undo menu when a touch is released in the strip above the board within
				// half the arrow-plus-title width of the screen centre, and only while the pause
				// menu is closed.
				if ( menuState == EMenuStates.STATE_MENU_NONE )
				if ( HW.inputManager.isUp( HW.inputManager.CONTROL_TOUCH ) )
				if ( CInputManager.TOUCH_Y >= 0  && CInputManager.TOUCH_Y <= tableroPosition.y - 5 )
				if ( ( CInputManager.TOUCH_X >= HW.canvasWidthHalf - ( ( undoTitle.width + flechas.width + 2 ) / 2 ) ) && ( CInputManager.TOUCH_X <= HW.canvasWidthHalf + ( ( undoTitle.width + flechas.width + 2 ) / 2 ) ) )
				{
					menuUndoState = EMenuStates.STATE_MENU_DOWN;
					menuSelectedOption = 0;
					menuTimer.start( MENU_TIME, false );
					HW.soundManager.playSound( CSoundDefines.SOUND_SELECT );
				}
				break;
				
			case STATE_MENU_DOWN:
				if ( menuTimer.terminado() )
				{
					// After the slide-in, menuTimer becomes a looping 750 ms pulse for the
					// highlight.
					menuTimer.start( 750, true );
					menuUndoState = EMenuStates.STATE_MENU_WAITING;
				}
				break;
				
			case STATE_MENU_WAITING:
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_DOWN ) )
				if ( menuSelectedOption < 1  )
					menuSelectedOption ++;
				
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_UP ) )
				if ( menuSelectedOption > 0 )
					menuSelectedOption --;
				
				// Confirming with OK or START: 0 undoes, 1 redoes; the menu then sits in SELECTED
				// for 300 ms and returns to WAITING for further steps.
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_OK ) ||
						HW.inputManager.isDown( HW.inputManager.CONTROL_START ) )
				{
					menuTimer.start( 75, true );
					menuTimerFinish.start( 300, false );
					menuUndoState = EMenuStates.STATE_MENU_SELECTED;
					HW.soundManager.playSoundBuffering( CSoundDefines.SOUND_CURSOR_1 );
					
					switch ( menuSelectedOption )
					{
					case 0:
						// Undo: step back, and if that is a new position revert the step there by
						// erasing the cell and restoring its previous value. Insert and delete
						// steps are reverted the same way.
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
								undoTimer.start( UNDO_TIME );
							} else
							if ( auxStep.operation == CGameStep.DELETE_OP )
							{
								actualCursorCasilla = auxStep.casillaPosition;
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
								deleteNumber( true );
								if ( auxStep.anteriorValue != -1 )
								insertNumber( auxStep.anteriorValue, true );
								undoTimer.start( UNDO_TIME );
							}
						}
						break;
						
					case 1:
						// Redo: the step at the current position is reapplied by erasing the cell
						// and writing its new value (-1 for a delete leaves it empty), then the
						// position moves forward. A null step means nothing is left to redo.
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
								undoTimer.start( UNDO_TIME );
							} else
							if ( auxStep.operation == CGameStep.DELETE_OP )
							{
								actualCursorCasilla = auxStep.casillaPosition;
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
								deleteNumber( true );
								if ( auxStep.newValue != -1 )
								insertNumber( auxStep.newValue, true );
								undoTimer.start( UNDO_TIME );
							}
							stepsManager.nextStep();
						}
						break;					
					}
				}
				
				// While touching, the option under the finger is highlighted: y 358 to 411 is undo
				// and 418 to 471 redo, within 25 pixels of the panel's centre x.
				if ( HW.inputManager.isPress( HW.inputManager.CONTROL_TOUCH ) )
				{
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
				
				// Releasing on an option acts like confirming it, once undoTimer has finished.
				if ( HW.inputManager.isUp( HW.inputManager.CONTROL_TOUCH ) && undoTimer.terminado() )
				{
					if ( CInputManager.TOUCH_Y > 357 && CInputManager.TOUCH_Y < 412 )
					if ( CInputManager.TOUCH_X >= menuUndoMark.position.x - 25 && CInputManager.TOUCH_X <= menuUndoMark.position.x + 25 )
					{
						menuSelectedOption = 0;
						menuTimer.start( 75, true );
						menuTimerFinish.start( 300, false );
						menuUndoState = EMenuStates.STATE_MENU_SELECTED;
						HW.soundManager.playSoundBuffering( CSoundDefines.SOUND_CURSOR_1 );
						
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
								undoTimer.start( UNDO_TIME );
							} else
							if ( auxStep.operation == CGameStep.DELETE_OP )
							{
								actualCursorCasilla = auxStep.casillaPosition;
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
								deleteNumber( true );
								if ( auxStep.anteriorValue != -1 )
								insertNumber( auxStep.anteriorValue, true );
								undoTimer.start( UNDO_TIME );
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
						HW.soundManager.playSoundBuffering( CSoundDefines.SOUND_CURSOR_1 );
						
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
								undoTimer.start( UNDO_TIME );
							} else
							if ( auxStep.operation == CGameStep.DELETE_OP )
							{
								actualCursorCasilla = auxStep.casillaPosition;
								moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
								deleteNumber( true );
								if ( auxStep.newValue != -1 )
								insertNumber( auxStep.newValue, true );
								undoTimer.start( UNDO_TIME );
							}
							stepsManager.nextStep();
						}
					}
				}
				
				// A release outside the undo panel (above y 338 or right of x 128) closes it and
				// restarts timerTime at 500 ms.
				if ( HW.inputManager.isUp( HW.inputManager.CONTROL_TOUCH ) )
				if ( CInputManager.TOUCH_Y < 338 || CInputManager.TOUCH_X > 128 )
				{
					menuUndoState = EMenuStates.STATE_MENU_UP;
					menuTimer.start( MENU_TIME, false );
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
			// The pause menu opens from a touch released over the title at the top right, the menu
			// key, or HW.onPauseEvent, which is consumed here.
			case STATE_MENU_NONE:
				if ( HW.inputManager.isUp( HW.inputManager.CONTROL_TOUCH ) )
				if ( CInputManager.TOUCH_Y >= 0  && CInputManager.TOUCH_Y <= tableroPosition.y - 5 )
				if ( ( CInputManager.TOUCH_X >= (int)( (tableroPosition.x + sizeToCopy)-menuTitle.width - (flechas.width + 2) ) ) )
				{
					menuState = EMenuStates.STATE_MENU_DOWN;
					menuSelectedOption = 0;
					menuTimer.start( MENU_TIME, false );
					HW.soundManager.playSound( CSoundDefines.SOUND_SELECT );
				}
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_MENU ) )
				{
					menuState = EMenuStates.STATE_MENU_DOWN;
					menuSelectedOption = 0;
					menuTimer.start( MENU_TIME, false );
					HW.soundManager.playSound( CSoundDefines.SOUND_SELECT );
				}
				//MENU ANDROID
				if ( HW.onPauseEvent )
				{
					HW.onPauseEvent = false;
	
					menuState = EMenuStates.STATE_MENU_DOWN;
					menuSelectedOption = 0;
					menuTimer.start( MENU_TIME, false );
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
				// Left and right move between options 0 to 2.
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_RIGHT ) )
				if ( menuSelectedOption < 2 )
					menuSelectedOption ++;
				
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_LEFT ) )
				if ( menuSelectedOption > 0 )
					menuSelectedOption --;
				
				// Confirming waits 750 ms before acting, with a faster 150 ms highlight pulse
				// meanwhile.
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_OK ) ||
						HW.inputManager.isDown( HW.inputManager.CONTROL_START ) )
				{
					menuTimer.start( 150, true );
					menuTimerFinish.start( 750, false );
					menuState = EMenuStates.STATE_MENU_SELECTED;
					
					switch ( menuSelectedOption )
					{
					case 0:
						HW.soundManager.playSound( CSoundDefines.SOUND_CANCEL );
						break;
					case 1:
						HW.soundManager.playSound( CSoundDefines.SOUND_SELECT );
						break;
					case 2:
						HW.soundManager.playSound( CSoundDefines.SOUND_SELECT );
						break;
					}
				}
				
				// Touch x ranges 55 to 115, 130 to 190 and 205 to 265 match the three slots
				// stamped into menuMark.
				if ( HW.inputManager.isPress( HW.inputManager.CONTROL_TOUCH ) )
				if ( CInputManager.TOUCH_Y >= 0 && CInputManager.TOUCH_Y < menuMark.height )
				{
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
				
				if ( HW.inputManager.isUp( HW.inputManager.CONTROL_TOUCH ) )
				if ( CInputManager.TOUCH_Y < menuMark.height )
				{
					if ( CInputManager.TOUCH_X >= 55 && CInputManager.TOUCH_X <= 115 )
					{
						menuSelectedOption = 0;
						menuTimer.start( 150, true );
						menuTimerFinish.start( 750, false );
						menuState = EMenuStates.STATE_MENU_SELECTED;
						HW.soundManager.playSound( CSoundDefines.SOUND_CANCEL );
					}
					if ( CInputManager.TOUCH_X >= 130 && CInputManager.TOUCH_X <= 190 )
					{
						menuSelectedOption = 1;
						menuTimer.start( 150, true );
						menuTimerFinish.start( 750, false );
						menuState = EMenuStates.STATE_MENU_SELECTED;
						HW.soundManager.playSound( CSoundDefines.SOUND_SELECT );
					}
					if ( CInputManager.TOUCH_X >= 205 && CInputManager.TOUCH_X <= 265 )
					{
						menuSelectedOption = 2;
						menuTimer.start( 150, true );
						menuTimerFinish.start( 750, false );
						menuState = EMenuStates.STATE_MENU_SELECTED;
						HW.soundManager.playSound( CSoundDefines.SOUND_SELECT );
					}
				}
				
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_MENU ) )
				{
					menuState = EMenuStates.STATE_MENU_UP;
					menuTimer.start( MENU_TIME, false );
					timerTime.start( 500 );
				}
				
				// Releasing below the menu bar closes it.
				if ( HW.inputManager.isUp( HW.inputManager.CONTROL_TOUCH ) )
				if ( CInputManager.TOUCH_Y > menuMark.height )
				{
					menuState = EMenuStates.STATE_MENU_UP;
					menuTimer.start( MENU_TIME, false );
					timerTime.start( 500 );
				}
	
				break;
				
			case STATE_MENU_SELECTED:
				if ( menuTimerFinish.terminado() )
				{
					// Option 0 closes the menu and resumes; 1 and 2 set SW.fromPause and finish
					// the module, and 2 also sets SW.exitingGame.
					switch ( menuSelectedOption )
					{
					case 0:
						menuTimer.start( MENU_TIME, false );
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
			// Advances the tutorial when the player releases a touch, OK or START; renderTutorial
			// has a matching branch.
			if ( HW.inputManager.isUp( HW.inputManager.CONTROL_TOUCH ) ||
				 HW.inputManager.isUp( HW.inputManager.CONTROL_OK ) ||
				 HW.inputManager.isUp( HW.inputManager.CONTROL_START ) )
			{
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
			// goTimer was started with 800 ms by initTablero; when it ends the GO sound plays and
			// the panel is asked to rise.
			if ( goTimer.terminado() )
			{
				HW.soundManager.playSound( CSoundDefines.SOUND_GO );
				this.hasToShowPanel = true;
				goAnimationState = EGoAnimStates.STATE_SHOW_PANEL_WAITING;
			}
		} else
		if ( goAnimationState == EGoAnimStates.STATE_SHOW_PANEL_WAITING  )
		{
			// The countdown starts once the panel is fully up.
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
				// Subtracting the overrun keeps the beats on time: a timer noticed 16 ms late
				// restarts with 984 ms. The board intro also starts here, between 3 and 2.
				goTimer.start( 1000 - goTimer.getOverTimeFinish() );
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
				// After GO the panel is lowered, and STATE_FINISH waits for it to be down.
				goAnimationState = EGoAnimStates.STATE_FINISH;
			}
		}
		else
		if ( goAnimationState == EGoAnimStates.STATE_FINISH )
		{
			if ( panelState == EPanelState.PANEL_STATE_NONE )
			{
				goAnimationState = EGoAnimStates.STATE_FINISH_TOTAL;
				// The music starts once the countdown and the panel slide are over.
				HW.soundManager.playMusicBuffered();		
			}
		}
		
		//PANEL STATE MOTOR
		if ( hasToShowPanel )
		{
			// A Kakuro show request during normal play goes through PREPARE_PISTAS, so render()
			// builds the hint combinations before the slide; other requests slide straight up.
			hasToShowPanel = false;
			if ( tableroType == ETableroTypes.TABLERO_SUDOKU )
			{
				panelTimer.start( 150 );
				panelState = EPanelState.PANEL_STATE_UP;
			} else if ( tableroType == ETableroTypes.TABLERO_KAKURO )
			{
				if ( tutorialState == ETutorialStates.STATE_TUTORIAL_NONE && goAnimationState == EGoAnimStates.STATE_FINISH_TOTAL &&
						tableroAnimationState != ETableroAnimStates.STATE_GAME_TABLERO_SOLVED &&
					!tableroResolved )
				{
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
			// Slide up: y moves from heightHalf + 481 toward panelFinalPosition.y by the timer's
			// delta; at a delta of 0.5 the panel is halfway.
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
			// Slide down: the reverse, from the resting y back by the same distance times delta.
			recuadroFinalCopy.setPosition( recuadroFinalCopy.position.x, panelFinalPosition.y + actualMoveY );
			if ( panelTimer.terminado() )
			{
				panelState = EPanelState.PANEL_STATE_NONE;
			}
			break;
		}
		
		//COMPROBACIÓN PARA OCULTAR EL PANEL
		boolean enableCheckOfPanel = true;
		// The player can dismiss the panel only while it rests, in normal play after the
		// countdown, with no tutorial and no solved or finishing state.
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
			// A release of touch, OK or START lowers it.
			if ( HW.inputManager.isUp( HW.inputManager.CONTROL_TOUCH ) )
			{
				hasToHidePanel = true;
			} else
			if ( HW.inputManager.isUp( HW.inputManager.CONTROL_OK ) )
			{
				hasToHidePanel = true;
			} else
			if ( HW.inputManager.isUp( HW.inputManager.CONTROL_START ) )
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
			// During the intro phases the cell sprites advance their flip animation.
			for ( int i = 0; i < NUM_CASILLAS; i ++ )
			casillas.get( i ).update();
		}
		
		// Reveal phase: cell flips are started progressively as timerInitAnimation runs, guarded
		// by casillasActivated.
		if ( tableroAnimationState != ETableroAnimStates.STATE_ANIMATION_FINISHED &&
			 tableroAnimationState != ETableroAnimStates.STATE_GAME_STARTED &&
			 tableroAnimationState != ETableroAnimStates.STATE_FIRST_RENDER &&
			 tableroAnimationState != ETableroAnimStates.STATE_FIRST_RENDER_FINISHED 
		)
		{
			float deltaTime = timerInitAnimation.getDelta();
			if ( timerInitAnimation.terminado() )
				deltaTime = 1.0f;
			//PINTAMOS LAS CASILLAS QUE ESTÉN ACTIVADAS
			if ( randAnim <= 0.5 )
			{
				// Diagonal reveal: tocaFila = 2.2 * 17 * delta anti-diagonals are started, out of
				// 17; diagonal i starts at row min(i, 8), column max(0, i - 8) and walks up and
				// right. At delta 0.25 tocaFila is 9, so diagonals 0 to 8 have started; from about
				// delta 0.46 all 17 have.
				int tocaFila = (int)( 2.2f * deltaTime * 17.0f );
				
				int fila = 0;
				int columna = 0;
				for ( int i = 0; i < tocaFila; i ++ )
				{
					columna = ( i <= 8 ) ? 0 : i - 8;
					fila = ( i <= 8 ) ? i : 8;
					//DIAGONALES SUPERIORES
					for ( ;fila >= 0; )
					{
						int posCasilla = fila * 9 + columna;
						if ( posCasilla < NUM_CASILLAS && casillasActivated[ posCasilla ] && !casillas.get( posCasilla ).getIsAnimated() )
						{
							casillasActivated[ posCasilla ] = false;
							casillas.get( posCasilla ).startAnimation( 0 );
						}
						fila --;
						columna ++;
						if ( columna > 8 ) columna = 8;
					}
				}
			} else
			{
				// Index-order reveal: cell i starts once i <= 2.2 * 81 * delta; at delta 0.25 that
				// covers cells 0 to 44.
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
				// When the flip timer ends, a 1000 ms triangle phase starts and the two triangle
				// deltas are captured for renderKakuroTriangles.
				if ( tableroAnimationState == ETableroAnimStates.STATE_PLAYING_ANIMATION )
	        	if ( timerInitAnimation.terminado() )
	        	{
	        		tableroAnimationState = ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES;
	        		timerInitAnimation.start( 1000, false );
	        		deltaInitTriangles = timerInitAnimation.getDelta();
	        		deltaTotalTriangles = (1.0f - timerInitAnimation.getDelta()) / 2.0f;
	        	}
				
				// At the end of the triangle phase the next render captures the blank board, and
				// big-number mode is selected with button 0 shown pushed.
				if ( timerInitAnimation.terminado() )
				{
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
					// Kakuro then moves to STATE_FIRST_RENDER_KAKURO_PISTAS, where render() draws
					// the clue numbers.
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
				// A node's update() returning true requests a redraw of the digit layer.
				auxNeedToRenderNumbers = tableroNodes[ i ].update();
				if ( auxNeedToRenderNumbers )
					needToRenderNumbers = true;
			}
			
			//RECORRIDO DEL TABLERO CON TOUCH
			if ( HW.inputManager.isDown( HW.inputManager.CONTROL_TOUCH ) ||
				 HW.inputManager.isPress( HW.inputManager.CONTROL_TOUCH ) )
			{
				// A touch held or pressed on the board moves the cursor to the cell under the
				// finger.
				int coordX = CInputManager.TOUCH_X - (int)tableroPosition.x;
				int coordY = CInputManager.TOUCH_Y - (int)tableroPosition.y;
				if ( coordX >= 0 && coordX <= sizeToCopy &&
					 coordY >= 0 && coordY <= sizeToCopy )
				{
					//EXISTE COLISIÓN
					int posX = -1;
					int posY = -1;
					// Sudoku cells sit at a 33-pixel pitch inside three 98-pixel blocks starting
					// at 0, 101 and 202; a touch on a gap leaves posX or posY at -1 and the cursor
					// where it was. x 150 maps to 3 + (150 - 101) / 33 = 4.
					if ( tableroType == ETableroTypes.TABLERO_SUDOKU )
					{
						//CALCULAMOS DONDE ESTAMOS
						if ( coordX >= 0 && coordX < 98 ) posX = coordX / 33; else
						if ( coordX >= 101 && coordX < 199 ) posX = 3 + ( coordX - 101 ) / 33; else
						if ( coordX >= 202 && coordX <= 300 ) posX = 6 + ( coordX - 202 ) / 33;
						
						if ( coordY >= 0 && coordY < 98 ) posY = coordY / 33; else
						if ( coordY >= 101 && coordY < 199 ) posY = 3 + ( coordY - 101 ) / 33; else
						if ( coordY >= 202 && coordY <= 300 ) posY = 6 + ( coordY - 202 ) / 33;
						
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
						posX = coordX / 33;
						posY = coordY / 33;
						// Kakuro has no gaps: plain division by 33, and only normal or clue cells
						// take the cursor.
						int newCasilla = posY * 9 + posX;
						if ( tableroNodes[newCasilla].nodeType == CNode.ENodeTypes.NODE_NORMAL || tableroNodes[newCasilla].nodeType == CNode.ENodeTypes.NODE_KAKURO )
						{
							actualCursorCasilla = newCasilla;
							moveCursorCasilla( ECursorMoves.CURSOR_MOVE_STATIC, false );
							// A new touch remembers its cell; dragging to another cell cancels it.
							if ( HW.inputManager.isDown( HW.inputManager.CONTROL_TOUCH ) )
							{
								initialTouchCasilla = actualCursorCasilla;
							} else
							if ( HW.inputManager.isPress( HW.inputManager.CONTROL_TOUCH ) )
							{
								if ( actualCursorCasilla != initialTouchCasilla )
									initialTouchCasilla = -1;
							}
						}
					}
				}
			}
			// A Kakuro tap that started and ended on the same clue cell opens the hint panel.
			if ( HW.inputManager.isUp( HW.inputManager.CONTROL_TOUCH ) )
			if ( tableroType == ETableroTypes.TABLERO_KAKURO )
			{
				int coordX = (int)( CInputManager.TOUCH_X - tableroPosition.x );
				int coordY = (int)( CInputManager.TOUCH_Y - tableroPosition.y );
				int posX = coordX / 33;
				int posY = coordY / 33;
				int newCasilla = posY * 9 + posX;
				if ( initialTouchCasilla != -1 )
				if ( newCasilla == initialTouchCasilla )
				if ( tableroNodes[newCasilla].nodeType == CNode.ENodeTypes.NODE_KAKURO )
				{
					hasToShowPanel = true;
				}
			}
				
			
			// D-pad frame for this frame, 0 unless a direction below sets it.
			int newTileCruceta = 0;
			
			//Si estamos entrando números por pad, cualquier toque quita la entrada por pad
			if ( enteringNumbersByPad )
			if ( HW.inputManager.isDown( HW.inputManager.CONTROL_TOUCH ) )
			{
				// Any touch phase ends pad entry and returns directional input to the board
				// cursor.
				enteringNumbersByPad = false;
			} else
			if ( HW.inputManager.isPress( HW.inputManager.CONTROL_TOUCH ) )
			{
				enteringNumbersByPad = false;
			} else
			if ( HW.inputManager.isUp( HW.inputManager.CONTROL_TOUCH ) )
			{
				enteringNumbersByPad = false;
			}
			
			//UP DOWN LEFT RIGHT
			if ( HW.inputManager.isDown( HW.inputManager.CONTROL_LEFT ) )
			{
				// A fresh key press moves at once and starts the 300 ms gate, moving the board
				// cursor or, in pad entry, the button cursor.
				if ( !enteringNumbersByPad )
				{
					if ( cursorMoveTimer.terminado() )
					{
						moveCursorCasilla( ECursorMoves.CURSOR_MOVE_LEFT, false );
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
			} else if ( HW.inputManager.isPress( HW.inputManager.CONTROL_LEFT ) )
			{
				// While held, the key repeats each time the gate opens; the frame shows 3 until
				// the first repeat and 4 from then on. Right, up and down use 1/2, 5/6 and 7/8 the
				// same way.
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
			
			if ( HW.inputManager.isDown( HW.inputManager.CONTROL_RIGHT ) )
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
			} else if ( HW.inputManager.isPress( HW.inputManager.CONTROL_RIGHT ) )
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
			
			if ( HW.inputManager.isDown( HW.inputManager.CONTROL_UP ) )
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
			if ( HW.inputManager.isPress( HW.inputManager.CONTROL_UP ) )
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
			
			if ( HW.inputManager.isDown( HW.inputManager.CONTROL_DOWN ) )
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
			if ( HW.inputManager.isPress( HW.inputManager.CONTROL_DOWN ) )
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
			
			boolean cursorCentralButton = false;
			
			//KAKURO SHOW PANEL SI PULSAMOS CENTER SOBRE PANEL DE PISTAS
			if ( HW.inputManager.isDown( HW.inputManager.CONTROL_OK ) ||
				 HW.inputManager.isDown( HW.inputManager.CONTROL_START ) ||
				 cursorCentralButton
				 )
			if ( tableroNodes[actualCursorCasilla].nodeType == CNode.ENodeTypes.NODE_KAKURO && !hasToShowPanel )
			{
				// OK or START on a clue cell asks for the hint panel, unless one is already
				// requested.
				hasToShowPanel = true;
			} else
			{
				cursorCentralButton = false;
				//SI NO CORRESPONDE EL CAMPO, CONTROLAMOS PULSACIÓN DE TECLADO POR PAD
				cursorCentralTimer.start( 200, false );
				// Otherwise (this branch pairs with the clue test) pad entry begins with the
				// button cursor on button 7, the middle digit, and a 200 ms entry debounce so the
				// same press does not also enter a digit.
				if ( !enteringNumbersByPad )
				{
					enteringNumbersByPad = true;
					cursorButtonsPos = 7;
					cursorButtons.setPosition( buttons[cursorButtonsPos].position.x, buttons[cursorButtonsPos].position.y );
					entradaNumerosTimer.start( 200 );
					HW.soundManager.playSoundBuffering( CSoundDefines.SOUND_CURSOR_1 );
				}
			}
			
			//CRUCETA TÁCTIL
			if ( !cursorCentralButton && cursorCentralTimer.terminado() )
			if ( HW.inputManager.isPress( HW.inputManager.CONTROL_TOUCH ) )
			{
				// Touch d-pad: the inner half of each arm, toward the centre, repeats every 500 ms
				// with frames 3, 1, 5 and 7 for left, right, up and down; the outer half repeats
				// every 300 ms with frames 4, 2, 6 and 8.
				if ( CInputManager.TOUCH_X >= touchRectLeft.left && CInputManager.TOUCH_X < touchRectLeft.right &&
					 CInputManager.TOUCH_Y >= touchRectLeft.top && CInputManager.TOUCH_Y < touchRectLeft.bottom )
				{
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
			// The button cursor is drawn during pad entry, and also while a button is touched.
			if ( enteringNumbersByPad )
				hasToRenderCursorButtons = true;
			// Button input waits for the entry debounce and for renderButtons to finish turning
			// back a pushed button.
			if ( entradaNumerosTimer.terminado() && !oneButtonChanging )
			{
				//CONFLICTO TOUCH CON BUTTONS OK MENU
				if ( CInputManager.TOUCH_X >= 130 && CInputManager.TOUCH_Y >= 465 )
				{
					// Touches past these edges are pulled back to y 460 or x 303 before the button
					// tests; the change is written into the shared static CInputManager fields.
					CInputManager.TOUCH_Y = 460;
				}
				if ( CInputManager.TOUCH_X >= 308 && CInputManager.TOUCH_Y >= (320 + 20) )
				{
					CInputManager.TOUCH_X = 303;
				}
				
				//CHEQUEOS DE TOUCH SOBRE LOS BUTTONS
				for ( int i = 0; i < 12; i ++ )
				{
					// Pressing a button shows the button cursor on it and leaves pad entry; the
					// action fires on release.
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
							// Erase acts only on a mutable cell holding a digit or candidates,
							// starts the eraser animation and, in Sudoku, refreshes the removed
							// digit's button from the updated count.
							int anteriorNumber = tableroNodes[actualCursorCasilla].value; 
							if (tableroNodes[actualCursorCasilla].mutable 
							&& ( tableroNodes[actualCursorCasilla].value != -1 || tableroNodes[actualCursorCasilla].valueIndicesSome())) 
							{          
								deleteNumber(false);
								gomaBorrarState = 0;
								gomaBorrarPosition = actualCursorCasilla;      
								renderingGomaBorrar = true;
								gomaBorrarTimer.start(200);           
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
							// Buttons 3 to 11 enter digits 1 to 9.
							insertNumber( i - 3 + 1, false );
						}
						
						//EL CLICK MANDA UPDATE SOBRE LOS BUTTONS
						switch ( buttonStates[i] )
		                {
		                // Buttons 0 and 1 work as a pair: pushing 0 pops 1 up and selects big
		                // numbers, pushing 1 pops 0 up and selects candidates. Other buttons show
		                // a pushed frame until renderButtons turns them back.
		                case BUTTON_ON:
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
					if ( HW.inputManager.isDown( HW.inputManager.CONTROL_OK ) || HW.inputManager.isDown( HW.inputManager.CONTROL_START ) || cursorCentralButton )
					if ( enteringNumbersByPad )
					{
						// In pad entry, OK or START presses the button under cursorButtons,
						// through the same mapping as the number keys.
						numberByPad = cursorButtonsPos;
					}
				}

				int pushedButton = -1;
				if ( numberByPad == 0 ) pushedButton = 0;
				if ( numberByPad == 1 ) pushedButton = 1;
				
				// Key 1 or pad position 3 enters 1, up to key 9 or position 11 entering 9;
				// pushedButton records which button to animate.
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_1 ) || numberByPad == 3 )
				{
					insertNumber( 1, false );
					pushedButton = 3;
				}
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_2 ) || numberByPad == 4 )
				{
					insertNumber( 2, false );
					pushedButton = 4;
				}
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_3 ) || numberByPad == 5 )
				{
					insertNumber( 3, false );
					pushedButton = 5;
				}
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_4 ) || numberByPad == 6 )
				{
					insertNumber( 4, false );
					pushedButton = 6;
				}
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_5 ) || numberByPad == 7 )
				{
					insertNumber( 5, false );
					pushedButton = 7;
				}
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_6 ) || numberByPad == 8 )
				{
					insertNumber( 6, false );
					pushedButton = 8;
				}
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_7 ) || numberByPad == 9 )
				{
					insertNumber( 7, false );
					pushedButton = 9;
				}
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_8 ) || numberByPad == 10 )
				{
					insertNumber( 8, false );
					pushedButton = 10;
				}
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_9 ) || numberByPad == 11 )
				{
					insertNumber( 9, false );
					pushedButton = 11;
				}
				//borrar entrada
				if ( HW.inputManager.isDown( HW.inputManager.CONTROL_0 ) || numberByPad == 2 )
				{
					// Key 0 or pad position 2 erases, under the same rules as the erase button.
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

		            // Same pushed-state handling as for touched buttons.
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
		            
		            // A digit or erase press leaves pad entry; 0 and 1 keep it.
		            if (pushedButton > 1) 
		            {        
		            	enteringNumbersByPad = false;      
		            }
            	}
			}
			
			// The d-pad is repainted only when its frame changes.
			if ( newTileCruceta != actualTileCruceta )
			{
				needToRepaintCruceta = true;
				actualTileCruceta = newTileCruceta;
			}
			
			//ACTUALIZACIÓN DEL CURSOR
			cursor.update();
		}
		
		
	}

    public void renderGrid() {

        // Draws the grid straight into fondo with a colour faded in by timerInitAnimationGrid.
        // Sudoku fades from (51, 53, 89) and Kakuro from (37, 1, 1); both reach (173, 170, 173) at
        // delta 1. Kakuro then frames its blank cells in the starting colour.
        float timerDelta = timerInitAnimationGrid.getDelta();
        // Once the grid timer ends the full colour is used, except on the very first render.
        if (timerInitAnimationGrid.terminado() && tableroAnimationState != ETableroAnimStates.STATE_FIRST_RENDER) {
            timerDelta = 1.0f;
        }
        int cR = (int) (122 * timerDelta) + 51;
        int cG = (int) (117 * timerDelta) + 53;
        int cB = (int) (84 * timerDelta) + 89;
        if (tableroType == ETableroTypes.TABLERO_KAKURO) {
            cR = (int) (136 * timerDelta) + 37;
            cG = (int) (169 * timerDelta) + 1;
            cB = (int) (172 * timerDelta) + 1;
        }
        int sizeLines;
        int posX;
        int posY;

        //Lineas grandes verticales------------------------------------------------------------------
        if (tableroType == ETableroTypes.TABLERO_SUDOKU) {
            sizeLines = 300;
            posX = (int) tableroPosition.x + 32;
            posY = (int) tableroPosition.y;
            fondo.drawRect(posX, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 33, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 66, posY, 3, sizeLines, cR, cG, cB, 255);

            posX = (int) tableroPosition.x + 133;
            posY = (int) tableroPosition.y;
            fondo.drawRect(posX, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 33, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 66, posY, 3, sizeLines, cR, cG, cB, 255);

            posX = (int) tableroPosition.x + 234;
            posY = (int) tableroPosition.y;
            fondo.drawRect(posX, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 33, posY, 1, sizeLines, cR, cG, cB, 255);

        } else if (tableroType == ETableroTypes.TABLERO_KAKURO) {
            // Kakuro: a 1-pixel line every 33 pixels, from 32 to 263.
            sizeLines = 296;
            posX = (int) tableroPosition.x + 32;
            posY = (int) tableroPosition.y;
            fondo.drawRect(posX, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 33, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 66, posY, 1, sizeLines, cR, cG, cB, 255);

            posX = (int) tableroPosition.x + 131;
            posY = (int) tableroPosition.y;
            fondo.drawRect(posX, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 33, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 66, posY, 1, sizeLines, cR, cG, cB, 255);

            posX = (int) tableroPosition.x + 230;
            posY = (int) tableroPosition.y;
            fondo.drawRect(posX, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 33, posY, 1, sizeLines, cR, cG, cB, 255);
        }

        //Lineas grandes horizontales
        if (tableroType == ETableroTypes.TABLERO_SUDOKU) {
            sizeLines = 300;
            posX = (int) tableroPosition.x;
            posY = (int) tableroPosition.y+32;
            fondo.drawRect(posX, posY, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 33, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 66, sizeLines, 3, cR, cG, cB, 255);

            posX = (int) tableroPosition.x;
            posY = (int) tableroPosition.y + 133;
            fondo.drawRect(posX, posY, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 33, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 66, sizeLines, 3, cR, cG, cB, 255);

            posX = (int) tableroPosition.x;
            posY = (int) tableroPosition.y + 234;
            fondo.drawRect(posX, posY, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 33, sizeLines, 1, cR, cG, cB, 255);
        } else if (tableroType == ETableroTypes.TABLERO_KAKURO) {
            sizeLines = 296;
            posX = (int) tableroPosition.x;
            posY = (int) tableroPosition.y+32;
            fondo.drawRect(posX, posY, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 33, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 66, sizeLines, 1, cR, cG, cB, 255);

            posX = (int) tableroPosition.x;
            posY = (int) tableroPosition.y + 131;
            fondo.drawRect(posX, posY, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 33, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 66, sizeLines, 1, cR, cG, cB, 255);

            posX = (int) tableroPosition.x;
            posY = (int) tableroPosition.y + 230;
            fondo.drawRect(posX, posY, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 33, sizeLines, 1, cR, cG, cB, 255);
        }

        //Bordes de las casillas en blanco del kakuro------------------------------------------------
        if (tableroType == ETableroTypes.TABLERO_KAKURO) {
            // The blank-cell border uses the grid's starting colour.
            cR = 37;
            cG = 1;
            cB = 1;
            if (tableroNodes != null && tableroNodes.length > 0) {

                for (int i = 0; i < NUM_CASILLAS; ++i) {

                    if (tableroNodes[i].nodeType != null && tableroNodes[i].nodeType == CNode.ENodeTypes.NODE_BLANK) {

                        // Each blank cell gets a frame: bottom and right edges on its own pixels,
                        // top and left one pixel outside it.
                        int posNodeX = i % 9;
                        int posNodeY = i / 9;

                        int initCoordX = (int) (tableroPosition.x + (posNodeX * 33));
                        int initCoordY = (int) (tableroPosition.y + (posNodeY * 33) + 32);

                        //La linea de abajo
                        fondo.drawLine(initCoordX, initCoordY, initCoordX + 33, initCoordY, cR, cG, cB, 255);

                        //La linea de arriba
                        initCoordX = (int) (tableroPosition.x + (posNodeX * 33) - 1);
                        initCoordY = (int) (tableroPosition.y + (posNodeY * 33) - 1);
                        fondo.drawLine(initCoordX, initCoordY, initCoordX + 34, initCoordY, cR, cG, cB, 255);

                        //La linea de la izquierda
                        initCoordX = (int) (tableroPosition.x + (posNodeX * 33) - 1);
                        initCoordY = (int) (tableroPosition.y + (posNodeY * 33) - 1);
                        fondo.drawLine(initCoordX, initCoordY, initCoordX, initCoordY + 34, cR, cG, cB, 255);

                        //La linea de la derecha
                        initCoordX = (int) (tableroPosition.x + (posNodeX * 33) + 32);
                        initCoordY = (int) (tableroPosition.y + (posNodeY * 33));
                        fondo.drawLine(initCoordX, initCoordY, initCoordX, initCoordY + 33, cR, cG, cB, 255);
                    }
                }

            }
        }
    }

    //Los triangulos de las casillas se trazan linea a linea segun avanza la animacion
    public void renderKakuroTriangles(){
        // Draws diagonal lines into fondo that grow with the triangle phase. Kakuro clue cells get
        // their lower-left half filled line by line, up to 32 lines; in Sudoku the four
        // edge-middle blocks get both the lower-left and the upper-right corner of their cells
        // filled, up to 33 lines.
        if (tableroNodes != null && tableroNodes.length > 0) {
            if (tableroType == ETableroTypes.TABLERO_KAKURO) {

                // Line count from phase progress: with deltaInitTriangles 0 and
                // deltaTotalTriangles 0.5, delta 0.25 draws 16 lines and delta 0.5 all 32.
                int tokaLinea = (int) ((timerInitAnimation.getDelta() - deltaInitTriangles) / deltaTotalTriangles * 32);
                if (tokaLinea > 32) {
                    tokaLinea = 32;
                }
                if (timerInitAnimation.terminado()) {
                    tokaLinea = 32;
                }
                for (int i = 0; i < NUM_CASILLAS; ++i) {

                    if (tableroNodes[i] != null && tableroNodes[i].nodeType == CNode.ENodeTypes.NODE_KAKURO) {

                        int posNodeX = i % 9;//0 a 8
                        int posNodeY = i / 9;//0 a 8

                        int initCoordX = (int) (tableroPosition.x + (posNodeX * 33));
                        int initCoordY = (int) (tableroPosition.y + (posNodeY * 33) + 32);

                        // Line j joins (x, bottom - j) and (x + j, bottom), so j from 0 to 31
                        // fills the cell's lower-left triangle.
                        for (int j = 0; j < tokaLinea; ++j) {
                            //Primera linea 45 grados
                            fondo.drawLine(initCoordX, initCoordY - j, initCoordX + j, initCoordY, 175, 175, 175, 128);
                        }
                    }
                }

            } else if (tableroType == ETableroTypes.TABLERO_SUDOKU) {

                int tokaLinea = (int) ((timerInitAnimation.getDelta() - deltaInitTriangles) / deltaTotalTriangles * 33);
                if (tokaLinea > 33) {
                    tokaLinea = 33;
                }
                if (timerInitAnimation.terminado()) {
                    tokaLinea = 33;
                }

                //Se renderizan los 4 cuadrados grandes por separado
                for (int i = 0; i < NUM_CASILLAS; ++i) {
                    int quadX = (i % 9) / 3;//Puede valer 0,1,2
                    int quadY = (i / 9) / 3;//Puede valer 0,1,2
                    int offsetX = 0;
                    int offsetY = 0;
                    if (quadX == 1) {
                        offsetX = 2;
                    } else if (quadX == 2) {
                        offsetX = 4;
                    }
                    if (quadY == 1) {
                        offsetY = 2;
                    } else if (quadY == 2) {
                        offsetY = 4;
                    }
                    // Top-middle, left-middle, right-middle and bottom-middle blocks.
                    if ((quadY == 0 && quadX == 1) || (quadY == 1 && (quadX == 0 || quadX == 2)) || (quadY == 2 && quadX == 1)) {

                        int posNodeX = i % 9;
                        int posNodeY = i / 9;

                        int initCoordX = (int) (tableroPosition.x + (posNodeX * 33) + offsetX);
                        int initCoordY = (int) (tableroPosition.y + (posNodeY * 33) + 32 + offsetY);

                        for (int j = 0; j < tokaLinea; ++j) {
                            //Primera linea 45 grados
                            fondo.drawLine(initCoordX, initCoordY - j, initCoordX + j, initCoordY, 200, 200, 200, 128);
                            //Segunda linea 45 grados
                            fondo.drawLine(initCoordX + 32 - j, initCoordY - 32, initCoordX + 32, initCoordY - 32 + j, 200, 200, 200, 128);
                        }
                    }
                }
            }
        }
    }

    public void actualizeSelectors() {

        // Rebuilds copySelectedNodesTable for the cursor and requests a board recomposition.
        // Sudoku marks the cursor's block, row and column, then the cells holding the same digit.
        // Kakuro marks, for a normal cell, its horizontal and vertical runs back to their clue
        // cells, and for a clue cell the runs it governs.
        actualizeTableroChanged = true;

        //Si estas en un sudoku se actualiza su marcador
        if (tableroType == ETableroTypes.TABLERO_SUDOKU) {


            int coordX = 0;
            int coordY = 0;
            //Borro solo si el anterior cursor era diferente de -1
            if (anteriorCursorCasilla != -1) {
                copySelectedNodesTable.erasePixels(0);
            }
            int quadX = (actualCursorCasilla % 9) / 3;//Puede valer 0,1,2
            int quadY = (actualCursorCasilla / 9) / 3;//Puede valer 0,1,2

            // Block marks are placed at multiples of the mark's size plus a 3-pixel gap.
            if (quadX == 0) {
                coordX = 0;
            } else if (quadX == 1) {
                coordX = (selectionMark1.width + 3);
            } else if (quadX == 2) {
                coordX = (selectionMark1.width + 3) * 2;
            }

            if (quadY == 0) {
                coordY = 0;
            } else if (quadY == 1) {
                coordY = (selectionMark1.height + 3);
            } else if (quadY == 2) {
                coordY = (selectionMark1.height + 3) * 2;
            }
            //Cuadrante
            copySelectedNodesTable.copyFrom(selectionMark1.surface, 0, 0, selectionMark1.width, selectionMark1.height, coordX, coordY, -1);

            // Row strip: y from the block start plus 33 per row inside the block. Cursor 40 is row
            // 4, block row 1, so y = (height + 3) + 33.
            int horY = actualCursorCasilla / 9;//El actual valor Y 0...8
            coordX = 0;
            if (quadY == 0) {
                coordY = 0 + (horY * 33);
            } else if (quadY == 1) {
                horY += -3;
                coordY = (selectionMark1.height + 3) + (horY * 33);
            } else if (quadY == 2) {
                horY += -6;
                coordY = ((selectionMark1.height + 3) * 2) + (horY * 33);
            }
            //Fila
            copySelectedNodesTable.copyFrom(selectionMark2.surface, 0, 0, selectionMark2.width, selectionMark2.height, coordX, coordY, -1);

            int horX = actualCursorCasilla % 9;//El actual valor X 0...8

            coordY = 0;
            if (quadX == 0) {
                coordX = 0 + (horX * 33);
            } else if (quadX == 1) {
                horX += -3;
                coordX = (selectionMark1.width + 3) + (horX * 33);
            } else if (quadX == 2) {
                horX += -6;
                coordX = ((selectionMark1.width + 3) * 2) + (horX * 33);
            }
            //Columna
            copySelectedNodesTable.copyFrom(selectionMark3.surface, 0, 0, selectionMark3.width, selectionMark3.height, coordX, coordY, -1);

            /*******************************************************
             * Buscamos en todo el tablero los numeros que coincidan para marcarlos
             ******************************************************/
            if (tableroNodes[actualCursorCasilla].value != -1 && !tableroNodes[actualCursorCasilla].avoidToDraw) {

                // Same-value marks use the same block-relative coordinates; cells hidden by the
                // tutorial are skipped, and the method returns after them.
                int valueToFind = tableroNodes[actualCursorCasilla].value;
                for (int i = 0; i < NUM_CASILLAS; ++i) {
                    if (tableroNodes[i].value == valueToFind && !tableroNodes[i].avoidToDraw) {

                        //Calculo la posicion en la textura de seleccion
                        horX = i % 9;
                        horY = i / 9;

                        quadX = (i % 9) / 3;//Puede valer 0,1,2
                        quadY = (i / 9) / 3;//Puede valer 0,1,2

                        if (quadX == 0) {
                            coordX = 0 + (horX * 33);
                        } else if (quadX == 1) {
                            horX += -3;
                            coordX = (selectionMark1.width + 3) + (horX * 33);
                        } else if (quadX == 2) {
                            horX += -6;
                            coordX = ((selectionMark1.width + 3) * 2) + (horX * 33);
                        }

                        if (quadY == 0) {
                            coordY = 0 + (horY * 33);
                        } else if (quadY == 1) {
                            horY += -3;
                            coordY = (selectionMark1.height + 3) + (horY * 33);
                        } else if (quadY == 2) {
                            horY += -6;
                            coordY = ((selectionMark1.height + 3) * 2) + (horY * 33);
                        }
                        //Casilla con el mismo valor
                        copySelectedNodesTable.copyFrom(selectionMark4.surface, 0, 0, selectionMark4.width, selectionMark4.height, coordX, coordY, -1);
                    }
                }
                return;
            }

        } else if (tableroType == ETableroTypes.TABLERO_KAKURO) {

            if (anteriorCursorCasilla != -1) {
                //Borro todo lo anterior
                copySelectedNodesTable.erasePixels(0);
            }

            //---------NODE NORMAL----------------------------------
            int coordX;
            int coordY;
            // Marks the cell and walks left through normal cells; the cell where the walk stops,
            // the row's clue, gets selectionMark2.
            if (tableroNodes[actualCursorCasilla].nodeType == CNode.ENodeTypes.NODE_NORMAL) {

                //Calculo la posicion en la textura de seleccion
                int horX = actualCursorCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                int horY = actualCursorCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                coordX = (horX * 33);
                coordY = (horY * 33);

                //Textura de casilla
                copySelectedNodesTable.copyFrom(selectionMark1.surface, 0, 0, selectionMark1.width, selectionMark1.height, coordX, coordY, -1);

                //Valor auxiliar que voy restando con el fin de pintar textura
                int auxCasilla = actualCursorCasilla;
                for (auxCasilla--; auxCasilla >= 0 && tableroNodes[auxCasilla].nodeType == CNode.ENodeTypes.NODE_NORMAL; --auxCasilla) {
                    {
                        horX = auxCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                        horY = auxCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                        coordX = (horX * 33);
                        coordY = (horY * 33);

                        //Textura de casilla
                        copySelectedNodesTable.copyFrom(selectionMark1.surface, 0, 0, selectionMark1.width, selectionMark1.height, coordX, coordY, -1);
                    }
                }

                //Textura borde
                horX = auxCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                horY = auxCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                coordX = (horX * 33);
                coordY = (horY * 33);
                copySelectedNodesTable.copyFrom(selectionMark2.surface, 0, 0, selectionMark2.width, selectionMark2.height, coordX, coordY, -1);

                // Same walk upward, with selectionMark3 on the clue above.
                auxCasilla = actualCursorCasilla;
                for (auxCasilla -= 9; auxCasilla >= 0 && tableroNodes[auxCasilla].nodeType == CNode.ENodeTypes.NODE_NORMAL; auxCasilla -= 9) {
                    {
                        horX = auxCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                        horY = auxCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                        coordX = (horX * 33);
                        coordY = (horY * 33);

                        //Textura de casilla
                        copySelectedNodesTable.copyFrom(selectionMark1.surface, 0, 0, selectionMark1.width, selectionMark1.height, coordX, coordY, -1);
                    }
                }

                //Textura borde
                horX = auxCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                horY = auxCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                coordX = (horX * 33);
                coordY = (horY * 33);
                copySelectedNodesTable.copyFrom(selectionMark3.surface, 0, 0, selectionMark3.width, selectionMark3.height, coordX, coordY, -1);
            } else if (tableroNodes[actualCursorCasilla].nodeType == CNode.ENodeTypes.NODE_KAKURO) {

                int auxCasilla;
                int horX;
                int horY;

                // Clue cell: marks the run to the right when it has a horizontal sum, and the run
                // downward when it has a vertical one.
                if (tableroNodes[actualCursorCasilla].valueSuperior != -1) {
                    //Calculo la posicion en la textura de seleccion
                    horX = actualCursorCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                    horY = actualCursorCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                    coordX = (horX * 33);
                    coordY = (horY * 33);
                    //Textura borde
                    copySelectedNodesTable.copyFrom(selectionMark2.surface, 0, 0, selectionMark2.width, selectionMark2.height, coordX, coordY, -1);

                    //Valores auxiliares que voy sumando con el fin de pintar textura
                    auxCasilla = actualCursorCasilla;
                    int maxDerecha = (actualCursorCasilla + 9) * 9;
                    if (maxDerecha > NUM_CASILLAS) {
                        maxDerecha = NUM_CASILLAS;
                    }
                    for (auxCasilla++; auxCasilla < maxDerecha && tableroNodes[auxCasilla].nodeType == CNode.ENodeTypes.NODE_NORMAL; ++auxCasilla) {
                        {
                            horX = auxCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                            horY = auxCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                            coordX = (horX * 33);
                            coordY = (horY * 33);

                            //Textura de casilla
                            copySelectedNodesTable.copyFrom(selectionMark1.surface, 0, 0, selectionMark1.width, selectionMark1.height, coordX, coordY, -1);
                        }
                    }
                }

                if (tableroNodes[actualCursorCasilla].valueInferior != -1) {
                    //Calculo la posicion en la textura de seleccion
                    horX = actualCursorCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                    horY = actualCursorCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                    coordX = (horX * 33);
                    coordY = (horY * 33);
                    //Textura borde
                    copySelectedNodesTable.copyFrom(selectionMark3.surface, 0, 0, selectionMark3.width, selectionMark3.height, coordX, coordY, -1);

                    auxCasilla = actualCursorCasilla;
                    for (auxCasilla += 9; auxCasilla < NUM_CASILLAS && tableroNodes[auxCasilla].nodeType == CNode.ENodeTypes.NODE_NORMAL; auxCasilla += 9) {
                        {
                            horX = auxCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                            horY = auxCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                            coordX = (horX * 33);
                            coordY = (horY * 33);

                            //Textura de casilla
                            copySelectedNodesTable.copyFrom(selectionMark1.surface, 0, 0, selectionMark1.width, selectionMark1.height, coordX, coordY, -1);
                        }
                    }
                }
            }
        }
    }

	public void renderNumbers(boolean onlyFixes) {
		
		// Redraws into copyNumbersTable the nodes flagged needToRedraw and not hidden, wiping
		// their 32x32 area first, and requests a board recomposition. With onlyFixes, normal cells
		// holding player digits wait for a later call while clues and givens are drawn. Nothing is
		// drawn during a replay.
		if(firstContinueLogic)
			return;
		
		if(tableroNodes!=null && tableroNodes.length>0)
		{				
			{
				for (int i=0; i<NUM_CASILLAS;i++)
				{
					if(tableroNodes[i]!=null)
					{
						if (tableroNodes[i].needToRedraw && !tableroNodes[i].avoidToDraw)
						{									
							actualizeTableroChanged=true;		
							int initCoordX = 0;
							int initCoordY = 0;
							int posNodeX;
							int posNodeY;
							
							if (tableroNodes[i].nodeType==CNode.ENodeTypes.NODE_KAKURO)
							{
								posNodeX = (i % 9);
								posNodeY = (i / 9);
								
								// Clue cell: the vertical sum sits at the lower left (x + 1, y +
								// 19) and the horizontal one right-aligned at the upper right (x +
								// 31, y - 2).
								if (tableroNodes[i].valueInferior!=-1 || tableroNodes[i].valueSuperior!=-1)
								{
									initCoordX = posNodeX * 33 +1;
									initCoordY = posNodeY * 33 +23 -4;							
									
									copyNumbersTable.drawRectPixels(clearNumberRectPixels, initCoordX-1,initCoordY-23+4,32,32);
								}
								
								if(tableroNodes[i].valueInferior!=-1)
								{
									// A flagged clue blinks: odd error states other than -1 use
									// font, the rest font2; a correct complete run uses font3.
									// font2 and font3 text sits 4 pixels lower.
									if(tableroNodes[i].errorValueInferior)
									{
										if(tableroNodes[i].errorValueInferiorState%2!=0 && tableroNodes[i].errorValueInferiorState!=-1)
											font.renderText(copyNumbersTable.canvas,initCoordX,initCoordY, ""+tableroNodes[i].valueInferior,CCustomFont.EAlignment.ALIGN_LEFT,-1);
										else
											font2.renderText(copyNumbersTable.canvas,initCoordX,initCoordY+4, ""+tableroNodes[i].valueInferior,CCustomFont.EAlignment.ALIGN_LEFT,-1);
									}
									else
									{
										if(tableroNodes[i].sumaVerOk)
											font3.renderText(copyNumbersTable.canvas,initCoordX,initCoordY+4, ""+tableroNodes[i].valueInferior,CCustomFont.EAlignment.ALIGN_LEFT,-1);
										else
											font.renderText(copyNumbersTable.canvas,initCoordX,initCoordY, ""+tableroNodes[i].valueInferior,CCustomFont.EAlignment.ALIGN_LEFT,-1);
									}
								}
								
								if(tableroNodes[i].valueSuperior!=-1)
								{
									initCoordX = posNodeX * 33 +31;
									initCoordY = posNodeY * 33 +2 -4;
									
									if(tableroNodes[i].errorValueSuperior)
									{
										if(tableroNodes[i].errorValueSuperiorState%2!=0 && tableroNodes[i].errorValueSuperiorState!=-1)
											font.renderText(copyNumbersTable.canvas,initCoordX,initCoordY, ""+tableroNodes[i].valueSuperior,CCustomFont.EAlignment.ALIGN_RIGHT,-1);
										else
											font2.renderText(copyNumbersTable.canvas,initCoordX,initCoordY+4, ""+tableroNodes[i].valueSuperior,CCustomFont.EAlignment.ALIGN_RIGHT,-1);
									}
									else
									{
										if(tableroNodes[i].sumaHorOk)
											font3.renderText(copyNumbersTable.canvas,initCoordX,initCoordY+4, ""+tableroNodes[i].valueSuperior,CCustomFont.EAlignment.ALIGN_RIGHT,-1);
										else
											font.renderText(copyNumbersTable.canvas,initCoordX,initCoordY, ""+tableroNodes[i].valueSuperior,CCustomFont.EAlignment.ALIGN_RIGHT,-1);
									}
								}							
							
							tableroNodes[i].needToRedraw = false;
							}
							else if (tableroNodes[i].nodeType==CNode.ENodeTypes.NODE_NORMAL)
							{	
								boolean printNumber=true;				
								
								// With onlyFixes, player digits are skipped and keep their redraw
								// flag.
								if(onlyFixes){
									if(!tableroNodes[i].mutable){
										printNumber=true;
									}
									else{
										printNumber=false;
									}
								}
								
								if(printNumber){	
									int quadX, quadY;
									quadX=(i%9)/3;	//cuando retorna 0. esta en el primer cuadro. cuando retorna 1 esta en el segundo cuadro y cuando retorna 2 esta en el tercero.
									quadY=(i/9)/3;
									
									posNodeX = (i % 9);
									posNodeY = (i / 9);									
									
									initCoordX = posNodeX * 33;
									initCoordY = posNodeY * 33;							
									
									
									if(tableroType==ETableroTypes.TABLERO_SUDOKU)
									{
										// Sudoku block gaps, as for the cell sprites.
										if(quadX==0){				
										}
										else if(quadX==1){				
											initCoordX+=2;
										}
										else if(quadX==2){				
											initCoordX+=4;
										}
										
										
										if(quadY==0){				
										}
										else if(quadY==1){				
											initCoordY+=2;
										}
										else if(quadY==2){				
											initCoordY+=4;
										}							
									}
									
									//borramos donde corresponda el numero
									copyNumbersTable.drawRectPixels(clearNumberRectPixels, initCoordX,initCoordY,32,32);									
									
									if(tableroNodes[i].value != -1)
									{
										int coordX=initCoordX;
										int coordY=initCoordY+1;
										
										// Frame choice: givens use value - 1 and player digits
										// value - 1 + 18. A flagged given shows value - 1 + 9 on
										// even error states; a flagged player digit shows it on
										// even states and -1, and returns to its normal frame on
										// odd ones.
										if(!tableroNodes[i].errorValue)
										{
											if(!tableroNodes[i].mutable){
												numbersBig.setActualFrame(tableroNodes[i].value-1);						
											}
											else{
												numbersBig.setActualFrame( (tableroNodes[i].value-1) + 18);
											}
										}
										else
										{
											if(!tableroNodes[i].mutable){
												if(tableroNodes[i].errorValueState%2==0 && tableroNodes[i].errorValueState!=-1){
													numbersBig.setActualFrame( (tableroNodes[i].value-1) + 9);
												}
												else{
													numbersBig.setActualFrame(tableroNodes[i].value-1);	
												}
											}
											else{
												if(tableroNodes[i].errorValueState%2!=0 && tableroNodes[i].errorValueState!=-1){
													numbersBig.setActualFrame( (tableroNodes[i].value-1) + 18);
												}
												else{
													numbersBig.setActualFrame( (tableroNodes[i].value-1) + 9);
												}
											}
										}
										
										copyNumbersTable.copyFrom(numbersBig.surface,numbersBig.rectDraw,coordX,coordY,-1);
									}									
									
									
									// Candidates sit on a 3x3 grid in the cell: subIndex % 3 picks
									// left, centre or right and subIndex / 3 top, middle or
									// bottom, so candidate 5 (subIndex 4) is centred.
									for(int subIndex=0; subIndex<9; subIndex++)
									{
										if(tableroNodes[i].valueIndices[subIndex])
										{
											int coordX=0;
											int coordY=0;
											int initCoordXValue=0;
											int initCoordYValue=0;
											
											initCoordXValue=initCoordX+(32-numbersLittle.width)/2;
											initCoordYValue=initCoordY+(32-numbersLittle.height)/2;
											
											coordX=subIndex%3;	//0 es izquierda 1 es el del medio 2 es la derecha
											coordY=subIndex/3;
											
											if(coordX==0){
												coordX=initCoordX;
											}
											else if(coordX==1){
												coordX=initCoordXValue;
											}
											else if(coordX==2){
												coordX=initCoordX+(32-numbersLittle.width);											
											}
											
											
											if(coordY==0){
												coordY=initCoordY;
											}
											else if(coordY==1){
												coordY=initCoordYValue;
											}
											else if(coordY==2){
												coordY=initCoordY+(32-numbersLittle.height);										
											}
											
											numbersLittle.setActualFrame(subIndex);
											
											copyNumbersTable.copyFrom(numbersLittle.surface,numbersLittle.rectDraw,coordX,coordY,-1);
										}
									}
									
									tableroNodes[i].needToRedraw=false;
								}
							}
						}			
					}
				}		
			}
		}
	}

	public void renderButtons(){
		
		// Stamps into fondo the buttons flagged needToRender, with their state frame and digit or
		// option icon, once timerButton has finished. A pushed button from 2 to 11 is turned back
		// at once and flagged again behind a 200 ms timerButton, so the pushed look shows that
		// long; buttons 0 and 1 stay pushed until the other is chosen. Sudoku digit buttons return
		// to ON or OFF by their count.
		if(timerButton.terminado()){
			
			for(int i=0;i<12;i++){
				
				if(buttons[i].needToRender){
					
					buttons[i].needToRender=false;					
					
					// oneButtonChanging blocks button input in update() while a pushed frame is
					// pending.
					oneButtonChanging=false;
					
					switch(buttonStates[i]){
						case BUTTON_ON:
							buttons[i].setActualFrame(0);

							break;
						case BUTTON_ON_PUSHED:
							buttons[i].setActualFrame(2);

							break;
						case BUTTON_OFF:
							buttons[i].setActualFrame(1);

							break;
						case BUTTON_OFF_PUSHED:
							buttons[i].setActualFrame(3);

							break;
					}
					
					fondo.copyFrom(buttons[i].surface, buttons[i].rectDraw, (int)buttons[i].position.x - buttons[i].widthHalf , (int)buttons[i].position.y - buttons[i].heightHalf, -1);
					
					//Si i es un numero del 1 al 9 
					if(i>=3 && i<12){
						
						// Digit icons: ON states use numbersBig frame i + 15, the player-digit
						// row, and OFF states frame i - 3, the givens row; button 7 (digit 5) uses
						// 22 when on.
						switch(buttonStates[i]){
							case BUTTON_ON:
								this.numbersBig.setActualFrame((i+18) - 3);
								break;
							case BUTTON_ON_PUSHED:
								this.numbersBig.setActualFrame((i+18) - 3);
								break;
							case BUTTON_OFF:
								this.numbersBig.setActualFrame(i-3);
								break;
							case BUTTON_OFF_PUSHED:
								this.numbersBig.setActualFrame(i-3);
								break;
						}
						
						fondo.copyFrom(this.numbersBig.surface, this.numbersBig.rectDraw, (int)buttons[i].position.x - buttons[i].widthHalf + 5, (int)buttons[i].position.y - buttons[i].heightHalf + 5, -1);
					}					
						
					// Buttons 0 to 2 get their icons from buttonOptions frames 0 to 2.
					if(i>=0 && i<=2){
						buttonOptions.setActualFrame(i);
						fondo.copyFrom(buttonOptions.surface, buttonOptions.rectDraw,buttonsInitCoordX,buttonsInitCoordY + (i*(42)), -1);
					}
					
					
					//Seccion de los botones y como se gestionan en PUSHED
					if(i>=2 && i<12){
						switch(buttonStates[i]){
							case BUTTON_ON_PUSHED:
								if(i>=3 && tableroType==ETableroTypes.TABLERO_SUDOKU){
									if(countNumbers[i-3]<9){
										buttonStates[i]=EButtonStates.BUTTON_ON;
									}
									else{
										buttonStates[i]=EButtonStates.BUTTON_OFF;
									}
								}	
								else{
									buttonStates[i]=EButtonStates.BUTTON_ON;
								}
									
								buttons[i].needToRender=true;	
								timerButton.start(200);
								oneButtonChanging=true;
								
								break;
					
							case BUTTON_OFF_PUSHED:
								if(i>=3 && tableroType==ETableroTypes.TABLERO_SUDOKU){
									if(countNumbers[i-3]<9){
										buttonStates[i]=EButtonStates.BUTTON_ON;
									}
									else{
										buttonStates[i]=EButtonStates.BUTTON_OFF;
									}
								}			
								else{
									buttonStates[i]=EButtonStates.BUTTON_OFF;
								}
									
								buttons[i].needToRender=true;
								timerButton.start(200);
								oneButtonChanging=true;
								
								break;
						}
					}
					else{
						switch(buttonStates[i]){
							case BUTTON_ON_PUSHED:
								break;
					
							case BUTTON_OFF_PUSHED:
								break;								
						}
					}
				}				
			}
		}
		
	}

	public void renderGomaBorrar(){
		
		// Draws buttonOptions frame 2, the erase button's icon, over the erased cell, 10 pixels
		// right of its centre with a sideways wobble of 4 * delta, lowering it 5 pixels per state.
		// Each frame the timer reports finished moves the state on, and at 5 the animation stops.
		float delta=this.gomaBorrarTimer.getDelta2PI();	
		
		int posX=(int) this.casillas.get(gomaBorrarPosition).position.x;
		int posY=(int) this.casillas.get(gomaBorrarPosition).position.y;
		
		this.buttonOptions.nextAnimationFrame=2;	
		
		this.buttonOptions.setPosition(posX + (4*delta) + 10, (gomaBorrarState*5) + posY);							
		this.buttonOptions.draw();
		
		if(gomaBorrarTimer.terminado()){
			gomaBorrarState++;
			
			if(gomaBorrarState==5)
			{
				gomaBorrarState=-1;
				renderingGomaBorrar=false;
			}
			
			
		}	
	}

	public void prepareRenderCombinations(){
		//Copy recuadro final to copy recuadro final
		recuadroFinalCopy.copyFrom(recuadroFinal.surface, 0, 0,recuadroFinal.width,recuadroFinal.height,0,0, -1);
		//Draw division line
		recuadroFinalCopy.drawRect(recuadroFinalCopy.widthHalf-1, 5,2, recuadroFinalCopy.height-10, 32, 32, 32, 255);
		// Redraws the Kakuro hint panel for the clue cell under the cursor: the horizontal clue on
		// the left half and the vertical clue on the right, a missing direction greyed out. Each
		// half shows the clue value and the combinations from kakuroCombinations whose length
		// equals the run length, centred vertically at 10 pixels per line, with digits already
		// placed in the run drawn in font2.
		if(tableroNodes[actualCursorCasilla].valueSuperior == -1){
			recuadroFinalCopy.drawRect(5,5,recuadroFinalCopy.widthHalf-6, recuadroFinalCopy.height-10, 62, 62, 62, 255);
		}
		if(tableroNodes[actualCursorCasilla].valueInferior == -1){
			recuadroFinalCopy.drawRect(recuadroFinalCopy.widthHalf+1,5,recuadroFinalCopy.widthHalf-6, recuadroFinalCopy.height-10, 62, 62, 62, 255);
		}
		CRenderClassCPU renderClass = (CRenderClassCPU)HW.renderClass;
		// Resets the panel canvas transform before drawing text.
		recuadroFinalCopy.canvas.setMatrix(CRenderClassCPU.matrixIdentity);
		boolean enc;
		int auxCasilla,coordX,coordY,offsetY;
		if(tableroNodes[actualCursorCasilla].valueSuperior != -1){
			recuadroFinalCopy.copyFrom(selectionMark2.surface, 0, 0,selectionMark2.width,selectionMark2.height,5,5, -1);
			//Draw Lines
			recuadroFinalCopy.drawLine( 5,37, 38,37, 32, 32, 32, 255);
			recuadroFinalCopy.drawLine( 37,5, 37,37, 32, 32, 32, 255);
			//Draw Number superior
			coordX = 36;
			coordY = 7;
			recuadroFinalCopy.canvas.save();
			font.renderText(recuadroFinalCopy.canvas, coordX, coordY-4, ""+tableroNodes[actualCursorCasilla].valueSuperior, CCustomFont.EAlignment.ALIGN_RIGHT, -1);
			recuadroFinalCopy.canvas.restore();
			
			// Find all posible combinations
			Vector<String> pistaVector = kakuroCombinations.get(tableroNodes[actualCursorCasilla].valueSuperior);
			// Run length: normal cells to the right of the clue before the first other cell or
			// maxDerecha.
			int countCasillas=0;
			auxCasilla = actualCursorCasilla;
			int maxDerecha = (actualCursorCasilla+9)*9;
			if(maxDerecha > NUM_CASILLAS) maxDerecha = NUM_CASILLAS;
			for(auxCasilla++;auxCasilla<maxDerecha&&tableroNodes[auxCasilla].nodeType==CNode.ENodeTypes.NODE_NORMAL;auxCasilla++){
				countCasillas++;
			}
			actualCombinations.clear();
			int i;
			for(i=0;i<pistaVector.size();i++){
				if(pistaVector.get(i).length() == countCasillas){
					actualCombinations.add( pistaVector.get(i));
				}
			}
			
			// Vertical centring: n lines of 10 pixels give offsetY = (10n - 2) / 2; a clue of 10
			// over two cells has four combinations (19, 28, 37, 46), giving 19.
			offsetY = (10*actualCombinations.size()-2)/2;
			coordX = recuadroFinalCopy.widthHalf-(recuadroFinalCopy.widthHalf)/2+5;
			if(countCasillas <= 6){
				coordX += ((recuadroFinalCopy.widthHalf/2)/2)/2;
			}
			coordY = recuadroFinalCopy.heightHalf-offsetY-4;
			for(i=0;i<actualCombinations.size();i++){
				String combination = actualCombinations.get(i);
				// Each digit and each plus sign takes 8 pixels, so 19 spans 2 * 8 + 8 = 24 and
				// starts 12 pixels left of centre.
				int length = combination.length() * 8 + (combination.length()-1)*8;
				int auxCoordX = coordX - (length/2);
				for(int j=0;j<combination.length();j++){
					int number = Integer.parseInt(""+combination.charAt(j));
					enc = false;
					// k walks from the clue cell along the run; a matching value shows the digit
					// as used.
					for(int k=0;k<=countCasillas;k++){
						if(tableroNodes[actualCursorCasilla+k].value == number){
							enc = true;
							break;
						}
					}
					
					recuadroFinalCopy.canvas.save();
					if(!enc){
						font.renderText(recuadroFinalCopy.canvas, auxCoordX, coordY, number+"", CCustomFont.EAlignment.ALIGN_CENTER, -1);
					}else{
						font2.renderText(recuadroFinalCopy.canvas, auxCoordX, coordY+4, number+"", CCustomFont.EAlignment.ALIGN_CENTER, -1);
					}
					recuadroFinalCopy.canvas.restore();
					auxCoordX += 8;
					if(j<combination.length()-1){
						recuadroFinalCopy.canvas.save();						
						font.renderText(recuadroFinalCopy.canvas, auxCoordX, coordY, "+", CCustomFont.EAlignment.ALIGN_CENTER, -1);
						recuadroFinalCopy.canvas.restore();
						auxCoordX += 8;
					}
				}
				coordY+=10;
			}
				
		}
		if(tableroNodes[actualCursorCasilla].valueInferior != -1){
			recuadroFinalCopy.copyFrom(selectionMark3.surface, 0, 0,selectionMark3.width,selectionMark3.height,recuadroFinalCopy.widthHalf+1,5, -1);
			//Draw Lines
			recuadroFinalCopy.drawLine( recuadroFinalCopy.widthHalf+1,37, recuadroFinalCopy.widthHalf+1+33,37, 32, 32, 32, 255);
			recuadroFinalCopy.drawLine( recuadroFinalCopy.widthHalf+1+32,5, recuadroFinalCopy.widthHalf+1+32,37, 32, 32, 32, 255);
			//Draw Number inferior
			coordX = recuadroFinalCopy.widthHalf+1 + 1;
			coordY = 28;
			recuadroFinalCopy.canvas.save();
			font.renderText(recuadroFinalCopy.canvas, coordX, coordY-4, ""+tableroNodes[actualCursorCasilla].valueInferior, CCustomFont.EAlignment.ALIGN_LEFT, -1);
			recuadroFinalCopy.canvas.restore();
			
			// Find all posible combinations
			Vector<String> pistaVector = kakuroCombinations.get(tableroNodes[actualCursorCasilla].valueInferior);
			// Vertical run length, counted downward in steps of 9.
			int countCasillas=0;
			auxCasilla = actualCursorCasilla;
			for(auxCasilla+=9;auxCasilla<NUM_CASILLAS&&tableroNodes[auxCasilla].nodeType==CNode.ENodeTypes.NODE_NORMAL;auxCasilla+=9){
				countCasillas++;
			}
			actualCombinations.clear();
			int i;
			for(i=0;i<pistaVector.size();i++){
				if(pistaVector.get(i).length() == countCasillas){
					actualCombinations.add( pistaVector.get(i));
				}
			}
			
			offsetY = (10*actualCombinations.size()-2)/2;
			// Right half: the same layout centred in the vertical clue's column.
			coordX = recuadroFinalCopy.widthHalf+(recuadroFinalCopy.widthHalf)/2+2;
			if(countCasillas <= 6){
				coordX += ((recuadroFinalCopy.widthHalf/2)/2)/2;
			}
			coordY = recuadroFinalCopy.heightHalf-offsetY-4;
			for(i=0;i<actualCombinations.size();i++){
				String combination = actualCombinations.get(i);
				int length = combination.length() * 8 + (combination.length()-1)*8;
				int auxCoordX = coordX - (length/2);
				for(int j=0;j<combination.length();j++){
					int number = Integer.parseInt(""+combination.charAt(j));
					enc = false;
					for(int k=0;k<=countCasillas;k++){
						if(tableroNodes[actualCursorCasilla+k*9].value == number){
							enc = true;
							break;
						}
					}
					
					recuadroFinalCopy.canvas.save();
					if(!enc){
						font.renderText(recuadroFinalCopy.canvas, auxCoordX, coordY, number+"", CCustomFont.EAlignment.ALIGN_CENTER, -1);
					}else{
						font2.renderText(recuadroFinalCopy.canvas, auxCoordX, coordY+4, number+"", CCustomFont.EAlignment.ALIGN_CENTER, -1);
					}
					recuadroFinalCopy.canvas.restore();
					
					auxCoordX += 8;
					if(j<combination.length()-1){
						recuadroFinalCopy.canvas.save();
						font.renderText(recuadroFinalCopy.canvas, auxCoordX, coordY, "+", CCustomFont.EAlignment.ALIGN_CENTER, -1);
						recuadroFinalCopy.canvas.restore();

						auxCoordX += 8;
					}
				}
				coordY+=10;
			}
				
		}	
	}

	public void renderTime(){		
		// Redraws the clock in fondo, outside the tutorial: the saved background patch first, then
		// two-digit minutes, seconds 22 pixels further right, and the colon at +16 when timerState
		// is 0 or the game is not running. 5 minutes 7 seconds shows 05:07.
		if(tutorialState != ETutorialStates.STATE_TUTORIAL_NONE) return;
		//renderCell (copyfondo, to fondo)
		String newTime = "";
		
		fondo.copyFrom(copyFondoTimer.surface, 0, 0,39,12,(int)timerPosition.x,(int)timerPosition.y, -1);
		//Add minutes
		
		if(actualMinute < 10) newTime+="0";
		newTime+=actualMinute;
		fondo.canvas.save();
		fontTime.renderText(fondo.canvas,  (int)timerPosition.x,(int)timerPosition.y,newTime,CCustomFont.EAlignment.ALIGN_LEFT,-1);
		fondo.canvas.restore();
		
		newTime = "";
		if(actualSecond < 10) newTime+="0";
		newTime+=actualSecond;
		fondo.canvas.save();
		fontTime.renderText(fondo.canvas,  (int)(timerPosition.x+22),(int)timerPosition.y,newTime,CCustomFont.EAlignment.ALIGN_LEFT,-1);
		fondo.canvas.restore();
		
		if(timerState == 0 || tableroAnimationState != ETableroAnimStates.STATE_GAME_STARTED){
			fondo.canvas.save();
			fontTime.renderText(fondo.canvas,(int)(timerPosition.x+16),(int)timerPosition.y,":",CCustomFont.EAlignment.ALIGN_LEFT,-1);
			fondo.canvas.restore();
		}
		
	}

	public void prepareGraphicsAfterPause(){
		// Rebuilds the finished board image at once, skipping the intro: cells set to their last
		// frame (Kakuro blank cells to the first), grid, blank capture, triangles and digits. Play
		// then resumes with the cursor and clock timers restarted, and after pause the saved
		// cursor position is restored.
		tableroAnimationState = 
			ETableroAnimStates.STATE_GAME_TABLERO_FROM_PAUSE;
		for(int i=0;i<NUM_CASILLAS;i++){						
			if (tableroType == ETableroTypes.TABLERO_KAKURO){
				if(tableroNodes[i].nodeType == CNode.ENodeTypes.NODE_BLANK){				
					casillas.get(i).nextAnimationFrame = 0;
				}else {
					casillas.get(i).nextAnimationFrame = casillas.get(i).totalDivisions-1;
				}
			}else if (tableroType == ETableroTypes.TABLERO_SUDOKU){
				casillas.get(i).nextAnimationFrame = casillas.get(i).totalDivisions-1;
			}				
			casillas.get(i).setActualFrame(casillas.get(i).nextAnimationFrame);
			fondo.copyFrom(casillas.get(i).surface, casillas.get(i).rectDraw, (int)casillas.get(i).position.x-casillas.get(i).widthHalf, (int)casillas.get(i).position.y-casillas.get(i).heightHalf, -1);
		}
		renderGrid();
		// The capture runs before and after the triangles; the second one is kept, so the blank
		// board includes them.
		copyBlankTable.copyFrom(fondo.surface, (int)tableroPosition.x, (int)tableroPosition.y,sizeToCopy, sizeToCopy,0, 0, -1);
		renderKakuroTriangles();
		copyBlankTable.copyFrom(fondo.surface, (int)tableroPosition.x, (int)tableroPosition.y,sizeToCopy, sizeToCopy,0, 0, -1);
		renderNumbers(false);
		
		actualizeTableroChanged = true;
		
		tableroAnimationState = ETableroAnimStates.STATE_GAME_STARTED;
		cursorTimer.start(1000L,true);
		if(!SW.showTutorial){
			timerState = 0;
			timerTime.start(500L);
			renderTime();	
		}
		if(SW.fromPause){
			actualCursorCasilla = CGamePreferences.cursorPosition;
			moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC,false);		
		}
		
	}

	// Public Methods
	public void renderTutorial() {
		// Runs the tutorial script, called from render() while tutorialState is not NONE.
		// tutorialSubState counts steps: in SHOW_DIALOG the listed steps queue a dialog once the
		// panel is up, and in WAITING_DIALOG the listed steps run once the dialog has closed and
		// the panel is down, changing the board, placing outlines or waiting for a tap. The last
		// step finishes the module and sets SW.showTutorial. The current outlines are drawn at the
		// end with a pulsing alpha.
		if (tutorialRectangles == null) tutorialRectangles = new Vector<CTablero.CTutorialRectangle>();
		if (tableroType == ETableroTypes.TABLERO_SUDOKU) {
			switch(tutorialState) {
				case STATE_TUTORIAL_FIRST_PASS:
					tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
					tutorialSubState = 0;
					break;
				case STATE_TUTORIAL_SHOW_DIALOG:
					// Asks for the panel when it is down and not already requested.
					if ((panelState == EPanelState.PANEL_STATE_NONE) && (hasToShowPanel == false)) hasToShowPanel = true; 
					if (panelState == EPanelState.PANEL_STATE_WAITING) {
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
					// A closed dialog lowers the panel; the step's action waits for it to be down.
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
								// Step 3 reveals the cells hidden by loadTableroTutorial.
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
								// Step 13 empties the player cells and reveals them again.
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
								moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC, false);
								insertNumber(2, false);
								// insertNumber runs the history and error logic, and this direct
								// write sets the value whether or not its debounce let the call
								// through.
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
								deleteNumber(false);
								tableroNodes[actualCursorCasilla].value = -1;
								tableroNodes[actualCursorCasilla].needToRedraw = true;
								renderNumbers(false);
								actualizeTableroChanged = true;
								// Step 23 stays in WAITING_DIALOG, so step 24 runs on the next
								// frame while the panel is still down.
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
								aux.setRectangle(buttonsInitCoordX, buttonsInitCoordY, buttonsInitCoordX+42, buttonsInitCoordY+84, 3);
								tutorialRectangles.add(aux);
								// Comenzamos animacion del dedo...
								if (HW.dialogManager.pushButton != null) HW.dialogManager.pushButton.startAnim();
								// Step 36 waits in MAKE_SOMETHING without advancing; the tap moves
								// on to step 37.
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
								// Outlines the undo title area at the top centre.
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
								// Outlines the menu title at the top right, next to the undo
								// outline.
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
								tableroAnimationState = ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE;
								SW.showTutorial = true;
								tutorialSubState++;
								break;
						}
					}
					break;
				case STATE_TUTORIAL_MAKE_SOMETHING:
					// Wait until one of the input actions 23, 6 or 7 is released
					if (HW.inputManager.isUp(HW.inputManager.CONTROL_TOUCH) || HW.inputManager.isUp(HW.inputManager.CONTROL_OK) || HW.inputManager.isUp(HW.inputManager.CONTROL_START)) {
						if (HW.dialogManager.pushButton != null) HW.dialogManager.pushButton.stopAnim();
						tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
						tutorialSubState++;
					}
					break;
			}
		} else if (tableroType == ETableroTypes.TABLERO_KAKURO) {
			// Kakuro script, on the same mechanism with its own dialogs and steps.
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
								// Steps 13 and 15 enter a 6 in cells 65 and 66, side by side in
								// row 7, and erase them again.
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
								// Steps 19 and 21 fill cells 29 and 38, one above the other in
								// column 2.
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
								tableroAnimationState = ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE;
								SW.showTutorial = true;
								tutorialSubState++;
								break;
						}
					}
					break;
				case STATE_TUTORIAL_MAKE_SOMETHING:
					// Wait until one of the input actions 23, 6 or 7 is released
					if (HW.inputManager.isUp(HW.inputManager.CONTROL_TOUCH) || HW.inputManager.isUp(HW.inputManager.CONTROL_OK) || HW.inputManager.isUp(HW.inputManager.CONTROL_START)) {
						if (HW.dialogManager.pushButton != null) HW.dialogManager.pushButton.stopAnim();
						tutorialState = ETutorialStates.STATE_TUTORIAL_SHOW_DIALOG;
						tutorialSubState++;
					}
					break;
			}
		}
		if (tutorialRectangles.size() > 0) {
			for(int i=0; i<tutorialRectangles.size(); i++) {
				// Alpha is 255 * (0.75 + 0.25 * pulse), capped at 255.
				tutorialRectangles.get(i).cA = (int) (255.0f * (0.75f + (tutorialTimerTitle.getDelta2PI() * 0.25f)));
				if (tutorialRectangles.get(i).cA > 255) tutorialRectangles.get(i).cA = 255;
				HW.renderClass.setColor(tutorialRectangles.get(i).cR, tutorialRectangles.get(i).cG, tutorialRectangles.get(i).cB, tutorialRectangles.get(i).cA);
				HW.renderClass.drawRectangleSp(tutorialRectangles.get(i).xV1, tutorialRectangles.get(i).yV1, tutorialRectangles.get(i).xV2, tutorialRectangles.get(i).yV2, tutorialRectangles.get(i).width);
			}
		}
	}

	public void render(){
		
		// Composes the frame: digit layer on request, fondo (dimmed over black while the pause
		// menu is open), intro phases, clock tick, d-pad and selection repaint, layer stacking
		// when something changed, and then the overlays: titles, panel, countdown, tutorial,
		// cursor, eraser, menus and shining digits. It also moves the board into the solved state
		// and shows the end-of-game dialog.
		if( fixBugNumbers == true ){
			fixBugNumbers = false;
			
			renderNumbers( false );
			
			actualizeTableroChanged = true;
		}
		
		// With a menu open, fondo is drawn at half alpha over black and its colour restored
		// afterwards.
		if( menuState == EMenuStates.STATE_MENU_NONE )
			fondo.draw();
		else{
			//Borramos la pantalla
			HW.renderClass.clearScreen( 0, 0, 0, 255 );
			
			//Ponemos el fondo "semiseethrough"
			fondo.setColor( 255, 255, 255, 128 );
			fondo.draw();
			
			//Ponemos la opacidad al maximo otra vez
			fondo.setColor( 255, 255, 255, 255 );
		}
		
		// omitirButton with its pressed overlay while touched.
		if( omitirButton != null ){
		
		omitirButton.draw();
		omitirButtonTitle.draw();
		
		//Si se toca el boton
		if( omitirButton.isTouchDown() || omitirButton.isTouchPress()
				|| omitirButton.isTouchUp() ){
			
			omitirButtonSel.draw();
			
		}
		
		}
		
		// During the first render and the flip phases, animated cells (or every cell on the first
		// render) are copied into fondo with their current frame, then the grid is drawn over them
		// until the intro ends.
		if( tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_SOLVED
				|| tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_SHOWING_FINAL_DIALOG
				|| tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE ){
			//No hacemos nada...
		}else{
			//Si el estado de la animacion actual no es STATE_GAME_STARTED
			if( tableroAnimationState != ETableroAnimStates.STATE_GAME_STARTED ){
				//Si se está haciendo la primera pasada
				if( tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER
						|| tableroAnimationState == ETableroAnimStates.STATE_PLAYING_ANIMATION
						|| tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES
						|| tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES_FINISHED ){
					
					//Recorremos todas las celdas...
					for( int i = 0; i < NUM_CASILLAS; i++ ){
						//Si la casilla tiene que ser animada en la primera pasada 
						if( casillas.get( i ).getIsAnimated()
								|| tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER ){
						
							//Establecemos el el siguiente frame autocalculado
							casillas.get( i ).setActualFrame( casillas.get( i ).nextAnimationFrame );
							//Y acualizamos la celda
							fondo.copyFrom(
									casillas.get( i ).surface, casillas.get( i ).rectDraw,
									(int)casillas.get( i ).position.x - casillas.get( i ).widthHalf, 
									(int)casillas.get( i ).position.y - casillas.get( i ).heightHalf, -1 );
						}
					}
					
				}
				
				//Si todavia no hemos acabado de animar todas las celdas
				if( tableroAnimationState != ETableroAnimStates.STATE_FIRST_RENDER_FINISHED
						&& tableroAnimationState != ETableroAnimStates.STATE_ANIMATION_FINISHED ){
					
					renderGrid();
					
				}
				
				//Si se esta haciendo la primera animacion
				if( tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER ){
					//Hacemos que se marque como animacion finalizada...
					tableroAnimationState = ETableroAnimStates.STATE_FIRST_RENDER_FINISHED;
				}
				
				//ENTRAMOS EN EL IF DE KAKURO...
				if( tableroType == ETableroTypes.TABLERO_KAKURO ){
					
					// The first triangle frame captures the board without triangles; later frames
					// restore that capture and draw the triangles at their current length.
					if( tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES ){
						
						copyBlankTable.copyFrom( 
								fondo.surface, (int)tableroPosition.x,
								(int)tableroPosition.y, sizeToCopy, sizeToCopy, 0, 0, -1 );
						
						tableroAnimationState = ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES_FINISHED;
						
					}
					
					//Si estamos en la animacion de los triangulos
					if( tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_KAKURO_PISTAS
							|| tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES
							|| tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES_FINISHED ){
						
						//Borramos los numeros
						fondo.copyFrom( 
								copyBlankTable.surface, 0, 0,
								sizeToCopy, sizeToCopy, (int)tableroPosition.x, (int)tableroPosition.y, -1 );
						
						renderKakuroTriangles();
						
					}
					
					// copyBlankTableBool, set by update() when the triangle phase ends, captures
					// the finished blank board.
					if( copyBlankTableBool == true ){
						copyBlankTableBool = false;
						copyBlankTable.copyFrom( 
								fondo.surface, (int)tableroPosition.x, (int)tableroPosition.y, 
								sizeToCopy, sizeToCopy, 0, 0, -1);
					}
					
					if( tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_KAKURO_PISTAS
							&& tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_KAKURO_PISTAS ){
						
						renderNumbers( true );
						
						// Clue numbers are drawn once over the blank board and the intro is
						// finished; fixBugNumbers redraws the full layer on the next frame.
						fixBugNumbers = true;
						
						tableroAnimationState = ETableroAnimStates.STATE_ANIMATION_FINISHED;
						
					}
					
				}else if( tableroType == ETableroTypes.TABLERO_SUDOKU ){
					
					if( tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES ){
						
						copyBlankTable.copyFrom( 
								fondo.surface, (int)tableroPosition.x,
								(int)tableroPosition.y, sizeToCopy, sizeToCopy, 0, 0, -1 );
						
						tableroAnimationState = ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES_FINISHED;
						
					}
					
					//Si estamos en la animacion de los triangulos
					if( tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES
							|| tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES_FINISHED ){
						
						//Borramos los numeros
						fondo.copyFrom( 
								copyBlankTable.surface, 0, 0,
								sizeToCopy, sizeToCopy, (int)tableroPosition.x, (int)tableroPosition.y, -1 );
						
						
						renderKakuroTriangles();
						
					}
					
					if( copyBlankTableBool == true ){
						copyBlankTableBool = false;
						
						copyBlankTable.copyFrom( 
								fondo.surface, (int)tableroPosition.x, (int)tableroPosition.y, 
								sizeToCopy, sizeToCopy, 0, 0, -1);
						
						// Sudoku ends its intro as soon as the blank board is captured;
						// fixBugNumbers draws the givens on the next frame.
						fixBugNumbers = true;
						
						tableroAnimationState = ETableroAnimStates.STATE_ANIMATION_FINISHED;
					}
					
				}
				
			}else{
			
				//Si no se está haciendo un fundido y no hay menu...
				if( HW.makingFade == false && menuState == EMenuStates.STATE_MENU_NONE ){
				
				//Si el timer se ha pasado
				if( timerTime.terminado() == true ){
					
					//Si para esta pasada toca incrementar...
					if( timerState == 1 ){
						
						//Vamos a desplazarlos....
						actualSecond++;
						
						// Every second half-second tick adds a second, so two ticks make one. 0:59
						// becomes 1:00, and the value stops at 99:59.
						if( actualSecond > 59 ){
							actualSecond = 0;
							
							actualMinute++;
							
							if( actualMinute > 99 ){
								
								actualMinute = 99;
								actualSecond = 59;
								
							}
							
						}
						
					}
					
					//Vamos rotando entre cero y uno
					timerState = (timerState + 1)%2;
					
					//500 milisegundos le daremos (el parpadeo sera con 1 segundo)
					timerTime.start( 500 - timerTime.getOverTimeFinish() );
					
					//Renderiza el tiempo transcurrido...
					renderTime();
					
				}
				
				}
				
			}
			
			//Si necesitamos renderizar los numeros...
			if( firstContinueLogic == false && needToRenderNumbers == true ){
				// Digit changes from update() are drawn here, outside replay.
				needToRenderNumbers = false;
				renderNumbers( false );
			}
			
			//Si necesitamos restaurar el fondo de los numeros de la cruceta...
			if( needToRepaintCruceta == true ){
				// Restore the saved background, then draw the current d-pad frame over it.
				needToRepaintCruceta = false;
				
				//Podemos restaurar el frame de la copia de la cruceta...
				copyCruceta.setActualFrame( 0 );
				
				//Restauramos el fondo de la cruceta, de donde estuviera..
				fondo.copyFrom(
						copyCruceta.surface, copyCruceta.rectDraw, (int)cruceta.position.x, (int)cruceta.position.y, -1 );
				
				//Establecemos el siguiente frame en la cruceta visible...
				cruceta.setActualFrame( actualTileCruceta );
				
				//Pintamos la cruceta encima del fondo restaurado...
				fondo.copyFrom(
						cruceta.surface, cruceta.rectDraw, (int)cruceta.position.x, (int)cruceta.position.y, -1 );
			
			}
			
			//Si hemos movido el cursor...
			if( tableroAnimationState == ETableroAnimStates.STATE_GAME_STARTED ){
				// A cursor move or a Sudoku digit change rebuilds the selection layer.
				if( actualCursorCasilla != anteriorCursorCasilla
						|| actualNumberModified == true ){
					
					actualNumberModified = false;
					
					actualizeSelectors();
					
					anteriorCursorCasilla = actualCursorCasilla;
					
				}
			}
			
		}
		
		// Solved board: the selection layer is left out of the composition.
		if( tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_SOLVED ){
			
			if( firstContinueLogic == false && actualizeTableroChanged == true ){
				actualizeTableroChanged = false;
				
				//Actualizamos el fondo de casillas...
				fondo.copyFrom( 
						copyBlankTable.surface, 0, 0,
						sizeToCopy, sizeToCopy, (int)tableroPosition.x, (int)tableroPosition.y, -1 );
				
				//Renderizamos los numeros sobre el fondo en caso necesario
				fondo.copyFrom(
						copyNumbersTable.surface, 0, 0,
						sizeToCopy, sizeToCopy, (int)tableroPosition.x, (int)tableroPosition.y, -1 );
			}
			
		}else{
			
			// Recomposes the board area: blank board, selection layer, then digits.
			if( firstContinueLogic == false && actualizeTableroChanged == true ){
				actualizeTableroChanged = false;
				
				//Actualizamos el fondo de casillas...
				fondo.copyFrom( 
						copyBlankTable.surface, 0, 0,
						sizeToCopy, sizeToCopy, (int)tableroPosition.x, (int)tableroPosition.y, -1 );
				
				//Rellenamos las celdas que usaremos...
				if( tableroType == ETableroTypes.TABLERO_SUDOKU ){
					// The selection layer is blended with a different last argument per board
					// type; the other copies pass -1.
					fondo.copyFrom( 
							copySelectedNodesTable.surface, 0, 0,
							sizeToCopy, sizeToCopy, (int)tableroPosition.x, (int)tableroPosition.y, 0x50ffffff );
				}else if( tableroType == ETableroTypes.TABLERO_KAKURO ){
					
					fondo.copyFrom( 
							copySelectedNodesTable.surface, 0, 0,
							sizeToCopy, sizeToCopy, (int)tableroPosition.x, (int)tableroPosition.y, 0x90ffffff );
					
				}
				
				//Renderizamos los numeros sobre el fondo en caso necesario
				fondo.copyFrom(
						copyNumbersTable.surface, 0, 0,
						sizeToCopy, sizeToCopy, (int)tableroPosition.x, (int)tableroPosition.y, -1 );
				
			}
			
		}
		
		// The intro hands over to play once the blank board has been captured; the cursor pulse
		// and the clock start here.
		if( tableroAnimationState == ETableroAnimStates.STATE_ANIMATION_FINISHED
				&& copyBlankTableBool == false ){
			
			//Establecemos el siguiente estado..
			tableroAnimationState = ETableroAnimStates.STATE_GAME_STARTED;
			
			//Y Arrancamos el timer del cursor.
			cursorTimer.start( 1000, true );
			
			//Arrancamos por primera vez el timer del reloj...
			timerTime.start( 500 );
			
		}
		
		// Buttons flagged since the last frame are stamped into fondo.
		renderButtons();
		
		// First frame after tableroResolved: final digit redraw, clean panel image, solved state,
		// result panel and a last clock draw.
		if( tableroResolved == true &&
				tableroAnimationState != ETableroAnimStates.STATE_GAME_TABLERO_SOLVED
				&& tableroAnimationState != ETableroAnimStates.STATE_GAME_TABLERO_SHOWING_FINAL_DIALOG
				&& tableroAnimationState != ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE){
			
			//Actualizamos el tablero de una ultima vez...
			renderNumbers( false );
			
			recuadroFinalCopy.copyFrom( recuadroFinal.surface, 0, 0, recuadroFinal.width, recuadroFinal.height, 0, 0, -1 );
			
			tableroAnimationState = ETableroAnimStates.STATE_GAME_TABLERO_SOLVED;
			
			actualizeTableroChanged = true;
			
			//Hemos de mostrar el panel final....
			hasToShowPanel = true;
			
			renderTime();
			
		}
		
		// Title alpha is 255 * (0.75 + 0.25 * pulse), capped at 255.
		int alphaV = (int)( ( 0.75f + 0.25f * menuTimerTitle.getDelta2PI() ) * 255 );
		
		if( alphaV > 255 )
			alphaV = 255;
		
		//--- Titulo del menu
		
		menuTitle.setColor(255, 255, 255, alphaV);
		menuTitle.draw();
		
		// The arrows bob by 4 * delta pixels from y 15.
		flechas.setColor(255, 255, 255, alphaV);
		flechas.nextAnimationFrame = 0;
		flechas.setPosition(
				tableroPosition.x + sizeToCopy - flechas.widthHalf,
				15 - menuTimerTitle.getDelta() * 4 );
		flechas.draw();
		
		// The undo title and its arrow show only while both menus are closed.
		if( menuState == EMenuStates.STATE_MENU_NONE && menuUndoState == EMenuStates.STATE_MENU_NONE){
			
			flechas.nextAnimationFrame = 0;
			flechas.setPosition(
					HW.canvasWidthHalf - ( undoTitle.width + (flechas.width + 2) )/2 + flechas.widthHalf,
					15 - menuTimerTitle.getDelta() * 4 );
			flechas.draw();
			
			undoTitle.setColor(255, 255, 255, alphaV);
			undoTitle.draw();
			
		}
		
		//--- Titulo del menu fin
		
		//Si el panel del juego no esta en NONE (estado por defecto)
		if( panelState != EPanelState.PANEL_STATE_NONE ){

			
			//Si necesitamos preparar las pistas
			if( panelState == EPanelState.PANEL_STATE_PREPARE_PISTAS ){
				
				//Hemos de preparar las pistas...
				prepareRenderCombinations();
				
				//Arrancamos el timer del panel
				panelTimer.start( 150 );
				
				//Pasamos el panel a la siguiente tarea (subir)
				panelState = EPanelState.PANEL_STATE_UP;
				
				//Y pitamos el movimiento del panel
				HW.soundManager.playSound( CSoundDefines.SOUND_CURSOR_2 );
				
			}else{
			
			
			
			// The slide positions are set again here with the same formulas as in update().
			switch ( panelState ) {
			
			/**
			 * SUBIR PANEL!
			 */
			case PANEL_STATE_UP:
				
				float delta = panelTimer.getDeltaPI2();
				
				//Asignamos la altura actual (calculada proporcionalmente a partir del delta)
				int actualMoveY = (int)( ( recuadroFinalCopy.heightHalf + 481 - panelFinalPosition.y )*delta );
				
				//Establecemos la altura del rectuadro
				recuadroFinalCopy.setPosition(recuadroFinalCopy.position.x,
						( recuadroFinalCopy.heightHalf + 481 ) - actualMoveY );
				
				break;
				
			/**
			 * EN ESPERA DEL PANEL!
			 */	
			case PANEL_STATE_WAITING:
				break;
			
				/**
				 * BAJAR EL PANEL!
				 */
			case PANEL_STATE_DOWN:
				
				float deltaY = panelTimer.getDeltaPI2();
				
				//Asignamos la altura actual (calculada proporcionalmente a partir del delta)
				int actualMoveYY = (int)( ( recuadroFinalCopy.heightHalf + 481 - panelFinalPosition.y )*deltaY );
				
				//Establecemos la altura del rectuadro
				recuadroFinalCopy.setPosition(recuadroFinalCopy.position.x,
						panelFinalPosition.y + actualMoveYY );
				
				break;
			
			default:
				break;
			}
			
			//Copiamos la imagen a la pantalla
			recuadroFinalCopy.draw();
			
		}
		
		}
		
		// Countdown drawing starts once the panel is moving or up.
		if( goAnimationState != EGoAnimStates.STATE_WAIT_SHOW_PANEL
				&& goAnimationState != EGoAnimStates.STATE_SHOW_PANEL_WAITING ){
		
		if( goAnimationState == EGoAnimStates.STATE_SHOW_3 ){
			
			// 3, 2 and 1 grow vertically as delta * 2 rises to its cap of 1.
			float delta = goTimer.getDeltaPI2() * 2;
			
			if( delta > 1 )
				delta = 1;
			
			goSprite.nextAnimationFrame = 0;
			goSprite.setScale( 1, delta );
			
			goSprite.draw();
			
		}else if( goAnimationState == EGoAnimStates.STATE_SHOW_2 ){
			
			float delta = goTimer.getDeltaPI2() * 2;
			
			if( delta > 1 )
				delta = 1;
			
			goSprite.nextAnimationFrame = 1;
			goSprite.setScale( 1, delta );
			
			goSprite.draw();
			
		}else if( goAnimationState == EGoAnimStates.STATE_SHOW_1 ){
			
			float delta = goTimer.getDeltaPI2() * 2;
			
			if( delta > 1 )
				delta = 1;
			
			goSprite.nextAnimationFrame = 2;
			goSprite.setScale( 1, delta );
			
			goSprite.draw();
			
		}else if( goAnimationState == EGoAnimStates.STATE_SHOW_GO ){
			
			// GO widens by up to a third, flattens by a third and fades in its second half; at
			// delta 0.75 the alpha is 255 - 255 * 0.5, about 127.
			float delta = goTimer.getDeltaPI2();
			
			if( delta > 1 )
				delta = 1;
			
			goSprite.nextAnimationFrame = 3;
			goSprite.setScale( 1 + 0.33f*delta, 1 - 0.33f*delta );
			
			if( delta > 0.5f )
			goSprite.setColor( 255, 255, 255, 255 - 255*((delta - 0.5f)*2) );
			
			goSprite.draw();
			
		}
		
		}
		
		/** CODIGO PARA EL TUTORIAL *************************************************/
		if( tutorialState == ETutorialStates.STATE_TUTORIAL_NONE
				&& tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_SOLVED
				&& panelState == EPanelState.PANEL_STATE_WAITING ){
			
			// Once the solved panel rests, the result dialog is chosen: updatePartida receives the
			// time and returns a code selecting the text, with code 3 adding the level name;
			// practice games use their own text.
			tableroAnimationState = ETableroAnimStates.STATE_GAME_TABLERO_SHOWING_FINAL_DIALOG;
			
			//Mostramos el dialogo de cuanto tiempo hemos tardado en resolver el juego
			
				//Si no estamos jugando una partida practica
				if( SW.playingPractica == false ){
					
					//Actualizamos la partida y recogemos el tipo de texto a mostrar
					int textToShow = SW.manager.updatePartida( actualMinute, actualSecond );
					
					switch ( textToShow ) {
					case 0:
						
						//Mostramos el dialogo de fin de juego
						HW.gameDialogs.prepareDialogCutText( "FINISH_GAME_DEMO" );
						break;
					case 1:
						
						//Mostramos el dialogo de fin de juego
						HW.gameDialogs.prepareDialogCutText( "FINISH_GAME_DEMO" );
						break;
					case 2:
						
						//Mostramos el dialogo de fin de juego
						HW.gameDialogs.prepareDialogCutText( "FINISH_GAME_03" );
						break;
					case 3:
						
						String auxNivel = null;
						
						switch ( SW.nivel ) {
						case 0:
							
							auxNivel = HW.gameDialogs.getDialog( "MUY_FACIL" );
							break;
						case 1:
							
							auxNivel = HW.gameDialogs.getDialog( "FACIL" );
							break;
						case 2:
							
							auxNivel = HW.gameDialogs.getDialog( "NORMAL" );
							break;
						case 3:
							
							auxNivel = HW.gameDialogs.getDialog( "DIFICIL" );
							break;
						case 4:
							
							auxNivel = HW.gameDialogs.getDialog( "MUY_DIFICIL" );
							break;
						default:
							break;
						}
						
						//Mostramos el dialogo de fin de juego
						HW.gameDialogs.prepareDialogCutText( "FINISH_GAME_02", auxNivel );
						break;
					case 4:
						
						//Mostramos el dialogo de fin de juego
						HW.gameDialogs.prepareDialogCutText( "FINISH_GAME_03" );
						break;
					case 5:
						
						//Mostramos el dialogo de fin de juego
						HW.gameDialogs.prepareDialogCutText( "FINISH_GAME_DEMO" );
						break;
		
					default:
						break;
					}
				
				}else{
					
					//Mostramos el dialogo de fin de juego
					HW.gameDialogs.prepareDialogCutText( "FINISH_GAME_06" );
					
				}
			
		}
		
		//Si estamos mostrando el dialogo final y no se ha indicado che hemos de ocultar el panel...
		if( tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_SHOWING_FINAL_DIALOG ){
			
			//Si se está mostrando el dialogo final y el estado del dialogo actual está en NONE
			if( hasToHidePanel == false
					&& panelState == EPanelState.PANEL_STATE_WAITING
					&& HW.dialogManager.dialogState == CDialog.EDialogState.DIALOG_NONE ){
				
				// A closed result dialog lowers the panel.
				hasToHidePanel = true;
				
			}
		
			//Si el estado es none, hemos finalizado de mostrar el panel
			if( panelState == EPanelState.PANEL_STATE_NONE ){
				
				// Once the panel is down the module finishes.
				tableroAnimationState = ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE;
				
			}
			
		}
		
		if( tutorialState != ETutorialStates.STATE_TUTORIAL_NONE ){
			
			// Same alpha pulse for the tutorial title.
			int alpha =  (int)( ( 0.75f + 0.25f * tutorialTimerTitle.getDelta2PI() ) * 255 );
			
			if( alpha > 255 )
				alpha = 255;
			
			tutorialTitle.setColor(255, 255, 255, alpha);
			
			tutorialTitle.draw();
			
		}
		
		if( tutorialState != ETutorialStates.STATE_TUTORIAL_NONE ){
			renderTutorial();
		}
		
		/************************************** Fin tutorial **********************************/
		
		if( menuState == EMenuStates.STATE_MENU_NONE ){
		
			if( tableroAnimationState != ETableroAnimStates.STATE_GAME_TABLERO_SOLVED ){
				
				if( tableroAnimationState == ETableroAnimStates.STATE_GAME_STARTED ){
					
					// Cursor alpha 128 + 64 * pulse from the looping cursorTimer.
					cursor.setColor(255, 255, 255, 128 + 64 * cursorTimer.getDelta2PI() );
					
					cursor.draw();
					
					if( hasToRenderCursorButtons == true ){
						
						cursorButtons.setColor(255, 255, 255, 128 + 64 * cursorTimer.getDelta2PI() );
						
						cursorButtons.draw();
						
					}
					
				}
				
			}
			
		}
		
		if( renderingGomaBorrar == true ){
			renderGomaBorrar();
		}
		
		// Undo panel: slides up from the bottom in DOWN and back in UP, scaled vertically by the
		// slide delta; in WAITING the highlight pulses.
		if( menuUndoState != EMenuStates.STATE_MENU_NONE ){
			
			switch( menuUndoState ){
			
			case STATE_MENU_DOWN:
				
				menuUndoMark.setPosition(menuUndoMark.widthHalf + 7,
						HW.canvasHeight - menuUndoMark.heightHalf + (menuUndoMark.heightHalf ) * ( 1 - menuTimer.getDeltaPI2() ) );
				
				menuUndoMark.setScale( 1, menuTimer.getDeltaPI2() );
				
				menuUndoMark.draw();
				break;
			case STATE_MENU_UP:
				
				menuUndoMark.setPosition(menuUndoMark.widthHalf + 7,
						HW.canvasHeight - menuUndoMark.heightHalf + (menuUndoMark.heightHalf ) * ( menuTimer.getDeltaPI2() ) );
				
				menuUndoMark.setScale( 1, 1 - menuTimer.getDeltaPI2() );
				
				menuUndoMark.draw();
				break;
			case STATE_MENU_WAITING:
				
				menuUndoMark.setPosition(menuUndoMark.widthHalf + 7,
						HW.canvasHeight - menuUndoMark.heightHalf);
				
				menuUndoMark.setScale( 1, 1 );
				
				menuUndoMark.draw();
				
				// Highlight alpha 255 * (0.35 + 0.1 * pulse).
				int alpha = (int)( 255*( 0.35f + 0.1f * menuTimer.getDelta2PI() ) );
				
				switch ( menuSelectedOption ) {
				case 0:
					
					menuOptions.nextAnimationFrame = 1;
					
					menuOptions.setPosition(menuUndoMark.position.x,
							HW.canvasHeight - menuUndoMark.height + 15 + 30 );
					
					menuOptions.setColor(255, 255, 255, alpha);
					
					menuOptions.draw();
					
					break;
				case 1:
					
					menuOptions.nextAnimationFrame = 1;
					
					menuOptions.setPosition(menuUndoMark.position.x,
							HW.canvasHeight - menuUndoMark.height + 75 + 30 );
					
					menuOptions.setColor(255, 255, 255, alpha);
					
					menuOptions.draw();
					
					break;
				default:
					break;
				}
				
				// Frame 5 marks undo as available when a step is applied, and frame 6 marks redo
				// when steps remain past backTracingPos.
				if (this.stepsManager.backTracingPos > 0) {
					
					menuOptions.nextAnimationFrame = 5;
					
					menuOptions.setPosition(menuUndoMark.position.x,
							HW.canvasHeight - menuUndoMark.height + 15 + 30 );
					
					menuOptions.setColor(255, 255, 255, 255);
					
					menuOptions.draw();
					
				}
				
				if (this.stepsManager.backTracingPos < this.stepsManager.gameSteps.size()) {
					
					menuOptions.nextAnimationFrame = 6;
					
					menuOptions.setPosition(menuUndoMark.position.x,
							HW.canvasHeight - menuUndoMark.height + 75 + 30 );
					
					menuOptions.setColor(255, 255, 255, 255);
					
					menuOptions.draw();
					
				}
				
				break;
				
			case STATE_MENU_SELECTED:
				
				menuUndoMark.setPosition(menuUndoMark.widthHalf + 7,
						HW.canvasHeight - menuUndoMark.heightHalf);
				
				menuUndoMark.setScale( 1, 1 );
				
				menuUndoMark.draw();
				
				int alpha1 = (int)( 255*( 0.25f + 0.25f * menuTimer.getDelta2PI() ) );
				
				switch ( menuSelectedOption ) {
				case 0:
					
					menuOptions.nextAnimationFrame = 1;
					
					menuOptions.setPosition(menuUndoMark.position.x,
							HW.canvasHeight - menuUndoMark.height + 15 + 30 );
					
					menuOptions.setColor(255, 255, 255, alpha1);
					
					menuOptions.draw();
					
					break;
				case 1:
					
					menuOptions.nextAnimationFrame = 1;
					
					menuOptions.setPosition(menuUndoMark.position.x,
							HW.canvasHeight - menuUndoMark.height + 75 + 30 );
					
					menuOptions.setColor(255, 255, 255, alpha1);
					
					menuOptions.draw();
					
					break;
				default:
					break;
				}
				
				break;
			case STATE_MENU_FINISHED:
				
				menuUndoMark.setPosition(menuUndoMark.widthHalf + 7,
						HW.canvasHeight - menuUndoMark.heightHalf);
				
				menuUndoMark.setScale( 1, 1 );
				
				menuUndoMark.draw();
				break;
			default:
				break;
			
			}
			
		}
		
		// Pause menu bar: slides down from the top in DOWN and back up in UP; WAITING draws a
		// pulsing highlight with the option's icon on top, SELECTED just the highlight.
		if( menuState != EMenuStates.STATE_MENU_NONE ){
			
			// Names for menuSelectedOption values in this switch.
			final byte OPTION_SHOWING = 0;
			final byte OPTION_REPEAT = 1;
			final byte OPTION_EXIT = 2;

			switch( menuState ){
			
			case STATE_MENU_NONE:
				break;
			case STATE_MENU_DOWN:
				
				menuMark.setPosition(HW.canvasWidthHalf,
						(menuMark.heightHalf ) - (menuMark.heightHalf ) * ( 1 - menuTimer.getDeltaPI2() ) );
				
				menuMark.setScale( 1, menuTimer.getDeltaPI2() );
				
				menuMark.draw();
				break;
			case STATE_MENU_UP:
				
				menuMark.setPosition(HW.canvasWidthHalf,
						(menuMark.heightHalf) - (menuMark.heightHalf ) * ( menuTimer.getDeltaPI2() ) );
						
				menuMark.setScale( 1, 1 - menuTimer.getDeltaPI2() );
				
				menuMark.draw();
				break;
			case STATE_MENU_WAITING:
				
				menuMark.setPosition(HW.canvasWidthHalf,
						menuMark.heightHalf);
				
				menuMark.setScale( 1, 1 );
				
				menuMark.draw();
				
				int alpha = (int) ( 255*( 0.35f + 0.1f * menuTimer.getDelta2PI() ) );
				
				switch ( menuSelectedOption ) {
				case OPTION_SHOWING:
					
					menuOptions.nextAnimationFrame = 1;
					
					menuOptions.setPosition(menuOptions.widthHalf + 55,
							menuOptions.heightHalf + 5 );
					
					menuOptions.setColor(255, 255, 255, alpha);
					
					menuOptions.draw();
					
					menuOptions.nextAnimationFrame = 2;
					
					menuOptions.setPosition(menuOptions.widthHalf + 55,
							menuOptions.heightHalf + 5 );
					
					menuOptions.setColor(255, 255, 255, alpha);
					
					menuOptions.draw();
					
					break;
				case OPTION_REPEAT:
					
					menuOptions.nextAnimationFrame = 1;
					
					menuOptions.setPosition(menuOptions.widthHalf + 130,
							menuOptions.heightHalf + 5 );
					
					menuOptions.setColor(255, 255, 255, alpha);
					
					menuOptions.draw();
					
					menuOptions.nextAnimationFrame = 3;
					
					menuOptions.setPosition(menuOptions.widthHalf + 130,
							menuOptions.heightHalf + 5 );
					
					menuOptions.setColor(255, 255, 255, alpha);
					
					menuOptions.draw();
					
					break;
				case OPTION_EXIT:
					
					menuOptions.nextAnimationFrame = 1;
					
					menuOptions.setPosition(menuOptions.widthHalf + 205,
							menuOptions.heightHalf + 5 );
					
					menuOptions.setColor(255, 255, 255, alpha);
					
					menuOptions.draw();
					
					menuOptions.nextAnimationFrame = 4;
					
					menuOptions.setPosition(menuOptions.widthHalf + 205,
							menuOptions.heightHalf + 5 );
					
					menuOptions.setColor(255, 255, 255, alpha);
					
					menuOptions.draw();
					
					break;
				default:
					break;
				}
				break;
			case STATE_MENU_SELECTED:
				
				menuMark.setPosition(HW.canvasWidthHalf,
						menuMark.heightHalf);
				
				menuMark.setScale( 1, 1 );
				
				menuMark.draw();
				
				int alpha1 = (int) ( 255*( 0.25f + 0.25f * menuTimer.getDelta2PI() ) );
				
				switch ( menuSelectedOption ) {
				case OPTION_SHOWING:
					
					menuOptions.nextAnimationFrame = 1;
					
					menuOptions.setPosition(menuOptions.widthHalf + 55,
							menuOptions.heightHalf + 5 );
					
					menuOptions.setColor(255, 255, 255, alpha1);
					
					menuOptions.draw();
					
					break;
				case OPTION_REPEAT:
					
					menuOptions.nextAnimationFrame = 1;
					
					menuOptions.setPosition(menuOptions.widthHalf + 130,
							menuOptions.heightHalf + 5 );
					
					menuOptions.setColor(255, 255, 255, alpha1);
					
					menuOptions.draw();
					
					break;
				case OPTION_EXIT:
					
					menuOptions.nextAnimationFrame = 1;
					
					menuOptions.setPosition(menuOptions.widthHalf + 205,
							menuOptions.heightHalf + 5 );
					
					menuOptions.setColor(255, 255, 255, alpha1);
					
					menuOptions.draw();
					
					break;
				default:
					break;
				}
				
				break;
			case STATE_MENU_FINISHED:
				
				menuMark.setPosition(HW.canvasWidthHalf,
						menuMark.heightHalf);
				
				menuMark.setScale( 1, 1 );
				
				menuMark.draw();
				break;
			default:
				
				break;
			
			}
			
		}
		
		// Shining digits: finished entries are removed first, then the rest draw their digit with
		// numbersBig frame value - 1 + 27 at the cell, fading as the timer runs.
		if( tableroAnimationState == ETableroAnimStates.STATE_GAME_STARTED && shinningNumbers.size() > 0 ){
			
			for( int i = 0; i < shinningNumbers.size(); i++ ){
				
				CShinningNumber shin = shinningNumbers.get( i );
				
				if( shin.timer.terminado() == true ){
					shinningNumbers.remove( i );
					// i = -1 becomes 0 after the loop increment, so the scan restarts after each
					// removal.
					i = -1;
				}
				
			}
			
			for( int i = 0; i < shinningNumbers.size(); i++ ){
				
				CShinningNumber shin = shinningNumbers.get( i );
				
				float delta = shin.timer.getDelta();
				boolean neg = false;
				
				if( delta < 0 ){
					neg = true;
				}
				
				// For a non-negative delta the alpha is 255 - 255 * delta, clamped to 0..255.
				float alphaDelta = 255*delta;
				int alpha;
				
				if( neg == false ){
					alpha = (int)(255 - alphaDelta);
					if( alpha < 0 )
						alpha = 0;
					if( alpha > 255 )
						alpha = 255;
				}else{
					alpha = (int)(255 + alphaDelta);
					if( alpha < 0 )
						alpha = 0;
					if( alpha > 255 )
						alpha = 255;
				}
				
				// Sudoku block gaps as elsewhere.
				int quadX = ( ( shin.position % 9 )/3 );
				int quadY = ( ( shin.position / 9 )/3 );
				
				int posNodeX = shin.position%9;
				int posNodeY = shin.position/9;
				
				int initCoordX = 33*posNodeX;
				int initCoordY = 33*posNodeY;
				
				//En el sudoku los separadores de cuadrante desplazan las celdas
				if( tableroType == ETableroTypes.TABLERO_SUDOKU ){
					
					if( quadX == 1 ){
						
						initCoordX += 2;
						
					}else if( quadX == 2 ){
						
						initCoordX += 2 + 2;
						
					}
					
					if( quadY == 1 ){
						
						initCoordY += 2;
						
					}else if( quadY == 2 ){
						
						initCoordY += 2 + 2;
						
					}
					
				}
				
				if( tableroNodes[ shin.position ].value != -1 ){
					// The +16 and +17 offsets place the sprite's centre inside the 32-pixel cell.
					numbersBig.nextAnimationFrame = tableroNodes[ shin.position ].value - 1 + 27;
					numbersBig.setPosition( tableroPosition.x
							+ initCoordX
							+ 16,
							tableroPosition.y + 
							initCoordY + 17 );
					
					numbersBig.setColor( 255, 255, 255, alpha );
					
					numbersBig.draw();
					
				}
				
			}
			
		}
		
	}

}
