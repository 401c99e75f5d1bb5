package com.SydaVan.common;

import android.widget.FrameLayout;

import com.SydaVan.graphics.CRenderClassAbstract;
import com.SydaVan.graphics.CSprite2DManager;
import com.SydaVan.logic.CInputManager;
import com.SydaVan.logic.CModule;
import com.SydaVan.logic.CStateMachine;
import com.SydaVan.sound.CSound;
import com.admob.android.ads.AdView;
import com.zenvelix.kakuroGameSeriesHDDEMO.KakuroHDGameSeriesDEMO;

public class HW {
	// Reference width and height of the development canvas
	public static final int CANVAS_DEV_WIDTH=320;
	public static final int CANVAS_DEV_HEIGHT=480;
	
	/**
	 * These static fields are shared by every module, so they must be assigned before any module
	 * reads them; until then they are null.
	 */
	public static KakuroHDGameSeriesDEMO appContext=null;	
	
	public static FrameLayout views=null;
	public static CRenderClassAbstract renderClass=null;
	public static AdView admobView=null;
	
	public static CModule currentModule=null;
	
	// PUBLIC MANAGERS (accesibles desde cualquier módulo)
	public static CInputManager inputManager=null;
	public static CSound soundManager=null;
	public static CDialog dialogManager=null;
	public static CGameDialogs gameDialogs=null;
	public static CLoadingScreen loadingScreen=null;
	public static CStateMachine stateMachine=null;
	public static CSprite2DManager sprite2DManager=null;
	
	/**
	 * Global run flag, starts true.
	 */
	public static volatile boolean running=true;
	
	// ESTADOS MODULO
	public static volatile boolean moduleReady=false;
	public static volatile boolean moduleRendering=false;
	/**
	 * Starts true so the first frame draws everything.
	 */
	public static boolean forceDrawAll=true;
	public static boolean needToRender=true;
	public static boolean runningLogicTick=false;
	public static volatile boolean runningRenderTick=false;
	
	// RESOLUCION DETECTADA EN EL HARDWARE
	public static int canvasWidthMobile=0; 
	public static int canvasHeightMobile=0;
	/**
	 * Usable height once the ad banner space is subtracted.
	 */
	public static int canvasHeightMobileAds=0;	//alturaEnRealEnElMovilRestandoSiTieneAds
	
	// Variables para stretcheo
	public static int canvasWidth=0;
	public static int canvasHeight=0;
	public static int canvasWidthHalf=0;
	public static int canvasHeightHalf=0;
	/**
	 * Screen scales map development coordinates to pixels; input scales are kept separately for
	 * mapping touch positions.
	 */
	public static float scaleScreenX=1,scaleScreenY=1;
	public static float scaleInputX=1,scaleInputY=1;	
	/**
	 * Offsets of the scaled canvas inside the physical screen, applied alongside the scale
	 * factors.
	 */
	public static int displacementScreenX=0;
	public static int displacementScreenY=0;
	public static int displacementScreenYAds=0;
	
	// VARIABLES PARA EVENTOS DE INICIO DE JUEGO
	// hacer fadein/fadeout de la musica del juego
	public static volatile boolean makingFade=false;
	// cuando se esta quitando un módulo y no ha finalizado el proceso completamente
	public static boolean unloadingModule=false;
	// cuando se esta quitando un módulo de la memoria del juego
	public static boolean unloadingModuleMemory=false;
	// cuando se quiere salir del juego hay que actualizar el modulo una vez mas
	public static volatile boolean mustExit=false;
	// comando para es render de cargando pantalla
	public static boolean loadingScreenRender=false;
	// para obligar a que no se muestre la pantalla de cargando
	public static boolean mustAvoidLoadingScreen=false;
	
	// main on pause event
	public static volatile boolean onPauseEvent=false;
	// user push on home
	public static boolean appInBackground=false;
	
	public static volatile boolean showingEula=false;
	
	// esta en la version que lleva publicidad
	public static boolean withAds=false;
	// el usuario a habilitado la publicidad
	public static boolean adsActivated=false;
	// habilitar/deshabilitar publicidad propia
	public static boolean myPubliOn=false;
	/// mostrarPublicidad aunque sea version de pago
	public static boolean alwaysAds=false;
	/// estado resutlado de haber clickado no o si en el cartel de activacion
	public static boolean adsActivatedResult=false;
	
	
	// OPERACIONESGLOBALES
	public static int xToScale(int coord) {
		// Converts a coordinate on the 320x480 development canvas to screen pixels; with
		// scaleScreenX=2, x=100 becomes 200.
		return (int) (coord * scaleScreenX);
	}

	public static int yToScale(int coord) {
		return (int) (coord * scaleScreenY);
	}

	/**
	 * Float overload; the cast truncates toward zero, so 10.7 at scale 1 gives 10.
	 */
	public static int xToScale(float coord) {
		return (int) (scaleScreenX * coord);
	}

	public static int yToScale(float coord) {
		return (int) (scaleScreenY * coord);
	}
}
