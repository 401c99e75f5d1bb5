/*
 * Renders the game on an Android surface using Canvas calls. The run loop has the current module,
 * dialogs or loading screen draw into the inherited offscreen bitmap lastFrame. presentLastFrame
 * then copies that bitmap to the locked surface canvas, applying screen scale, displacement, fade
 * alpha and, in the demo build, an ad banner. All drawing methods target the static drawDevice, so
 * drawFrame, drawFrameLoading, presentLastFrame or canvasReplace must set it before they are
 * called. The transform matrices and the single Paint are shared statics, and some of that work is
 * guarded by synchronizing on matrixT.
 */
package com.SydaVan.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.math.CVector2;
import com.zenvelix.kakuroGameSeriesHDDEMO.R;

public class CRenderClassCPU extends CRenderClassAbstract {
	//General Device Variables
	public  static Canvas  				drawDevice = null;
	/**
	 * Holds the target saved by canvasReplace. It keeps only one level, so nested replacements
	 * lose the earlier target.
	 */
	public  static Canvas  				drawDeviceOld = null;
	//General Configuration Variables
	private static Rect 				zoneDrawing = new Rect();
	/**
	 * Reset once in the constructor and never changed afterwards. Drawing code uses it to clear a
	 * canvas transform before concatenating a new one.
	 */
	public static Matrix 				matrixIdentity = new Matrix();
	/**
	 * Result of prepareMatrix2D: translation times rotation times scale, applied to sprites.
	 */
	private static Matrix  				matrixTRS = new Matrix();
    private static Matrix  				matrixTR = new Matrix();
    /**
     * Besides holding translations, this object serves as the lock for the shared matrices and
     * paint.
     */
    public static Matrix  				matrixT = new Matrix();
    private static Matrix 				matrixR = new Matrix();
    private static Matrix  				matrixS = new Matrix();
    private static String 				textToDraw = new String("");
    /**
     * One Paint shared by all draw calls. Colour, alpha and filtering set by one call carry over
     * to the next call unless that call overwrites them.
     */
    public  static Paint       			paint = new Paint();
    
    /**
     * Last seen ads flag and a countdown of presented frames. Together they clear the screen for
     * 60 frames after the flag changes.
     */
    private static boolean lastAdsActivatedResult = false;
    private static int lastAdsActivatedResultCount = 0;
    
    public static CSprite2DCPU 		adBanner = null;
    /**
     * Index of the current banner, cycling 0, 1, 2. A value of -1 means none has been loaded yet.
     */
    public static int               actualBanner = -1;

    /**
     * Advances the banner index cyclically, so -1 becomes 0 and 2 wraps to 0. It releases the
     * previous sprite before creating the next one.
     */
    public static void loadNewBanner() {
    	actualBanner++;
    	if (actualBanner > 2) {
    		actualBanner = 0;
    	}
		if(adBanner!=null) {
			adBanner.release();
		}
		adBanner = null;
		
  		switch(actualBanner) {
  		  case 0:
  			  adBanner = new CSprite2DCPU(R.drawable.banner_galaxy);
  			  break;
  		  case 1:
  			  adBanner = new CSprite2DCPU(R.drawable.banner_sudoku);
  			  break;
  		  case 2:
  			  adBanner = new CSprite2DCPU(R.drawable.banner_kakuro);
  			  break;
  		} 
    }
    
	/**
	 * Sets up the surface holder with the normal type and the inherited pixel format, and makes
	 * the view focusable so it receives key events.
	 */
	public CRenderClassCPU(Context pContext) {
		super (pContext, 20);

	    sHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
	    sHolder.setFormat(pixelFormat);
	    setFocusable(true);
	    matrixIdentity.reset();
	}
	
