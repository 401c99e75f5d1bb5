/*
 * Builds a test screen that shows a shadowed font, a dialog-text sprite and scrolling text over a
 * full-canvas sprite. Load prepares CIntermmediateMemory for menus, creates the sprites and font,
 * starts menu music and a timer, and starts the scroll. Run handles only keys: CONTROL_OK opens a
 * web page through a view intent, and CONTROL_ESCAPE sets SW.mustExit. Run always returns
 * MODULE_NONE, so the module never switches itself. Render draws the scroll, the background, a
 * fixed string and the undo title.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO.modules;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.SydaVan.common.CLoadingScreen;
import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.sound.CSoundDefines;
import com.SydaVan.logic.CModule;
import com.zenvelix.kakuroGameSeriesHDDEMO.CIntermmediateMemory;
import com.zenvelix.kakuroGameSeriesHDDEMO.CTableroPreviewer;
import com.zenvelix.kakuroGameSeriesHDDEMO.R;

public class CModuleTest2D extends CModule 
	{
		static private CSprite2DCPU 			fondo 				    	= null;
		
		static private CTableroPreviewer		tableroPreviewerSudoku 	    = null;
		static private CTableroPreviewer		tableroPreviewerKakuro 	    = null;
		
		static private CTimer					timer					    = new CTimer();
		static private boolean	   				needToRedrawPreview         = false;
		static private boolean	   				needToRedrawPreview2        = false;
		
		static private int	   					level						= 0;
		static private int	   					subLevel						= 0;
		
		static private CCustomFont				font						= null;
		static private CSprite2DCPU				undoTitle					= null;
		
		public void Load()
		{
			CIntermmediateMemory.prepareToMenus();
			
			// A new bitmap the size of the canvas, centred at half width and half height, makes
			// the sprite span the whole canvas.
			fondo = new CSprite2DCPU(Bitmap.createBitmap(HW.canvasWidth, HW.canvasHeight,CSprite2DCPU.sBitmapOptions24.inPreferredConfig),true);
			fondo.setPosition(HW.canvasWidthHalf,HW.canvasHeightHalf);
			
			font = new CCustomFont(R.drawable.fontmini_w,R.raw.fontmini,1,true,true);
		    font.setFontShadow(R.drawable.fontmini,font,1,true,true,2,2);
			
			// The title sprite is made once from the MENU_UNDO dialog text, so a language change
			// after Load will not update it.
			undoTitle = font.createSprite2DFromText(HW.gameDialogs.getDialog("MENU_UNDO"));
				
			undoTitle.setPosition(160,270);
			
			HW.soundManager.musicBuffering(CSoundDefines.MUSIC_MENUS);
			HW.soundManager.playMusicBuffered();
		
			timer.start(1000,true);
			
			// The scroll text is built from the RANDOM_BLOCKED dialog, with the FACIL dialog
			// passed as its second argument. It must be prepared before startScroll.
			CIntermmediateMemory.scroll.scrollText.prepareText(CLoadingScreen.font2,HW.gameDialogs.getDialog("RANDOM_BLOCKED",HW.gameDialogs.getDialog("FACIL")),240);
			CIntermmediateMemory.scroll.scrollText.startScroll();
		}
		
		public void UnLoad()
		{
			tableroPreviewerSudoku 	    = null;
			tableroPreviewerKakuro 	    = null;
			font						= null;
			undoTitle					= null;
		}

		
		public moduleNames Run()
		{
			moduleNames retValue = moduleNames.MODULE_NONE;		
		
			// menu key
			if (HW.inputManager.isUp(HW.inputManager.CONTROL_OK))
				{	
				    Intent viewIntent;
				    // The standard Android VIEW action opens the URI in whatever activity handles
				    // it. It fires on every frame in which CONTROL_OK reports up.
				    viewIntent = new Intent("android.intent.action.VIEW",Uri.parse("http://www.studio.example"));
				    HW.appContext.startActivity(viewIntent);
				    
				}    
			// back key
			if (HW.inputManager.isUp(HW.inputManager.CONTROL_ESCAPE))
				HW.mustExit = true;
		
			return retValue;
		}

		public void Render()
		{
			// The order is scroll first, then the background sprite, then the fixed string and the
			// title sprite.
			CIntermmediateMemory.scroll.render();
			fondo.draw();
			
			font.renderText(160, 3, "Prueba de Font Shadow",CCustomFont.EAlignment.ALIGN_CENTER,-1);
			undoTitle.draw();
		}
		
		public String getModuleName()
		{
			return "TEST 2D";
		}
	}
