/*
 * Wraps an Android Bitmap as a sprite for Canvas-mode rendering. The constructors and the
 * loadSurface overloads load or adopt a bitmap, split it into a grid of equal frames, then select
 * frame 0. draw() passes the sprite to HW.renderClass, and cross-fades from the old frame to the
 * new one when blending is enabled. An optional Canvas, Paint and pair of Rects, built by
 * createCanvas or a constructor flag, let callers draw shapes, pixels and other bitmaps onto the
 * surface. The static BitmapFactory options are shared by every instance and must be configured
 * before loadBitmap runs, which each constructor does.
 */
package com.SydaVan.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.math.CVector2;

import java.io.IOException;
import java.io.InputStream;

public class CSprite2DCPU extends CSprite2DAbstract
{
	
	/**
	 * CPU SPRITES, ONLY FOR USE THEM IN 2D CANVAS MODE
	 */
	
	public int surfaceResourceID;
	
	/**
	 * Whole sprite sheet; individual frames are width by height cells of this bitmap.
	 */
	public Bitmap surface = null;
	
	/**
	 * These four stay null until createCanvas runs, and every drawing helper below dereferences
	 * them.
	 */
	public Canvas canvas = null;
	public Paint paint = null;
	public Rect rectCopySrc = null;
	public Rect rectCopyDest = null;
	
	
	/**
	 * Cross-fade state: draw() saves the outgoing frame and the starting alpha here while
	 * blendingTimer runs for blendingTime.
	 */
	public boolean blendingActivated = false;
	public int blendingTime = -1;
	public CTimer blendingTimer = null;
	public boolean blendingRunning = false;
	public int blendingFrame = -1;
	public float blendingInitAlpha = -1.0f;
	
	/**
	 * Leaves surface null; clone() uses it and then fills in the fields itself.
	 */
	public CSprite2DCPU()
	{
		super();
		
		configBitmapOptions();
	}
	
	public CSprite2DCPU(int surfaceID)
	{
		super();
		
		configBitmapOptions();
		spriteWithKeyColor = false;
		
		surface = loadBitmap(HW.appContext, surfaceID, spriteWithKeyColor);
		surfaceResourceID = surfaceID;
		
		if (surface != null)
		{
			widthTexture = surface.getWidth();
			heightTexture = surface.getHeight();
			
			width = widthTexture;
			height = heightTexture;
			
			widthHalf = width / 2;
			heightHalf = height / 2;
			
			divisionsX = 1;
			divisionsY = 1;
			totalDivisions = 1;
			
			setActualFrame(0);
		}
	}
	
	/**
	 * Frame size comes from integer division of the sheet: a 256x128 sheet with divX 4 and divY 2
	 * gives 64x64 frames, halves of 32 and 8 divisions, and any remainder pixels are dropped.
	 */
	public CSprite2DCPU(int surfaceID, int divX, int divY)
	{
		super();
		
		configBitmapOptions();
		spriteWithKeyColor = false;
		
		surface = loadBitmap(HW.appContext, surfaceID, spriteWithKeyColor);
		surfaceResourceID = surfaceID;
		
		if (surface != null)
		{
			widthTexture = surface.getWidth();
			heightTexture = surface.getHeight();
			
			width = widthTexture / divX;
			height = heightTexture / divY;
			
			widthHalf = width / 2;
			heightHalf = height / 2;
			
			divisionsX = divX;
			divisionsY = divY;
			totalDivisions = divisionsX * divisionsY;
			
			setActualFrame(0);
		}
	}
	
	/**
	 * Android's Canvas needs a mutable bitmap, which loadBitmap supplies by returning a mutable
	 * copy.
	 */
	public CSprite2DCPU(int surfaceID, boolean createCanvas)
	{
		super();
		
		configBitmapOptions();
		spriteWithKeyColor = false;
		
		surface = loadBitmap(HW.appContext, surfaceID, spriteWithKeyColor);
		surfaceResourceID = surfaceID;
		
		if (surface != null)
		{
			widthTexture = surface.getWidth();
			heightTexture = surface.getHeight();
			
			width = widthTexture;
			height = heightTexture;
			
			widthHalf = width / 2;
			heightHalf = height / 2;
			
			divisionsX = 1;
			divisionsY = 1;
			totalDivisions = 1;
			
			setActualFrame(0);
		}
		
		if (createCanvas == true)
		{
			canvas = new Canvas(surface);
			paint = new Paint();
			rectCopySrc = new Rect();
			rectCopyDest = new Rect();
		}
	}
	
