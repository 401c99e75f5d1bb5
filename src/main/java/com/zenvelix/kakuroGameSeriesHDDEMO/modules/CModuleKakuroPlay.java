/*
 * Runs a Kakuro board as a game module. Load picks where the board comes from: a new level, the
 * tutorial, or the stored board in CGamePreferences.tableroMEM. Run updates the board every frame.
 * Once the board reaches its finish state, Run chooses the next module, and Render draws the
 * board. The static tablero is created in Load and released in UnLoad, so Load must run before Run
 * or Render.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO.modules;

import android.util.Log;

import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.logic.CModule;
import com.zenvelix.kakuroGameSeriesHDDEMO.CGamePreferences;
import com.zenvelix.kakuroGameSeriesHDDEMO.CTablero;

public class CModuleKakuroPlay extends CModule
{
	//TABLERO
	private static CTablero tablero 					= null;
	
	
	public void Load()
	{
		// The type is stored before the board is built so the CTablero gets the same type as
		// SW.tableroType.
		SW.tableroType=CTablero.ETableroTypes.TABLERO_KAKURO;
		HW.appContext.initSoundsAndMusics();
		tablero = new CTablero(SW.tableroType);
		// A fresh level is loaded only when continueGame, fromPause and showTutorial are all
		// false. The tutorial takes priority over a resumed game. Otherwise continueGame or
		// fromPause restores the board from tableroMEM.
		if (!SW.continueGame && !SW.fromPause && !SW.showTutorial) 
			tablero.loadTablero(SW.nivel,SW.subnivel);
		else 	
			if (SW.showTutorial)
				tablero.loadTableroTutorial();	
			else
			{
				tablero.loadTablero(CGamePreferences.tableroMEM);
				Log.d("KAKURO PLAY","CARGO EL KAKUROMEM");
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
		
		// Until the board reports its finish state, Run returns MODULE_NONE and the module stays
		// active. The branches below are tested in order: tutorial, exiting, pause, practice, and
		// otherwise normal level choice.
		if (tablero.tableroAnimationState == CTablero.ETableroAnimStates.STATE_GAME_TABLERO_FINISH_MODULE)
		{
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
				// Finishing a practice or normal game clears tableroMEM, so no stored board
				// remains for a later resume.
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
		return "KAKURO PLAY";
	}	
}
