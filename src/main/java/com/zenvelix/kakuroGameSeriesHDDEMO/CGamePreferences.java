package com.zenvelix.kakuroGameSeriesHDDEMO;

//Manera de pasar informacion de una escena a otra ya que no es Singleton


public class CGamePreferences {
	public static int XPOS_TITOL_DESFASE_STRING = -6;//Mover el titulo Y pixeles
	
	public static boolean currentTableroPractica = false;//practica/aleatorio
	public static boolean gameFinished = false;//saber si ya se ha terminado el juego si no se viene de resume
	public static int idCurrentIdioma = 0;
	public static CNode[] tableroMEM = null;//Guardado del tablero para el resume
// Tiempos actuales que se usan inicialmente para el resume
	public static int actualMinutes = 0;
	public static int actualSeconds = 0;
	public static int cursorPosition = 0;
	/**
	 * One flag per practice level, 5 in total; all start false.
	 */
	public static boolean[] levelFreePractica = new boolean[5];
	/**
	 * Indexed by level number; 200 entries, so a level index must stay in 0 to 199.
	 */
	public static int[] historicLevels = new int[200];
}
