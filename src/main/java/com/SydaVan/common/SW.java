package com.SydaVan.common;

import com.SydaVan.logic.CModule;
import com.zenvelix.kakuroGameSeriesHDDEMO.CKakuroCreator;
import com.zenvelix.kakuroGameSeriesHDDEMO.CSudokuCreator;
import com.zenvelix.kakuroGameSeriesHDDEMO.CTablero;

public class SW {
	/**
	 * CPartida sizes its 200-int historicLevels from the product of these three constants, so
	 * changing any of them must keep NUM_LEVELS*NUM_SUBLEVELS*PARAMETERS_LEVEL within 200.
	 */
	public static final int NUM_LEVELS=5;
	/**
	 * CPartida also derives its initial lastSublevel as NUM_SUBLEVELS-8, which must stay
	 * non-negative.
	 */
	public static final int NUM_SUBLEVELS=10;
	public static final int PARAMETERS_LEVEL=4;
	
	/**
	 * Stays false until a saved game has been loaded.
	 */
	public static boolean partidaCargada=false;
	
	public static CModule.moduleNames currentModule=CModule.moduleNames.MODULE_NONE;
	public static CModule.moduleNames lastModule=CModule.moduleNames.MODULE_NONE;
	
	// indica si es la version demo
	public static boolean DEMO_VERSION=false;
	
	// variables de control
	public static CTablero.ETableroTypes tableroType=CTablero.ETableroTypes.TABLERO_SUDOKU;
	
	public static boolean hasToRandomLevel=false;
	/**
	 * Starting values are level 4, sublevel 8.
	 */
	public static int nivel=4; 	//nivel del juego
	public static int subnivel=8;								// subnivel del futuro nivel, inmediato al scuál estamos
	public static int nivelPractica=0;
	
	/// Contadores de apariciones de los primeros 5 números
	public static int contadorInferior[]=new int[5];
	// durante juego se ha pulsado el boton back, se comprueba desde módulo de juego
	// hay que mostrar el popup de finalizar nivel
	public static boolean fromPause=false;
	// indica si se quiere continuar o no el juego
	public static boolean continueGame=false;
	// Se quiere modo tutorial
	public static boolean showTutorial=false;
	// se quiere acabar
	public static boolean exitingGame=false;
	// Se esta jugando a práctica
	public static boolean playingPractica=false;
	// Se está jugando a practica continuar desde aqui durante el loading
	public static boolean playingPracticaContinue=false;
	/// indica sobre que menu cargamos el loading
	public static int idMenuLoad=0;
	// indica al cual habra que volver de un sublevel
	public static int backToLastMenuId=0;
	
	// instancia para crear tablero en thread externo
	public static CSudokuCreator	sudokuCreator=null;
	/**
	 * Only the creator matching tableroType is expected to be used for the current board.
	 */
	public static CKakuroCreator	kakuroCreator=null;
	
	public static CManager manager=null;
	
	//guardar la partida?
	public static boolean needToSavePartida=false;
	// Guardar el tablero actual
	public static boolean needSaveTablero=false;
	// Necesita guardar nivel 1 player top score result
	public static boolean needToSaveNivell1=false;
	/**
	 * Staged before needToSaveNivell1, which is the flag actually requesting the save.
	 */
	public static boolean preneedToSaveNivell1=false;
	
	// VARIABLES TEMPORALES
	// variable que se activa si es la primera vez que el jugador entra
	public static boolean miPrimeraVez=false;
	
	// avisar de que se ha empezado a jugar desde menu (true) o desde un manager
	public static boolean againInMenus=false;
	// se esta jugando en modo practica, aka desde un managaer
	public static boolean modePracticaActivated=false;
}
