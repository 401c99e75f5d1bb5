/*
 * Draws a generic menu backdrop. load picks the background image, can build a title bar with
 * centred text, and can add a back arrow. render draws these parts every frame and animates the
 * arrow. Call load before render, because fondo stays null for any background id other than 0.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import android.util.Log;

import com.SydaVan.common.CTimer;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CSprite2DCPU;

public class CMenus {
	
	private final int XPOS_TITOL=160;
	private final int YPOS_TITOL=50;
	
	private final int XPOS_BACKOPTION=50;
	private final int YPOS_BACKOPTION=440;
	private CSprite2DCPU fondo=null;
	
	private CTimer goTimer=new CTimer();//global timer
	
	private boolean showTitol=false;
	private CSprite2DCPU imgTitol;
	private String StringTitol="";
	private CCustomFont font=null;
	
	private boolean backOptionActivated=false;
	private CSprite2DCPU arrowRed;
	private int offsetArrow=0;
	private int counterArrow=0;
	
	
	public CMenus(){
		fondo=null;
		
		showTitol=false;
		StringTitol="";
		font=null;
		
		backOptionActivated=false;
		offsetArrow=0;
		counterArrow=0;
	}
	public void load(int id_imatgefons, String titol,boolean backOption){
		
		switch (id_imatgefons) {
		case 0:
			fondo=new CSprite2DCPU(R.drawable.portadasudoku, true);
			break;
		default:			
			break;
		}
				
		// A title of zero or one character counts as no title, so showTitol stays false and
		// neither the title sprite nor the font is created.
		if(titol.length()>1){
			showTitol=true;
			StringTitol=titol;
			imgTitol=new CSprite2DCPU();			
			imgTitol.setSpriteKeyColor(true);
			imgTitol.loadSurface(R.drawable.titulomenu);			
			imgTitol.setPosition(XPOS_TITOL, YPOS_TITOL);
			
			font=new CCustomFont(R.drawable.fontmini, R.raw.fontmini, 1, true, true);
		}
		backOptionActivated=backOption;
		if(backOptionActivated){
			arrowRed=new CSprite2DCPU();
			arrowRed.setSpriteKeyColor(true);
			arrowRed.loadSurface(R.drawable.flecharoja);		
			arrowRed.setPosition(XPOS_BACKOPTION, YPOS_BACKOPTION);			
		}
						
		// Free memory
		System.gc();
		
	}

	public void update() {		
	}
	public void render() {
		fondo.draw();
		
		if(showTitol){
			imgTitol.draw();
			// The text is moved up by half the font height so that it sits vertically centred on
			// the title image.
			font.renderText(XPOS_TITOL, YPOS_TITOL-(font.normalFontSizeY/2),
					StringTitol,CCustomFont.EAlignment.ALIGN_CENTER,-1);
		}
		if(backOptionActivated){
			// The arrow sways left and back. offsetArrow rises by 2 from 0 to 10 over five frames,
			// and one more frame flips counterArrow. It then falls by 2 back to 0 and flips again,
			// so one cycle takes 12 frames.
			if(counterArrow==0){
				if(offsetArrow<10) offsetArrow+=2;
				else counterArrow=1;
			}
			else if(counterArrow==1){
				if(offsetArrow>0) offsetArrow-=2;
				else counterArrow=0;
			}
Log.w(this.getClass().getName(), "#-> CounterArrow:"+offsetArrow);			
			arrowRed.setPosition(XPOS_BACKOPTION-offsetArrow, YPOS_BACKOPTION);			
			arrowRed.draw();			
		}		
	}
	
}
