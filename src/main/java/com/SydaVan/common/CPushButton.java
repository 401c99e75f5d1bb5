/*
 * Draws a push-button sprite in an endless two-phase animation, with each phase lasting 300 ms.
 * render must run every frame because it also advances the phase. Phase 0 slides the sprite up to
 * 10 px left, and phase 1 slides it back beside a fading frame-1 copy.
 */
package com.SydaVan.common;

import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.math.CVector2;
import com.zenvelix.kakuroGameSeriesHDDEMO.R;

public class CPushButton {
	private final int TIME_ANIM=300;
	
	public CSprite2DCPU sprite=null;
	private CTimer timer=new CTimer();
	private int animState=0;		
	private boolean started=false;
	private int movementX=10;
	
	private CVector2 posInit=new CVector2();
	
	public CPushButton(int coordX, int coordY){
		animState=0;
		started=false;
		posInit.x=coordX;
		posInit.y=coordY;
		
		sprite=new CSprite2DCPU();
		sprite.setSpriteKeyColor(true);
		sprite.loadSurface(R.drawable.pushbutton,2,1);
	}
	
	public void startAnim(){
		if( !started){
			animState=0;
			started=true;
			timer.start(TIME_ANIM);
		}
	}
	
	public void stopAnim(){
		if(started){
			animState=0;			
			started=false;
			timer.stop();
		}
	}
	
	public void render(){
		if( started){
			if(animState==0){
				// The offset is eased, so halfway through the phase sin(0.5·π/2)≈0.707 puts the
				// sprite 7 px left.
				int posFinalX=(int)(posInit.x-(movementX*timer.getDeltaPI2()));
				sprite.nextAnimationFrame=0;
				sprite.setColor(255, 255, 255, 255);
				sprite.setPosition(posFinalX, posInit.y);
				sprite.draw();	
			}else{
				int posFinalX=(int)(posInit.x-movementX);
				sprite.nextAnimationFrame=1;
				// Alpha fades from 255 to 0 over the 300 ms, and the clamp stops it going negative
				// when the delta slightly exceeds 1.
				int alpha=(int)(255-1.0f*timer.getDelta()*255);
				if(alpha<0)alpha=0;
				sprite.setColor(255, 255, 255, alpha);
				sprite.setPosition(posFinalX-10, posInit.y-10);
				sprite.draw();
				
				posFinalX=(int)(posInit.x-movementX+(movementX*timer.getDeltaPI2()));
				sprite.nextAnimationFrame=0;
				sprite.setColor(255, 255, 255, 255);
				sprite.setPosition(posFinalX, posInit.y);
				sprite.draw();
			}
			
			// Every 300 ms the timer restarts and animState toggles, so the loop runs until
			// stopAnim.
			if(timer.terminado()){
				timer.start(TIME_ANIM);
				animState=(animState+1)%2;
			}
		}
	}
}
