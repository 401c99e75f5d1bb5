/*
 * Runs a Sudoku board as a game module, following the same load and finish routing as the Kakuro
 * module with two additions. In DEMO_VERSION, Load always uses the tutorial board, and both the
 * key press and the finish state return MODULE_DEMO. In the full version, the key press saves the
 * board, sets SW.needToSavePartida and SW.needSaveTablero, and sets SW.mustExit while returning
 * MODULE_NONE.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO.modules;

import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.logic.CModule;
import com.zenvelix.kakuroGameSeriesHDDEMO.CGamePreferences;
import com.zenvelix.kakuroGameSeriesHDDEMO.CTablero;

public class CModuleSudokuPlay extends CModule
{
	//TABLERO
	private static CTablero tablero 					= null;

	public void Load()
		{
			SW.tableroType = CTablero.ETableroTypes.TABLERO_SUDOKU;
			HW.appContext.initSoundsAndMusics();
			tablero = new CTablero(SW.tableroType);
			// The demo ignores continueGame, fromPause and showTutorial and always loads the
			// tutorial.
			if (SW.DEMO_VERSION)
			{
				tablero.loadTableroTutorial();
			}
			else
				{
					// A new level is loaded only when all three flags are false. The tutorial
					// comes next, and otherwise the stored tableroMEM is restored.
					if (!SW.continueGame && !SW.fromPause && !SW.showTutorial) 
						tablero.loadTablero(SW.nivel,SW.subnivel);
					else 	
						if (SW.showTutorial)
							tablero.loadTableroTutorial();	
						else
							tablero.loadTablero(CGamePreferences.tableroMEM);	
				}		
		}
		
		public void UnLoad()
		{
			tablero.release();
			tablero = null;
		}
		
		public moduleNames Run()
		{
			moduleNames retValue = moduleNames.MODULE_NONE;	
		 
			tablero.update();
			// back key
			if (HW.inputManager.isUp(8))
				{	
					if (SW.DEMO_VERSION)
						retValue = moduleNames.MODULE_DEMO;
					else
					{	
						// The board is saved and both save flags are set before mustExit, with
						// retValue left at MODULE_NONE.
						tablero.saveTableroToMEM();
						SW.needToSavePartida = true;
						SW.needSaveTablero   = true;
						HW.mustExit = true;
					}	
				}		
			
			// The finish test comes after the key test. If both happen in one frame, the finish
			// branch's module replaces the key's result.
			if (tablero.tableroAnimationState == CTablero.ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE)
			{
				if (SW.DEMO_VERSION)
					retValue = moduleNames.MODULE_DEMO;
				else	
					if (SW.showTutorial)
					{
						SW.showTutorial = false;
						retValue = moduleNames.MODULE_MODOS_DE_JUEGO;
					}
					else if (SW.exitingGame)
						{	
							tablero.saveTableroToMEM();
							retValue = moduleNames.MODULE_EXIT_PARTIDA;
						}
						else
							if (SW.fromPause)
							{	
								tablero.saveTableroToMEM();
								retValue = moduleNames.MODULE_OPCIONES_INGAME;
							}
							else if (SW.playingPractica)
							{
								SW.playingPractica = false;
								// Clearing tableroMEM after a practice or normal game leaves no
								// stored board to resume.
								CGamePreferences.tableroMEM = null;
								retValue = moduleNames.MODULE_ESCOGER_NIVEL_PRACTICA;
							}
							else
							{	
								CGamePreferences.tableroMEM = null;
								retValue = moduleNames.MODULE_CHOOSE_LEVEL;
							}
			}	
		
			return retValue;
		}
	
		public void Render()
		{
			tablero.render();
		}
		
		public String getModuleName()
		{
			return "SUDOKU PLAY";
		}	
}
