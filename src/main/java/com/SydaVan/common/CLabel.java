/*
 * Holds a text label's position, font, visibility and blink flag; draw writes the text through
 * CModuleMenus.writeString only while the label is visible.
 */
package com.SydaVan.common;

import com.zenvelix.kakuroGameSeriesHDDEMO.modules.CModuleMenus;

public class CLabel {
	
	private String stringLabel;
	private int x;
	private int y;
	private int iniX;
	private int iniY;
	private int idFont;
	private int previusLabel;
	private int nextLabel;
	private boolean parpadeo;
	private boolean show;
	
	
		/**
		 * The label starts hidden, since show keeps its default of false.
		 */
		public CLabel (){
			stringLabel		= "";
			x				= 0;
			y			    = 0;
			iniX			= 0;
			iniY			= 0;
			idFont			= -1;
			previusLabel	= -1;
			nextLabel		= -1;
			parpadeo	= false;
		}

		/**
		 * showL must be exactly 1 for the label to start visible, and any parpa above 0 turns
		 * blinking on; the start position is also kept in iniX and iniY.
		 */
		public CLabel ( String sLabel, int xIni, int yIni, int showL, int prev, int next, int font, int parpa){

        if (parpa>0)
            parpadeo = true;
        else
            parpadeo = false;

			stringLabel		= sLabel;
			x				= xIni;
			iniX			= xIni;
			y				= yIni;
			iniY			= yIni;
			
			if (showL == 1)
				show = true;
			else 
				show = false;
			
			idFont			= font;
			previusLabel	= prev;
			nextLabel		= next;
		}
		public boolean draw()
		{
			if (show) {
				CModuleMenus.writeString(stringLabel, x, y, idFont);
				return true;
			}
			else
				return false;
				
		}
		
		
		public boolean setDraw(boolean sdraw)
		{
			show=sdraw;
			return true;

		}
		
		
		public boolean parpadeo(){

			return parpadeo;

		}
}
