/*
 * Records that the current nivel and subnivel were solved: it updates the state, id, best time and
 * counters in CGamePreferences.historicLevels, clears one state-2 sublevel to 0 and returns a
 * number choosing which image to show. For example, nivel 1 and subnivel 3 start at index 52, with
 * state, id, minutes and seconds at indices 52 to 55.
 */
package com.SydaVan.common;

import com.zenvelix.kakuroGameSeriesHDDEMO.CGamePreferences;

public class CManager {
	
		
	public int updatePartida(int minuts, int segons){
		
		int CHIVATO_SUBNIVELL_OK = 0;
		
		boolean PRIMERA_VEZ 	= false;
		boolean DESBLOQUEO_INF 	= false;
		boolean DESBLOQUEO_SUP 	= false;

		int nivell = SW.nivel;
		int subnivell = SW.subnivel;
		
		// Each level takes 40 entries: 10 sublevels of 4 values (state, id, minutes, seconds)
		int nivellActual = 0;
		
		for (int x = 0; x < nivell; x++)
			nivellActual += 40;
					
		for (int x = 0; x < subnivell; x++) {
			nivellActual += 4;
			CHIVATO_SUBNIVELL_OK++;
		}
		
		// A state of 0 before this call means a first completion; the sublevel is then marked 1,
		// the state counted as solved below.
		if (CGamePreferences.historicLevels[nivellActual] == 0)
			PRIMERA_VEZ = true;
					
		CGamePreferences.historicLevels[nivellActual] = 1;
					
		// For nivel 2 and subnivel 3, the id is 23400 + 3 + 20 = 23423.
		CGamePreferences.historicLevels[nivellActual+1] = 23400 + subnivell + nivell *10;
		
		// Best times are compared in total seconds: a stored 2:30 is 150 and a new 2:10 is 130, so
		// the new time replaces it.
		if (PRIMERA_VEZ || (( CGamePreferences.historicLevels[nivellActual+2] * 60) +  CGamePreferences.historicLevels[nivellActual+3])
				> ((minuts * 60) + segons)) {
			CGamePreferences.historicLevels[nivellActual+2] = minuts;
			CGamePreferences.historicLevels[nivellActual+3] = segons;
		}

		if (PRIMERA_VEZ)
			SW.contadorInferior[nivell]++;

		if (SW.contadorInferior[nivell] >= 2)
			DESBLOQUEO_SUP = false;
		else
			DESBLOQUEO_SUP = false;
		
		nivellActual = 0;
		for (int x = 0; x < nivell; x++)
			nivellActual += 40;
		
		int CONTADOR_CUMPLIDOS = 0;
		
		// Clears the first state-2 sublevel of this level to 0, only while subnivel is below 5,
		// and counts the sublevels in state 1.
		for (int y = 0; y < 10; y++)
		{
			if (CGamePreferences.historicLevels[nivellActual] == 2 && !DESBLOQUEO_INF && CHIVATO_SUBNIVELL_OK < 5)
			{
				CGamePreferences.historicLevels[nivellActual] = 0;
				DESBLOQUEO_INF = true;
			}
			
			if (CGamePreferences.historicLevels[nivellActual] == 1)
				CONTADOR_CUMPLIDOS++;
			
			nivellActual += 4;
		}
		
		int imageToLaunch;
		
		// Returns 5 for a replay of a fully solved level. A first completion gives 1 when it
		// finishes all 10 sublevels (also freeing practice for the level), 3 when a sublevel was
		// cleared to 0, and 4 otherwise. It gives 0 when it brings the total across all five
		// levels to 50. A replay that leaves the level unfinished gives 4.
		if (!PRIMERA_VEZ && CONTADOR_CUMPLIDOS == 10)
		{
			imageToLaunch = 5;
		}
		else
		{	
			if (PRIMERA_VEZ)
			{
				if (!DESBLOQUEO_INF) 
				{
					if (PRIMERA_VEZ && CONTADOR_CUMPLIDOS == 10) {
						imageToLaunch = 1;
						CGamePreferences.levelFreePractica[SW.nivel] = true;
					}
					else if (CONTADOR_CUMPLIDOS == 10) 
						imageToLaunch = 5;
					else 
						imageToLaunch = 4;
				}
				else
				{
					imageToLaunch = 3;
				}
					
				if (DESBLOQUEO_SUP)
				{
					int DESBLOQUEO_MENOR_NIVEL = 0;
					SW.contadorInferior[SW.nivel] = 0;
					for (int x = 0; x < 10; x++)
					{
						if (CGamePreferences.historicLevels[nivellActual] == 2 && DESBLOQUEO_MENOR_NIVEL != 1)
						{
							CGamePreferences.historicLevels[nivellActual] = 0;
							DESBLOQUEO_MENOR_NIVEL = 1;
							if (imageToLaunch > 2)
								imageToLaunch = 2;
						}
						
						nivellActual += 4;
					}
				}
				
				
				final int TROFEOS_NECESARIOS	= 50;
				
				int NUMERO_RESUELTOS = 0;
				
				nivellActual = 0;
				
				for (int x = 0; x < 5; x++)
				{
					for (int y = 0; y < 10; y++)
					{	
						if (CGamePreferences.historicLevels[nivellActual] == 1)
							NUMERO_RESUELTOS++;
						
						nivellActual += 4;
					}
				}
				
				if (NUMERO_RESUELTOS >= TROFEOS_NECESARIOS)
				{
					CGamePreferences.gameFinished = true;
					imageToLaunch = 0;
				}
				
				// Only a first completion asks for the game to be saved, and the board is left out
				// of that save.
				SW.needToSavePartida = true;
				SW.needSaveTablero = false;
				
			}
			else
			{
				imageToLaunch = 4;
			}	
			
		}
		
		return imageToLaunch;

				
	}

}
