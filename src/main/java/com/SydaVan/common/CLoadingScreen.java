/*
 * Draws the loading or saving screen with an animated row of dots, redrawing at most once per
 * TIME_LOADING_ANIM milliseconds. The constructor builds two fonts into static fields and starts
 * the timer. Each render call returns at once until the timer is done. It then clears to black and
 * draws LOADING with the first font, or SAVING and SAVING2 with the second while
 * SW.needToSavePartida is set, and restarts the timer.
 */
package com.SydaVan.common;

import com.SydaVan.graphics.CCustomFont;

public class CLoadingScreen {
	/**
	 * Static, so each new instance replaces the fonts seen by every other instance.
	 */
	public static CCustomFont font = null;
	public static CCustomFont font2 = null;
	
	final private int TIME_LOADING_ANIM = 250;
	private CTimer timerLoading = new CTimer();
	private int animState = 0;
	
	public CLoadingScreen(int fontRenderID, int fontDataID, int font2RenderID, int font2DataID)
	{
		font  = new CCustomFont(fontRenderID, fontDataID, 1, true, true);
		font2 = new CCustomFont(font2RenderID, font2DataID, 1, true, true);
		timerLoading.start(TIME_LOADING_ANIM);
		animState = 0;
	}
	
	public void render() {
		if (!timerLoading.terminado())
			return;
		
		HW.renderClass.clearScreen(0, 0, 0, 255);
		
		if (!SW.needToSavePartida) {
			font.renderWithCustomFont(HW.gameDialogs.getDialog("LOADING"),
					HW.canvasWidthHalf, HW.canvasHeightHalf-40, 
					CCustomFont.EAlignment.ALIGN_CENTER, -1);
			
			// animState steps from 0 to 3 and wraps, showing no dots, then one, two and three;
			// after state 3 the next frame shows none again.
			switch (animState) {
			case 0 :	
				break;
			case 1 : 
				font.renderWithCustomFont( "." , 	
						HW.canvasWidthHalf-20, HW.canvasHeightHalf-15, 
						CCustomFont.EAlignment.ALIGN_LEFT, -1);
				break;
			case 2 : 
				font.renderWithCustomFont( ". ." , 	
						HW.canvasWidthHalf-20, HW.canvasHeightHalf-15, 
						CCustomFont.EAlignment.ALIGN_LEFT, -1);
				break;
			case 3 :
				font.renderWithCustomFont(". . .", 
						HW.canvasWidthHalf-20, HW.canvasHeightHalf-15, 
						CCustomFont.EAlignment.ALIGN_LEFT, -1);
				break;
			};
			
			animState = (animState + 1) % 4;
			
			timerLoading.start(TIME_LOADING_ANIM);
			
		} else {
			font2.renderWithCustomFont(HW.gameDialogs.getDialog("SAVING"),
					HW.canvasWidthHalf, HW.canvasHeightHalf-40, 
					CCustomFont.EAlignment.ALIGN_CENTER, -1);
			
			font2.renderWithCustomFont(HW.gameDialogs.getDialog("SAVING2"),
					HW.canvasWidthHalf, HW.canvasHeightHalf-15, 
					CCustomFont.EAlignment.ALIGN_CENTER, -1);
			
			// Same dot cycle as the loading branch, drawn below the second saving line.
			switch (animState) {
			case 0 :	
				break;
			case 1 : 
				font2.renderWithCustomFont( "." , 	
						HW.canvasWidthHalf-20, HW.canvasHeightHalf+10, 
						CCustomFont.EAlignment.ALIGN_LEFT, -1);
				break;
			case 2 : 
				font2.renderWithCustomFont( ". ." , 	
						HW.canvasWidthHalf-20, HW.canvasHeightHalf+10, 
						CCustomFont.EAlignment.ALIGN_LEFT, -1);
				break;
			case 3 :
				font2.renderWithCustomFont(". . .", 
						HW.canvasWidthHalf-20, HW.canvasHeightHalf+10, 
						CCustomFont.EAlignment.ALIGN_LEFT, -1);
				break;
			};
			
			animState = (animState + 1) % 4;
			
			timerLoading.start(TIME_LOADING_ANIM);
			
		}
		
	}
}
