/*
 * Asks whether to play with sound, using a message box. Load configures the dialog manager with a
 * font before creating the box in sound-off mode. In Run, a box result of 1 turns off both sound
 * and music, and a result of 2 leaves them unchanged. Both results go to MODULE_PRE_PORTADA, and
 * any other value keeps this module active.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO.modules;

import com.SydaVan.common.HW;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.logic.CModule;
import com.SydaVan.sound.CSoundDefines;
import com.zenvelix.kakuroGameSeriesHDDEMO.CMessageBox;
import com.zenvelix.kakuroGameSeriesHDDEMO.R;

public class CModuleSoundOff extends CModule 
	{	
		private static CMessageBox messageBox 	= null;
		/**
		 * The font is an instance field while messageBox is static. UnLoad releases both and
		 * null-checks each first.
		 */
		private        CCustomFont   font		= null;	
		
		public void Load()
		{		
			//dialogs
			font = new CCustomFont(R.drawable.fontmini_w,R.raw.fontmini,1, true, true);
			HW.dialogManager.configureDialog(font,4,10,100,0,230,5,0,300,CCustomFont.EAlignment.ALIGN_CENTER,true);
			
			messageBox = new CMessageBox(font);
			messageBox.changeMessageType(CMessageBox.EMessageType.MESSAGE_SOUND_OFF);
		}
		
		public void UnLoad()
		{
			if (font != null) 
				font.release();
			font = null;
			
			if (messageBox != null)
				messageBox.release();
			messageBox = null;
		}
		
		public moduleNames Run()
		{
			moduleNames retValue = moduleNames.MODULE_NONE;		
			
			int messageBoxRet = messageBox.update();
			
			// A result of 1 must set both flags, because other modules test MUSIC_OFF and
			// SOUND_OFF separately.
			if (messageBoxRet == 1)
			{
				//noSound and noMusic
				CSoundDefines.SOUND_OFF = true;
				CSoundDefines.MUSIC_OFF = true;
				retValue = moduleNames.MODULE_PRE_PORTADA; 
			}	
			else 
				if (messageBoxRet == 2)
					retValue = moduleNames.MODULE_PRE_PORTADA; 
			
			// back key
			if (HW.inputManager.isUp(HW.inputManager.CONTROL_ESCAPE))
				HW.mustExit = true;
		
			// The escape check runs after the box result, so both can happen in the same frame.
			return retValue;
		}
		
		public void Render()
		{
			HW.renderClass.clearScreen(0,0,0,255);
			
			messageBox.render();
		}
		
		public String getModuleName()
		{
			return "MENUS_SOUND_OFF";
		}					
	}
