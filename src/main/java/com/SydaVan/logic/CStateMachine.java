package com.SydaVan.logic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.SydaVan.common.CFileTool;
import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CRenderClassAbstract.EFadeTypes;
import com.SydaVan.graphics.CRenderClassCPU;
import com.SydaVan.logic.CModule.moduleNames;
import com.zenvelix.kakuroGameSeriesHDDEMO.CTablero.ETableroTypes;
import com.zenvelix.kakuroGameSeriesHDDEMO.KakuroHDGameSeriesDEMO;
import com.zenvelix.kakuroGameSeriesHDDEMO.modules.CModuleDemo;
import com.zenvelix.kakuroGameSeriesHDDEMO.modules.CModuleEula;
import com.zenvelix.kakuroGameSeriesHDDEMO.modules.CModuleKakuroPlay;
import com.zenvelix.kakuroGameSeriesHDDEMO.modules.CModuleLogo;
import com.zenvelix.kakuroGameSeriesHDDEMO.modules.CModuleMenus;
import com.zenvelix.kakuroGameSeriesHDDEMO.modules.CModuleSoundOff;
import com.zenvelix.kakuroGameSeriesHDDEMO.modules.CModuleSudokuPlay;
import com.zenvelix.kakuroGameSeriesHDDEMO.modules.CModuleTest2D;

/**
 * Clase que se encarga de llevar el control de la ejecución de la aplicación y de su memoria
 * 
 */

public class CStateMachine extends View implements Runnable {

	/** Hilo de aplicación */
	public static Thread thread = null;
	
	/** Controlador de actividad de activitat principal */
	public KakuroHDGameSeriesDEMO mainActivity = null;

	/** Marca de tiempo del inicio del segundo actual de medición de FPS */
	long actualTimer;
	/** Frames actuales */
	int contFps;
	/** Frames máximos en el delta de tiempo */
	int fps;
	/** Tiempo en ms en que se actualiza la aplicación a efectos de FPS */
	int delta;
	/** Cadena a mostrar en el texto de los FPS */
	String totalFps;
	
//-----------------------------------------------------
	
	/** Módulo con el que se ejecutará inicialmente la aplicación */
	public final moduleNames FIRST_MODULE = moduleNames.MODULE_EULA;

//-----------------------------------------------------
	
	/** Módulo actual que se está ejecutando */
	private CModule currentModule = null;
	
	/** Flag de ajuste a FPS */
	protected boolean adjustToFps = false;
	
	private CTimer timerBlocker = new CTimer();

	/**
	 * Constructor
	 * @param context Interfícia de paràmetres de l'activitat
	 */
	public CStateMachine(Context context) {
		super(context);
		requestFocus();
	}
	
	/**
	 * Inicia el proceso multi-hilo
	 */
	public void initThread() {
		thread = new Thread(this);
		thread.start();

	}
	
	/**
	 * Destruye el proceso multi-hilo
	 */
	public void destroyThread() {
		// Clearing running lets the loop in run() end on its next check; interrupt only wakes a
		// sleeping thread.
		HW.running = false;

		Thread moribund = thread;
		// The static field is cleared first so the loop's null checks stop further sleeps.
		thread = null;

		if (moribund != null) {
			moribund.interrupt();
		}
	}
	
	/**
	 * Ajusta la aplicación al FPS deseado
	 * @param adjustV Indica si se debe o no ajustar (TRUE - ajustar, FALSE - no ajustar)
	 * @param numFps FPS deseados
	 */
	public void adjustToFPS(boolean adjustV, int numFps) {
		this.adjustToFps = adjustV;
		fps = numFps;
		// A non-positive FPS sets delta to 0, which turns off sleeping even if adjustV is true.
		if (this.fps > 0)
			delta = 1000 / this.fps;
		else
			delta = 0;

	}

