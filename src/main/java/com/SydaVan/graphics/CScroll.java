/*
 * Draws an endlessly scrolling decorative background made of a tiled backdrop, three
 * semi-transparent panels holding random mini boards, a text ticker and a framing strip on top.
 * The constructor builds every layer as an off-screen CPU sprite by stamping the source art
 * several times. render, called once per frame, then places and draws each layer from its timer's
 * delta. The three panels cycle through top, middle and bottom slots: each time the panel timer
 * ends they shift down one slot, and the one wrapped to the top is repainted by
 * actualizeScrollTablero. release frees every sprite and drops the timers, after which the object
 * cannot render.
 */
package com.SydaVan.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.zenvelix.kakuroGameSeriesHDDEMO.CTablero;
import com.zenvelix.kakuroGameSeriesHDDEMO.R;

/**
 * CScroll presenta tableros mediante scroll (repetitivo sobre el eje Y).
 * 
 * Para lograr un efecto agradable tenemos que renderizar tres tableros para poder hacer el fake de rotar los tres tableros.
 *
 */
public class CScroll {
	// Imágenes del scroll (separador marco y scroll vertical).
	private CSprite2DCPU baseScroll = null;
	private CSprite2DCPU baseScroll2 = null;	
	// Imágenes de los tableros dibujados para el scroll vertical.
	private CSprite2DCPU [] baseScrollTableros = null; // 3
	// Cronometros para el scroll
	private CTimer timerScrollBase = new CTimer();
	/**
	 * Each layer's offset is 240 times its timer's getDelta, so these periods set how fast the
	 * backdrop, the frame strip and the panels step through one 240-pixel tile.
	 */
	private final int TIME_SCROLL_BASE = 35000;
	private CTimer timerScrollBase2 = new CTimer();
	private final int TIME_SCROLL_BASE2 = 15000;	
	private CTimer timerScrollTableros = new CTimer();
	private final int TIME_SCROLL_TABLEROS = 25000;
	// Atributos varios para el scroll
	private int tocaCambiarPosition = 0;
	private CSprite2DCPU miniTableros = null;
	private boolean needToActualizeScrollTableros = false;
	/**
	 * Alternates between 0 and 1 on each panel repaint, so every other panel has its mini boards
	 * shifted 43 pixels to the right.
	 */
	private int tocaPosicionMiniTablero = 0;	
	// Scroll de texto
	public CScrollText scrollText = null;
	//---------------------------------------------------------------------------------------------------------
	private CTimer lastRenderScrollTimer = new CTimer();

