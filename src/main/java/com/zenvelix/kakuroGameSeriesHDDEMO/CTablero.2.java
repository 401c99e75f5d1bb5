package com.zenvelix.kakuroGameSeriesHDDEMO;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.SydaVan.common.CLoadingScreen;
import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CRenderClassAbstract;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.graphics.CSpriteAnimation2D;
import com.SydaVan.math.CVector2;

import java.util.Vector;

public class CTablero 
{
	private enum EButtonStates
	{
		BUTTON_ON,
		BUTTON_ON_PUSHED,
		BUTTON_OFF,
		BUTTON_OFF_PUSHED,
	}
	
	public enum ETableroTypes
	{
		TABLERO_SUDOKU,
		TABLERO_KAKURO,
	}
	
	public static int NUM_CASILLAS = 81;
	
	public CVector2 tableroPosition = new CVector2();

	public Vector<CSprite2DCPU> casillas = new Vector<CSprite2DCPU>();		//Vector con los sprites de las casillas(se cargan solo una vez y se clonan)
	public boolean[] casillasActivated = new boolean[NUM_CASILLAS];		//Array que indica si una casilla está activa o no
	
	public CCustomFont font, font2, font3, fontTime, fontUndo;
		
	private CSprite2DCPU copyBlankTable;					//Copia del tablero en blanco, con las casillas de números desactivadas
	private CSprite2DCPU copyNumbersTable;
	private CSprite2DCPU copySelectedNodesTable;
	private Rect copyTableRect = new Rect();
		
	private CSprite2DCPU cursor;							//Sprite del cursor del tablero
	private CSprite2DCPU cursorButtons;
	private boolean hasToRenderCursorButtons;
	private boolean enteringNumbersByPad;
	private int cursorButtonsPos = -1;						//Posición del cursor para los botones
	private CTimer cursorTimer = new CTimer();
	private CTimer cursorMoveTimer = new CTimer();
	private CTimer cursorCentralTimer = new CTimer();
	private int cursorMoveTimerMillis = 150;
	
	private CSprite2DCPU selectionMark1;
	private CSprite2DCPU selectionMark2;
	private CSprite2DCPU selectionMark3;
	private CSprite2DCPU selectionMark4;
	
	private CSprite2DCPU numbersBig;
	private CSprite2DCPU numbersLittle;

	private CSprite2DCPU cruceta;
	private CSprite2DCPU copyCruceta;
	
	private boolean needToRepaintCruceta = true;
	private int actualTileCruceta;
	
	
	private Rect touchRectLeft = new Rect(), touchRectRight = new Rect(), touchRectUp = new Rect(), touchRectDown = new Rect(), touchRectCenter = new Rect();
	
	
	private CSprite2DCPU[] buttons;						//Array de sprites de los botones 0..2 de la izquierda y el resto de la derecha
	private EButtonStates[] buttonStates;				//Estados de los botones
	private CTimer timerButton = new CTimer();
	private boolean oneButtonChanging;					//Flag que indica cuando ha cambiado un botón y por lo tanto hay que rehacer el layer de los botones
	private CSprite2DCPU buttonOptions;
	private int buttonsInitCoordX, buttonsInitCoordY;

	private boolean insertingBigValue = true;			//Flag que indica si estamos insertando números grandes o pequeños

	private boolean actualizeTableroChanged;			//Flag de actualización de los números del tablero

	private boolean needToRenderNumbers;				//Flag que indica que se tiene que renderizar los números en el tablero
	private CTimer entradaNumerosTimer = new CTimer();	//Timer para la inserción de números grandes y pequeños al pulsar el botón correspondiente
	private int[] countNumbers, countNumbersCopy;				//Donde se cuenta cuantos números nosotros hemos insertado para luego saber cual el el número mayor a ser pintado
	
	private int[] clearNumberRectPixels;				//Array de pixels a cero para borrar los pixels que nos sobran de mas
	
	private boolean renderingGomaBorrar;
	private CTimer gomaBorrarTimer = new CTimer();
	private int gomaBorrarState = -1;						//Estado de la goma al borrar (posición, desaparecer...)
	private int gomaBorrarPosition = -1;					//Posición en el array de la casilla que estamos borrando
	
