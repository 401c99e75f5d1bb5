/*
 * Holds menu resources in static fields so that successive menu screens share one set of fonts, a
 * scroll, a language-flag sprite and buffered sounds instead of reloading them. prepareToMenus
 * creates these objects and buffers three sounds, and releaseFromMenus releases the same objects,
 * nulls their fields and unbuffers those sounds. Call releaseFromMenus only after prepareToMenus,
 * because it calls release on the fields without null checks. resetButtonsMenus only empties the
 * two drawable lists.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import android.graphics.Bitmap;

import com.SydaVan.common.HW;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CScroll;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.sound.CSoundDefines;

import java.util.Vector;

//Clase que se usa para mantener la memoria entre transiciones simples

public class CIntermmediateMemory {

	/**
	 * Fixed screen position that prepareToMenus gives the language mini flag.
	 */
	public static final int XMINIFLAG=296;
	public static final int YMINIFLAG=30;
	
	public static CTablero.CGameStepsManager stepsManager=null;
	
// Fonts
	public static CCustomFont font=null;
	public static CCustomFont font2=null;
	public static CCustomFont font3=null;
	public static CCustomFont fontTime=null;
	public static CScroll scroll=null;
	
	//fonts menu principal
	public static CCustomFont fontMini=null;
	public static CCustomFont fontmedium=null;
	public static CCustomFont fontWhite=null;
	
//Elementos de pintura
	public static Vector<Integer> R_drawwables =new Vector<Integer>();//Almacena current imagenes expandidas a pintar
	public static Vector<Bitmap> R_drawwables_surfaces =new Vector<Bitmap>();//Almacena current surfaces recreadas de las imagenes que se mantienen
	public static CSprite2DCPU miniflag=null;//mini bandera de idioma
	
	
	public static void prepareToMenus(){
		
//miniflag
		miniflag=new CSprite2DCPU();
		miniflag.setSpriteKeyColor(true);
		miniflag.loadSurface(R.drawable.mflags,4,1);
		miniflag.setPosition(XMINIFLAG, YMINIFLAG);
// settings
		scroll=new CScroll(42);
		fontMini=new CCustomFont(R.drawable.fontmini, R.raw.fontmini, 1, true, true);
		fontmedium=new CCustomFont(R.drawable.fontorange, R.raw.fontorange, 1, true, true);
		fontWhite=new CCustomFont(R.drawable.fontwhite, R.raw.fontwhite, 1, true, true);
//General
		R_drawwables.clear();
		R_drawwables_surfaces.clear();
		HW.soundManager.soundBuffering(CSoundDefines.SOUND_SELECT);
		HW.soundManager.soundBuffering(CSoundDefines.SOUND_CANCEL);
		HW.soundManager.soundBuffering(CSoundDefines.SOUND_CURSOR_1);
	}
	public static void resetButtonsMenus(){	
		R_drawwables.clear();
		R_drawwables_surfaces.clear();	
	}
	/**
	 * The fields font, font2, font3, fontTime and stepsManager are not created by prepareToMenus
	 * and are not released here.
	 */
	public static void releaseFromMenus(){
//mini flag
		miniflag.release();
		miniflag=null;
//scroll
		scroll.release();
		scroll=null;
//fonts
		fontMini.release();
		fontmedium.release();
		fontWhite.release();
		fontMini=null;
		fontmedium=null;
		fontWhite=null;
//General
		R_drawwables.clear();
		R_drawwables_surfaces.clear();
		HW.soundManager.soundUnBuffering(CSoundDefines.SOUND_SELECT);
		HW.soundManager.soundUnBuffering(CSoundDefines.SOUND_CANCEL);
		HW.soundManager.soundUnBuffering(CSoundDefines.SOUND_CURSOR_1);
	}
}