	public CSprite2DCPU(Bitmap surf)
	{
		super();
		
		configBitmapOptions();
		
		surface = surf;
		widthTexture = surface.getWidth();
		heightTexture = surface.getHeight();
		
		width = widthTexture;
		height = heightTexture;
		
		widthHalf = width / 2;
		heightHalf = height / 2;
		
		divisionsX = 1;
		divisionsY = 1;
		totalDivisions = 1;
		
		setActualFrame(0);
	}
	
	/**
	 * With createCanvas set, the caller's bitmap must be mutable for the Canvas constructor to
	 * accept it.
	 */
	public CSprite2DCPU(Bitmap surf, boolean createCanvas)
	{
		super();
		
		configBitmapOptions();
		spriteWithKeyColor = false;
		
		surface = surf;
		
		if (surface != null)
		{
			widthTexture = surface.getWidth();
			heightTexture = surface.getHeight();
			
			width = widthTexture;
			height = heightTexture;
			
			widthHalf = width / 2;
			heightHalf = height / 2;
			
			divisionsX = 1;
			divisionsY = 1;
			totalDivisions = 1;
			
			setActualFrame(0);
		}
		
		if (createCanvas == true)
		{
			canvas = new Canvas(surface);
			paint = new Paint();
			rectCopySrc = new Rect();
			rectCopyDest = new Rect();
		}
	}
	
	/**
	 * Nulls the references so the bitmap and helpers can be collected; after this the sprite must
	 * not be drawn or cloned, because both read the nulled fields.
	 */
	public void release()
	{	
		position = null;
		scale = null;
		maskColor = null;
		
		velocity = null;
		
		//Actualizar con la clase hija
		rectDraw = null;
		
		canvas = null;
		paint = null;
		rectCopySrc = null;
		rectCopyDest = null;
		
		surface = null;
	}
	
	/**
	 * The bitmap is shared by reference rather than copied, scalar and vector values are copied
	 * into the objects the new sprite already owns, and each animation is duplicated through its
	 * copy constructor; blending and canvas state are not carried over.
	 */
	@Override
	public CSprite2DCPU clone()
	{
		int i;
		CSprite2DCPU newObject = new CSprite2DCPU();
		
		newObject.surface = surface;
		newObject.surfaceResourceID = surfaceResourceID;
		
		newObject.position.x = position.x;
		newObject.position.y = position.y;
		newObject.scale.x = scale.x;
		newObject.scale.y = scale.y;
		newObject.angleRotation = angleRotation;
		
		newObject.maskColor.x = maskColor.x;
		newObject.maskColor.y = maskColor.y;
		newObject.maskColor.z = maskColor.z;
		newObject.maskColor.w = maskColor.w;
		
		newObject.velocity.x = velocity.x;
		newObject.velocity.y = velocity.y;
		
		newObject.widthTexture = widthTexture;
		newObject.heightTexture = heightTexture;
		newObject.width = width;
		newObject.height = height;
		newObject.widthHalf = widthHalf;
		newObject.heightHalf = heightHalf;
		
		newObject.rectDraw.left = rectDraw.left;
		newObject.rectDraw.right = rectDraw.right;
		newObject.rectDraw.top = rectDraw.top;
		newObject.rectDraw.bottom = rectDraw.bottom;
		
		newObject.actualFrame = actualFrame;
		newObject.divisionsX = divisionsX;
		newObject.divisionsY = divisionsY;
		newObject.totalDivisions = totalDivisions;
		
		newObject.playingAnimation = playingAnimation;
		newObject.animationLoop = animationLoop;
		if (spriteAnimations.size() > 0)
		{
			for (i=0; i<spriteAnimations.size(); i++)
			{
				newObject.spriteAnimations.add(new CSpriteAnimation2D(spriteAnimations.get(i)));
			}
		}
		newObject.actualAnimation = actualAnimation;
		
		return newObject;
	}
	