	private boolean tableroResolved;						//Flag de si se ha resuelto el tablero o no
	private boolean actualNumberModified;				//Flag de si hemos modificado un número del tablero
	private boolean[] casillasIniciadas;					//Flag que indica que no se permite que una casilla se modifique si se le ha entrado ningún dato.
	
	private CSprite2DCPU recuadroFinal;
	private CSprite2DCPU recuadroFinalCopy;
	
	
	public ETableroAnimStates tableroAnimationState;
		
	private Vector<Vector<String>> kakuroCombinations;
	private Vector<String> actualCombinations;
	
	private EPanelState panelState = EPanelState.PANEL_STATE_NONE;
	private CTimer panelTimer = new CTimer();
	private boolean hasToShowPanel;					//Flag para indicar que tenemos que mostrar el panel informativo al fin de la animación
	private boolean hasToHidePanel;

	private CVector2 panelFinalPosition = new CVector2();

	private int initialTouchCasilla = -1;

	private CSprite2DCPU clock;
	private CSprite2DCPU copyFondoTimer;
	private CVector2 timerPosition = new CVector2();
	private CTimer timerTime = new CTimer();
	
	
	private CSprite2DCPU goSprite;
	private CTimer goTimer = new CTimer();
	private EGoAnimStates goAnimationState;
		
	private CSprite2DCPU tutorialTitle;
	private CTimer tutorialTimerTitle;
	
	private Vector<CTutorialRectangle> tutorialRectangles;
	
	private CSprite2DCPU menuMark;					//Sprite con el área gris del menu
	private CSprite2DCPU menuOptions;				//Sprite con los botones del menu
	private CSprite2DCPU menuUndoMark;
	private EMenuStates menuState = EMenuStates.STATE_MENU_NONE;		//Estado del menú abierto : mostrandose, acabándose de mostrar, escondiendose, acabándose de esconder
	private EMenuStates menuUndoState = EMenuStates.STATE_MENU_NONE;
	private int menuSelectedOption;
	private CTimer menuTimer = new CTimer();
	private CTimer menuTimerFinish = new CTimer();
	private final int MENU_TIME = 150;
	private final int UNDO_TIME = 300;
	
	private CSprite2DCPU menuTitle;
	private CTimer menuTimerTitle;
	private CSprite2DCPU undoTitle;
	private CSprite2DCPU flechas;
	
	private ETableroTypes tableroType = ETableroTypes.TABLERO_SUDOKU;

	private boolean firstContinueLogic;

	private boolean fixBugNumbers;

	private CSprite2DCPU omitirButton, omitirButtonSel;
	private CSprite2DCPU omitirButtonTitle;			//Título que indica que se va a saltar el tutorial
	
	private CGameStepsManager stepsManager = null;
	
	
	private int sizeToCopy;
	
	//Variables para la aparición del tablero primera vez
	public CTimer timerInitAnimation = new CTimer();		//Timer principal de c/casilla para su aparición
	public CTimer timerInitAnimationGrid = new CTimer();
	private boolean copyBlankTableBool;				//Flag que indica cuando hay que copiar el tablero en blanco
	private float deltaTotalTriangles;
	private float deltaInitTriangles;
	private double randAnim;

	
	private Vector<CShinningNumber> shinningNumbers = new Vector<CShinningNumber>();
	
	private CSprite2DCPU fondo;
	private CNode[] tableroNodes;
	
	private int actualMinute;
	private int actualSecond;
	private int timerState;					//Estados del timer para los segundos y minutos
	
	private ETutorialStates tutorialState;				
	private int tutorialSubState;					//Estado de animación de la parte del tutorial
	
