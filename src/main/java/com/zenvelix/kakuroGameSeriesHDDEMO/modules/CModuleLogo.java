/*
 * Shows a first-launch language choice and then two timed splash screens. When SW.partidaCargada
 * is false, four flag sprites are shown. Touching a flag sets idCurrentIdioma to 0–3, loads that
 * language's dialog text, saves, and starts the casual splash for 3000 ms. When SW.partidaCargada
 * is true, the casual splash starts at once for 1000 ms. After the casual timer ends, the logo
 * shows for 1500 ms and then Run returns MODULE_SOUND_OFF. All phase state sits in static fields
 * shared by Load, Run and Render.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO.modules;

import com.SydaVan.common.CFileTool;
import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.logic.CModule;
import com.SydaVan.sound.CSoundDefines;
import com.zenvelix.kakuroGameSeriesHDDEMO.CGamePreferences;
import com.zenvelix.kakuroGameSeriesHDDEMO.CLogo;
import com.zenvelix.kakuroGameSeriesHDDEMO.R;

public class CModuleLogo extends CModule
	{
		private static CLogo 		 logo = null;
		private static CSprite2DCPU  flagEsp = null;
		private static CSprite2DCPU  flagCat = null;
		private static CSprite2DCPU  flagFr  = null;
		private static CSprite2DCPU  flagEn  = null;
		private static CSprite2DCPU  casual  = null;
		
		/**
		 * While true, both Run and Render stay in the language-selection branch and ignore the
		 * splash timers.
		 */
		private static boolean esperandoChooseIdioma = false;
		private static CTimer logoTimer;
		private static CTimer casualTimer;
		
		/**
		 * Set by any flag touch and reset only in Load, so the selection code runs once per touch.
		 */
		static private boolean techaPulsada = false;
		static private boolean showCasual = false;
		static private boolean showlogo = false;
		
		/**
		 * Used to start casualTimer after a language is picked, so the casual image stays 3000 ms
		 * in that case. The logo itself always uses 1500 ms.
		 */
		private final int MILIS_SHOW_LOGO = 3000;
		
		public void Load() 
		{
			// Load always starts in the casual phase. showlogo becomes true only after casualTimer
			// ends in Run.
			showCasual = true;
			showlogo = false;
			
			casual = new CSprite2DCPU(R.drawable.casualgames);
			casual.setPosition(160,240);
			
			logo = new CLogo();
			logo.load();
			logoTimer = new CTimer();
			casualTimer = new CTimer();
			
			
			// Flag sprites exist only when SW.partidaCargada is false. UnLoad tests the same flag
			// to decide whether to release them.
			if (!SW.partidaCargada)
			{	
				flagEsp = new CSprite2DCPU (R.drawable.botonmenuspain);
				flagEsp.setPosition(90,170);
				flagCat = new CSprite2DCPU (R.drawable.botonmenucatalonia);
				flagCat.setPosition(224,170);
				
				flagFr  = new CSprite2DCPU (R.drawable.botonmenufrance);
				flagFr.setPosition(90,310);
				flagEn  = new CSprite2DCPU (R.drawable.botonmenuengland);
				flagEn.setPosition(224,310);
				
				esperandoChooseIdioma = true; 
				techaPulsada = false;
			}
			else
			{
				// With a loaded game there is no selection step, so the casual image shows for
				// 1000 ms.
				casualTimer.start(1000);
				esperandoChooseIdioma = false;
			}
				
		}
		
		public void UnLoad() 
		{
			if (!SW.partidaCargada)
			{	
				if (flagEsp != null){flagEsp.release();flagEsp = null;}
				if (flagCat != null){flagCat.release();flagCat = null;}
				if (flagFr  != null){flagFr.release(); flagFr=null;}
				if (flagEn  != null){flagEn.release(); flagEn =null;}
			}
			if (casual != null){casual.release();casual = null;}
			logo.unload();
		}
		
		
		public moduleNames Run() 
		{
			moduleNames retValue = moduleNames.MODULE_NONE;
		
			// back key
			if (HW.inputManager.isUp(HW.inputManager.CONTROL_ESCAPE))
				HW.mustExit = true;
			
			if (esperandoChooseIdioma)
			{				
				// The four flags are tested in turn without else. If several report a touch in the
				// same frame, the last one tested sets the id; for example, Spanish and English
				// together give 3.
				if (flagEsp.isTouchDown())
				{	
					techaPulsada = true;
					CGamePreferences.idCurrentIdioma = 0;
				}	
				if (flagCat.isTouchDown())
				{	
					techaPulsada = true;
					CGamePreferences.idCurrentIdioma = 1;
				}
				if (flagFr.isTouchDown())
				{	
					techaPulsada = true;
					CGamePreferences.idCurrentIdioma = 2;
				}
				if (flagEn.isTouchDown())
				{	
					techaPulsada = true;
					CGamePreferences.idCurrentIdioma = 3;
				}
				
				if (techaPulsada)
				{				
					if (!CSoundDefines.MUSIC_OFF)
						HW.soundManager.playSoundBuffering(CSoundDefines.SOUND_SELECT);
					
					
					// Each id loads its own dialog text resource. French sets the title offset to
					// -12 and the other three set -6.
					switch (CGamePreferences.idCurrentIdioma) 
					{
						case 0:
							HW.gameDialogs.loadLanguageDialogs(R.raw.text_sp);
							CGamePreferences.XPOS_TITOL_DESFASE_STRING = -6;
						break;
						case 1:
							HW.gameDialogs.loadLanguageDialogs(R.raw.text_cat);
							CGamePreferences.XPOS_TITOL_DESFASE_STRING = -6;
						break;
						case 2:
							HW.gameDialogs.loadLanguageDialogs(R.raw.text_fr);
							CGamePreferences.XPOS_TITOL_DESFASE_STRING = -12;
						break;
						case 3:
							HW.gameDialogs.loadLanguageDialogs(R.raw.text_en);
							CGamePreferences.XPOS_TITOL_DESFASE_STRING = -6;
						break;
					}
			        
					CFileTool fileTool = new CFileTool();
					// The language choice is followed by a save call that passes
					// SW.needSaveTablero.
					fileTool.savePartida(SW.needSaveTablero);
					System.gc();
					
					// Clearing this flag moves Run and Render to the splash branch on the next
					// frame.
					esperandoChooseIdioma = false;
					casualTimer.start(MILIS_SHOW_LOGO);
				}	
			}	
			else
			{	
				// The casual timer's end flips the phase to the logo and starts a 1500 ms logo
				// timer. MODULE_SOUND_OFF is returned only when that timer ends while showlogo is
				// set. After a language pick this gives 3000 ms of casual image, then 1500 ms of
				// logo.
				if (casualTimer.terminado() && showCasual)
				{
					showCasual = false;
					showlogo   = true;
					logoTimer.start(1500);
				}	
				if (logoTimer.terminado() && showlogo)
				{	
					retValue = moduleNames.MODULE_SOUND_OFF;	
				}	
				// logo.update runs on every frame of the splash branch, including the casual
				// phase, before the logo is drawn.
				logo.update();	
			}	
			
			return retValue;
		}

		public void Render() 
		{
			if (esperandoChooseIdioma)
			{
				flagEsp.draw();
				flagCat.draw();
				flagFr.draw();
				flagEn.draw();
			}	
			else
			{	
				// The screen is cleared to opaque black before each splash image. Only one of the
				// two images is drawn per frame.
				if (showCasual)
				{
					HW.renderClass.clearScreen(0,0,0,255);
					casual.draw();
				}		
				else
				if (showlogo)
				{
					HW.renderClass.clearScreen(0,0,0,255);
					logo.render();	
				}	
			}	
		}
		
		public String getModuleName()
		{
			return "LOGO";
		}

	}