	/**
	 * Always creates a new timer, so calling this again during a fade discards the running one;
	 * the timer is created but not started, and draw() starts it on the next frame change.
	 */
	public void setBlending(boolean act, int time)
	{
		blendingActivated = act;
		blendingTime = time;
		
		blendingTimer = new CTimer();
		blendingRunning = false;
	}
	public void setSpriteKeyColor(boolean keyColorActivated)
	{
		spriteWithKeyColor = keyColorActivated;
	}
	
	/**
	 * Reads every pixel, clears the alpha byte of those whose RGB bits equal m_transPixel while
	 * keeping their colour, and replaces surface with a new bitmap of the same config; width and
	 * frame fields are left as they were.
	 */
	public void setTransparancy(Bitmap orgBitmap)
	{
		int m_transPixel = 0x000000;
		
		int w = orgBitmap.getWidth();
		int h = orgBitmap.getHeight();
		int[] pix = new int[w * h];
		orgBitmap.getPixels(pix, 0, w, 0, 0, w, h);
		
		int nrPixels = pix.length;    
		for (int i=0; i<nrPixels; ++i)
		{
			// Compare only the RGB part so that opaque key-colour pixels get their alpha cleared
			if((pix[i] & 0x00FFFFFF) == m_transPixel)
			{
				pix[i] &= 0x00FFFFFF;
			}   
		}
		
		surface = Bitmap.createBitmap(pix, w, h, orgBitmap.getConfig());
	}
	
	/** CARGA DE BITMAPS **/
	
	public static BitmapFactory.Options sBitmapOptions = null;
	public static BitmapFactory.Options sBitmapOptions24 = null;
	
	/**
	 * Lazily creates each options object once, so repeated calls from every constructor are cheap.
	 */
	static public void configBitmapOptions()
	{
		if (sBitmapOptions == null)
		{
			sBitmapOptions = new BitmapFactory.Options();
			sBitmapOptions.inPreferredConfig = CRenderClassAbstract.bitmapFormat;
		}
		
		if (sBitmapOptions24 == null)
		{
			//Utilizar siempre 32 bits en el modo de carga con key color
			sBitmapOptions24 = new BitmapFactory.Options();
			// Key-colour loading always decodes to ARGB_8888 so that setTransparancy has an alpha
			// channel to clear.
			sBitmapOptions24.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}
	}
	
	/**
	 * Returns null when the context is null or decoding fails. The decoded bitmap is copied as
	 * mutable so a Canvas can draw on it, and the stream is closed in the finally block even if
	 * decoding throws, with close errors ignored.
	 */
	static public Bitmap loadBitmap(Context context, int resourceId, boolean withKeyColor)
	{
		Bitmap finalBitmap = null;
		
		if (context != null)
		{
			Bitmap bitmap;
			
			InputStream is = context.getResources().openRawResource(resourceId);
			try
			{
				if (withKeyColor == false)
				{
					bitmap = BitmapFactory.decodeStream(is, null, sBitmapOptions);
					if (bitmap != null)
						finalBitmap = bitmap.copy(sBitmapOptions.inPreferredConfig, true);
				}
				else
				{
					bitmap = BitmapFactory.decodeStream(is, null, sBitmapOptions24);
					if (bitmap != null)
						finalBitmap = bitmap.copy(sBitmapOptions24.inPreferredConfig, true);
				}
			}
			finally
			{
				try
				{
					is.close();
				}
				catch(IOException e)
				{
					//Ignore.
				}
			}
		}
		return finalBitmap;
	}
	
	/**
	 * The context is only null-checked here; the file path is decoded directly.
	 */
	protected Bitmap loadBitmap(Context context, String resourceFilename)
	{
		Bitmap bitmap = null;
		
		if (context != null)
		{
			bitmap = BitmapFactory.decodeFile(resourceFilename);
		}
		
		return bitmap;
	}
	
