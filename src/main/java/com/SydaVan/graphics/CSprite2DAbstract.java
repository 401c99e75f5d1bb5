/*
 * Abstract 2D sprite built on CObject2D that keeps transform, tint, sprite-sheet frame selection,
 * a list of frame animations and touch hit tests, while drawing and texture loading are left to
 * platform subclasses. A loadSurface implementation is expected to fill width, height, the half
 * sizes and the division counts, which setActualFrame then uses to move rectDraw over the sheet.
 * Animations are chosen with startAnimation and advanced by calling update each tick, which only
 * records the frame index in nextAnimationFrame. The touch methods read the shared HW.inputManager
 * state and test it against a circle, a rectangle, or both.
 */
package com.SydaVan.graphics;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.SydaVan.common.HW;
import com.SydaVan.math.CVector2;
import com.SydaVan.math.CVector4;

import java.util.Vector;

public abstract class CSprite2DAbstract extends CObject2D{
	
	
	// Touch optimization
	protected float touchRadius= 0.0f;
	protected boolean touchZoneRegistered= false;
	protected CVector2 positionTouchAux= null;
	protected CVector2 positionTouchAux2= null;
	
	
	// Division system for frames system, attributes
	public int actualFrame; // Sequence of division (numbering from 0 to n)
	public int divisionsX;
	public int divisionsY;
	public int totalDivisions;
	
	// Animation system, attributes
	public Vector<CSpriteAnimation2D> spriteAnimations;
	boolean playingAnimation;
	boolean animationLoop;
	public int actualAnimation; // Index of the actual animation(number of the animation)
	/**
	 * Written by update from the running animation; nothing here copies it into actualFrame, so
	 * the caller or a subclass must pass it to setActualFrame to show it.
	 */
	public int nextAnimationFrame; // Frame of the next iteration of the animation for change (Fast access value)
	
	// Rendering system, attributes
	public boolean needToRender;

	public boolean spriteWithKeyColor;
	
	public CSprite2DAbstract(){
		// Sprite2D construct
		position= new CVector2();
		scale= new CVector2();
		velocity= new CVector2();
		maskColor= new CVector4();
		rectDraw= new Rect();
				
		// Defaults put the sprite at (100, 200) with unit scale, no rotation, the full 255 value
		// in every mask channel and no velocity.
		position.x= 100.0f;
		position.y= 200.0f;
		scale.x= 1.0f;
		scale.y= 1.0f;
		angleRotation= 0.0f;
		
		maskColor.x= 255.0f;
		maskColor.y= 255.0f;
		maskColor.z= 255.0f;
		maskColor.w= 255.0f;
		
		velocity.x= 0.0f;
		velocity.y= 0.0f;
		
		// Sizes stay zero until a loadSurface implementation sets them, so until then the
		// rectangular touch test can never succeed.
		width= 0;
		height= 0;
		widthHalf= 0;
		heightHalf= 0;
		
		// Division system for frames system, references
		actualFrame= 0;
		divisionsX= 0;
		divisionsY= 0;
		totalDivisions= 0;
		
		// Animation system, references
		spriteAnimations= new Vector<CSpriteAnimation2D>();
		spriteAnimations.clear();
		playingAnimation= false;
		animationLoop= false;
		actualAnimation= 0;
		nextAnimationFrame= 0;

		// Rendering system, references
		needToRender= true;

		spriteWithKeyColor= false;
		
		
		// Touch optimization, references
		touchRadius= 0.0f;
		touchZoneRegistered= false;
		
	}
	

	public void setPosition(CVector2 vector2){
		position.x= vector2.x;
		position.y= vector2.y;
	}
	
	public void setPosition(float xV, float yV){
		position.x= xV;
		position.y= yV;
	}
	
	public void setScale(CVector2 vector2){
		scale.x= vector2.x;
		scale.y= vector2.y;
	}
	
	public void setScale(float xV, float yV){
		scale.x= xV;
		scale.y= yV;
	}
	
	public void setRotation(float angle){
		angleRotation= angle;
		adjustRotation();
	}

	public void addRotation(float angle){
		angleRotation+= angle;
		adjustRotation();
	}
	
	/**
	 * Folds the angle into the range 0 to 360 by removing whole turns: 725 gives 725 - 2*360 = 5,
	 * and -400 gives -400 + 360 = -40 and then +360 = 320. An angle of exactly 360 is left as it
	 * is, and -360 also ends at 360.
	 */
	public void adjustRotation(){
		if(angleRotation> 360.0f){
			int numVueltas= (int)(angleRotation/ 360.0f);
			angleRotation-= 360.0f* numVueltas;
		}
		// Integer truncation rounds toward zero here, so removing whole turns leaves a value in
		// (-360, 0], and the extra 360 lifts it into range.
		if(angleRotation< 0.0f){
			int numVueltas= (int)(angleRotation/ 360.0f);
			angleRotation-= 360.0f* numVueltas;
			angleRotation+= 360.0f;
		}
	}
	
