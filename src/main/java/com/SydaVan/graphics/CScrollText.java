/*
 * Scrolls one line of rendered text from right to left across the screen, wrapping back to the
 * right edge once it has left on the left. prepareText builds the text sprite, startScroll places
 * it and starts stepping, render moves and draws it each frame, and stopScroll frees the sprite.
 * The generatingLineText and renderingLineText flags make each side wait while the other is
 * touching lineSprite.
 */
package com.SydaVan.graphics;

import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;

public class CScrollText {
	private CSprite2DCPU lineSprite = null;
	private final int timerTime = 1000;
	private final int timerTimeMove = 50;
	private CTimer timerScroll = new CTimer();
	private int initialPosition = 0;
	private boolean scrollStarted = false;
	private int coordY = 0;
	private boolean generatingLineText = false;
	private boolean renderingLineText = false;
	private CTimer lastRenderScrollTimer = new CTimer();
	
	public CScrollText() {
		super();
		lineSprite = null;
		initialPosition = 0;
		scrollStarted = false;
		coordY = 0;
		generatingLineText = false;
		renderingLineText = false;
	}

	public void release(){
		if (lineSprite != null) {
			lineSprite.release();
			lineSprite = null;
		}
		timerScroll = null;
	}

	public synchronized void prepareText(CCustomFont fontUsed, String text, int coordY){
		// Se evita pisar el lineSprite o borrarlo del cálculo del pintado
		while (renderingLineText);
		generatingLineText = true;
		if (lineSprite != null) {
			lineSprite.release();
			lineSprite = null;
		}
		this.coordY = coordY;
		lineSprite = fontUsed.createSprite2DFromText(text);
		generatingLineText = false;
	}

	public void startScroll(){
		// Requires a sprite from prepareText; the centre starts half a sprite width past the right
		// edge.
		initialPosition = HW.canvasWidth + lineSprite.widthHalf;
		timerScroll.start(timerTime);
		scrollStarted = true;
	}

	public synchronized void stopScroll(){
		// Se evita pisar el lineSprite o borrarlo del cálculo del pintado
		while (renderingLineText);
		scrollStarted = false;
		generatingLineText = true;
		if (lineSprite != null) {
			lineSprite.release();
			lineSprite = null;
		}
		generatingLineText = false;
	}

	public synchronized void render() {
		// Se evita pisar el lineSprite o borrarlo del cálculo del pintado
		while (generatingLineText);
		if (lastRenderScrollTimer.terminado()){
			timerScroll.start(timerTime, false);
		}
		lastRenderScrollTimer.start(2000);
		if (scrollStarted && (lineSprite != null)) {
			renderingLineText = true;
			if (timerScroll.terminado()) {
				// Each 1000 ms step moves the text 50 pixels left, and the draw interpolates
				// between steps. For example, a canvas width of 320 and a widthHalf of 100 start
				// the centre at 420, and it wraps after 11 steps, once the centre reaches -116 or
				// less.
				if (initialPosition <= -(lineSprite.widthHalf+16))
					initialPosition = HW.canvasWidth + lineSprite.widthHalf;
				else
					initialPosition -= timerTimeMove;
				timerScroll.start(timerTime-timerScroll.getOverTimeFinish());
			}
			int newPosition = initialPosition - (int)(timerTimeMove*timerScroll.getDelta());
			lineSprite.setPosition(newPosition, coordY);
			lineSprite.draw();
			renderingLineText = false;
		}
	}
	
}
