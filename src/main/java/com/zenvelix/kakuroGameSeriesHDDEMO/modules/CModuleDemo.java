/*
 * Plays a scripted demo for the Sudoku or Kakuro board, chosen by SW.tableroType, and then shows a
 * final screen with buy and exit buttons. Load builds every sprite and ends in
 * STATE_DEMO_FIRST_PASS. Render draws a frame and then calls renderDemoText, which moves demoState
 * and demoSubState forward: even substates queue a dialog text and odd ones wait for it to close.
 * renderDemoText talks to Run only through the static hasToShowPanel and hasToHidePanel flags and
 * the shared panelState, and Run slides the panel in and out in response. Once demoSubState
 * reaches 11, Run handles the buttons and ends the app through HW.mustExit rather than its return
 * value.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO.modules;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.SydaVan.common.CDialog;
import com.SydaVan.common.CLoadingScreen;
import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CRenderClassAbstract;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.logic.CModule;
import com.SydaVan.math.CVector2;
import com.zenvelix.kakuroGameSeriesHDDEMO.CTablero;
import com.zenvelix.kakuroGameSeriesHDDEMO.CTablero.EPanelState;
import com.zenvelix.kakuroGameSeriesHDDEMO.R;

public class CModuleDemo  extends CModule {
	
	/**
	 * STATE_DEMO_NONE turns off panel handling and text logic. FIRST_PASS moves straight to
	 * SHOW_DIALOG, which raises the panel and queues a text. WAITING_DIALOG lowers the panel once
	 * the dialog closes and then picks the next step.
	 */
	public static enum EDemoStates {

		STATE_DEMO_NONE,
		STATE_DEMO_FIRST_PASS,
		STATE_DEMO_SHOW_DIALOG,
		STATE_DEMO_WAITING_DIALOG
		
	}
	
	public static EDemoStates 	demoState;
	/**
	 * Script step from 0 to 11: even values queue a text, odd values wait for it to close, and 11
	 * switches Render to the final screen.
	 */
	public static int			demoSubState;
	
	private static CSprite2DCPU markDemo = null;
	private static CSprite2DCPU imagesDemo  = null;
	
	private static CSprite2DCPU recuadroFinal = null;
	/**
	 * The panel that is drawn: recuadroFinal's pixels copied into a new bitmap. recuadroFinal
	 * itself is only the copy source and is never drawn.
	 */
	private static CSprite2DCPU recuadroFinalCopy = null;
	
	/**
	 * Cycles NONE, UP, WAITING, DOWN and back to NONE. WAITING means fully raised, and NONE means
	 * hidden and not drawn.
	 */
	private static EPanelState panelState = EPanelState.PANEL_STATE_NONE;
	private static CTimer panelTimer = null;
	/**
	 * One-shot requests set by renderDemoText and cleared by Run when it starts the matching
	 * slide.
	 */
	private static boolean hasToShowPanel = false;
	private static boolean hasToHidePanel = false;
	/**
	 * Resting position of the raised panel. Its y is also handed to the dialog manager as the text
	 * position.
	 */
	private static CVector2 panelFinalPosition = null;
	
	private static CSprite2DCPU title = null;
	private static CSprite2DCPU logo = null;
	private static CSprite2DCPU copyright = null;
	
	private static CSprite2DCPU buyButton = null;
	private static CSprite2DCPU buyButtonSel = null;
	
	private static CSprite2DCPU buyButtonTitle = null;
	
	private static CSprite2DCPU exitButton = null;
	private static CSprite2DCPU exitButtonSel = null;
	private static CSprite2DCPU exitButtonTitle = null;
	
	/**
	 * Used only inside Load to build the two button labels, then released and set to null.
	 */
	public static CCustomFont font = null;
	
	/**
	 * Resets all shared state before building sprites, so a second Load starts the script again
	 * from step 0. panelFinalPosition has to exist before the board branches fill it in.
	 */
	public void Load() {
		
		demoState = EDemoStates.STATE_DEMO_NONE;
		demoSubState = 0;
		panelTimer = new CTimer();
		panelFinalPosition = new CVector2();
		panelState = EPanelState.PANEL_STATE_NONE;
		hasToShowPanel = false;
		hasToHidePanel = false;
		
		// Cargamos la fuente de los botones
		font = new CCustomFont(R.drawable.fontmini, R.raw.fontmini, 1, true, true);

		// Cargamos los graficos
		if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU) {
			
			markDemo = new CSprite2DCPU(R.drawable.demo_mark_sudoku);
			markDemo.setPosition(160,240);
			
			imagesDemo = new CSprite2DCPU(R.drawable.demo_images_sudoku, 5, 1);
			imagesDemo.setPosition(162,167);
			imagesDemo.setBlending(true, 1000);
			
			recuadroFinal = new CSprite2DCPU(R.drawable.recuadro_sudoku);
			// Makes a blank bitmap the same size as recuadroFinal and copies its pixels across.
			// The y value heightHalf + 481 is the same "lowered" value that the slide code in Run
			// and Render uses as the start.
			recuadroFinalCopy = new CSprite2DCPU(Bitmap.createBitmap(recuadroFinal.width, recuadroFinal.height, CRenderClassAbstract.bitmapFormat), true);
			recuadroFinalCopy.copyFrom(recuadroFinal.surface, 0, 0, recuadroFinal.width, recuadroFinal.height, 0, 0, -1);
			recuadroFinalCopy.setPosition(recuadroFinalCopy.widthHalf + 5, recuadroFinalCopy.heightHalf + 481);
			
			// The raised y is heightHalf + 336, so the panel travels 481 - 336 = 145 pixels. On
			// Kakuro the distance is 481 - 333 = 148.
			panelFinalPosition.x = recuadroFinalCopy.widthHalf + 5;
			panelFinalPosition.y = recuadroFinalCopy.heightHalf + 336;			

			title = new CSprite2DCPU(R.drawable.titolsudoku);
			logo = new CSprite2DCPU(R.drawable.fondologo);
			
			copyright = CLoadingScreen.font2.createSprite2DFromText("(c) 2009");
			
			// The dialog is given panelFinalPosition.y, which places the text at the raised
			// panel's height.
			HW.dialogManager.configureDialog(CLoadingScreen.font2, 4, 2, 80, 140, (int)panelFinalPosition.y, 40, 0, 280, CCustomFont.EAlignment.ALIGN_LEFT, false);
			
		} else if (SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO) {
			
			markDemo = new CSprite2DCPU(R.drawable.demo_mark_kakuro);
			markDemo.setPosition(160,240);
			
			imagesDemo = new CSprite2DCPU(R.drawable.demo_images_kakuro, 5, 1);
			imagesDemo.setPosition(162,167);
			imagesDemo.setBlending(true, 1000);
			
			recuadroFinal = new CSprite2DCPU(R.drawable.recuadro_kakuro);
			recuadroFinalCopy = new CSprite2DCPU(Bitmap.createBitmap(recuadroFinal.width, recuadroFinal.height, CRenderClassAbstract.bitmapFormat), true);
			recuadroFinalCopy.copyFrom(recuadroFinal.surface, 0, 0, recuadroFinal.width, recuadroFinal.height, 0, 0, -1);
			recuadroFinalCopy.setPosition(recuadroFinalCopy.widthHalf + 7, recuadroFinalCopy.heightHalf + 481);

			panelFinalPosition.x = recuadroFinalCopy.widthHalf + 7;
			panelFinalPosition.y = recuadroFinalCopy.heightHalf + 333;
			
			title = new CSprite2DCPU(R.drawable.titolkakuro);
			logo = new CSprite2DCPU(R.drawable.fondologo);
			
			copyright = CLoadingScreen.font2.createSprite2DFromText("(c) 2009");
			
			HW.dialogManager.configureDialog(CLoadingScreen.font2, 4, 2, 80, 140, (int)panelFinalPosition.y, 40, 0, 280, CCustomFont.EAlignment.ALIGN_LEFT, false);
			
		}
		
		// Importamos los botones
		buyButton = new CSprite2DCPU();
		buyButton.setSpriteKeyColor(true);
		buyButtonSel = new CSprite2DCPU();
		buyButtonSel.setSpriteKeyColor(true);
		
		if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU) {
			
			buyButton.loadSurface(R.drawable.botonmenuazulsmall);
			buyButtonSel.loadSurface(R.drawable.botonselectorsmallsudoku);

		} else if (SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO) {
			
			buyButton.loadSurface(R.drawable.botonmenumarronsmall);
			buyButtonSel.loadSurface(R.drawable.botonselectorsmall);
			
		}
		
		buyButton.setPosition(160, 268);
		buyButtonSel.setPosition(160, 268);
		
		// The label text is looked up by key in HW.gameDialogs, and the label is centered on the
		// same point as its button.
		buyButtonTitle = font.createSprite2DFromText(HW.gameDialogs.getDialog("DEMO_PURCHASE"));
		buyButtonTitle.setPosition(160, 268);
		

		exitButton = new CSprite2DCPU();
		exitButton.setSpriteKeyColor(true);
		exitButtonSel = new CSprite2DCPU();
		exitButtonSel.setSpriteKeyColor(true);

		
		if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU) {

			exitButton.loadSurface(R.drawable.botonmenuazulsmall);
			exitButtonSel.loadSurface(R.drawable.botonselectorsmallsudoku);
			
		} else if (SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO) {
			
			exitButton.loadSurface(R.drawable.botonmenumarronsmall);
			exitButtonSel.loadSurface(R.drawable.botonselectorsmall);
			
		}
		
		exitButton.setPosition(160, 408);
		exitButtonSel.setPosition(160, 408);
		
		exitButtonTitle = font.createSprite2DFromText(HW.gameDialogs.getDialog("DEMO_EXIT"));
		exitButtonTitle.setPosition(160, 408);
		
		
		// Safe to release here because both label sprites were already created from the font.
		font.release();
		font = null;
		
		title.setPosition(160, 70);
		title.setScale(0.8f, 0.8f);
		logo.setPosition(160, 180);
		logo.setScale(0.6f, 0.6f);
		copyright.setPosition(160, 208);
		
		// The first Render call after this sees FIRST_PASS, and that is what starts the script.
		demoState = EDemoStates.STATE_DEMO_FIRST_PASS;
		demoSubState = 0;
		
	}
	
	/**
	 * Each sprite is null-checked before release, so UnLoad copes with sprites that Load did not
	 * create. The timer and the vector are simply dropped.
	 */
	public void UnLoad() {
		
		// Liberamos los graficos
		if (recuadroFinal != null) {
			recuadroFinal.release();
			recuadroFinal = null;
		}
		
		if (recuadroFinalCopy != null) {
			recuadroFinalCopy.release();
			recuadroFinalCopy = null;
		}
		
		if (markDemo != null) {
			markDemo.release();
			markDemo = null;
		}
		
		if (imagesDemo != null) {
			imagesDemo.release();
			imagesDemo = null;
		}
		
		if (title != null) {
			title.release();
			title = null;
		}
			
		if (logo != null) {
			logo.release();
			logo = null;
		}
			
		if (copyright != null) {
			copyright.release();
			copyright = null;
		}
		
		if (buyButton != null) {
			buyButton.release();
			buyButton = null;
		}
		
		if (buyButtonSel != null) {
			buyButtonSel.release();
			buyButtonSel = null;
		}
		
		if (buyButtonTitle != null) {
			buyButtonTitle.release();
			buyButtonTitle = null;
		}
		
		if (exitButton != null) {
			exitButton.release();
			exitButton = null;
		}
		
		if (exitButtonSel != null) {
			exitButtonSel.release();
			exitButtonSel = null;
		}
		
		if (exitButtonTitle != null) {
			exitButtonTitle.release();
			exitButtonTitle = null;
		}
		
		panelFinalPosition = null;
		panelTimer = null;
		
	}
	
	/**
	 * Always returns MODULE_NONE. This module leaves only by setting HW.mustExit, either from the
	 * exit button or from key 8.
	 */
	public moduleNames Run() {
		
		moduleNames retValue = moduleNames.MODULE_NONE;
		
		// Manejamos las acciones del panel
		if (demoState != EDemoStates.STATE_DEMO_NONE) {
			
			// A show request wins over a hide request. The slide itself only starts moving on the
			// next call, because the motion switch sits in the final else.
			if (hasToShowPanel) {
				
				hasToShowPanel = false;
				if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU) {

					// Restarts the timer with 150, and the UP case below then measures its
					// progress with getDeltaPI2.
					panelTimer.start(150);
					panelState = EPanelState.PANEL_STATE_UP;
					
				} else if (SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO) {
					
					// En el caso de ser kakuro cargamos las pistas antes de cargar el panel
					if (demoState == EDemoStates.STATE_DEMO_NONE) {
						
						panelState = EPanelState.PANEL_STATE_PREPARE_PISTAS;
						
					} else {
					
						panelTimer.start(150);
						panelState = EPanelState.PANEL_STATE_UP;
						
					}

					
				}

				
			} else if (hasToHidePanel) {
				
				hasToHidePanel = false;
				panelTimer.start(150);
				panelState = EPanelState.PANEL_STATE_DOWN;
				
			} else {
			
				// Manejamos el movimiento del panel
				switch(panelState) {
				
					case PANEL_STATE_NONE:
						
						// Nada a realizar
						
						break;
						
					case PANEL_STATE_WAITING:
						
						// Nada a realizar
						
						break;
						
					case PANEL_STATE_UP:
						
						// Obtenemos el tiempo restante para mostrar el panel
						float delta;
						
						delta = panelTimer.getDeltaPI2();
						// Distance times timer progress, truncated to int. For Sudoku the distance
						// is 145, so a delta of 0.5 gives 72, and the panel sits 72 pixels above
						// its lowered start.
						int actualMoveY = (int)((recuadroFinalCopy.heightHalf + 481 - panelFinalPosition.y) * delta);
						
						recuadroFinalCopy.setPosition(recuadroFinalCopy.position.x, recuadroFinalCopy.heightHalf + 481 - actualMoveY);
						
						// WAITING is the signal renderDemoText checks before it queues a text or
						// asks for the hide.
						if (panelTimer.terminado()) {
							
							// Cambiamos el estado del panel a esperando
							panelState = EPanelState.PANEL_STATE_WAITING;
	
						}
						
						break;
						
					case PANEL_STATE_DOWN:

						// Obtenemos el tiempo restante para ocultar el panel
						delta = panelTimer.getDeltaPI2();
						actualMoveY = (int)((recuadroFinalCopy.heightHalf + 481 - panelFinalPosition.y) * delta);

						// The reverse of UP: it starts from the raised y and moves down by the
						// same distance until the panel is back at its lowered position.
						recuadroFinalCopy.setPosition(recuadroFinalCopy.position.x, panelFinalPosition.y + actualMoveY);
						
						if (panelTimer.terminado()) {
							
							// El panel queda oculto
							panelState = EPanelState.PANEL_STATE_NONE;
	
						}						
						break;
						
				}
			}
			
		}
		
		// Si se ha pulsado el boton de comprar
		if (demoSubState >= 11 && panelState == EPanelState.PANEL_STATE_NONE) {
			
			if (buyButton.isTouchUp()) {
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens a store search by package name through a standard ACTION_VIEW intent.
				intent.setData(Uri.parse("market://search?q=pname:com.zenvelix.kakuroHDGameSeries"));
				
				HW.appContext.startActivity(intent);

			}
			
			// Miramos si se ha pulsado el boton de salir
			if (exitButton.isTouchUp()) {
				HW.mustExit = true;
			}
			
		}
		
		// Si se ha soltado la tecla 8 una vez terminada la demo
		if (HW.inputManager.isUp(8) && demoSubState >= 11) {
		
			HW.mustExit = true;
			
		}
		
		return retValue;
		
	}
	
	/**
	 * Called from Render every frame. For example, substate 0 queues the first text and becomes 1
	 * in WAITING_DIALOG. When the dialog closes, the panel lowers; when it reaches NONE, 1 becomes
	 * 2 with image frame 1, and SHOW_DIALOG raises the panel again. Step 10 queues DEMO_06 and
	 * becomes 11. Case 11 then does nothing, so the state stays at WAITING_DIALOG.
	 */
	public void renderDemoText() {
		
		switch (demoState) {
		
			case STATE_DEMO_NONE:
				
				break;
				
			case STATE_DEMO_FIRST_PASS:
				
				// Spends one frame here before the script proper begins.
				demoState = EDemoStates.STATE_DEMO_SHOW_DIALOG;
				demoSubState = 0;
				
				break;
				
			case STATE_DEMO_SHOW_DIALOG:

				// Lanzamos el panel para mostrar el dialogo
				if(panelState == EPanelState.PANEL_STATE_NONE && !hasToShowPanel) {
					
					hasToShowPanel = true;
					
				}
				
				// Texts are queued only after the panel is fully raised. In this state the
				// substate is always even, so the default case only covers unexpected values.
				if (panelState == EPanelState.PANEL_STATE_WAITING) {
				
					switch (demoSubState) {
						
						case 0:
							
							if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU) {
								
								// The text key depends on the board type; the dialog manager's
								// state later shows when the text has been closed.
								HW.gameDialogs.prepareDialogCutText("DEMO_01_ALTERNATIVO_SUDOKU");

							} else if (SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO) {

								HW.gameDialogs.prepareDialogCutText("DEMO_01_ALTERNATIVO_KAKURO");
								
							}
							demoState = EDemoStates.STATE_DEMO_WAITING_DIALOG;
							demoSubState++;
							
							break;
							
						case 2:
							
							if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU) {
								
								HW.gameDialogs.prepareDialogCutText("DEMO_02_SUDOKU");
								
							} else if (SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO) {
							
								HW.gameDialogs.prepareDialogCutText("DEMO_02_KAKURO");
								
							}
							demoState = EDemoStates.STATE_DEMO_WAITING_DIALOG;
							demoSubState++;
							
							break;
							
						case 4:
							
							HW.gameDialogs.prepareDialogCutText("DEMO_04");
							demoState = EDemoStates.STATE_DEMO_WAITING_DIALOG;
							demoSubState++;
							
							break;
							
						case 6:
							
							HW.gameDialogs.prepareDialogCutText("DEMO_03");
							demoState = EDemoStates.STATE_DEMO_WAITING_DIALOG;
							demoSubState++;
							
							break;
							
						case 8:

							HW.gameDialogs.prepareDialogCutText("DEMO_05");
							demoState = EDemoStates.STATE_DEMO_WAITING_DIALOG;
							demoSubState++;
							
							break;

						case 10:
							
							HW.gameDialogs.prepareDialogCutText("DEMO_06");
							demoState = EDemoStates.STATE_DEMO_WAITING_DIALOG;
							demoSubState++;
							
							break;
							
						default:
							
							break;
							
					}
				}
				
				break;
				
			case STATE_DEMO_WAITING_DIALOG:
				
				// Ocultamos el panel cuando se haya cerrado la ventana de dialogo
				if (panelState == EPanelState.PANEL_STATE_WAITING && HW.dialogManager.dialogState == CDialog.EDialogState.DIALOG_NONE) {
					
					hasToHidePanel = true;
					
				}
				
				// Si se ha cerrado el panel volvemos a la siguiente fase de mostrar el dialogo
				if (panelState == EPanelState.PANEL_STATE_NONE) {

					switch (demoSubState) {
					
						case 1:

							// imagesDemo is a 5-frame strip; steps 1, 3, 5 and 7 move it to frames
							// 1 to 4, and step 9 keeps frame 4.
							imagesDemo.nextAnimationFrame = 1;
							demoState = EDemoStates.STATE_DEMO_SHOW_DIALOG;
							demoSubState++;
							
							break;
							
						case 3:

							imagesDemo.nextAnimationFrame = 2;
							demoState = EDemoStates.STATE_DEMO_SHOW_DIALOG;
							demoSubState++;
							
							break;
							
						case 5:

							imagesDemo.nextAnimationFrame = 3;
							demoState = EDemoStates.STATE_DEMO_SHOW_DIALOG;
							demoSubState++;
							
							break;
							
						case 7:

							imagesDemo.nextAnimationFrame = 4;
							demoState = EDemoStates.STATE_DEMO_SHOW_DIALOG;
							demoSubState++;
							
							break;
							
						case 9:

							demoState = EDemoStates.STATE_DEMO_SHOW_DIALOG;
							demoSubState++;
							
							break;
							
						case 11:
							
							break;
							
						// Any substate other than 1, 3, 5, 7, 9 or 11 ends the app.
						default:
							
							// Debe salir del modulo
							HW.mustExit = true;
							
							break;
					}
					
				}
				
				break;
		}
		
	}
	
	/**
	 * Draw order: clear, watermark, content, then the panel on top of that. The script step comes
	 * last, so a state change shows up on the next frame.
	 */
	public void Render() {
		
		HW.renderClass.clearScreen(0, 0, 0, 255);

		// Dibujamos la marca de la demo
		markDemo.draw();
		
		if (demoSubState < 11) {
		
			imagesDemo.draw();
			
		} else {
			
			title.draw();
			logo.draw();
			copyright.draw();

			buyButton.draw();
			buyButtonTitle.draw();

			// Si se ha pulsado sobre el boton
			if (buyButton.isTouchDown() || buyButton.isTouchPress() || buyButton.isTouchUp()) {
			
				buyButtonSel.draw();
				
			}
			
			
			
			exitButton.draw();
			exitButtonTitle.draw();

			// Si se ha pulsado sobre el boton
			if (exitButton.isTouchDown() || exitButton.isTouchPress() || exitButton.isTouchUp()) {
			
				exitButtonSel.draw();
				
			}
			
		}
		
		// Dibujamos el panel si hay que hacerlo
		if (panelState != EPanelState.PANEL_STATE_NONE) {
			
			float delta;
			
			// The y is worked out again from the same timer so the drawn position follows it. In
			// WAITING the panel keeps the last position that was set.
			switch (panelState) {
			
				case PANEL_STATE_UP:
					
					// Obtenemos el tiempo restante para mostrar el panel
					delta = panelTimer.getDeltaPI2();
					int actualMoveY = (int)((recuadroFinalCopy.heightHalf + 481 - panelFinalPosition.y) * delta);
					
					recuadroFinalCopy.setPosition(recuadroFinalCopy.position.x, recuadroFinalCopy.heightHalf + 481 - actualMoveY);
					
					break;
					
				case PANEL_STATE_DOWN:
	
					// Obtenemos el tiempo restante para ocultar el panel
					delta = panelTimer.getDeltaPI2();
					actualMoveY = (int)((recuadroFinalCopy.heightHalf + 481 - panelFinalPosition.y) * delta);
	
					recuadroFinalCopy.setPosition(recuadroFinalCopy.position.x, panelFinalPosition.y + actualMoveY);
					
					break;
	
			}
				
			recuadroFinalCopy.draw();
			
		}
		
		// Luego dibujamos los mensajes
		if (demoState != EDemoStates.STATE_DEMO_NONE) {
			
			renderDemoText();
			
		}
		
	}

	public String getModuleName() {
		return "MODULE DEMO";
	}
}