	/**
	 * Cambia de módulo
	 * @param moduleID ID del módulo
	 * @return ¿se pudo cambiar correctamente?
	 */
	public boolean changeModule(moduleNames moduleID) {
		// Records the previous module before the switch so other code can tell where the flow came
		// from.
		SW.lastModule = SW.currentModule;
		SW.currentModule = moduleID;
		boolean okLoaded = false;

		synchronized (this) {
			switch (moduleID) {
			case MODULE_EULA:
				// Only the EULA start sets this flag; practice level, level choice and pre-cover
				// clear it again.
				HW.mustAvoidLoadingScreen = true;
				currentModule = new CModuleEula();
				okLoaded = true;
				break;
			case MODULE_TEST_2D:
				currentModule = new CModuleTest2D();
				okLoaded = true;
				break;
			case MODULE_SUDOKU_PLAY:
				currentModule = new CModuleSudokuPlay();
				okLoaded = true;
				break;
			case MODULE_KAKURO_PLAY:
				currentModule = new CModuleKakuroPlay();
				okLoaded = true;
				break;
			case MODULE_TUTORIAL:
				// The tutorial reuses the play module chosen by the current board type; any other
				// board type leaves okLoaded false and stops the main loop.
				SW.showTutorial = true;
				if (SW.tableroType == ETableroTypes.TABLERO_SUDOKU) {
					currentModule = new CModuleSudokuPlay();
					okLoaded = true;
				} else if (SW.tableroType == ETableroTypes.TABLERO_KAKURO) {
					currentModule = new CModuleKakuroPlay();
					okLoaded = true;
				}
				break;
			case MODULE_LOGO:
				currentModule = new CModuleLogo();
				okLoaded = true;
				break;
			case MODULE_PORTADA:
				CRenderClassCPU.loadNewBanner();
				SW.idMenuLoad = 0;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_OPCIONES:
				SW.idMenuLoad = 1;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_CONFIRM_EXIT:
				SW.idMenuLoad = 2;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_IDIOMA:
				SW.idMenuLoad = 3;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_VOLUMEN:
				SW.idMenuLoad = 4;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_RECORDS:
				SW.idMenuLoad = 5;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_CREDITOS:
				SW.idMenuLoad = 6;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_MODOS_DE_JUEGO:
				SW.idMenuLoad = 7;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_ESCOGER_NIVEL_PRACTICA:
				SW.idMenuLoad = 8;
				HW.mustAvoidLoadingScreen = false;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_ESCOGE_PARTIDA:
				SW.idMenuLoad = 9;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_BORRA_PARTIDA:
				SW.idMenuLoad = 10;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_CHOOSE_LEVEL:
				SW.idMenuLoad = 11;
				HW.mustAvoidLoadingScreen = false;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_EXIT_PARTIDA:
				SW.idMenuLoad = 12;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_PRE_PORTADA:
				HW.mustAvoidLoadingScreen = false;
				SW.idMenuLoad = 13;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_OPCIONES_INGAME:
				SW.idMenuLoad = 14;
				currentModule = new CModuleMenus();
				okLoaded = true;
				break;
			case MODULE_DEMO:
				currentModule = new CModuleDemo();
				okLoaded = true;
				break;
			case MODULE_SOUND_OFF:
				currentModule = new CModuleSoundOff();
				okLoaded = true;
				break;
			default:
				// No debe entrar
				break;
			}
			// These flags are set even when no module was built, so HW.currentModule can be left
			// null on the tutorial path with an unknown board type.
			HW.currentModule = currentModule;
			HW.moduleReady = true;
			HW.unloadingModule = false;
			// Every module change ends with a 500 ms fade in, matching the 500 ms fade out that
			// starts the transition in run().
			HW.renderClass.runFadeOperation(EFadeTypes.FADE_IN, 500);
		}

		// Limpia la memoria
		System.gc();

		return okLoaded;
	}

	/**
	 * Descarga el módulo actual y libera su memoria
	 */
	public void unloadCurrentModule() {
		HW.unloadingModuleMemory = true;

		// Spins until the render thread has left the module, because unloading while it still
		// draws would free sprites it is using.
		while (HW.moduleRendering || HW.runningRenderTick) {
			// Busy wait
		}

		// Clearing moduleReady before taking the lock tells the renderer not to start drawing the
		// module again.
		HW.moduleReady = false;
		
		synchronized (this) {
			// Libera recursos del módulo
			HW.sprite2DManager.unRegistryAll();
			// Sprites are unregistered before UnLoad so the sprite manager holds no references to
			// resources the module releases.
			currentModule.UnLoad();
			// Borra referencia
			currentModule = null;
			HW.currentModule = null;
		}

		// Limpia la memoria
		System.gc();

		HW.unloadingModuleMemory = false;
	}
	