	@Override
	public void run() {
		// Start-up time variables
		long timeStartCycle = 0L;
		// Resetting to -1 makes the first loadNewBanner call pick index 0.
		actualBanner = -1;
		loadNewBanner();
		
		// General Variables for Framerate fitting
		if (fps > 0) {
			// Target milliseconds per frame, using integer division; for example, fps 30 gives 33
			// ms. When fps is 0, delta keeps its inherited value.
			delta = 1000/fps;
		}
	    timeStartCycle = System.currentTimeMillis();
	    totalFps = "0";
	    contFps = 0;
	    actualTimer = System.currentTimeMillis();

	    // Module drawing goes to this canvas over lastFrame. The surface itself only ever receives
	    // a copy of that bitmap.
	    Canvas lastFrameCanvas = new Canvas(lastFrame);
	    
		while (HW.running) {
			HW.runningRenderTick = false;
			HW.moduleRendering = false;
			// While module memory is unloading, nothing is drawn and the outer loop just spins.
			if(!HW.unloadingModuleMemory) {
				if(!HW.onPauseEvent && thread != null)
			    {	
					thread.getId();
				    
				    // Until the module is ready, the loop keeps showing the loading screen. When a
				    // save is pending and the loading screen is not suppressed, both blocks run,
				    // so it is drawn and presented twice per pass.
				    while( (!HW.moduleReady) && (HW.running)) {
				    	if (SW.needToSavePartida || SW.needToSaveNivell1) {
				    		HW.loadingScreenRender = true;
					    	drawFrameLoading(lastFrameCanvas, HW.canvasWidth, HW.canvasHeight);
	
					        Canvas c = null;
					        try {
						        synchronized (sHolder) {
						            // lockCanvas returns null when the surface is not available,
						            // so unlocking happens only for a non-null canvas.
						            c = sHolder.lockCanvas(null);
						            
						            presentLastFrame(c);
								}
					        } finally {
					            // Unlocking in finally releases the surface even if presenting
					            // throws.
					            if (c != null) {
					            	synchronized (sHolder) {
					            		sHolder.unlockCanvasAndPost(c);
					            	}
					            }
					        }
				    	}
				    	if (!HW.mustAvoidLoadingScreen) {
					    	HW.loadingScreenRender = true;
					    	drawFrameLoading(lastFrameCanvas, HW.canvasWidth, HW.canvasHeight);
	
					        Canvas c = null;
					        try {
						        synchronized (sHolder) {
						            c = sHolder.lockCanvas(null);
						            
						            presentLastFrame(c);
								}
					        } finally {
					            if (c != null) {
					            	synchronized (sHolder) {
					            		sHolder.unlockCanvasAndPost(c);
					            	}
					            }
					        }
				    	}
				    }
				    HW.loadingScreenRender = false;
				    
				    if ((HW.moduleReady) && (HW.running)) {
				    	HW.runningRenderTick = true;
				    	
				    	// During a fade-out the frame is not redrawn, so the last rendered image
				    	// is what fades.
				    	if(!HW.makingFade || (HW.makingFade && fadeType==EFadeTypes.FADE_IN) ) {
				    		// Refresh the frame to the back BitBlock Surface
				    		drawFrame(lastFrameCanvas, HW.canvasWidth, HW.canvasHeight);
				    	}

				    	// Presents the last frame
			    		Canvas c = null;
				        try {
					        synchronized (sHolder) {
					            c = sHolder.lockCanvas(null);
					            
					            presentLastFrame(c);
							}
				        } finally {
				            if (c != null) {
				            	synchronized (sHolder) {
				            		sHolder.unlockCanvasAndPost(c);
				            	}
				            }
				        }
				        HW.runningRenderTick = false;
				        HW.moduleRendering = false;
	
				        // Sleep if the frame finished sooner than the target frame time
			            if (adjustToFps) {
		    	            // Sleeps for the rest of the frame budget. For example, with delta 33
		    	            // and a cycle that took 20 ms, it sleeps 13 ms.
		    	            if ((System.currentTimeMillis() - timeStartCycle) < delta) {
				            	try {
				            		long timeToSleep = delta - (System.currentTimeMillis() - timeStartCycle);
				            		if ( (timeToSleep > 0) && (thread != null) ) {
				            			Thread.sleep(timeToSleep);
				            		}
			            		} catch (InterruptedException e) {
			            		}
		            		}
	            		}

			            // Reset the frame time
		                timeStartCycle = System.currentTimeMillis();

		                // Fps count
		    	        contFps++;
		    	        // If 1 second has passed from last time
		    	        long timerNow = System.currentTimeMillis();
		    	        // plusMS carries the overshoot over the one-second window. For example, if
		    	        // 1030 ms have passed, plusMS is 30, so actualTimer becomes old value plus
		    	        // 1000 and the next window starts on schedule.
		    	        if ((timerNow - actualTimer) >= 1000) {
		    	        	long plusMS = System.currentTimeMillis() - (actualTimer + 1000L);
		    	        	// Reset the timer
		    	            actualTimer = System.currentTimeMillis() - plusMS;

		    	            // Update actual fps shown
		    	            totalFps = "Fps: " + contFps;

		    	            // Reset the contFps
		    	            contFps = 0;
		    	        }
				    }
				    HW.runningRenderTick = false;
			    }
		    }
		}
		
		// The field is cleared before the interrupt, so code checking thread sees null.
		Thread moribund = thread;
		thread = null;
		if (moribund != null) {
			moribund.interrupt();
		}
		System.gc();
		// Signals to other code that the render loop has exited.
		isFinished = true;
    }