	public void setColor(float red, float green, float blue, float alpha){
		maskColor.x= red;
		maskColor.y= green;
		maskColor.z= blue;
		maskColor.w= alpha;
	}

	
	// Drawing modes (must be implemented by APIs for each platform)
	public abstract void draw();
	
		
	// Load textures methods (must be implemented by APIs for each platform)
	// Cargan texturas desde el recurso indicado (desde archivo)
	// loadSurface(recursoID), loadSurface(recursoID, divisionesX, divisionesY)
	public abstract void loadSurface(int resourceId);
	public abstract void loadSurface(int resourceId, int divX, int divY);
	public abstract void loadSurface(Bitmap surface);
	public abstract void loadSurface(Bitmap surface, int divX, int divY);
		
			
	/**
	 * Moves rectDraw to the chosen cell, treating width and height as the size of one frame; with
	 * divisionsX 4 and sequence 6 the cell is column 2, row 1, so left = 2*width and top = height.
	 * While totalDivisions is 0 every index is ignored, and divisionsX must be nonzero once it is
	 * not.
	 */
	public void setActualFrame(int sequence){
		
		// Out of range indices are ignored
		if(sequence>=0 && sequence<totalDivisions){
			actualFrame= sequence;
		
			// Calculate position of sequence according to divisions
			int posXFrame= sequence% divisionsX;
			int posYFrame= sequence/ divisionsX;
			
			// Frames axis are left to right and top to bottom
			rectDraw.left= (width* posXFrame);
			rectDraw.right= rectDraw.left+ width;
			rectDraw.top= (height* posYFrame);
			rectDraw.bottom= rectDraw.top+ height;
		}
	}
	
	public int getActualFrame(){
		return actualFrame;
	}
	
	public void addAnimation(CSpriteAnimation2D spriteAnimation2D){
		spriteAnimations.add(spriteAnimation2D);
	}
	
	/**
	 * Plays the animation once; an index outside the list is ignored and whatever was playing
	 * keeps going.
	 */
	public void startAnimation(int animationIndex){
		if(animationIndex>=0 && animationIndex< spriteAnimations.size()){
			actualAnimation= animationIndex;
			animationLoop= false;
			spriteAnimations.get(actualAnimation).playAnimation(animationLoop);
			playingAnimation= true;
		}		
	}
	
	public void startAnimation(int animationIndex, boolean loop){
		if(animationIndex>=0 && animationIndex< spriteAnimations.size()){
			actualAnimation= animationIndex;
			animationLoop= loop;
			spriteAnimations.get(actualAnimation).playAnimation(animationLoop);
			playingAnimation= true;
		}		
	}
	
	/**
	 * Needs a valid actualAnimation, so at least one animation must have been added; it resets the
	 * animation and shows the frame it reports after the reset.
	 */
	public void stopAnimation(){
		spriteAnimations.get(actualAnimation).resetAnimation();
		setActualFrame(spriteAnimations.get(actualAnimation).getAnimationFrame() );
		playingAnimation= false;
	}
	
	public boolean getIsAnimated(){
		return playingAnimation;
	}
	
	/**
	 * True only when the index is valid, something is playing and it is that same animation.
	 */
	public boolean getIsAnimated(int animationIndex){
		if(animationIndex>=0 && animationIndex< spriteAnimations.size()){
			if(playingAnimation){
				if(actualAnimation== animationIndex){
					return true;
				}
			}
		}
		return false;
	}
	
	
	// Touch sprite (input code 23 is the touch action)
	