	/**
	 * Radius is the larger half-dimension scaled by percentagePlus: a 64x32 frame with 1.2 gives
	 * 32 * 1.2 = 38.4.
	 */
	public void registryTouchZone(float percentagePlus)
	{
		float sizeRadiusTemp = widthHalf;
		if (heightHalf > sizeRadiusTemp)
			sizeRadiusTemp = heightHalf;
		
		touchRadius = sizeRadiusTemp * percentagePlus;
		
		touchZoneRegistered = true;
		positionTouchAux = new CVector2();
		positionTouchAux2 = new CVector2();
	}
	
	@Override
	public void loadSurface(int surfaceID)
	{
		// Uses the current spriteWithKeyColor, so setSpriteKeyColor must be called before this to
		// pick the 32-bit options; on a failed load surface becomes null but the old sizes remain.
		surface = loadBitmap(HW.appContext, surfaceID, spriteWithKeyColor);
		surfaceResourceID = surfaceID;
		
		if (surface != null)
		{
			widthTexture = surface.getWidth();
			heightTexture = surface.getHeight();
			
			width = widthTexture;
			height = heightTexture;
			
			widthHalf = width / 2;
			heightHalf = height / 2;
			
			divisionsX = 1;
			divisionsY = 1;
			totalDivisions = 1;
			
			setActualFrame(0);
		}
	}
	@Override
	public void loadSurface(int surfaceID, int divX, int divY)
	{
		surface = loadBitmap(HW.appContext, surfaceID, spriteWithKeyColor);
		surfaceResourceID = surfaceID;
		
		if (surface != null)
		{
			widthTexture = surface.getWidth();
			heightTexture = surface.getHeight();
			
			width = widthTexture / divX;
			height = heightTexture / divY;
			
			widthHalf = width / 2;
			heightHalf = height / 2;
			
			divisionsX = divX;
			divisionsY = divY;
			totalDivisions = divisionsX * divisionsY;
			
			setActualFrame(0);
		}
	}
	@Override
	public void loadSurface(Bitmap bmp)
	{
		surface = bmp;
		if (surface != null)
		{
			widthTexture = surface.getWidth();
			heightTexture = surface.getHeight();
			
			width = widthTexture;
			height = heightTexture;
			
			widthHalf = width / 2;
			heightHalf = height / 2;
			
			divisionsX = 1;
			divisionsY = 1;
			totalDivisions = 1;
			
			setActualFrame(0);
		}
	}
	@Override
	public void loadSurface(Bitmap bmp, int divX, int divY)
	{
		surface = bmp;
		
		if (surface != null)
		{
			widthTexture = surface.getWidth();
			heightTexture = surface.getHeight();
			
			width = widthTexture / divX;
			height = heightTexture / divY;
			
			widthHalf = width / 2;
			heightHalf = height / 2;
			
			divisionsX = divX;
			divisionsY = divY;
			totalDivisions = divisionsX * divisionsY;
			
			setActualFrame(0);
		}
	}
	
	/**
	 * Must run after surface is set; it replaces any previous canvas and rects.
	 */
	public void createCanvas()
	{
		canvas = new Canvas(surface);
		paint = new Paint();
		rectCopySrc = new Rect();
		rectCopyDest = new Rect();
	}
	
	/**
	 * Only records the target frame; it takes effect, possibly through a fade, on the next draw().
	 */
	public void setFrameToDraw(int frame)
	{
		nextAnimationFrame = frame;
	}
	
