package com.zenvelix.kakuroGameSeriesHDDEMO;

import com.SydaVan.common.CDialog;
import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.math.CVector2;

import java.util.Vector;

public class CTablero {
	
	public static int NUM_CASILLAS = 81;
	
	private int actualCursorCasilla;
	private int anteriorCursorCasilla;
	
	private CGameStepsManager stepsManager = null;
	
	private ETableroTypes tableroType;
	
	public Vector<CSprite2DCPU> casillas;
	public CVector2 tableroPosition;
	
	private boolean copyBlankTableBool;
	
	private CSprite2DCPU fondo;
	
	private CNode tableroNodes[];
	
	private CSprite2DCPU copyBlankTable;
	
	private CSprite2DCPU copyNumbersTable;
	
	private CSprite2DCPU copySelectedNodesTable;
	
	private CSprite2DCPU cursor;
	private CSprite2DCPU cursorButtons;
	private boolean hasToRenderCursorButtons;
	private CTimer cursorTimer;
	
	private CSprite2DCPU numbersBig;
	
	private CSprite2DCPU cruceta;
	private CSprite2DCPU copyCruceta;
	private boolean needToRepaintCruceta;
	private int actualTileCruceta;
	
	private boolean actualizeTableroChanged;
	
	private boolean needToRenderNumbers;
	private boolean renderingGomaBorrar;
	
	private boolean tableroResolved;
	
	private boolean actualNumberModified;
	
	private CSprite2DCPU recuadroFinal;
	private CSprite2DCPU recuadroFinalCopy;
	
	private EPanelState panelState;
	private CTimer panelTimer;
	
	private boolean hasToShowPanel;
	
	private boolean hasToHidePanel;
	
	private CVector2 panelFinalPosition;
	
	private CTimer timerTime;
	private CSprite2DCPU goSprite;
	private CTimer goTimer;
	
	private CSprite2DCPU tutorialTitle;
	private CTimer tutorialTimerTitle;
	
	private CSprite2DCPU menuMark;
	private CSprite2DCPU menuOptions;
	private CSprite2DCPU menuUndoMark;
	
	private EMenuStates menuState;
	private EMenuStates menuUndoState;
	
	private int menuSelectedOption;
	
	private CTimer menuTimer;
	
	private CSprite2DCPU menuTitle;
	private CTimer menuTimerTitle;
	
	private CSprite2DCPU undoTitle;
	
	private CSprite2DCPU flechas;
	
	private boolean firstContinueLogic;
	
	private boolean fixBugNumbers;
	
	public class CShinningNumber {
		
		public int position;
		public CTimer timer;
		public int timerTime;
		
		public CShinningNumber(int pos, int distance){
			// position and timerTime are reset here and then overwritten with the arguments just
			// below.
			this.position = -1;
			this.timer = new CTimer();
			this.timerTime = 0;
			
			this.position = pos;
			
			// The glow lasts longer the farther the cell is from its origin: distance 0 gives 300
			// ms and distance 2 gives 900 ms, so the shine spreads outward.
			this.timerTime = (distance + 1) * 300;
			
			this.timer.start(this.timerTime);
			
		}
		
	}

	private CSprite2DCPU omitirButton;
	private CSprite2DCPU omitirButtonSel;
	private CSprite2DCPU omitirButtonTitle;
	
	private Vector<CShinningNumber> shinningNumbers;
	
	private int actualMinute;
	private int actualSecond;

	private int timerState;
	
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
	
	private EGoAnimStates goAnimationState;
	
	private int sizeToCopy;
	
	public enum EMenuStates{
		STATE_MENU_NONE,
		STATE_MENU_DOWN,
		STATE_MENU_WAITING,
		STATE_MENU_UP,
		STATE_MENU_SELECTED,
		STATE_MENU_FINISHED
	}
	
	public enum EPanelState{
		PANEL_STATE_NONE,
		PANEL_STATE_UP,
		PANEL_STATE_WAITING,
		PANEL_STATE_DOWN,
		PANEL_STATE_PREPARE_PISTAS
	}
	
	public enum ETableroAnimStates{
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
	
	private ETutorialStates tutorialState;
	
	public ETableroAnimStates tableroAnimationState;
	