	/**
	 * Builds the board for one puzzle type. When SW.fromPause is set, the steps manager and fonts
	 * are taken from CIntermmediateMemory and those slots are cleared, so each object has one
	 * owner. Without pause, everything is loaded fresh.
	 */
	public CTablero(ETableroTypes tableroType)
	{
		this.tableroType = tableroType;
		
		
		if (!SW.fromPause)
			stepsManager = new CGameStepsManager();
		else
		{
			// Ownership moves here: the static slot is cleared on the next line, so a second board
			// built from pause would get null.
			stepsManager = CIntermmediateMemory.stepsManager;		//Leo el stepsManager de la memoria intermedia y lo traspaso a la variable
			CIntermmediateMemory.stepsManager = null;
		}
		
		
		casillas.clear();
		
		CSprite2DCPU casillasCopy = null;
		
		// A 1024-entry zero buffer used to blank pixel areas. Java already zero-fills new int
		// arrays, so the loop only restates that.
		clearNumberRectPixels = new int[1024];
		for (int c=0; c < 1024; c++)
		{
			clearNumberRectPixels[c] = 0;
		}
				
		int offsetCrucetaX = 0, offsetCrucetaY = 0, plusCrucetaXPos = 0, plusCrucetaXNeg = 0, plusCrucetaYNeg = 0, plusCrucetaX = 0;
		buttonsInitCoordX = 0; buttonsInitCoordY = 0;
		
		
		actualMinute = 0;
		actualSecond = 0;
		timerState = 0;		//Estado del timer para los minutos y segundos
		
		// No cell starts as initiated; the game marks cells here as input is entered.
		casillasIniciadas = new boolean[NUM_CASILLAS];
		for (int c=0; c < NUM_CASILLAS; c++)
		{
			casillasIniciadas[c] = false;
		}
		
		
		//Carga del go
		goAnimationState = EGoAnimStates.STATE_NONE;
		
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
			HW.soundManager.soundBuffering(0);
			HW.soundManager.soundBuffering(1);
			HW.soundManager.soundBuffering(2);
			HW.soundManager.soundBuffering(3);
		}		
		
		
		//***************
		//Carga de la música inicial
		if (!SW.showTutorial)
			HW.soundManager.musicBuffering(0);
		else
			HW.soundManager.musicBuffering(1);
		
		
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
		
		// The first three blits stamp the same 60x60 tile at x = 55, 130 and 205, 75 pixels apart.
		// The next three draw the option icons over them at the same places, so this order must be
		// kept.
		menuMark.copyFrom(menuOptions.surface, 0, 0, 60, 60, 55, 5, -1);
		menuMark.copyFrom(menuOptions.surface, 0, 0, 60, 60, 130, 5, -1);
		menuMark.copyFrom(menuOptions.surface, 0, 0, 60, 60, 205, 5, -1);
		
		menuMark.copyFrom(menuOptions.surface, 120, 0, 60, 60, 55, 5, -1);
		menuMark.copyFrom(menuOptions.surface, 180, 0, 60, 60, 130, 5, -1);		
		menuMark.copyFrom(menuOptions.surface, 240, 0, 60, 60, 205, 5, -1);		
		

		// The undo panel has two slots stacked 60 pixels apart (y = 15 and y = 75). The base tile
		// goes down first and the icons from row y = 60 of the sheet go on top.
		menuUndoMark.copyFrom(menuOptions.surface, 0, 0, 60, 60, 30, 15, -1);
		menuUndoMark.copyFrom(menuOptions.surface, 0, 0, 60, 60, 30, 75, -1);
		
		menuUndoMark.copyFrom(menuOptions.surface, 120, 60, 60, 60, 30, 15, -1);
		menuUndoMark.copyFrom(menuOptions.surface, 180, 60, 60, 60, 30, 75, -1);
		
		menuState = EMenuStates.STATE_MENU_NONE;
		menuUndoState = EMenuStates.STATE_MENU_NONE;
					
		menuSelectedOption = 0;
		