	@Override
	public void draw()
	{
		//CALCULO DEL BLENDING
		if (actualFrame!=nextAnimationFrame)
		{
			if (blendingActivated)
			{
				if (blendingRunning==false)
				{
					blendingFrame = actualFrame;
					blendingTimer.start(blendingTime);
					blendingRunning = true;
					blendingInitAlpha = maskColor.w;
				}
			}
		}
		
		//DIBUJADO
		if (blendingRunning==true)
		{
			//DIBUJAR FRAME ANTERIOR OPACO
			maskColor.w = 255.0f;
			setActualFrame(blendingFrame);
			// The old frame is drawn first so the partially transparent new frame lands over it.
			HW.renderClass.drawSprite2D(this);//Orden 1
			
			//DIBUJAR NUEVO FRAME
			maskColor.w = (int)(blendingTimer.getDelta() * 255.0f);
			setActualFrame(nextAnimationFrame);
			HW.renderClass.drawSprite2D(this);//Orden 2
			
			// On completion the alpha saved at the start is restored, so a sprite that was half
			// transparent returns to that level.
			if (blendingTimer.terminado())
			{
				blendingRunning = false;
				maskColor.w = blendingInitAlpha;
			}
		}
		else
		{
			setActualFrame(nextAnimationFrame);//Se hace aqui para simplificar
			HW.renderClass.drawSprite2D(this);
			// Only the non-blending path clears needToRender.
			needToRender = false;
		}
	}
	
	public void drawLock()
	{
		HW.renderClass.drawSprite2DLock(this);
		needToRender = false;
	}
	
	/**
	 * Coordinates are surface pixels; the rectangle spans x to x+w and y to y+h.
	 */
	public void drawRect(int x, int y, int w, int h, int color)
	{
		paint.setColor(color);
		canvas.drawRect(x, y, x+w, y+h, paint);
	}
	public void drawRect(int x, int y, int w, int h, int cR, int cG, int cB, int cA)
	{
		paint.setARGB(cA, cR, cG, cB);
		canvas.drawRect(x, y, x+w, y+h, paint);
	}
	
	public void drawLine(int x1, int y1, int x2, int y2, int color)
	{		
		paint.setColor(color);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}
	
	public void drawLine(int x1, int y1, int x2, int y2, int cR, int cG, int cB, int cA)
	{
		paint.setARGB(cA, cR, cG, cB);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}
	
	/**
	 * Fills the whole sheet, every frame included.
	 */
	public void erasePixels(int color)
	{
		surface.eraseColor(color);
	}
	
	/**
	 * Row stride is w, so pixels must hold at least w*h values laid out row by row.
	 */
	public void drawRectPixels(int[] pixels, int x, int y, int w, int h)
	{
		surface.setPixels(pixels, 0, w, x, y, w, h);
	}
	
	/**
	 * Copies a w by h block from source onto this surface; the colour's alpha sets the opacity of
	 * the copied pixels, and nothing happens without a canvas.
	 */
	public void copyFrom(Bitmap source, int xSrc, int ySrc, int w, int h, int xDest, int yDest, int color)
	{
		if (canvas != null)
		{
			rectCopySrc.left = xSrc;
			rectCopySrc.right = xSrc + w;
			rectCopySrc.top = ySrc;
			rectCopySrc.bottom = ySrc + h;
			
			rectCopyDest.left = xDest;
			rectCopyDest.right = xDest + w;
			rectCopyDest.top = yDest;
			rectCopyDest.bottom = yDest + h;
			
			paint.setColor(color);
			canvas.drawBitmap(source, rectCopySrc, rectCopyDest, paint);
		}
	}
	/**
	 * Uses the render class's shared matrixT, so HW.renderClass must be a CRenderClassCPU. The
	 * canvas is reset to identity and translated by the destination minus the source origin, and
	 * drawing src onto src then lands the block at xDest,yDest. For example, src.left 10 and xDest
	 * 50 translate by 40. save and restore put the canvas matrix back afterwards.
	 */
	public void copyFrom(Bitmap source, Rect src, int xDest, int yDest, int color)
	{
		if (canvas != null)
		{
			((CRenderClassCPU)HW.renderClass).matrixT.reset();
			((CRenderClassCPU)HW.renderClass).matrixT.setTranslate(xDest - src.left, yDest - src.top);
			
			paint.setColor(color);
			
			canvas.save();
			canvas.setMatrix(((CRenderClassCPU)HW.renderClass).matrixIdentity);//Poner la matriz de identidad
			canvas.concat(((CRenderClassCPU)HW.renderClass).matrixT);
			//Tal y como esta puesta la matriz se esta dibujando sin modificar los puntos recibidos aqui
			canvas.drawBitmap(source, src, src, paint);
			canvas.restore();
		}
	}
}