	public void render(){
		
		// This flag is raised when the intro animation finishes. The numbers are then drawn once
		// more on the following frame, and a full board refresh is forced.
		if( fixBugNumbers == true ){
			fixBugNumbers = false;
			
			renderNumbers( false );
			
			actualizeTableroChanged = true;
		}
		
		// With a menu open, the screen is cleared to black and the background is drawn at half
		// opacity. The opacity is then restored for later draws that reuse fondo.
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
		
		if( omitirButton != null ){
		
		omitirButton.draw();
		omitirButtonTitle.draw();
		
		//Si se toca el boton
		if( omitirButton.isTouchDown() || omitirButton.isTouchPress()
				|| omitirButton.isTouchUp() ){
			
			omitirButtonSel.draw();
			
		}
		
		}
		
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
					
					if( tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_TRIANGLES ){
						
						// Snapshot of the empty board taken once the cell animation ends. It is
						// later pasted back every frame to erase the previous numbers and
						// triangles before they are redrawn.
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
					
					// A deferred snapshot, taken after the triangles have been painted, so the
					// stored blank board already includes them.
					if( copyBlankTableBool == true ){
						copyBlankTableBool = false;
						copyBlankTable.copyFrom( 
								fondo.surface, (int)tableroPosition.x, (int)tableroPosition.y, 
								sizeToCopy, sizeToCopy, 0, 0, -1);
					}
					
					// Kakuro clues are painted once, and then the state moves straight to
					// ANIMATION_FINISHED.
					if( tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_KAKURO_PISTAS
							&& tableroAnimationState == ETableroAnimStates.STATE_FIRST_RENDER_KAKURO_PISTAS ){
						
						renderNumbers( true );
						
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
						
						// Sudoku has no clue pass, so finishing the blank snapshot also ends the
						// intro animation.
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
						
						// The clock saturates at 99:59 instead of rolling over, because the minute
						// display holds two digits.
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
				needToRenderNumbers = false;
				renderNumbers( false );
			}
			
			//Si necesitamos restaurar el fondo de los numeros de la cruceta...
			if( needToRepaintCruceta == true ){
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
				// Selectors are recomputed only when the cursor moved or a number changed, not on
				// every frame.
				if( actualCursorCasilla != anteriorCursorCasilla
						|| actualNumberModified == true ){
					
					actualNumberModified = false;
					
					actualizeSelectors();
					
					// The previous cursor is updated after actualizeSelectors so that method can
					// still see the old position.
					anteriorCursorCasilla = actualCursorCasilla;
					
				}
			}
			
		}
		
		if( tableroAnimationState == ETableroAnimStates.STATE_GAME_TABLERO_SOLVED ){
			
			// While firstContinueLogic is set, board recomposition is held back.
			// actualizeTableroChanged stays true and the redraw happens on a later frame.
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
			
			if( firstContinueLogic == false && actualizeTableroChanged == true ){
				actualizeTableroChanged = false;
				
				//Actualizamos el fondo de casillas...
				fondo.copyFrom( 
						copyBlankTable.surface, 0, 0,
						sizeToCopy, sizeToCopy, (int)tableroPosition.x, (int)tableroPosition.y, -1 );
				
				//Rellenamos las celdas que usaremos...
				if( tableroType == ETableroTypes.TABLERO_SUDOKU ){
					// The selected-cells overlay is pasted with a tint argument, and Sudoku and
					// Kakuro use different values. The solved branch skips this layer entirely.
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
		
		// The game only starts after the pending blank-board snapshot has been taken. Otherwise
		// the first in-game redraw would restore an incomplete board.
		if( tableroAnimationState == ETableroAnimStates.STATE_ANIMATION_FINISHED
				&& copyBlankTableBool == false ){
			
			//Establecemos el siguiente estado..
			tableroAnimationState = ETableroAnimStates.STATE_GAME_STARTED;
			
			//Y Arrancamos el timer del cursor.
			cursorTimer.start( 1000, true );
			
			//Arrancamos por primera vez el timer del reloj...
			timerTime.start( 500 );
			
		}
		
		renderButtons();
		
		// This runs once: it switches to SOLVED right away. It refreshes the numbers, copies the
		// result frame into the panel sprite, requests a board redraw, and starts showing the
		// panel.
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
		
		// Pulsing alpha shared by the menu and undo titles. It is clamped so the value passed to
		// setColor never exceeds 255.
		int alphaV = (int)( ( 0.75f + 0.25f * menuTimerTitle.getDelta2PI() ) * 255 );
		
		if( alphaV > 255 )
			alphaV = 255;
		
		//--- Titulo del menu
		
		menuTitle.setColor(255, 255, 255, alphaV);
		menuTitle.draw();
		
		flechas.setColor(255, 255, 255, alphaV);
		flechas.nextAnimationFrame = 0;
		// The arrows bob vertically with the title timer. They are drawn next to the menu title,
		// and again beside the undo title only when no menu is open.
		flechas.setPosition(
				tableroPosition.x + sizeToCopy - flechas.widthHalf,
				15 - menuTimerTitle.getDelta() * 4 );
		flechas.draw();
		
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
				HW.soundManager.playSound( 4 );
				
			}else{
			
			
			
			switch ( panelState ) {
			
			/**
			 * SUBIR PANEL!
			 */
			case PANEL_STATE_UP:
				
				float delta = panelTimer.getDeltaPI2();
				
				//Asignamos la altura actual (calculada proporcionalmente a partir del delta)
				int actualMoveY = (int)( ( (float)( recuadroFinalCopy.heightHalf + 481 - panelFinalPosition.y ) )*delta );
				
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
				int actualMoveYY = (int)( ( (float)( recuadroFinalCopy.heightHalf + 481 - panelFinalPosition.y ) )*deltaY );
				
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
		
		// The countdown is hidden while waiting for, or showing, the intro panel.
		if( goAnimationState != EGoAnimStates.STATE_WAIT_SHOW_PANEL
				&& goAnimationState != EGoAnimStates.STATE_SHOW_PANEL_WAITING ){
		
		if( goAnimationState == EGoAnimStates.STATE_SHOW_3 ){
			
			// The digit grows vertically in the first half of the timer. The doubled delta is
			// clamped at 1, so the digit stays full for the second half.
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
			
			float delta = goTimer.getDeltaPI2();
			
			if( delta > 1 )
				delta = 1;
			
			goSprite.nextAnimationFrame = 3;
			// The final sprite stretches wide and flattens as the timer runs. It starts fading at
			// the halfway point: a delta of 0.75 gives alpha about 127, and a delta of 1 gives 0.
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
			
			// The state is advanced before preparing the dialog, so the result dialog is built
			// only once.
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
						
						// Difficulty names for levels 0..4. Any other level leaves auxNivel null
						// when passed to the dialog.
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
				
				hasToHidePanel = true;
				
			}
		
			//Si el estado es none, hemos finalizado de mostrar el panel
			if( panelState == EPanelState.PANEL_STATE_NONE ){
				
				tableroAnimationState = ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE;
				
			}
			
		}
		
		if( tutorialState != ETutorialStates.STATE_TUTORIAL_NONE ){
			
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
					
					// The cursor alpha pulses around 128 with the looping cursor timer. It is
					// drawn only during play and with no menu open.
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
		
		if( menuUndoState != EMenuStates.STATE_MENU_NONE ){
			
			switch( menuUndoState ){
			
			case STATE_MENU_DOWN:
				
				// The undo menu grows from the bottom-left corner, mirroring the top menu
				// animation.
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
				
				// The selection highlight pulses at lower alpha while waiting. Once an option is
				// chosen it uses a wider pulse, computed in alpha1.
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
				
				// The undo option is highlighted only when there are steps behind the current
				// position.
				if (this.stepsManager.backTracingPos > 0) {
					
					menuOptions.nextAnimationFrame = 5;
					
					menuOptions.setPosition(menuUndoMark.position.x,
							HW.canvasHeight - menuUndoMark.height + 15 + 30 );
					
					menuOptions.setColor(255, 255, 255, 255);
					
					menuOptions.draw();
					
				}
				
				// The redo option is highlighted only when steps exist past the current position.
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
						HW.canvasHeight - menuMark.heightHalf);
				
				menuUndoMark.setScale( 1, 1 );
				
				menuUndoMark.draw();
				break;
			default:
				break;
			
			}
			
		}
		
		if( menuState != EMenuStates.STATE_MENU_NONE ){
			
			// The pause menu options are indexed by menuSelectedOption. Each option's highlight
			// frame is drawn at its own x offset: 55, 130 or 205.
			final byte OPTION_SHOWING = 0;
			final byte OPTION_REPEAT = 1;
			final byte OPTION_EXIT = 2;

			switch( menuState ){
			
			case STATE_MENU_NONE:
				break;
			case STATE_MENU_DOWN:
				
				// The menu drops in from the top edge. The scale and offset both follow the eased
				// timer, and UP reverses them.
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
		
		if( tableroAnimationState == ETableroAnimStates.STATE_GAME_STARTED && shinningNumbers.size() > 0 ){
			
			for( int i = 0; i < shinningNumbers.size(); i++ ){
				
				CShinningNumber shin = shinningNumbers.get( i );
				
				// A finished glow is removed and the scan restarts from the front, because
				// removing from the Vector shifts the later entries down by one.
				if( shin.timer.terminado() == true ){
					shinningNumbers.remove( i );
					i = 0;
				}
				
			}
			
			for( int i = 0; i < shinningNumbers.size(); i++ ){
				
				CShinningNumber shin = shinningNumbers.get( i );
				
				float delta = shin.timer.getDelta();
				boolean neg = false;
				
				if( delta < 0 ){
					neg = true;
				}
				
				// The alpha falls as the timer delta grows. A delta of 0.5 gives about 127. A
				// negative delta is mirrored so it fades the same way, and both branches clamp to
				// 0..255.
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
				
				// Cell index is row-major on a 9x9 board: column = position % 9, row = position /
				// 9, and each 3x3 block index is that column or row divided by 3. For example,
				// position 40 is column 4, row 4, block (1,1).
				int quadX = ( ( shin.position % 9 )/3 );
				int quadY = ( ( shin.position / 9 )/3 );
				
				int posNodeX = shin.position%9;
				int posNodeY = shin.position/9;
				
				// Each cell is 33 pixels apart, so cell (4,4) starts 132 pixels from the board
				// corner before any separator offset.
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
					// The glowing digits start at frame 27 of the big numbers sheet, so value 1
					// maps to frame 27 and value 9 to frame 35. A value of -1 means an empty cell
					// and is skipped.
					numbersBig.nextAnimationFrame = tableroNodes[ shin.position ].value - 1 + 27;
					// The 16 and 17 offsets place the sprite's center inside a 33-pixel cell.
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