	public CScroll(int baseScroll2SeparationLeft) {
		super();
		// The sudoku and kakuro branches differ only in the art they load; for any other type
		// every sprite stays null and only scrollText is created.
		if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU) {
			miniTableros = new CSprite2DCPU(R.drawable.minisudokus, 4, 2);
			CSprite2DCPU imageScroll = new CSprite2DCPU(R.drawable.basescrollsudoku);
			// The backdrop tile is stamped at y 0, 240 and 480 into a 720-high sprite, so shifting
			// it down by up to 240 pixels still shows a seamless repeat.
			baseScroll = new CSprite2DCPU(Bitmap.createBitmap(320, 720, CRenderClassAbstract.bitmapFormat), true);
			baseScroll.copyFrom(imageScroll.surface, 0, 0, imageScroll.width, imageScroll.height, 0, 0, Color.WHITE);
			baseScroll.copyFrom(imageScroll.surface, 0, 0, imageScroll.width, imageScroll.height, 0, 240, Color.WHITE);
			baseScroll.copyFrom(imageScroll.surface, 0, 0, imageScroll.width, imageScroll.height, 0, 480, Color.WHITE);
			CSprite2DCPU imageScroll2 = new CSprite2DCPU(R.drawable.basescrollsudoku2);
			baseScroll2 = new CSprite2DCPU(Bitmap.createBitmap(320, 720, CSprite2DCPU.sBitmapOptions24.inPreferredConfig), true);
			// The frame strip takes two 75-pixel-wide columns of the source, starting at x 1 and
			// at x 76. They become left and right borders: the left one is pushed out by the
			// separation and the right one starts at 245 plus it. Each border is repeated every
			// 240 pixels.
			baseScroll2.copyFrom(imageScroll2.surface, 1, 0, 75, imageScroll2.height, -baseScroll2SeparationLeft, 0, Color.WHITE);
			baseScroll2.copyFrom(imageScroll2.surface, 1, 0, 75, imageScroll2.height, -baseScroll2SeparationLeft, 240, Color.WHITE);
			baseScroll2.copyFrom(imageScroll2.surface, 1, 0, 75, imageScroll2.height, -baseScroll2SeparationLeft, 480, Color.WHITE);
			baseScroll2.copyFrom(imageScroll2.surface, 76, 0, 75, imageScroll2.height, baseScroll2SeparationLeft+245, 0, Color.WHITE);
			baseScroll2.copyFrom(imageScroll2.surface, 76, 0, 75, imageScroll2.height, baseScroll2SeparationLeft+245, 240, Color.WHITE);
			baseScroll2.copyFrom(imageScroll2.surface, 76, 0, 75, imageScroll2.height, baseScroll2SeparationLeft+245, 480, Color.WHITE);
			baseScrollTableros = new CSprite2DCPU[3];
			baseScrollTableros[0] = new CSprite2DCPU(Bitmap.createBitmap(320, 240, CSprite2DCPU.sBitmapOptions24.inPreferredConfig), true); 
			baseScrollTableros[1] = new CSprite2DCPU(Bitmap.createBitmap(320, 240, CSprite2DCPU.sBitmapOptions24.inPreferredConfig), true);
			baseScrollTableros[2] = new CSprite2DCPU(Bitmap.createBitmap(320, 240, CSprite2DCPU.sBitmapOptions24.inPreferredConfig), true);
			// Panel centres start at y -120, 120 and 360, which is one slot above the screen
			// followed by the first and second 240-pixel bands.
			for (int i=0; i<3; i++)
				baseScrollTableros[i].setPosition(HW.canvasWidthHalf, -240.f*0.5f+240.f*i);
			// The panels are not painted here; the first call to render paints all three.
			needToActualizeScrollTableros = true;
			tocaCambiarPosition = 0;
			tocaPosicionMiniTablero = 0;
			// The two background timers are started with true and the panel timer with false;
			// render restarts the panel timer itself after every step.
			timerScrollBase.start(TIME_SCROLL_BASE, true);
			timerScrollBase2.start(TIME_SCROLL_BASE2, true);
			timerScrollTableros.start(TIME_SCROLL_TABLEROS, false);
		} else if (SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO) {
			miniTableros = new CSprite2DCPU(R.drawable.minikakuros, 4, 2);
			CSprite2DCPU imageScroll = new CSprite2DCPU(R.drawable.basescrollkakuro);
			baseScroll = new CSprite2DCPU(Bitmap.createBitmap(320, 720, CRenderClassAbstract.bitmapFormat), true);
			baseScroll.copyFrom(imageScroll.surface, 0, 0, imageScroll.width, imageScroll.height, 0, 0, Color.WHITE);
			baseScroll.copyFrom(imageScroll.surface, 0, 0, imageScroll.width, imageScroll.height, 0, 240, Color.WHITE);
			baseScroll.copyFrom(imageScroll.surface, 0, 0, imageScroll.width, imageScroll.height, 0, 480, Color.WHITE);
			CSprite2DCPU imageScroll2 = new CSprite2DCPU(R.drawable.basescrollkakuro2);
			baseScroll2 = new CSprite2DCPU(Bitmap.createBitmap(320, 720, CSprite2DCPU.sBitmapOptions24.inPreferredConfig), true);
			baseScroll2.copyFrom(imageScroll2.surface, 1, 0, 75, imageScroll2.height, -baseScroll2SeparationLeft, 0, Color.WHITE);
			baseScroll2.copyFrom(imageScroll2.surface, 1, 0, 75, imageScroll2.height, -baseScroll2SeparationLeft, 240, Color.WHITE);
			baseScroll2.copyFrom(imageScroll2.surface, 1, 0, 75, imageScroll2.height, -baseScroll2SeparationLeft, 480, Color.WHITE);
			baseScroll2.copyFrom(imageScroll2.surface, 76, 0, 75, imageScroll2.height, baseScroll2SeparationLeft+245, 0, Color.WHITE);
			baseScroll2.copyFrom(imageScroll2.surface, 76, 0, 75, imageScroll2.height, baseScroll2SeparationLeft+245, 240, Color.WHITE);
			baseScroll2.copyFrom(imageScroll2.surface, 76, 0, 75, imageScroll2.height, baseScroll2SeparationLeft+245, 480, Color.WHITE);
			baseScrollTableros = new CSprite2DCPU[3];
			baseScrollTableros[0] = new CSprite2DCPU(Bitmap.createBitmap(320, 240, CSprite2DCPU.sBitmapOptions24.inPreferredConfig), true); 
			baseScrollTableros[1] = new CSprite2DCPU(Bitmap.createBitmap(320, 240, CSprite2DCPU.sBitmapOptions24.inPreferredConfig), true);
			baseScrollTableros[2] = new CSprite2DCPU(Bitmap.createBitmap(320, 240, CSprite2DCPU.sBitmapOptions24.inPreferredConfig), true);

			for (int i=0; i<3; i++)
				baseScrollTableros[i].setPosition(HW.canvasWidthHalf, -240.f*0.5f+240.f*i);
			needToActualizeScrollTableros = true;
			tocaCambiarPosition = 0;
			tocaPosicionMiniTablero = 0;
			timerScrollBase.start(TIME_SCROLL_BASE, true);
			timerScrollBase2.start(TIME_SCROLL_BASE2, true);
			timerScrollTableros.start(TIME_SCROLL_TABLEROS, false);
		} 
		scrollText = new CScrollText();
	}
	
	public void release(){
		if (baseScroll != null)
			baseScroll.release();
		baseScroll = null;
		if (baseScroll2 != null)
			baseScroll2.release();
		baseScroll2 = null;
		for (int i=0; i<baseScrollTableros.length; i++){
			if (baseScrollTableros[i] != null)
				baseScrollTableros[i].release();
			baseScrollTableros[i] = null;
		}
		timerScrollBase = null;
		timerScrollBase2 = null;
		timerScrollTableros = null;
		if (miniTableros != null)
			miniTableros.release();
		miniTableros = null;
		if (scrollText != null)
			scrollText.release();
		scrollText = null;
	}
	
	/**
	 * Repaints panel index with two random mini boards. The panel is cleared to transparent, the
	 * CPU renderer is pointed at its canvas so that miniTableros.draw lands there, and
	 * canvasRestore then points it back. HW.renderClass must be a CRenderClassCPU.
	 */
	public void actualizeScrollTablero(int index){
		baseScrollTableros[index].erasePixels(Color.TRANSPARENT);
		((CRenderClassCPU)(HW.renderClass)).canvasReplace(baseScrollTableros[index].canvas);
		for (int i=0; i<2; i++){
			// Board i goes in the left or right half (160 pixels apart) and in the upper or lower
			// band (120 apart), with up to 42 pixels of random x jitter and 55 of y jitter. For
			// example, i=1, toca=1 and a random part of 10 give x = 37+160+43+10 = 250.
			int posX = 37 + (i*160) + (tocaPosicionMiniTablero*43) + (int)(Math.random()*43.f);
			int posY =  0 + 32 + (i*120) + (int)(Math.random()*56.f);
			// Picks one of the eight frames, 0 to 7, from the mini board sheet.
			int tile = (int)(Math.random()*8);
			miniTableros.nextAnimationFrame = tile;
			miniTableros.setColor(255.f, 255.f, 255.f, 255.f);
			miniTableros.setPosition(posX, posY);
			miniTableros.draw();
		}
		tocaPosicionMiniTablero = (tocaPosicionMiniTablero + 1) % 2;
		((CRenderClassCPU)(HW.renderClass)).canvasRestore();
	}
	
	public void render(){
		// lastRenderScrollTimer is restarted with 2000 on every call. If it reads as ended, render
		// was not reached within that time, so the panel timer is restarted rather than left to
		// jump ahead.
		if (lastRenderScrollTimer.terminado()){
			timerScrollTableros.start(TIME_SCROLL_TABLEROS, false);
		}
		lastRenderScrollTimer.start(2000);
		if (needToActualizeScrollTableros){
			actualizeScrollTablero(0);
			actualizeScrollTablero(1);
			actualizeScrollTablero(2);
			needToActualizeScrollTableros = false;
		}
		// The backdrop centre runs from y 120 to 360 as the delta goes from 0 to 1; for example, a
		// delta of 0.5 gives 240. Because the art repeats every 240 pixels, the jump back is
		// invisible.
		baseScroll.setPosition(HW.canvasWidthHalf, 240.f*0.5f+240.f*timerScrollBase.getDelta());
		baseScroll.setColor(255.f, 255.f, 255.f, 255.f);
		baseScroll.draw();
		//-1 = top; 0=center; 1=down
		int positionY = 0; 
		// 240 de salto.
		float deltaMove = 240.f * timerScrollTableros.getDelta();
		// Each panel is snapped to the base of the 240-pixel slot its centre lies in (-120, 120 or
		// 360) and then moved down by deltaMove. A centre outside -120 to 600 keeps slot 0, whose
		// base is 120.
		for (int i=0; i<3; i++){
			positionY = 0;
			if (baseScrollTableros[i].position.y>= -240.f*0.5f && baseScrollTableros[i].position.y < 240.f*0.5f) {
				positionY = -1;
			} else if (baseScrollTableros[i].position.y>= 240.f*0.5f && baseScrollTableros[i].position.y < (240.f+240.f*0.5f)) {
				positionY = 0;
			} else if (baseScrollTableros[i].position.y>= (240.f+240.f*0.5f) && baseScrollTableros[i].position.y < (240.f+240.f+240.f*0.5f)) {
				positionY = 1;
			}
			float positionYCoord = 240.f*0.5f+240.f*(positionY);
			baseScrollTableros[i].setPosition(HW.canvasWidthHalf, positionYCoord+deltaMove);
			// Panels are drawn at alpha 64 over the backdrop.
			baseScrollTableros[i].setColor(255.f, 255.f, 255.f, 64.f);
			baseScrollTableros[i].draw();
		}
		// At the end of a step every panel moves down one slot and the bottom one wraps to the
		// top. That top panel is repainted with new mini boards before it scrolls into view.
		if (timerScrollTableros.terminado()){
			// Establezco los tableros que se ven y cual se oculta
			switch(tocaCambiarPosition) {
				case 0: {
					baseScrollTableros[2].setPosition(HW.canvasWidthHalf,   -240.f*0.5f);
					baseScrollTableros[0].setPosition(HW.canvasWidthHalf,  240.f*0.5f);
					baseScrollTableros[1].setPosition(HW.canvasWidthHalf,  (240.f+240.f*0.5f));
					actualizeScrollTablero(2);
					break;
				}
				case 1: {
					baseScrollTableros[1].setPosition(HW.canvasWidthHalf,   -240.f*0.5f);
					baseScrollTableros[2].setPosition(HW.canvasWidthHalf,  240.f*0.5f);
					baseScrollTableros[0].setPosition(HW.canvasWidthHalf,  (240.f+240.f*0.5f));
					actualizeScrollTablero(1);
					break;
				}
				case 2: {
					baseScrollTableros[0].setPosition(HW.canvasWidthHalf,   -240.f*0.5f);
					baseScrollTableros[1].setPosition(HW.canvasWidthHalf,  240.f*0.5f);
					baseScrollTableros[2].setPosition(HW.canvasWidthHalf,  (240.f+240.f*0.5f));
					actualizeScrollTablero(0);
					break;
				}
			}
			// Calculo el cambio de posicion.
			tocaCambiarPosition = (tocaCambiarPosition + 1) % 3;
			// Time that ran past the end is subtracted from the next step so the pace does not
			// drift. If it overran by a full period or more, a fresh full step starts.
			if (timerScrollTableros.getOverTimeFinish() < TIME_SCROLL_TABLEROS)
				timerScrollTableros.start(TIME_SCROLL_TABLEROS-timerScrollTableros.getOverTimeFinish(), false);
			else
				timerScrollTableros.start(TIME_SCROLL_TABLEROS, false);
		}
		// The draw order sets the layering: backdrop, then panels, then ticker text, then the
		// frame strip at alpha 192 on top.
		scrollText.render();
		if (baseScroll2 != null) {
			baseScroll2.setPosition(HW.canvasWidthHalf, 240.f*0.5f+240.f*timerScrollBase2.getDelta());
			baseScroll2.setColor(255.f, 255.f, 255.f, 192.f);
			baseScroll2.draw();			
		}
	}

}
