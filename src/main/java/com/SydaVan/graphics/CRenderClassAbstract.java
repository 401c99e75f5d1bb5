/*
 * Base for a SurfaceView renderer that also serves as its own Runnable and surface callback. When
 * the surface is created, it works out the screen layout from the surface frame, meaning mobile
 * canvas size, vertical displacement, screen and input scales and an ad band, and stores it in
 * fields on HW. It then creates a lastFrame bitmap at the logical canvas size and starts one
 * static thread running this object. surfaceChanged records the new size under the instance lock,
 * and surfaceDestroyed marks the app as in background. Drawing, transforms and input handling are
 * left abstract.
 */
package com.SydaVan.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.math.CVector2;
import com.zenvelix.kakuroGameSeriesHDDEMO.KakuroHDGameSeriesDEMO;

public abstract class CRenderClassAbstract extends SurfaceView implements SurfaceHolder.Callback, Runnable
{
	public enum EFadeTypes {FADE_IN,FADE_OUT};
	/// Contador de frames por segundo.
	public String totalFps;
	/**
	 * Frame counting state; delta holds the frame period in milliseconds, set by adjustToFPS.
	 */
	long actualTimer;
	int contFps;
	int delta;
	/**
	 * volatile, so a value written on one thread is seen by another without locking.
	 */
	protected volatile boolean isFinished=false;
	
    /**
     * Default formats; lastFrame is created with bitmapFormat.
     */
    public static int pixelFormat = PixelFormat.RGB_565;
    public static Bitmap.Config bitmapFormat = Bitmap.Config.RGB_565;
    
    protected boolean adjustToFps=false;
    protected EFadeTypes fadeType=EFadeTypes.FADE_IN;
    protected CTimer fadeTimer=new CTimer();
    
    int fps;

    /**
     * Written together by surfaceChanged under the instance lock; resize marks a size that has not
     * been applied yet.
     */
    boolean resize;    
    int width, height;

    public Bitmap lastFrame=null;

    protected SurfaceHolder sHolder;

    /**
     * Static, so one thread is shared by all instances: surfaceCreated starts it with the first
     * instance as its Runnable, and later instances find it already set.
     */
    public static Thread thread = null;

    
    public CRenderClassAbstract(Context c) 
    {
        // An fps of -1 means no target rate until adjustToFPS is called.
        this(c,-1);
    }
    
    public CRenderClassAbstract(Context c,int fps)
    {
        super(c);

        sHolder = getHolder();
        sHolder.addCallback(this);

        this.fps = fps;
        setFocusableInTouchMode(true);
    }    
    
    /**
     * The frame period is in whole milliseconds: 60 fps gives 16, 30 gives 33, and zero or
     * negative fps gives 0.
     */
    public void adjustToFPS(boolean adjustV,int numFps)
    {
        adjustToFps=adjustV;
        fps=numFps;
        if (fps>0)
            delta=1000/fps;
        else
        	delta=0;
    }
    
    
    public boolean getIsFinished()
    {
    	return isFinished;
    }

