package com.zenvelix.kakuroGameSeriesHDDEMO;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.SydaVan.common.CDialog;
import com.SydaVan.common.CEula;
import com.SydaVan.common.CFileTool;
import com.SydaVan.common.CGameDialogs;
import com.SydaVan.common.CLoadingScreen;
import com.SydaVan.common.CManager;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CRenderClassAbstract;
import com.SydaVan.graphics.CRenderClassCPU;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.graphics.CSprite2DManager;
import com.SydaVan.logic.CInputManager;
import com.SydaVan.logic.CStateMachine;
import com.SydaVan.sound.CSongsAndSoundsData;
import com.SydaVan.sound.CSound;
import com.SydaVan.sound.CSoundDefines;
import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;

public class KakuroHDGameSeriesDEMO extends Activity{
	
	//Render system in use: CPU based
	public static final boolean GL_RENDERER = false;

    private CFileTool fileTool = null;

    CStateMachine stateMachine= null;

    CInputManager inputManager = null;
    CSound soundManager = null;
    View renderClass = null;

    FrameLayout views = null;
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            // Returning true lets the options menu be shown even though it has no items.
            super.onCreateOptionsMenu(menu);

            return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false reports that no menu item was handled.
        item.getItemId();
        return false;
    }
    
    /**
     * Reports the activity as fully opaque and covering the whole screen.
     */
    protected boolean isFullscreenOpaque() {
        return true;    
    }
	
    
    private void initApplicationProcess(){
    	
    	// Clears static state left by an earlier instance of this activity in the same process
    	// before new managers are created.
    	configInitApp();
  
        //Demo version or not?
        SW.DEMO_VERSION = true;
        
        SW.tableroType = CTablero.ETableroTypes.TABLERO_KAKURO;
        
        
        HW.appContext = this;

        SW.manager = new CManager();

        // Both board types load the sudoku and the kakuro creators in the same way, so both data
        // sets are in memory whichever pack runs.
        if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU){
        	SW.sudokuCreator = new CSudokuCreator(CSudokuCreator.ESudokuLevels.SUDOKU_LEVEL_VERY_EASY, 9); //NUMBER_OF_BOXES
			SW.sudokuCreator.loadGameSudokus(R.raw.sudoku);
			
			SW.kakuroCreator = new CKakuroCreator(8, 0.2f, 0.2f);
			SW.kakuroCreator.loadGameKakuros(R.raw.kakuro);
			
        }
        
        if (SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO){
        	
        	SW.sudokuCreator = new CSudokuCreator(CSudokuCreator.ESudokuLevels.SUDOKU_LEVEL_VERY_EASY, 9); //NUMBER_OF_BOXES
			SW.sudokuCreator.loadGameSudokus(R.raw.sudoku);
			
			SW.kakuroCreator = new CKakuroCreator(8, 0.2f, 0.2f);
			SW.kakuroCreator.loadGameKakuros(R.raw.kakuro);
        	
        }
        
        //Create main view, it will be used to draw all our images
        renderClass = new CRenderClassCPU(this);
        ((CRenderClassCPU)renderClass).adjustToFPS(true, 50);
        HW.renderClass =(CRenderClassAbstract)renderClass;
        
        //Create input manager, it will catch all our screen taps
        inputManager = new CInputManager();
        HW.inputManager =  inputManager;
         
        //Create sound manager, it will be used for sounds
        soundManager = new CSound(); 
        HW.soundManager =  soundManager;
        // Must come after HW.soundManager is assigned and after SW.tableroType is set. If the type
        // matches neither branch, null data is passed.
        initSoundsAndMusics();
       
        //Create sprite manager, for 3D/2D sprites
        HW.sprite2DManager = new CSprite2DManager();
        if (! GL_RENDERER){
        	//CPU render use 2D Sprites, we need to set static var for bitmaps
        	CSprite2DCPU.configBitmapOptions();
        }
        
        //Create our dialog creator
        HW.dialogManager = new CDialog();
        //Create our game dialogs provider
       	HW.gameDialogs = new CGameDialogs();
       	//Create loading screen
      	HW.loadingScreen = new CLoadingScreen(R.drawable.fontorange,R.raw.fontorange,R.drawable.fontwhite,R.raw.fontwhite);

       	//Create file tool
       	fileTool = new CFileTool();
       
       	//Que no se haya jugado ninguna partida este a cero
    	SW.miPrimeraVez = true;
       	//Load saved game data
       	SW.continueGame = false;
       	SW.modePracticaActivated = false;
       	SW.nivelPractica = 0;
       	SW.partidaCargada = true;
       	
    	// When no saved game loads, progress, sound switches and practice locks fall back to
    	// first-run defaults.
    	if (!fileTool.loadPartida()){
    	 	SW.partidaCargada = false;
    	 	
    	 	SW.nivel = 0;
    	 	
    	 	//Default values
    	 	CSoundDefines.MUSIC_OFF = false;
    	 	CSoundDefines.SOUND_OFF = false;
    	 	
    	 	//Start with practica levels locked
    	 	CGamePreferences.levelFreePractica[0] = false;
    	 	CGamePreferences.levelFreePractica[1] = false;
    	 	CGamePreferences.levelFreePractica[2] = false;
    	 	CGamePreferences.levelFreePractica[3] = false;
    	 	CGamePreferences.levelFreePractica[4] = false;
    	 	  
    	 	//Populate historic of levels: initialize to "pending levels"
    	 	int j = 0;
    	 	// historicLevels is laid out as 5 blocks of 40 entries, indexed j*40+i, so 200 entries
    	 	// are filled. The value 2 marks a level as pending.
    	 	for (j=0;j<5;j++){
    	 		for (int i=0;i<40;i++){
    		 		CGamePreferences.historicLevels[(j*40)+i] = 2; //Pending levels = 2
    		 	}	
    	 	}
        
    	 	//Set level 1 unlocked
    	 	CGamePreferences.historicLevels[0] = 0;
    	 	// Entries 0, 4, 8, 12 and 16 are set to 0, and all of them are in the first 40-entry
    	 	// block.
    	 	CGamePreferences.historicLevels[4] = 0;
    	 	CGamePreferences.historicLevels[8] = 0;
    	 	CGamePreferences.historicLevels[12] = 0;
    	 	CGamePreferences.historicLevels[16] = 0;
        	
    	 }
    	
       	 // Volumes are reset to 50 on every start, even after a saved game loads.
       	 CSoundDefines.MUSIC_VOLUME = 50;
       	 CSoundDefines.SOUND_VOLUME = 50;
       	 
       	//Our string dialog provider for each supported language
       	switch (CGamePreferences.idCurrentIdioma){
       		//SPANISH
       		case 0: 
       			HW.gameDialogs.loadLanguageDialogs(R.raw.text_sp);
       			CGamePreferences.XPOS_TITOL_DESFASE_STRING =  -6;
       			break;
       		//CATALAN
       		case 1: 
       			HW.gameDialogs.loadLanguageDialogs(R.raw.text_cat);
       			CGamePreferences.XPOS_TITOL_DESFASE_STRING =  -6;
       			break;
       		//FRENCH
       		case 2:
       			HW.gameDialogs.loadLanguageDialogs(R.raw.text_fr);
       			CGamePreferences.XPOS_TITOL_DESFASE_STRING =  -12;
       			break;   
       		//ENGLISH
       		case 3: 
       			HW.gameDialogs.loadLanguageDialogs(R.raw.text_en);
       			CGamePreferences.XPOS_TITOL_DESFASE_STRING =  -6;
       			break; 	
       	} 
       	
       	//Forze garbage collector
        fileTool = null;       
        System.gc();  
    
    	//===============================================================	
        //ADMOB
        //=============================================================== 
        
        AdManager.setPublisherId("YOUR_PUBLISHER_ID");
        AdManager.setAllowUseOfLocation(true);

        // Each drawable-state refresh makes the ad's visibility follow HW.adsActivated.
        HW.admobView = new AdView(this){
        	@Override
        	public void refreshDrawableState() {
        	super.refreshDrawableState();
        		if (HW.adsActivated){
        			this.setVisibility(View.VISIBLE);
        		}else{
        			this.setVisibility(View.INVISIBLE);
        		}
        	}
        };
        
        HW.admobView.setBackgroundColor(0x00000000);                            
        HW.admobView.setRequestInterval(30);
        
        // Load an ad
        HW.admobView.setAdListener(new AdListener(){
				// A failed ad always hides the ad layer and switches on the game's own promotion.
				// A new ad is requested only while ads are enabled.
				public void onFailedToReceiveAd(AdView adView){ // Called when an Ad failed
					if(HW.adsActivated){
						adView.requestFreshAd();
						// Child 1 is the ad layer, because the render view is added to the frame
						// first (index 0) and the ad layout second. Changing the order of the
						// addView calls breaks every getChildAt(1) in this listener.
						HW.views.getChildAt(1).setVisibility(View.INVISIBLE);
						
						HW.myPubliOn = true;
					}else{
						HW.views.getChildAt(1).setVisibility(View.INVISIBLE);
						
						HW.myPubliOn = true;
					}
					
					setAdsActivatedResult();
				}

				// A received ad is shown only while ads are enabled; otherwise the layer stays
				// hidden and the game's own promotion is used.
				public void onReceiveAd(AdView adView){ // Called when an Ad succeeded
					if(HW.adsActivated){
						HW.views.getChildAt(1).setVisibility(View.VISIBLE);
						
						HW.myPubliOn = false; // HIDE MY OWN PUBLI FUNC.
					}else{
						HW.views.getChildAt(1).setVisibility(View.INVISIBLE);
						
						HW.myPubliOn = true; // SHOW MY OWN PUBLI FUNC.
					}
					
					setAdsActivatedResult();
				}

				public void onFailedToReceiveRefreshedAd(AdView adView){ // Called when a refreshed Ad failed
					if(HW.adsActivated){
						adView.requestFreshAd();
						HW.views.getChildAt(1).setVisibility(View.INVISIBLE);
						
						HW.myPubliOn = true;
					}else{
						HW.views.getChildAt(1).setVisibility(View.INVISIBLE);
						
						HW.myPubliOn = true;
					}
					
					setAdsActivatedResult();
				}

				public void onReceiveRefreshedAd(AdView adView){ // Called when an Ad refreshed successfully
					if(HW.adsActivated){
						HW.views.getChildAt(1).setVisibility(View.VISIBLE);
						
						HW.myPubliOn = false; // HIDE MY OWN PUBLI FUNC.
					}else{
						HW.views.getChildAt(1).setVisibility(View.INVISIBLE);
						
						HW.myPubliOn = true; // SHOW MY OWN PUBLI FUNC.
					}
					
					setAdsActivatedResult();
				}
			});

        
        //Create gameplay state machine
        stateMachine = new CStateMachine(this);
       	stateMachine.mainActivity = this;
       	// The logic thread runs at 30 fps and the CPU renderer at 50 fps.
       	stateMachine.adjustToFPS(true, 30);
       	stateMachine.initThread();
       	HW.stateMachine =  stateMachine;
       	
       	//Create the frame layout, it will be sized as our screen
        views = new FrameLayout(this);
        // The render view must be added first. FrameLayout draws later children on top, so the ad
        // layer covers the game canvas.
        views.addView(HW.renderClass);
        
        //Set ad in a new layout
       	RelativeLayout ad    = new RelativeLayout(this);
       	RelativeLayout.LayoutParams layoutsAd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
       	layoutsAd.addRule(RelativeLayout.ALIGN_PARENT_TOP);
       	
       	//=================
       	//DISPLAY ADMOB
       	//=================
       	ad.addView(HW.admobView,layoutsAd);
        
	   	RelativeLayout.LayoutParams layouts = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		views.addView(ad, layouts);
	   		    	
		HW.views = views;
		setContentView(HW.views);  

		// This must run after HW.views is set. The ad callbacks it triggers dereference HW.views.
		setAdsActivated(true);
		
    }
    
     
    public static void setAdsActivated(boolean activated){
        HW.adsActivated = activated;
                
        // Needs HW.admobView to exist, so this may only be called after initApplicationProcess has
        // created it.
        HW.admobView.requestFreshAd();
    }
    
    
    
    public static void setAdsActivatedResult(){
        //Nos aseguramos de no renderizar nada mientras se realizen estos cambios
          //Pues entonces se producen problemas
          synchronized (CRenderClassCPU.matrixT){

                  if (HW.adsActivated){
                  	//Current resolution is higher, so we need to scale
                	HW.scaleScreenX = HW.canvasWidthMobile / 320.0f; 
                    HW.scaleScreenY = HW.canvasHeightMobileAds / 480.0f; 
              	    // The input scales are the reciprocals of the screen scales and map touch
              	    // points back to canvas units: a tap at x = 300 on that screen becomes 300 *
              	    // (1/1.5) = 200.
              	    HW.scaleInputX = (1/HW.scaleScreenX);
          	        HW.scaleInputY = (1/HW.scaleScreenY);
                  }else{ //Menu dialog for example
                	  
                	// With alwaysAds set, the game keeps the ad-reduced height even when ads are
                	// off, so the layout does not jump.
                	if (HW.alwaysAds){  //Current resolution is higher, so we need to scale
                		  HW.scaleScreenX = HW.canvasWidthMobile / 320.0f; 
                          HW.scaleScreenY = HW.canvasHeightMobileAds / 480.0f; 
                    	  HW.scaleInputX = (1/HW.scaleScreenX);
                	      HW.scaleInputY = (1/HW.scaleScreenY);
                	}else{
                		HW.scaleScreenX = HW.canvasWidthMobile / 320.0f; 
                        HW.scaleScreenY = HW.canvasHeightMobile / 480.0f;
                  	    HW.scaleInputX = (1/HW.scaleScreenX);
                	    HW.scaleInputY = (1/HW.scaleScreenY);
                	}
                  }
                  
                  // Records which mode the current scales belong to, and it is written inside the
                  // lock together with them.
                  HW.adsActivatedResult = HW.adsActivated;
          }
    }
    

    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        //Free memory
        System.gc();
    	
    	//====================
    	//EULA SECURITY
    	//====================
    	HW.showingEula = true;
    	CEula.show(this);
    	
        //Demo version or not?
        SW.DEMO_VERSION = true;
        
        //Which game pack? 
        SW.tableroType = CTablero.ETableroTypes.TABLERO_KAKURO;
        
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
        // Remove window title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		// Remove app status bar and notifications bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		   				 	WindowManager.LayoutParams.FLAG_FULLSCREEN);

		
        HW.appContext = this;

        // A fresh start, or a recreation after the static views were cleared, needs a full init.
        // Otherwise the existing view tree is reused.
        if (savedInstanceState == null){
             //Application just started
            initApplicationProcess();
        }else {         
             //App is being recreated but still it is in memory
             if (HW.views == null){
            	 initApplicationProcess();
             }else{

                  //Remove the canvas from the parent (which no longer exists)
                  ((ViewGroup)HW.views.getParent()).removeAllViews();
                  //Now set the surface view the current content of the activity
                  setContentView( HW.views);
            }
        }
    }
    
    /**
     * Sets the songs and sounds of the current game pack in the sound manager
     */
    public void initSoundsAndMusics(){
        //Add all sounds/music to HW.soundManager  
    	CSongsAndSoundsData auxSoundsAndMusic = null;
    	
    	if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU){
    		
	    	//Definición de canciones y sonidos
	        int[] SONGS = {
	        		R.raw.sudoku01,
	        	    R.raw.tutorial, //Music for tutorial menus
	                R.raw.menus,	//Music for play game dialogs
	        };
	       
	        int[] SOUNDS = {   R.raw.write,
	        				   R.raw.erase,
		        		       R.raw.error,
		         		       R.raw.cursor,
		         		       R.raw.cursor2,
		         		       R.raw.select,
		         		       R.raw.cancel,
		         		       R.raw.go,
		         		       R.raw.dialogchar};
		        
		    auxSoundsAndMusic = new CSongsAndSoundsData(SONGS,SOUNDS);  
    	}else if (SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO){
			//Definición de canciones y sonidos
	        int[] SONGS = {
					R.raw.kakuro01,
	        	    R.raw.tutorial, //Music for tutorial menus
	                R.raw.menus,	//Music for play game dialogs
	        };
	       
	        int[] SOUNDS = {   R.raw.write,
	        				   R.raw.erase,
		        		       R.raw.error,
		         		       R.raw.cursor,
		         		       R.raw.cursor2,
		         		       R.raw.select,
		         		       R.raw.cancel,
		         		       R.raw.go,
		         		       R.raw.dialogchar};
		        
		    auxSoundsAndMusic = new CSongsAndSoundsData(SONGS,SOUNDS);
		}
		 
        // Ponemos Las músicas original	
        HW.soundManager.setSongsAndSoundsData(auxSoundsAndMusic);
       
    }
    
    
    @Override
    protected void onPause() {
    	
    	super.onPause();
    	
        //Making the other thread on pause
        HW.onPauseEvent = true;
        
        if (HW.soundManager != null)
        	HW.soundManager.muteAllSounds();
        
       //Free memory
       System.gc();
    }

    @Override
    protected void onResume() { 
    	super.onResume();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
        	
       if (HW.soundManager != null)
        	HW.soundManager.muteAllSounds();
    }
    
    @Override
    protected void onDestroy() {
    	 super.onDestroy();
    	
    	 if (HW.soundManager != null)
        	HW.soundManager.muteAllSounds();
    	 
    }
    
    
   
    @Override
    protected void onRestart() {
        super.onRestart(); 
        // Reattaches the shared static view tree to this activity after it comes back from
        // stopped.
        setContentView( HW.views);
        
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Window focus, not onResume, releases the pause flag and unmutes sound, so the game stays
        // paused while a dialog or the EULA covers it.
        if (hasFocus) {
        		//Making the other thread live again
        		HW.onPauseEvent = false; // off the pause event
        		if (HW.soundManager!=null)
        			HW.soundManager.unMuteAllSounds();
        		
        } else {
        	//Making the other thread on pause
        	HW.onPauseEvent = true;
        	
            if (HW.soundManager != null)
            	HW.soundManager.muteAllSounds();
        }
    }
    
    
    

    @Override
	protected void onSaveInstanceState(Bundle outState)  
	{  
        super.onSaveInstanceState(outState);  
       
    }  
    
    /**
     * Static HW and SW fields outlive the activity while the process lives. This puts them back to
     * startup values so a new instance does not reuse stale managers, threads or flags.
     */
    public void configInitApp(){
    	
    
        //Release intermediate memory
    	if (SW.againInMenus){
    		CIntermmediateMemory.releaseFromMenus();
    	}
    	
    	//Disconnect all managers
        HW.appContext = null;
    	//Avoid drawing screen
        if (HW.renderClass != null)
        	CRenderClassAbstract.thread = null;
        //Drop state machine thread
        if (HW.stateMachine != null)
        	CStateMachine.thread = null;

        //NULLify & IMPORTANT TO SEETINGS DEFAULTS!
        HW.renderClass = null;
 
        HW.currentModule  = null;
        HW.inputManager  = null;
        HW.soundManager =  null;
        HW.dialogManager =  null;
        HW.gameDialogs =  null;
        HW.loadingScreen =  null;
        HW.stateMachine = null;
        HW.views =  null;
        HW.sprite2DManager = null; 
     
        HW.running = true;
        HW.moduleReady = false;
        HW.moduleRendering = false; 
        HW.forceDrawAll = true; // Rendering the whole canvas's 1st time
        HW.needToRender = true;
       
        HW.runningLogicTick = false;
        HW.runningRenderTick = false;
 
        
        // All game drawing uses this fixed 320x480 canvas, which is scaled to the device
        // afterwards.
        HW.canvasWidth = HW.CANVAS_DEV_WIDTH;  //GAME CANVAS SIZE=320X480
        HW.canvasHeight = HW.CANVAS_DEV_HEIGHT;      //Scaled to the smartphone screen size
        HW.canvasWidthHalf = HW.canvasWidth / 2;
        HW.canvasHeightHalf = HW.canvasHeight / 2;
 
        // A scale of 1 means the canvas is unscaled until setAdsActivatedResult computes the real
        // factors.
        HW.scaleScreenX = 1; //   Current scale res. / game canvas res.
        HW.scaleScreenY = 1;
        HW.scaleInputX = 1; // 1 / HW.scaleScreenX
        HW.scaleInputY = 1;
 
        HW.displacementScreenX =  0;
        HW.displacementScreenY = 0;	   //Displacement to compensate black bars in 16:9 screens
        
        HW.makingFade = false;
       
        HW.unloadingModule = false;
        HW.mustExit = false;
        HW.loadingScreenRender = false;
        HW.mustAvoidLoadingScreen = false;
        HW.onPauseEvent = false; 
        HW.appInBackground = false;
        HW.unloadingModuleMemory = false;
        
        
        //Reset static vars
        SW.hasToRandomLevel = false;
        SW.continueGame = false;
        SW.fromPause = false;
        SW.exitingGame = false;
        SW.showTutorial = false;
        SW.kakuroCreator = null;
        SW.againInMenus = false;
        
        SW.playingPractica = false;
        SW.playingPracticaContinue = false;
        
        //DEMO MODE ENABLED
        SW.DEMO_VERSION = true;
                
        //Reset misc items (NEEDED FOR RESETING VARS WHE APP GOES TO BACKGROUND)
        CIntermmediateMemory.stepsManager = null;
    	// These fonts and helpers are static too, so they are cleared here to be reloaded after
    	// the app returns from the background.
    	CIntermmediateMemory.font = null;
    	CIntermmediateMemory.font2 = null;
    	CIntermmediateMemory.font3 = null;
    	CIntermmediateMemory.scroll = null;
        CIntermmediateMemory.fontMini = null;
        CIntermmediateMemory.fontmedium = null;
        CIntermmediateMemory.fontWhite = null;
        
       	//Forze garbage collector
        System.gc();       
        
    }
    
   
    public void finishApp(){
    	
    	configInitApp();
        HW.showingEula = false;
        finish();
        // Killing the process also discards every static field, so the next launch starts from a
        // clean state.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
}