	public boolean isTouchDown(){
		if(HW.inputManager.isDown(HW.inputManager.CONTROL_TOUCH)){
			boolean doTouch= false;
			
			if(touchZoneRegistered){
				positionTouchAux.x= HW.inputManager.TOUCH_X;
				positionTouchAux.y= HW.inputManager.TOUCH_Y;
				float distance= positionTouchAux.distance(position);
				if(distance<= touchRadius){
					doTouch= true;
				}
			}
			if(doTouch){
				return true;
			}
			// Touch by rectangular aproximation
			if(HW.inputManager.TOUCH_X >= (position.x-widthHalf) && (HW.inputManager.TOUCH_X < (position.x+widthHalf))){
				if(HW.inputManager.TOUCH_Y >= (position.y-heightHalf) && (HW.inputManager.TOUCH_Y < (position.y+heightHalf))){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same circle-then-rectangle test as isTouchDown, gated on isPress instead.
	 */
	public boolean isTouchPress(){
		if(HW.inputManager.isPress(HW.inputManager.CONTROL_TOUCH)){
			boolean doTouch= false;
			
			if(touchZoneRegistered){
				positionTouchAux.x= HW.inputManager.TOUCH_X;
				positionTouchAux.y= HW.inputManager.TOUCH_Y;
				float distance= positionTouchAux.distance(position);
				if(distance<= touchRadius){
					doTouch= true;
				}
			}
			if(doTouch){
				return true;
			}
			// Touch by rectangular aproximation
			if(HW.inputManager.TOUCH_X >= (position.x-widthHalf) && (HW.inputManager.TOUCH_X < (position.x+widthHalf))){
				if(HW.inputManager.TOUCH_Y >= (position.y-heightHalf) && (HW.inputManager.TOUCH_Y < (position.y+heightHalf))){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same circle-then-rectangle test, gated on isUp.
	 */
	public boolean isTouchUp(){
		if(HW.inputManager.isUp(HW.inputManager.CONTROL_TOUCH)){
			boolean doTouch= false;
			
			if(touchZoneRegistered){
				positionTouchAux.x= HW.inputManager.TOUCH_X;
				positionTouchAux.y= HW.inputManager.TOUCH_Y;
				float distance= positionTouchAux.distance(position);
				if(distance<= touchRadius){
					doTouch= true;
				}
			}
			if(doTouch){
				return true;
			}
			// Touch by rectangular aproximation
			if(HW.inputManager.TOUCH_X >= (position.x-widthHalf) && (HW.inputManager.TOUCH_X < (position.x+widthHalf))){
				if(HW.inputManager.TOUCH_Y >= (position.y-heightHalf) && (HW.inputManager.TOUCH_Y < (position.y+heightHalf))){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Like isTouchDown(), but both shapes are centred on (touchX, touchY) instead of the sprite's
	 * position, so the sprite's own position plays no part.
	 */
	public boolean isTouchDown(int touchX, int touchY){
		if(HW.inputManager.isDown(HW.inputManager.CONTROL_TOUCH)){
			boolean doTouch= false;
			
			if(touchZoneRegistered){
				positionTouchAux.x= HW.inputManager.TOUCH_X;
				positionTouchAux.y= HW.inputManager.TOUCH_Y;
				
				positionTouchAux2.x= touchX;
				positionTouchAux2.y= touchY;
				
				float distance= positionTouchAux.distance(positionTouchAux2);
				if(distance<= touchRadius){
					doTouch= true;
				}
			}
			if(doTouch){
				return true;
			}
			// Touch by rectangular aproximation
			if(HW.inputManager.TOUCH_X >= (touchX-widthHalf) && (HW.inputManager.TOUCH_X < (touchX+widthHalf))){
				if(HW.inputManager.TOUCH_Y >= (touchY-heightHalf) && (HW.inputManager.TOUCH_Y < (touchY+heightHalf))){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Press variant of the test centred on the given point.
	 */
	public boolean isTouchPress(int touchX, int touchY){
		if(HW.inputManager.isPress(HW.inputManager.CONTROL_TOUCH)){
			boolean doTouch= false;
			
			if(touchZoneRegistered){
				positionTouchAux.x= HW.inputManager.TOUCH_X;
				positionTouchAux.y= HW.inputManager.TOUCH_Y;
				
				positionTouchAux2.x= touchX;
				positionTouchAux2.y= touchY;
				
				float distance= positionTouchAux.distance(positionTouchAux2);
				if(distance<= touchRadius){
					doTouch= true;
				}
			}
			if(doTouch){
				return true;
			}
			// Touch by rectangular aproximation
			if(HW.inputManager.TOUCH_X >= (touchX-widthHalf) && (HW.inputManager.TOUCH_X < (touchX+widthHalf))){
				if(HW.inputManager.TOUCH_Y >= (touchY-heightHalf) && (HW.inputManager.TOUCH_Y < (touchY+heightHalf))){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Up variant of the test centred on the given point.
	 */
	public boolean isTouchUp(int touchX, int touchY){
		if(HW.inputManager.isUp(HW.inputManager.CONTROL_TOUCH)){
			boolean doTouch= false;
			
			if(touchZoneRegistered){
				positionTouchAux.x= HW.inputManager.TOUCH_X;
				positionTouchAux.y= HW.inputManager.TOUCH_Y;
				
				positionTouchAux2.x= touchX;
				positionTouchAux2.y= touchY;
				
				float distance= positionTouchAux.distance(positionTouchAux2);
				if(distance<= touchRadius){
					doTouch= true;
				}
			}
			if(doTouch){
				return true;
			}
			// Touch by rectangular aproximation
			if(HW.inputManager.TOUCH_X >= (touchX-widthHalf) && (HW.inputManager.TOUCH_X < (touchX+widthHalf))){
				if(HW.inputManager.TOUCH_Y >= (touchY-heightHalf) && (HW.inputManager.TOUCH_Y < (touchY+heightHalf))){
					return true;
				}
			}
		}
		return false;
	}
	
	
	
	/**
	 * Call once per tick. It advances only the current animation and clears playingAnimation once
	 * that animation says it has finished. The frame is still read on that last call, so
	 * nextAnimationFrame holds the final frame.
	 */
	public void update(){
		if(playingAnimation){
			spriteAnimations.get(actualAnimation).update();
			
			if(spriteAnimations.get(actualAnimation).getIsFinished() ){
				playingAnimation= false;
			}
			nextAnimationFrame= spriteAnimations.get(actualAnimation).getAnimationFrame();
		}
	}
	
	
}
