package com.SydaVan.common;

import com.SydaVan.math.CVector2;

/**
 * Celda de un proyecto. Usado para generalizar y facilitar operaciones a realizar sobre una Celda.
 */
public class CCell {
	// Esquina TOP-LEFT perteneciente parte interna de celda
	public CVector2 coordMin = new CVector2();
	// Esquina BOTTOM-DERECHA peretenciente parte interna de celda
	public CVector2 coordMax = new CVector2();
	// Esquina Top-left "real" donde se puede pintar sprite
	public CVector2 coordMinReal = new CVector2();
	// Tamaño real de la celda incluyendo margenes exteriores (top)
	public int realSizeX = 0;
	public int realSizeY = 0;
	// Tamaño interno de la celda
	public int sizeX;
	public int sizeY;
	
	public CCell(){
		
	}
	
	public CCell(CVector2 cMin, CVector2 cMax){
		// Coordenadas MIN y MAX de la celda
		this.coordMin = cMin;
		this.coordMax = cMax;
		// Shifts the passed vector in place, so the caller's cMin object is changed too; the size
		// is then inclusive, e.g. corners 0 and 9 give 9 − 1 + 1 = 9.
		coordMin.x += 1.0f;
		coordMin.y += 1.0f;
		
		// Tamaño interno a partir de las esquinas
		sizeX = (int)(coordMax.x - coordMin.x + 1.0f);
		sizeY = (int)(coordMax.y - coordMin.y + 1.0f);
	}
}
