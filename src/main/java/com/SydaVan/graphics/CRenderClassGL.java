package com.SydaVan.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.SydaVan.common.HW;
import com.SydaVan.math.CVector2;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class CRenderClassGL extends CRenderClassAbstract {
	private GL10 drawDevice;
    /** The matrix for translations, scalings and rotations. */
    Matrix matrixTRS;
	
	// (TODO: parametrizar) posición de la luz
	float[] lightPos = {0.0f, 0.0f, 3.0f, 1.0f};
    // (TODO: parametrizar) iluminación ambiente
	float[] lightAmbient = {0.3f, 0.3f, 0.3f, 1.0f};
    // (TODO: parametrizar) iluminación difusa
	float[] lightDiffuse = {1.0f, 1.0f, 1.0f, 1.0f};
    // (TODO: parametrizar) brillo ambiente
	float[] matAmbient = {0.6f, 0.6f, 0.6f, 1.0f};
    // (TODO: parametrizar) brillo difuso
	float[] matDiffuse = {0.6f, 0.6f, 0.6f, 1.0f};
	
	public CRenderClassGL(Context context) {
		super(context, 20);
		sHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        setFocusable(true);
	}
	
	
	public void run() {
		// Render thread body: sets up EGL, runs the frame loop while HW.running holds, then tears
		// EGL down in reverse order and marks the view finished.
		EGL10 egl = (EGL10)EGLContext.getEGL();
		EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		egl.eglInitialize(dpy, version);
		int[] configSpec = {
			EGL10.EGL_RED_SIZE, 8,
			EGL10.EGL_GREEN_SIZE, 8,
			EGL10.EGL_BLUE_SIZE, 8,
			EGL10.EGL_DEPTH_SIZE, 16,
			EGL10.EGL_NONE
			};
		EGLConfig[] configs = new EGLConfig[1];
		int[] num_config = new int[1];
		// Only one matching config is requested, and the first is taken. It asks for at least 8
		// bits per colour channel and a 16-bit depth buffer, which depth testing in init needs.
		egl.eglChooseConfig(dpy, configSpec, configs, 1, num_config);
		EGLConfig config = configs[0];
		EGLContext context = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, null);
		EGLSurface surface = egl.eglCreateWindowSurface(dpy, config, sHolder, null);
		// The context must be current on this thread before getGL and any GL call. Every draw
		// happens on this thread.
		egl.eglMakeCurrent(dpy, surface, surface, context);
		GL10 gl = (GL10)context.getGL();  
		init(gl);
        // With fps 0 or less, delta keeps its earlier value, so frame pacing depends on the base
        // class default. For example, fps 20 gives delta 50 ms.
        if (fps>0)
        	delta = 1000/fps;
        long time = System.currentTimeMillis();
        totalFps = "0";
        contFps = 0;
        actualTimer = System.currentTimeMillis();
		while (HW.running) {
			int w, h; 
			// width and height are read together under the same lock that guards their writes, so
			// one frame never mixes a new width with an old height.
			synchronized (this) {
				w = width; h = height;
			}
			drawFrame(gl, w, h);
			egl.eglSwapBuffers(dpy, surface);
			if (adjustToFps)
				if (System.currentTimeMillis()-time<delta){
					try {
						// Sleeps only for what is left of delta after drawing. A frame that
						// already took longer than delta runs the next one at once, with no
						// catch-up.
						Thread.sleep(delta-(System.currentTimeMillis()-time));
					} catch (InterruptedException e) {} 
				}
			time = System.currentTimeMillis();
			contFps++;
			if (System.currentTimeMillis()-actualTimer>=1000){
				// Carries over the milliseconds past the one-second mark, so a window closing at
				// 1030 ms starts the next window 30 ms early and the count does not drift.
				long plusMS = System.currentTimeMillis()-(actualTimer+1000);
				actualTimer = System.currentTimeMillis()-plusMS;
				totalFps = "Fps: "+contFps;
				contFps = 0;
			}
		}
		// Unbinds the context before destroying the surface and context, and only then terminates
		// the display.
		egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		egl.eglDestroySurface(dpy, surface);
		egl.eglDestroyContext(dpy, context);
		egl.eglTerminate(dpy);
        // Clears the shared thread reference before interrupting it, so other code sees no running
        // thread.
        Thread moribund = thread;
        thread = null;
        if (moribund != null) 
            moribund.interrupt();
        System.gc();
        isFinished = true;
	}

	//--- BEGIN - Controles básicos de pulsaciones de teclas ----------------------------------------------

	/** This method handles key down events. */
	public boolean onKeyDown(int keyCode, KeyEvent msg){
		return HW.inputManager.doKeyDown(keyCode, msg);
	}
	
	/** This method handles key up events. */
	public boolean onKeyUp(int keyCode, KeyEvent msg){
		return HW.inputManager.doKeyUp(keyCode, msg);
	}

	/** This method handles touch events. */
	public boolean onTouchEvent(MotionEvent event) {
		return HW.inputManager.doTouch(event);
	}

	/** This method handles trackball events. */
	public boolean onTrackballEvent(MotionEvent event) {
		return HW.inputManager.doTrackball(event);
	}

	//--- END - Controles básicos de pulsaciones de teclas ------------------------------------------------

	protected void init(Object device) {
		// Preparar la visualización
		drawDevice = (GL10)device; 
		// Encender la iluminación (MANDATORY)
		drawDevice.glEnable(GL10.GL_LIGHTING);
		// Encender una luz tipo 0 (MANDATORY) (TODO: múltiples)
		drawDevice.glEnable(GL10.GL_LIGHT0);
		// Realizar pedidos para utilizar esa luz tipo 0 (MANDATORY) (TODO: múltiples)
		drawDevice.glLightfv(	/* Que luz 0, 1, 2,... (MANDATORY) */ 			GL10.GL_LIGHT0, 
								/* GL_AMBIENT, GL_DIFFUSE, GL_SPECULAR,... l (MANDATORY) */	GL10.GL_AMBIENT, 
								/* Una tabla con los valores de la propiedad de luz correspondiente */ lightAmbient, 	
								/* Índice de comienzo de lectura de la tabla de propiedades de luz */ 0);	// (MANDATORY) 
		drawDevice.glLightfv(	GL10.GL_LIGHT0, 											GL10.GL_DIFFUSE, 
								lightDiffuse, 
								0);	// (MANDATORY) 
		// The light position is sent with the modelview matrix active when init runs, so it is
		// fixed in that space. Setting it after the projection is changed would not move it.
		drawDevice.glLightfv(	GL10.GL_LIGHT0, 											GL10.GL_POSITION, 
								lightPos, 
								0);	// (MANDATORY) 
		// Encender el z-buffer (MANDATORY)
		drawDevice.glEnable(GL10.GL_DEPTH_TEST);
		drawDevice.glClearDepthf(1.0f);
        // Texturizado (TODO)
		drawDevice.glEnable(GL10.GL_TEXTURE_2D);
		// Culling (TODO)
		drawDevice.glEnable(GL10.GL_CULL_FACE);
		drawDevice.glClearColor(0,0,0,0);
		drawDevice.glClearDepthf(1.0f);
		drawDevice.glShadeModel(GL10.GL_SMOOTH);
	}
	
	protected void presentLastFrame(Object device) {
	}

	/**
	 * A pending resize is applied on the render thread, because GL calls are only valid where the
	 * context is current. The flag is cleared only after the projection is rebuilt.
	 */
	protected void drawFrame(Object device, int w, int h) {
    	drawDevice = (GL10)device;
		if (resize){
			resize(drawDevice, w, h);
			resize = false;
		}
		drawFrame(drawDevice);
	}

	protected void resize(Object device, int w, int h) {
		drawDevice = (GL10)device;
		// Leaves GL_PROJECTION as the current matrix mode, so code that draws afterwards must
		// switch back to modelview itself.
		drawDevice.glMatrixMode(GL10.GL_PROJECTION);
		drawDevice.glLoadIdentity();
		drawDevice.glViewport(0, 0, w, h);
		// Integer w over h would truncate, so w is cast first. An h of 0 gives an infinite aspect
		// ratio.
		GLU.gluPerspective(drawDevice, 45.0f, (float)w / h, 1.0f, 100.0f);
	}

	//--- BEGIN - No-operations y renombramiento +-
	
	public void prepareMatrix2D(CObject2D obj) {
		// Does nothing
	}

	public void clearScreen() {
		clearScreen(0, 0, 0, 0);
	}

	public void clearScreen(int r, int g, int b, int a) {
		// The colour is set before the clear, so the clear uses it; 255 maps to 1.0.
		drawDevice.glClearColor(r/255f, g/255f, b/255f, a/255f);
		drawDevice.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}
	
	public void drawText(String mess, int x, int y) {
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);
		p.setTextSize(30);
		// FIXME: Arreglar este texto, todavía no se dibuja
	}

	//--- END - No-operations y renombramiento +-
	
	//---------------------- Render Block. ----------------------------------
	protected void drawFrame(Object device) {
    	drawDevice = (GL10)device;
		// Each frame delegates all 3D drawing to the current module.
		HW.currentModule.Render();
	}
	
	public void drawSprite2D(Object surfaceImage) {}
	
	// TODO: implementar
	public void drawRectangleSp(int x1, int y1, int x2, int y2, int width) {}
	public void drawRect(int x, int y, int w, int h, int color) {}
	public void drawRect(int x, int y, int w, int h, int colorR, int colorG, int colorB, int colorA) {}
	public void drawLine(int x1, int y1, int x2, int y2, int color) {}
	public void drawLine(int x1, int y1, int x2, int y2, int colorR, int colorG, int colorB, int colorA) {}
	public void drawBitmap(Bitmap bmp, Rect r, CVector2 pos, int color) {}
	public void setColor(int colorR, int colorG, int colorB, int colorA) {}
	public void drawSprite2DLock(Object obj) {}
	public void resetScene() {}
	public void rotateScene(float angleRotation, float offsetX, float offsetY) {}
	public void translateScene(float coordX, float coordY) {}
	public void scaleScene(float scaleX, float scaleY, float offsetX, float offsetY) {}
}