		if (this.tableroType == ETableroTypes.TABLERO_SUDOKU)
		{
			fondo = new CSprite2DCPU(R.drawable.tablero_sudoku,true);
			tableroPosition.x = 10f;
			tableroPosition.y = 29f;
			
			casillasCopy = new CSprite2DCPU(R.drawable.casilla,5,5);
			
			cursor = new CSprite2DCPU();
			cursor.setSpriteKeyColor(true);
			cursor.loadSurface(R.drawable.sudoku_cursor);
			
			flechas = new CSprite2DCPU();
			flechas.setSpriteKeyColor(true);
			flechas.loadSurface(R.drawable.flechassudoku, 1, 2);

			if (!SW.fromPause)
			{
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
			
			fontUndo = new CCustomFont(R.drawable.fontmini_w, font, 1, true, true);
			
			undoTitle = fontUndo.createSprite2DFromText(HW.gameDialogs.getDialog("MENU_UNDO"));
			// Centers the title and arrow block on the canvas. Half of the total width (title plus
			// arrows plus a 2 px gap) is taken from the center, then the arrow width is skipped,
			// and widthHalf is added because setPosition takes the sprite center.
			undoTitle.setPosition((float)HW.canvasWidthHalf - (undoTitle.width + (flechas.width+2))/2 + (flechas.width+2) + undoTitle.widthHalf, 12);				
			// fontUndo is only needed to build undoTitle, so the reference is dropped at once.
			fontUndo = null;
			
			// Size of the square board copies made below. Sudoku uses 300 because each 3x3 block
			// boundary adds 2 px: 9*33 + 4 = 301 at most. Kakuro uses 296 since it has no block
			// offsets.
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
			cruceta.setPosition(10,344);
			
			copyCruceta = new CSprite2DCPU(Bitmap.createBitmap(111, 111, CRenderClassAbstract.bitmapFormat), true);
			// Saves the background under the d-pad (111x111 at 10,344) before anything is drawn
			// there, so the pad can be repainted from a clean copy.
			copyCruceta.copyFrom(fondo.surface, 10, 344, 111, 111, 0, 0, -1);
			
			buttons = new CSprite2DCPU[12];
			buttonStates = new EButtonStates[12];
			
			buttons[0] = new CSprite2DCPU(R.drawable.sudoku_botones,2,2);
			// All twelve buttons share one loaded sheet; the clones only differ in position and
			// state.
			for (int c=1; c < 12; c++)
				buttons[c] = buttons[0].clone();			
			
			buttonsInitCoordX = 137;
			buttonsInitCoordY = 344;
			
			offsetCrucetaX = 0;
			offsetCrucetaY = 0;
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
			
			recuadroFinal = new CSprite2DCPU(R.drawable.recuadro_sudoku);
			// recuadroFinalCopy is a separate bitmap copy of the final frame, placed just
			// off-screen below (y offset 481). The panel target y (336 for Sudoku, 333 for Kakuro)
			// is kept in panelFinalPosition for the slide-in.
			recuadroFinalCopy = new CSprite2DCPU(Bitmap.createBitmap(recuadroFinal.width, recuadroFinal.height, CRenderClassAbstract.bitmapFormat), true);
			recuadroFinalCopy.copyFrom(recuadroFinal.surface, 0, 0, recuadroFinal.width, recuadroFinal.height, 0, 0, -1);
			recuadroFinalCopy.setPosition((float)recuadroFinalCopy.widthHalf + 5, (float)recuadroFinalCopy.heightHalf + 481);
			panelFinalPosition.x = (float)recuadroFinalCopy.widthHalf + 5;
			panelFinalPosition.y = (float)recuadroFinalCopy.heightHalf + 336;
			
			if (!SW.showTutorial)
			{
				clock = new CSprite2DCPU();
				clock.setSpriteKeyColor(true);
				clock.loadSurface(R.drawable.clock);				
				
				
				// The clock icon is burned into the background once and freed, so it never needs
				// its own render. In tutorial mode no clock is drawn.
				fondo.copyFrom(clock.surface, 0, 0, clock.width, clock.height, 16, 3, -1);
				clock.release();
				clock = null;
			}
			
			timerPosition.x = 38f;
			timerPosition.y = 8f;
			
			copyFondoTimer = new CSprite2DCPU(Bitmap.createBitmap(39, 12, CRenderClassAbstract.bitmapFormat), true);
			// Keeps the 39x12 background patch under the time text, which must happen after the
			// clock is baked into fondo. Each time redraw can then clear the old digits first.
			copyFondoTimer.copyFrom(fondo.surface, (int)timerPosition.x, (int)timerPosition.y, 39, 12, 0, 0, -1);
			
			HW.dialogManager.configureDialog(CLoadingScreen.font2, 4, 2, 80, 140, (int)panelFinalPosition.y, 40, 0, 280, CCustomFont.EAlignment.ALIGN_LEFT, false);
		}
		else if (this.tableroType == ETableroTypes.TABLERO_KAKURO)
		{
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
			// Same background save as for Sudoku, at the Kakuro pad spot (12,342).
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
			
			// Only Kakuro needs the sum-combination tables. For Sudoku, kakuroCombinations stays
			// unset.
			prepareKakuroCombinations();
			
			// The Kakuro pad art sits 2 px right and 1 px up, and its left and right hit zones are
			// sized differently from the Sudoku ones.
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

		
		// goSprite exists only when not resuming from pause, so the null check is needed.
		if (goSprite != null)
			goSprite.setPosition(panelFinalPosition.x, panelFinalPosition.y);
		
		cursorButtons = new CSprite2DCPU();
		cursorButtons.setSpriteKeyColor(true);
		cursorButtons.loadSurface(R.drawable.buttons_cursor);
				
		buttonOptions = new CSprite2DCPU();
		buttonOptions.setSpriteKeyColor(true);
		buttonOptions.loadSurface(R.drawable.button_options,3,1);		
		
		for (int c=0; c < 3; c++)		//Recoloco botones izquierda
		{
			// The left column holds buttons 0..2, stacked 42 px apart. For example, button 2 sits
			// at y = buttonsInitCoordY + 84 + heightHalf.
			buttons[c].setPosition(buttonsInitCoordX + buttons[c].widthHalf, buttonsInitCoordY + c * 42 + buttons[c].heightHalf);
			buttons[c].needToRender = true;
			
			buttonStates[c] = EButtonStates.BUTTON_ON;
		}
		for (int c=3; c < 12; c++)	//Recoloco botones derecha
		{
			// Buttons 3..11 form a 3x3 grid 47 px right of the left column, with a 42 px pitch.
			// Column is c % 3 and row is c / 3 - 1, so button 3 is top-left (row 0) and button 11
			// is bottom-right (row 2, column 2).
			buttons[c].setPosition(buttonsInitCoordX + buttons[c].widthHalf + 47 + c % 3 * 42, buttonsInitCoordY + buttons[c].heightHalf + (c / 3 - 1) * 42);
			buttons[c].needToRender = true;
			buttonStates[c] = EButtonStates.BUTTON_ON;
		}
		
		// Touch zones for the d-pad. The offsets and plus* margins set per type above widen the
		// hit boxes past the art. In Sudoku, for example, Up spans x 34..97 (42-8 to that plus
		// 47+16).
		touchRectLeft.left = offsetCrucetaX + 5 - plusCrucetaXNeg; touchRectLeft.top = offsetCrucetaY + 376; touchRectLeft.right = touchRectLeft.left + 42 + plusCrucetaXNeg; touchRectLeft.bottom = touchRectLeft.top + 47;
		touchRectRight.left = offsetCrucetaX + 84; touchRectRight.top = offsetCrucetaY + 376; touchRectRight.right = touchRectRight.left + 42 + plusCrucetaXPos; touchRectRight.bottom = touchRectRight.top + 47;
		touchRectUp.left = offsetCrucetaX + 42 - plusCrucetaX; touchRectUp.top = offsetCrucetaY + 339 - plusCrucetaYNeg; touchRectUp.right = touchRectUp.left + 47 + plusCrucetaX * 2; touchRectUp.bottom = touchRectUp.top + 42 + 0;
		touchRectDown.left = offsetCrucetaX + 42 - plusCrucetaX; touchRectDown.top = offsetCrucetaY + 417; touchRectDown.right = touchRectDown.left + 47 + plusCrucetaX * 2; touchRectDown.bottom = touchRectDown.top + 42 + 0;
		touchRectCenter.left = offsetCrucetaX + 47; touchRectCenter.top = offsetCrucetaY + 381; touchRectCenter.right = touchRectCenter.left + 37; touchRectCenter.bottom = touchRectCenter.top + 37;
		
		
		copyBlankTable = new CSprite2DCPU(Bitmap.createBitmap(sizeToCopy, sizeToCopy, CRenderClassAbstract.bitmapFormat), true);
		
		// The number and selection layers use the 24-bit options config with a key colour, so
		// untouched pixels stay transparent when drawn over the blank copy.
		copyNumbersTable = new CSprite2DCPU(Bitmap.createBitmap(sizeToCopy, sizeToCopy, CSprite2DCPU.sBitmapOptions24.inPreferredConfig), true);
		copyNumbersTable.setSpriteKeyColor(true);
		
		copySelectedNodesTable = new CSprite2DCPU(Bitmap.createBitmap(sizeToCopy, sizeToCopy, CSprite2DCPU.sBitmapOptions24.inPreferredConfig), true);
		copySelectedNodesTable.setSpriteKeyColor(true);
		
		copyTableRect.left = 0; copyTableRect.right = sizeToCopy; copyTableRect.top = 0; copyTableRect.bottom = sizeToCopy;
		
		fondo.setPosition(160,240);

		// 25 frames over 1250 ms, matching the 5x5 frame sheet loaded into casillasCopy. The
		// animation is attached before cloning so every cell gets it.
		CSpriteAnimation2D casillasAnim = new CSpriteAnimation2D(25,1250);
		casillasCopy.addAnimation(casillasAnim);
		
		casillas.add(casillasCopy);
		
		
		// Cell 0 is the loaded sprite itself and cells 1..80 are clones, so the vector always
		// holds NUM_CASILLAS entries in row-major order.
		for (int c=1; c < NUM_CASILLAS; c++)
			casillas.add(casillasCopy.clone());
		
		for (int c=0; c < NUM_CASILLAS; c++)
		{
			int offsetFichasX = 0;
			int offsetFichasY = 0;
			
			if (this.tableroType == ETableroTypes.TABLERO_SUDOKU)
			{
				// Sudoku boards leave a 2 px gap after every third column and row for the block
				// lines. For example, cell 40 (row 4, column 4) gets +2 on both axes.
				if (c % 9 >= 3) offsetFichasX = 2;
				if (c % 9 >= 6) offsetFichasX = 4;
				if (c / 9 >= 3) offsetFichasY = 2;
				if (c / 9 >= 6) offsetFichasY = 4;
			}
			
			// Cells sit on a 33 px pitch from tableroPosition. setPosition takes the center, so
			// the half size is added.
			casillas.get(c).setPosition(tableroPosition.x + casillasCopy.widthHalf + (c%9)*33 + offsetFichasX, tableroPosition.y + casillasCopy.heightHalf + (c/9)*33 + offsetFichasY);
			casillasActivated[c] = true;
		}
		
		tutorialState = ETutorialStates.STATE_TUTORIAL_NONE;
		
		if (!SW.showTutorial)
		{
			// The time display is rendered only outside the tutorial; the tutorial shows a title
			// and a skip button instead.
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
			
			
			// The skip button, its selected version and its label share one center, measured from
			// the button's own half size, at the board's bottom-right corner plus 5 px.
			omitirButton.setPosition((tableroPosition.x + sizeToCopy - omitirButton.widthHalf + 5), (tableroPosition.y + sizeToCopy - omitirButton.heightHalf + 5));
			omitirButtonSel.setPosition((tableroPosition.x + sizeToCopy - omitirButton.widthHalf + 5), (tableroPosition.y + sizeToCopy - omitirButton.heightHalf + 5));
			omitirButtonTitle = font.createSprite2DFromText(HW.gameDialogs.getDialog("BUTTON_SKIP"));			
			omitirButtonTitle.setPosition((tableroPosition.x + sizeToCopy - omitirButton.widthHalf + 5), (tableroPosition.y + sizeToCopy - omitirButton.heightHalf + 5));
		}

		
		menuTitle = CLoadingScreen.font2.createSprite2DFromText(HW.gameDialogs.getDialog("MENU_INGAME"));
		menuTitle.setPosition((tableroPosition.x + sizeToCopy - menuTitle.widthHalf -  (flechas.width+2)), 12);
		menuTimerTitle = new CTimer();
		menuTimerTitle.start(1000, true);
		
		
		timerInitAnimation.stop();
		timerInitAnimationGrid.stop();

		firstContinueLogic = false;		
		
		fixBugNumbers = false;
		renderButtons();
		
		// The first frame starts the intro animation. Both intro timers are stopped above so the
		// animation begins from a known state.
		tableroAnimationState = ETableroAnimStates.STATE_FIRST_RENDER;

		needToRepaintCruceta = true;
		actualTileCruceta = 0;
		
		// Asks the VM to collect the many temporary bitmaps and sprites released during loading
		// before play starts.
		System.gc();
	}
	

}