	/////////////////////////////////////////////////////////////
	// Input Manager
	/////////////////////////////////////////////////////////////
	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent msg) {
		// Key presses go to the input manager, and its result tells Android whether the event was
		// handled.
		boolean retValue;
		if (!HW.appInBackground) {
	    	retValue = HW.inputManager.doKeyDown(keyCode, msg);
		}
		else {
			retValue = HW.inputManager.doKeyDown(keyCode, msg);
		}

		return retValue; 
	}
	@Override
    public boolean onKeyUp(final int keyCode, final KeyEvent msg) {
		boolean retValue;
		if (!HW.appInBackground) {
	    	retValue = HW.inputManager.doKeyUp(keyCode, msg);
		}
		else {
			retValue = HW.inputManager.doKeyUp(keyCode, msg);
		}
		
		return retValue; 
	}
	@Override
    public boolean onTouchEvent(final MotionEvent event) {
		// Touch and trackball events are forwarded to the input manager as they arrive.
		return HW.inputManager.doTouch(event);
	}
	@Override
    public boolean onTrackballEvent(final MotionEvent event) {
		return HW.inputManager.doTrackball(event);
	}

    /////////////////////////////////////////////////////////////
	// Concrete Functions
	/////////////////////////////////////////////////////////////
	@Override
	protected void init(Object inDevice) {
	}
	
	@Override
	protected void presentLastFrame(Object outDevice) {
		// Locks matrixT because paint and matrixS are shared with the drawing methods.
		synchronized (matrixT) {
			if (outDevice != null) {
				drawDevice = (Canvas)outDevice;
			}
			
			if (HW.makingFade) {
				// Alpha follows the fade timer. For example, getDelta 0.5 gives (int)127.5 = 127
				// during a fade-in and 255 - 127 = 128 during a fade-out. A finished timer forces
				// 255 or 0.
				int alphaActual = 0;
				if (fadeType==EFadeTypes.FADE_IN) {
					alphaActual = (int)(fadeTimer.getDelta() * 255.0f);
					if (fadeTimer.terminado() ) { 
						alphaActual = 255;
					}
				}
				if (fadeType==EFadeTypes.FADE_OUT) {
					alphaActual = 255 - (int)(fadeTimer.getDelta() * 255.0f);
					if (fadeTimer.terminado() ) { 
						alphaActual = 0;
					}
				}
				
				// Clears the surface to opaque black first, so the semi-transparent frame blends
				// over black.
				HW.renderClass.clearScreen(0,0,0, 255);
				paint.setARGB(alphaActual, 255, 255, 255);
			}
			else {
				//Set FullOpacity
				paint.setARGB(255, 255, 255, 255);
				//While unloading outside the loading screen, hide the frame
				if(HW.loadingScreenRender || !HW.unloadingModule) {

				}
				else {
					HW.renderClass.clearScreen(0,0,0, 255);
					// While a module unloads outside the loading screen, the frame is drawn with
					// alpha 0, leaving only black.
					paint.setARGB(0, 255, 255, 255);
				}
			}
			
			//When the ads result changes, clear the screen for the next frames
			if (!HW.alwaysAds) {
				// When the ads flag flips, the next 60 presented frames start from a black screen.
				if (lastAdsActivatedResult != HW.adsActivatedResult) {
					lastAdsActivatedResult = HW.adsActivatedResult;
					lastAdsActivatedResultCount = 60;
				}
				if (lastAdsActivatedResultCount > 0) {
					
					lastAdsActivatedResultCount--;
					HW.renderClass.clearScreen(0,0,0, 255);
				}
			}
			
			//Restore scale and displacement
			matrixS.reset();
			// matrixS is shared with prepareMatrix2D, so it is rebuilt here with the screen scale.
			matrixS.setScale(HW.scaleScreenX, HW.scaleScreenY);
			
			if (SW.DEMO_VERSION) {
				drawDevice.save();
				//Without ads, draw the frame at the normal displacement
				if(!HW.adsActivatedResult && !HW.alwaysAds) {
					if ((HW.scaleScreenX == 1.0f) && (HW.scaleScreenY == 1.0f))
					{
						drawDevice.concat(matrixS);
						// The displacement is divided by the scale because matrixS scales it back
						// up. For example, displacement 40 at scale 2 becomes 20, which lands at
						// 40 on screen.
						drawDevice.drawBitmap(lastFrame, HW.displacementScreenX * (1/HW.scaleScreenX), HW.displacementScreenY * (1/HW.scaleScreenY), paint);
					}
					else {
						drawDevice.concat(matrixS);
						// Bitmap filtering is turned on only when the image is scaled and is reset
						// afterwards, because paint is shared.
						paint.setFilterBitmap(true);
						drawDevice.drawBitmap(lastFrame, HW.displacementScreenX * (1/HW.scaleScreenX), HW.displacementScreenY * (1/HW.scaleScreenY), paint);
						paint.setFilterBitmap(false);
					}
				}
				//If it is activated, get displacementScreenY for ads
				else {
					if ((HW.scaleScreenX == 1.0f) && (HW.scaleScreenY == 1.0f))
					{
						drawDevice.concat(matrixS);
						// With ads, the banner is drawn at the top edge and the frame is pushed
						// down by displacementScreenYAds.
						if (HW.myPubliOn && adBanner!=null) drawDevice.drawBitmap(adBanner.surface, HW.displacementScreenX * (1/HW.scaleScreenX),0.0f , paint);
						drawDevice.drawBitmap(lastFrame, HW.displacementScreenX * (1/HW.scaleScreenX), HW.displacementScreenYAds * (1/HW.scaleScreenY), paint);
					}
					else {
						drawDevice.concat(matrixS);
						paint.setFilterBitmap(true);
						if (HW.myPubliOn && adBanner!=null) drawDevice.drawBitmap(adBanner.surface, HW.displacementScreenX * (1/HW.scaleScreenX),0.0f, paint);
						drawDevice.drawBitmap(lastFrame, HW.displacementScreenX * (1/HW.scaleScreenX), HW.displacementScreenYAds * (1/HW.scaleScreenY), paint);
						paint.setFilterBitmap(false);
					}
				}
				
				// Restore removes the concatenated scale so later draws on this canvas are not
				// scaled.
				drawDevice.restore();
			} else {
				drawDevice.save();
					
				if ((HW.scaleScreenX == 1.0f) && (HW.scaleScreenY == 1.0f))
				{
					drawDevice.concat(matrixS);
					drawDevice.drawBitmap(lastFrame, HW.displacementScreenX * (1/HW.scaleScreenX), HW.displacementScreenY * (1/HW.scaleScreenY), paint);
				}
				else {
					drawDevice.concat(matrixS);
					paint.setFilterBitmap(true);
					drawDevice.drawBitmap(lastFrame, HW.displacementScreenX * (1/HW.scaleScreenX), HW.displacementScreenY * (1/HW.scaleScreenY), paint);
					paint.setFilterBitmap(false);
				}
								
				drawDevice.restore();
			}
			
			// The fade ends only after its final frame has been presented at full or zero alpha.
			if (HW.makingFade && fadeTimer.terminado()) {
				HW.makingFade=false;
			}
		}
	}

	@Override
	protected void drawFrame(Object inDevice, int width, int height) {
		// A null device keeps the previous drawDevice. A pending resize is applied only when a
		// canvas is given.
		if (inDevice != null) {
			drawDevice = (Canvas)inDevice;
			
			// Do the resize if necessary
			if (resize) {
				resize(drawDevice, width, height);
				resize = false;
			}
		}
		drawFrame(drawDevice);
	}

	protected void drawFrameLoading(Object inDevice, int width, int height) {
		// Switches drawDevice to the given canvas, or keeps the previous one when it is null, then
		// draws the loading screen.
		if (inDevice != null) {
			drawDevice = (Canvas)inDevice;
		}
		drawFrameLoading(drawDevice);
	}

	@Override
	protected void resize(Object inDevice, int width, int height) {
		// Adopts the canvas as the drawing target; width and height are not used.
		drawDevice = (Canvas)inDevice;
	}

	@Override
	public void prepareMatrix2D(final CObject2D obj) {
		synchronized (matrixT) {
			matrixTRS.reset();
			matrixTR.reset();
			matrixT.reset();
			matrixR.reset();
			matrixS.reset();
			
			// Moves the centre of rectDraw onto position. For example, rectDraw.left 64 and
			// widthHalf 16 give centre 80, and position.x 200 gives a translation of 120, which
			// maps 80 to 200.
			matrixT.setTranslate(obj.position.x - obj.rectDraw.left - obj.widthHalf, obj.position.y - obj.rectDraw.top - obj.heightHalf);
			// Rotation and scale both pivot on the centre of rectDraw.
			matrixR.setRotate(obj.angleRotation, 						  obj.rectDraw.left + obj.widthHalf, obj.rectDraw.top + obj.heightHalf);
			matrixS.setScale(obj.scale.x, 				obj.scale.y, obj.rectDraw.left + obj.widthHalf, obj.rectDraw.top + obj.heightHalf);
			
			matrixTR.setConcat(matrixT,  matrixR );
			// Because setConcat(a, b) maps points through b first, a sprite is scaled, then
			// rotated, then translated.
			matrixTRS.setConcat(matrixTR, matrixS  );
			// maskColor is read as w alpha and x, y, z red, green, blue.
			paint.setARGB((int)obj.maskColor.w, (int)obj.maskColor.x, (int)obj.maskColor.y, (int)obj.maskColor.z);
		}
	}

	@Override
	public void clearScreen() {
		clearScreen(0,0,0, 0);
	}
	
	@Override
	public void clearScreen(int r, int g, int b, int alpha) {
		// Blends a colour over the whole current drawDevice through its clip.
		drawDevice.drawARGB(alpha, r, g, b);
	}
	
	@Override
	public void drawText(String text, int x, int y) {
		// Overwrites the shared paint with white filled 12-pixel text, which affects later calls
		// that do not set a colour.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(12.f);
		drawDevice.drawText(text, x, y, paint);
	}

	@Override
	protected void drawFrame(Object inDevice) {
		// moduleRendering is true only while the module and dialogs draw. The device argument is
		// ignored; drawing goes to drawDevice.
		HW.moduleRendering = true;
		if  ( (HW.moduleReady) && (HW.currentModule!=null) ) {				
			HW.currentModule.Render();
		}
		if (HW.dialogManager != null) HW.dialogManager.render();
	    
	    HW.moduleRendering = false;
	}
	
	protected void drawFrameLoading(Object inDevice) {
		HW.loadingScreen.render();
	}
	/////////////////////////////////////////////////////////////
	// Drawing Functions
	/////////////////////////////////////////////////////////////
	public static void drawBitmap(Object outDevice, Bitmap bmp, Rect zone, CVector2 xy, int color) {
		// Sets the canvas matrix to identity, dropping earlier transforms, and does not restore
		// it. The translation puts the top-left of zone at xy; for example, zone.left 32 and xy.x
		// 100 give a translation of 68.
		Canvas c = (Canvas)outDevice;
		synchronized (matrixT) {
			matrixT.reset();
			matrixT.setTranslate(xy.x - zone.left, xy.y - zone.top);
	
			paint.setColor(color);
			c.setMatrix(matrixIdentity);
			c.concat(matrixT);
			c.drawBitmap(bmp, zone, zone, paint);
		}
	}
	@Override
	public void drawBitmap(Bitmap bmp, Rect zone, CVector2 xy, int color) {
		// Same placement as the static variant, but on drawDevice, with save and restore keeping
		// its existing transform.
		synchronized (matrixT) {
			matrixT.reset();
			matrixT.setTranslate(xy.x - zone.left, xy.y - zone.top);
	
			paint.setColor(color);
			
			drawDevice.save();
			drawDevice.concat(matrixT);
			drawDevice.drawBitmap(bmp, zone, zone, paint);
			drawDevice.restore();
		}
	}
	
	@Override
	public void drawSprite2D(final Object objRenderParam) {
		CSprite2DCPU spriteToRender = (CSprite2DCPU)objRenderParam;
		
		prepareMatrix2D(spriteToRender);
	
		// The return value of save decides whether restore runs, so the matrix from
		// prepareMatrix2D does not leak when it does.
		int truco = drawDevice.save();
		
		drawDevice.concat(matrixTRS);
		drawDevice.drawBitmap(spriteToRender.surface, spriteToRender.rectDraw, spriteToRender.rectDraw, paint);
		
		if (truco > 0) {
			drawDevice.restore();
		}
	}
	
	@Override
	public void drawSprite2DLock(final Object objRenderParam) {
		// Draws one sprite straight to the surface, bypassing lastFrame. It locks and posts its
		// own canvas and returns early if the lock fails.
		Canvas c = null;
    try{	
			CSprite2DCPU spriteToRender = (CSprite2DCPU)objRenderParam;
			
			prepareMatrix2D(spriteToRender);
			
			// Sprite bounds on screen, centred on position.
			zoneDrawing.left = (int)(spriteToRender.position.x - spriteToRender.widthHalf);
			zoneDrawing.right = (int)(spriteToRender.position.x + spriteToRender.widthHalf);
			zoneDrawing.top = (int)(spriteToRender.position.y - spriteToRender.heightHalf);
			zoneDrawing.bottom = (int)(spriteToRender.position.y + spriteToRender.heightHalf);
			
			
			synchronized (sHolder) {
	            c = sHolder.lockCanvas(null);
	            if (c == null)
	            	return;
	            
				c.setMatrix(matrixIdentity);
				c.concat(matrixTRS);
				c.drawBitmap(spriteToRender.surface, spriteToRender.rectDraw, spriteToRender.rectDraw, paint);
			}
    } finally {
        if (c != null) {
        	synchronized (sHolder) {
        		sHolder.unlockCanvasAndPost(c);
        	}
        }
    }

	}
	
	@Override
	public void drawRect(int x, int y, int width, int height, int color) {
		paint.setColor(color);
		// Width and height are turned into right and bottom edges.
		drawDevice.drawRect(x, y, x + width, y + height, paint);  
	}
	@Override
	public void drawRect(int x, int y, int width, int height, int colorR, int colorG, int colorB, int alpha) {
		paint.setARGB(alpha, colorR, colorG, colorB);
		drawDevice.drawRect(x, y, x + width, y + height, paint);  
	}
	@Override
	public void drawLine(int x1, int y1, int x2, int y2, int color) {
		paint.setColor(color);
		drawDevice.drawLine(x1, y1, x2, y2, paint);
	}
	@Override
	public void drawLine(int x1, int y1, int x2, int y2, int colorR, int colorG, int colorB, int alpha) {
		paint.setARGB(alpha, colorR, colorG, colorB);
		drawDevice.drawLine(x1, y1, x2, y2, paint);
	}
	@Override
	public void drawRectangleSp(int x1, int y1, int x2, int y2, int thickness) {
		// Draws an outline as four filled strips inside (x1,y1)-(x2,y2) in the current paint
		// colour. For example, 0,0,100,50 with thickness 2 gives top y 0..2, bottom y 48..50, left
		// x 0..2 and right x 98..100.
		drawRect(x1, 			 y1, 			x2 - x1, thickness, 			paint.getColor());
		drawRect(x1, 			 y2 - thickness, x2 - x1, thickness, 			paint.getColor());
		drawRect(x1, 	     	 y1, 			thickness, y2 - y1, 			paint.getColor());
		drawRect(x2 - thickness, y1, 			thickness, y2 - y1, 			paint.getColor());	
	}
	
	////////////////////////////////////////////
	// Scene Functions and Configurations
	////////////////////////////////////////////
	@Override
	public void setColor(int colorR, int colorG, int colorB, int alpha) {
		// Sets the shared paint, which drawRectangleSp and other later calls then use.
		paint.setARGB(alpha, colorR, colorG, colorB);
	}
	@Override
    public void resetScene() {
    	// Resetting matrixTRS gives identity but also discards the last sprite transform prepared
    	// in it.
    	matrixTRS.reset();
		drawDevice.setMatrix(matrixTRS);
    }
	@Override
    public void rotateScene(float roX, float offsetROX, float offsetROY) {
    	// The scene calls concatenate onto the current canvas transform, so their effects
    	// accumulate and their order matters.
    	matrixR.setRotate(roX, offsetROX, offsetROY);
    	drawDevice.concat(matrixR);
    }
	@Override
    public void translateScene(float dispX, float dispY) {
    	synchronized (matrixT) {
        	matrixT.setTranslate(dispX, dispY);
        	drawDevice.concat(matrixT);
		}
    }
	@Override
    public void scaleScene(float scX, float scY, float scOFX, float scOFY) {
    	matrixS.setScale(scX, scY, scOFX, scOFY);
    	drawDevice.concat(matrixS);
    }
    
    
	////////////////////////////////////////////
	// Forwarding Function
	////////////////////////////////////////////
	public void canvasReplace(Canvas cv) {
		// The previous target is saved here and brought back by canvasRestore.
		drawDeviceOld = drawDevice;
		drawDevice = cv;
	}
	public void canvasRestore() {
		drawDevice = drawDeviceOld;
	}
}