    @Override
    protected void onAttachedToWindow() 
    {
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow() 
    {
        super.onDetachedFromWindow();
    }
        
    /**
	 * Stores the new surface size and flags a pending resize.
	 */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
    {
        // Locked so the three values change as one step for any reader that also locks on this
        // object.
        synchronized(this) 
        {
            this.width = width;
            this.height = height;
            this.resize = true;
        }
    }
    
    /**
     * Starts a timed fade in the given direction and sets HW.makingFade.
     */
    public void runFadeOperation(EFadeTypes type, int millis)
    {
    	fadeType = type;
    	fadeTimer.start(millis);
    	HW.makingFade = true;
    }
    
    /**
     * Destroy surface.
     */
    public void surfaceDestroyed(SurfaceHolder arg0) 
    {
    	// Only marks the app as in background; the thread and lastFrame are kept.
    	HW.appInBackground=true;
    }

    /**
     * Create surface.
     */
    public void surfaceCreated(SurfaceHolder holder) 
    {
    	// The mobile canvas keeps the surface width and takes a height of width times 1.5, clamped
    	// to the surface height, centred vertically. Example: a 720x1600 surface gives 720x1080, a
    	// displacement of 260 and 520 px of spare height.
    	Rect rect = holder.getSurfaceFrame(); 
    	    
    	// Device resolution retained in physical devices.
		HW.canvasWidthMobile=rect.right;
		HW.canvasHeightMobile=(int)(HW.canvasWidthMobile*1.5f);
		if (HW.canvasHeightMobile>rect.bottom)
			HW.canvasHeightMobile=rect.bottom;
		HW.displacementScreenX = 0;
		if (HW.canvasHeightMobile<rect.bottom)
			HW.displacementScreenY = (rect.bottom-HW.canvasHeightMobile)/2;
		else
			HW.displacementScreenY = 0;
	    
		int diffYMobileReal = rect.bottom-HW.canvasHeightMobile;
		
		// Default portrait device resolution.
		HW.canvasWidth = HW.CANVAS_DEV_WIDTH;
		HW.canvasHeight = HW.CANVAS_DEV_HEIGHT;
		HW.canvasWidthHalf = HW.canvasWidth/2;
		HW.canvasHeightHalf = HW.canvasHeight/2;
		
		HW.withAds=true; 
		
		// Screen scale
		HW.scaleScreenX = ((float)HW.canvasWidthMobile)/((float)HW.canvasWidth);
		HW.scaleScreenY = ((float)HW.canvasHeightMobile)/((float)HW.canvasHeight);
		
		// Scale
		HW.scaleInputX = 1.0f/HW.scaleScreenX;
		// The input scale is the inverse of the screen scale and maps touch pixels back to canvas
		// units.
		HW.scaleInputY = 1.0f/HW.scaleScreenY;

		// The ad band is 48 canvas units scaled to screen pixels. If the spare height is smaller,
		// the mobile height shrinks by the shortfall and the image moves down by it; e.g. a band
		// of 72 and spare of 20 shrink it by 52. Otherwise the offset is half of spare plus band,
		// but at least the band: spare of 520 gives (520+72)/2 = 296.
		int adsFranja = (int) (48f*HW.scaleScreenX);
		if (diffYMobileReal<adsFranja)
		{
			// Ads always activated and video screen stretched
			HW.alwaysAds = true;
			int toStrecth = adsFranja-diffYMobileReal;
			HW.canvasHeightMobileAds = HW.canvasHeightMobile-toStrecth;
			HW.displacementScreenYAds = toStrecth;
		}
		else
		{
			HW.alwaysAds = true;
			HW.canvasHeightMobileAds = HW.canvasHeightMobile;
			HW.displacementScreenYAds = ((rect.bottom-HW.canvasHeightMobile)+adsFranja)/2;
			if (HW.displacementScreenYAds<adsFranja)
				HW.displacementScreenYAds=adsFranja;
		}
     
		// Show mobile ads.
		KakuroHDGameSeriesDEMO.setAdsActivated(HW.adsActivated);
		KakuroHDGameSeriesDEMO.setAdsActivatedResult();
		
		// Last frame
		if (lastFrame==null)
		{
			// Created only once, at the logical canvas size, so it survives the surface being
			// re-created.
			lastFrame = Bitmap.createBitmap(HW.canvasWidth, HW.canvasHeight,bitmapFormat);
		}
		
	    // Start thread.
        if (thread == null) 
        {
            // Started only while no thread exists, so re-creating the surface does not start a
            // second one.
            thread = new Thread(this);
            thread.start();
        }
        		
		HW.appInBackground=false;
    }
          

    /**
     * Init.
     */
    protected void init(Object device) 
    {

    }

    /**
     * When you set dimensions graphic system.
     */
    protected abstract void resize(Object device, int width, int height);

    /**
     * Thread (use for animation).
     */
    public void run() 
    {

    }
    
    /**
     * Draw stuff
     */
    protected abstract void drawFrame(Object device);

    protected abstract void drawFrame(Object device,int width, int height);
    
    /**
     * Present last Frame
     * @param device Device to presente frame.
     */
    protected abstract void presentLastFrame(Object device);

    public abstract void prepareMatrix2D(CObject2D obj);

    public abstract void clearScreen();
   
    public abstract void drawRectangleSp(int x1,int y1,int x2,int y2, int thickness);
    
    public abstract void drawSprite2D(Object sprite);
    public abstract void drawSprite2DLock(Object sprite);

    public abstract void clearScreen(int r,int g,int b,int alpha);
    
    public abstract void drawText(String text,int x, int y);
    
    public abstract void drawRect(int x,int y,int width,int height, int color);
    public abstract void drawRect(int x,int y,int width,int height,
    					   		  int colorR,int colorG,int colorB,int alpha);

    public abstract void drawLine(int x1,int y1,int x2,int y2, int color);
    public abstract void drawLine(int x1, int y1, int x2, int y2, int colorR, int colorG, int colorB, int alpha); 
    
    public abstract void resetScene();
    public abstract void scaleScene(float scaleX, float scaleY,float offsetX,float offsetY);    
    public abstract void translateScene(float offsetW, float offsetH); 
    public abstract void rotateScene(float angleRotation, float x, float y);
    public abstract void setColor(int r,int g,int b,int a);

    public abstract void drawBitmap(Bitmap bitmap,Rect sourceRect,CVector2 pos,int color);
    
    public abstract boolean onKeyDown(int keyCode, KeyEvent msg);

    public abstract boolean onKeyUp(int keyCode, KeyEvent msg);

    public abstract boolean onTouchEvent(MotionEvent event);
    public abstract boolean onTrackballEvent(MotionEvent event);

}
