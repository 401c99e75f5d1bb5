/*
 * Logo screen: the constructor loads the background sprite, render draws it, and unload releases
 * it. Do not call render after unload, because fondo is then null.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import com.SydaVan.graphics.CSprite2DCPU;

public class CLogo {
	private CSprite2DCPU fondo=null;
	
	public CLogo(){
//Fondo
		fondo=new CSprite2DCPU(R.drawable.fondologo, true);
		fondo.setPosition(160, 240);
		
		System.gc();
	}
	public void load(){
		
	}
	public void unload(){
		
		if(fondo!=null) fondo.release();
		fondo=null;
		
		}
	public void update() {
		
	}
	public void render() {
		fondo.draw();
		
	}

}