	/**
	 * Actualiza el módulo actual
	 */
	public CModule.moduleNames update() {
		CModule.moduleNames flowModule = CModule.moduleNames.MODULE_NONE;
		
		// While the EULA is shown no input, module or manager is updated and MODULE_NONE is
		// returned.
		if (!HW.showingEula) {

			if (HW.inputManager != null) {
				HW.inputManager.update();
			}
	
			// Assumes a module is loaded; calling this after unloadCurrentModule throws.
			flowModule = currentModule.Run();
	
			if (HW.sprite2DManager != null) {
				HW.sprite2DManager.update();
			}
	
			if (HW.soundManager != null) {
				HW.soundManager.update();
			}
	
			if (HW.dialogManager != null) {
				HW.dialogManager.update();
			}
			
		}
		
		return flowModule;
	}

	/**
	 * Devuelve el módulo actual que se está ejecutando
	 */
	public CModule getCurrentModule(){
		return currentModule;
	}
	/**
	 * Reservado para mostrar información sobre la memoria; actualmente no hace nada
	 */
	public void showMemoryInfo() {
	}

	/**
	 * Inicia el bucle principal de la máquina de estados de aplicación
	 */
	public void run() {

		if (fps > 0)
			delta = 1000 / fps;
		long time = System.currentTimeMillis();
		totalFps = "0";
		contFps = 0;
		actualTimer = System.currentTimeMillis();

		// Set before changeModule so lastModule also gets the first module.
		SW.currentModule = this.FIRST_MODULE;
		boolean isFirstModuleOK = changeModule(this.FIRST_MODULE);

		// If the first module can't be built the loop never runs and the app goes straight to
		// shutdown.
		if (!isFirstModuleOK) {
			HW.running = false;
		}

		// Mostrar información inicial sobre memoria cargada
		showMemoryInfo();

		while (HW.running) {
			if (thread != null) {
				thread.getId();
				CModule.moduleNames flow;

				HW.runningLogicTick = false;

				// While paused only update runs; module transitions and exit are not handled until
				// the pause ends.
				if (HW.onPauseEvent) {
					// En pausa solo se actualiza el módulo
					if( HW.running ){
						HW.runningLogicTick = true;
						update();
						HW.runningLogicTick = false;
						// Sleeps only for the remainder of the frame budget. Example: delta 33 and
						// a 20 ms update gives a 13 ms sleep; an update of 33 ms or more skips the
						// sleep.
						if (adjustToFps && (System.currentTimeMillis() - time < delta)) {
							try {
								long timeToSleep = delta - (System.currentTimeMillis() - time);
								if (timeToSleep > 0 && thread != null) {
									Thread.sleep(timeToSleep);
								}
							} catch (InterruptedException e) {
		
							}
						}
						time = System.currentTimeMillis();
						contFps++;
						// Keeps the sub-second overshoot so the next window still starts on a
						// one-second boundary. Example: check at 1030 ms after actualTimer gives
						// plusMS 30, so actualTimer moves forward by exactly 1000.
						if (System.currentTimeMillis() - actualTimer >= 1000) {
							long plusMS = (System.currentTimeMillis() - (actualTimer + 1000));
							actualTimer = (System.currentTimeMillis() - plusMS);
							totalFps = "LFps: " + contFps;
							contFps = 0;
						}
					}
				} else if (HW.mustExit) { // Fin de juego
					// Exit runs the same fade out, music stop and unload as a module change, then
					// saves and ends the loop.
					HW.unloadingModule = true;
					HW.renderClass.runFadeOperation(EFadeTypes.FADE_OUT, 500);

					HW.soundManager.fadeOffAndStopMusic();
					while (HW.makingFade || HW.soundManager.isPlayingMusic()) {

						HW.soundManager.update();
					}

					unloadCurrentModule();

					if (SW.needToSavePartida) {
						timerBlocker.start(1500);
						while(!timerBlocker.terminado()){
							// Busy wait
						}

						CFileTool fileTool = new CFileTool();
						fileTool.savePartida(SW.needSaveTablero);

						// Limpia la memoria
						System.gc();

						timerBlocker.start(1500);
						while(!timerBlocker.terminado()){
							// Busy wait
						}
						SW.needToSavePartida = false;
						SW.needSaveTablero = false;
					}
					
					showMemoryInfo();
					
					HW.running = false;
				} else {// Update normal
					flow = update();

					if (flow != moduleNames.MODULE_NONE) {
						HW.unloadingModule = true;
						HW.renderClass.runFadeOperation(EFadeTypes.FADE_OUT, 500);

						if( !SW.againInMenus )
							HW.soundManager.fadeOffAndStopMusic();
						
						// When returning to menus the music is not stopped, so only the fade is
						// waited for; otherwise the loop also waits for the music to end.
						while (HW.makingFade || (!SW.againInMenus && HW.soundManager.isPlayingMusic())) {

							HW.soundManager.update();
						}

						unloadCurrentModule();

						showMemoryInfo();
						
						// A game save clears needToSaveNivell1 first, so the level save below only
						// runs when no game save happened in this transition.
						if (SW.needToSavePartida) {
							timerBlocker.start(1500);
							while(!timerBlocker.terminado()){
								// Busy wait
							}
							
							CFileTool fileTool = new CFileTool();
							fileTool.savePartida(SW.needSaveTablero);

							// Limpia la memoria
							System.gc();
							
							timerBlocker.start(1500);
							while(!timerBlocker.terminado()){
								// Busy wait
							}
							SW.needToSavePartida = false;
							SW.needSaveTablero = false;

							// Al guardar una partida más tarde no se cargará este nuevo nivel
							SW.needToSaveNivell1 = false;
						}
						
						if( SW.needToSaveNivell1 ){
							timerBlocker.start(1500);
							// The 1500 ms waits run before and after the save; they only block
							// this logic thread and do not depend on the save finishing.
							while(!timerBlocker.terminado()){
								// Busy wait
							}
							
							CFileTool fileTool = new CFileTool();
							fileTool.savePartida(true);

							// Limpia la memoria
							System.gc();
							
							timerBlocker.start(1500);
							while(!timerBlocker.terminado()){
								// Busy wait
							}
							
							SW.needToSaveNivell1 = false;						
						}
						
						boolean isModuleOK = changeModule(flow);
						if (!isModuleOK) {
							HW.running = false;
						}
						
						showMemoryInfo();
						
					} else
					// Mirar si s'ha pulsat en el banner de la versió Demo
					if ( SW.DEMO_VERSION && HW.adsActivated && HW.myPubliOn ){
						
						// A release on the banner area, seen as a negative Y, opens the store page
						// for the banner being shown.
						if ( HW.inputManager.isUp(HW.inputManager.CONTROL_TOUCH) ) {
							
							if( HW.inputManager.TOUCH_Y < 0){
								switch( CRenderClassCPU.actualBanner ){
								case 0:
								{
									Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
									intent.setData(Uri.parse("market://search?q=pname:com.example.gameone"));
									HW.appContext.startActivity(intent);
									break;
								}	
								case 1:
								{
									Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
									intent.setData(Uri.parse("market://search?q=pname:com.example.gametwo"));
									HW.appContext.startActivity(intent);
									break;
								}
								case 2:
								{
									Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
									intent.setData(Uri.parse("market://search?q=pname:com.example.gamethree"));
									HW.appContext.startActivity(intent);								
									break;
								}
								}
							}						
						}
					}

					// Only after a transition does an update run again in the same pass, so a new
					// module has had a logic tick before the next loop.
					if (HW.running) {
						HW.runningLogicTick = true;
						if (flow != moduleNames.MODULE_NONE)
							update();
						HW.runningLogicTick = false;

						if (adjustToFps && (System.currentTimeMillis() - time < delta)) {
							try {
								long timeToSleep = delta - (System.currentTimeMillis() - time);
								if (timeToSleep > 0 && thread != null) {
									Thread.sleep(timeToSleep);
								}
							} catch (InterruptedException e) {

							}
						}

						time = System.currentTimeMillis();
						contFps++;
						if (System.currentTimeMillis() - actualTimer >= 1000) {
							long plusMS = (System.currentTimeMillis() - (actualTimer + 1000));
							actualTimer = (System.currentTimeMillis() - plusMS);
							totalFps = "LFps: " + contFps;
							contFps = 0;
						}
					}
				} // Fin normal update
			}
		}

		// Mata el hilo de ejecución
		Thread moribund = thread;
		thread = null;
		if (moribund != null) {
			moribund.interrupt();
		}

		// Limpia memoria por si acaso!!
		System.gc();

		// Si se ha terminado de pintar el Render class
		while (!HW.renderClass.getIsFinished()) {
			// Busy wait
		}
		HW.unloadingModule = false;
		
		mainActivity.finishApp();
	}
}
