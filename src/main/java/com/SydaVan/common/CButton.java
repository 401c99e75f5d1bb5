package com.SydaVan.common;

import com.SydaVan.graphics.CSprite2DCPU;
import com.zenvelix.kakuroGameSeriesHDDEMO.CIntermmediateMemory;
import com.zenvelix.kakuroGameSeriesHDDEMO.CTablero;
import com.zenvelix.kakuroGameSeriesHDDEMO.R;
import com.zenvelix.kakuroGameSeriesHDDEMO.modules.CModuleMenus;

public class CButton {

	private final int MILIS_PARA_CLICK = 175; // Tiempo necesario para simular un click
	
	private boolean setSpriteKeyColor = true; // Color Key asignado al boton
	private int R_drawwable = -1; // Identificador del drawwable con la image asignada al boton
	private int x = 0; // Pos X del boton en pantalla
	private int y = 0; // Pos Y del boton en pantalla
	private int iniX = 0; // Ini X del boton en pantalla
	private int iniY = 0; // Ini Y del boton en pantalla
	private int nextModule = -1; // M?dulo donde cambiar al pulsar el bot?n
	private int nextMenu = -1; // Menu a asignar al pulsar el boton
	private String stringButton = ""; // Texto a escribir sobre el boton
	
	private boolean startCounterClick = false;
	private int counterTicks = 0;

	/** Referencia al objeto que define al boton */
	private CSprite2DCPU Button;
	
	// Escala a aplicar en eje X e Y
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;
	
	/* Identificador de la textura asignada al boton */
	private int texturaButton = 0;
	
	// 0 = Boton Normal
	// 1 = Boton Normal y que Parpadea
	// 2 = Boton que se oculta al pulsarlo
	// 3 = Boton que se usa como Selector de tama?o o de color
	private boolean parpadeo = false;
	private boolean candidateToOcultate= false;
	private boolean subtypeSelectors = false;
	
	/* Con esta funci?n decidimos si el boton sera visible en pantalla, true lo dibuja, false no lo hace */
	private boolean show;
	
	private CTimer timerButton = new CTimer();
	private boolean hadespitjat = true;
	
	public CButton(){
		
	}
	
	/** Inicializador del boton, con textura y color key */
	public CButton(int KeyColor,int Textura, int posX, int posY, int showButton, int nModule, int nMenu, String sButton,int subtype,float RadioButton){
		hadespitjat = false;
		startCounterClick = false;
		counterTicks = 0;
		parpadeo = false;
		candidateToOcultate = false;
		subtypeSelectors = false;
		switch(subtype){
		case 1:
			parpadeo = true;
			 break;
		case 2:
			candidateToOcultate = true;
			 break;
		case 3:
			subtypeSelectors = true;
			break;
		default:
			break;
		}
		
		/** Asignamos el sprite, su textura, color key y posicion, asi como donde se movera al pulsarlo */
		if(KeyColor==1) setSpriteKeyColor = true;
		else setSpriteKeyColor = false;
		
		// Called before the cache lookup because it sets R_drawwable; with the default constructor
		// state it stays -1 until a texture id is resolved here.
		setDrawwable(Textura);
		x = posX; iniX = posX;
		y = posY; iniY = posY;
		if(showButton==1) show = true;
		else show = false;
		
		nextModule = nModule;
		
		nextMenu = nMenu;
		stringButton = sButton;
		
		// The cache lookup only runs when setDrawwable produced a resource id; a shared surface is
		// reused so buttons with the same drawable do not load it twice.
		if(R_drawwable != -1){
			if(CIntermmediateMemory.R_drawwables.contains(R_drawwable)){ // La superficie ya esta en memoria
				/* Obtenemos el indice del sprite para este bot?n */
				int indexSurface = CIntermmediateMemory.R_drawwables.indexOf(R_drawwable);
				/* Creamos un nuevo objeto sprite y lo configuramos segun los par?metros */
				Button = new CSprite2DCPU();
				Button.setSpriteKeyColor(setSpriteKeyColor);
				Button.loadSurface(CIntermmediateMemory.R_drawwables_surfaces.get(indexSurface));
			} else { // La superficie aun no esta en memoria
				/* Creamos un nuevo objeto sprite y lo configuramos segun los par?metros */
				Button = new CSprite2DCPU();
				Button.setSpriteKeyColor(setSpriteKeyColor);
				Button.loadSurface(R_drawwable);
				/* Almacemanos el sprite para que otros botones puedan usarlo */
				CIntermmediateMemory.R_drawwables.add(R_drawwable);
				CIntermmediateMemory.R_drawwables_surfaces.add(Button.surface);
			}
		}
		else{ // Sin drawwable asignado: sprite vacio
			/* Creamos un nuevo objeto sprite y lo configuramos segun los par?metros */
			Button = new CSprite2DCPU();
			Button.setSpriteKeyColor(setSpriteKeyColor);
			// This branch is only reached with R_drawwable equal to -1, so this condition is never
			// true and the sprite is left with no surface.
			if(R_drawwable != -1)Button.loadSurface(R_drawwable);
		}

		/* Colocamos el boton en pantalla segun los parametros */
		Button.setPosition(x,y);
		
		// A touch zone is only registered for radii above 1.0; smaller values leave the sprite
		// with whatever touch handling it has by default.
		if(RadioButton > 1.0f)
			Button.registryTouchZone(RadioButton);
	}
	
	public boolean draw(){
		if(show){
			Button.draw();
			CModuleMenus.writeString(stringButton, x, y, 0);
		}
		// Always returns false, whether or not the button was drawn.
		return false;
	}
	
	public int getNextModule(){
		return nextModule;
	}
	
	public int getNextMenu(){
		return nextMenu;
	}
	// TIMERS DE PULSACION DE BOTON, ETC
	public boolean isPulsated(){
		boolean pulsat = false;
		// A click is reported once: the flag is cleared here, so later calls return false until
		// startCounter arms the timer again.
		if(hadespitjat==true && timerButton.terminado()==true){
			hadespitjat=false;
			pulsat=true;
		}
		return pulsat;
	}
	public boolean isCounterStarted(){
		return hadespitjat;
	}
	public boolean startCounter(){
		timerButton.start(MILIS_PARA_CLICK);
		hadespitjat = true;
		return true;
	}
	public boolean startCounter(int mult){
		// The delay scales linearly with mult; mult 2 waits 350 ms, mult 0 or less makes the timer
		// end at once.
		timerButton.start(mult * MILIS_PARA_CLICK);
		hadespitjat = true;
		return true;
	}
	public boolean resetCounter(){
		hadespitjat = false;
		// Restarting the timer at 0 leaves it finished, so a later startCounter is the only way
		// isPulsated can fire again.
		timerButton.start(0);
		return true;
	}
	/**
	 * Meant to be called every frame; counterTicks counts consecutive calls while the button is
	 * held and is reset to 0 once it is neither down nor pressed.
	 */
	public boolean isDoubleClick(){
		boolean dblClick = false;
		counterTicks++;
		
		// Each new touch-down restarts the 175 ms window, so the press must last past it to count.
		if(Button.isTouchDown()){
			timerButton.start(MILIS_PARA_CLICK);
		}

		// Fires only after at least two calls, the window has elapsed, and the button was released
		// before; clearing the flag stops it firing again until a full release.
		if(Button.isTouchPress() && timerButton.terminado() && counterTicks>1 && hadespitjat){
			dblClick = true;
			hadespitjat = false;
		} 
		else if(Button.isTouchDown() || Button.isTouchPress()){
			
		} else {
			hadespitjat = true;
			counterTicks = 0;
		}
		
		return dblClick;
	}
	 // FUNCIONES DE TOCADO/CLICK DE BOTON
	public boolean isPressed(){
		// Selector buttons (subtype 3) never report touches through these three methods.
		if(subtypeSelectors) return false;
		else
		return Button.isTouchPress();
	}
	public boolean isDown(){
		if(subtypeSelectors) return false;
		else
		return Button.isTouchDown();
	}
	public boolean isUp(){
		if(subtypeSelectors) return false;
		else
		return Button.isTouchUp();		
	}
	
	public int getPosX(){
		return x;
		}
	public int getPosY(){
		return y;
		}
	
	public int getIniPosX(){
		return iniX;
		}
	public int getIniPosY(){
		return iniY;
		}
	/**
	 * Moves only the current position; iniX and iniY keep the position given at construction.
	 */
	public boolean setPos(int xpos,int ypos){
		x=xpos;
		y=ypos;
		Button.setPosition(x,y);
		return true;
	}
	public boolean setDraw(boolean sdraw){
		show=sdraw;
		return true;
	}
	public boolean isDraw(){
		return show;
	}
	public boolean setString(String text){
		stringButton = text;
		return true;
	}
	
	public String getString(){
		return stringButton;
	}
	
	// Comprobamos si el bot?n es parpadeante (aparece y desaparece alternativamente del tablero)
	public boolean parpadeo(){
		return parpadeo;
	}
	
	public boolean candidateToOcultate(){
		return candidateToOcultate;
	}

	public int getTextura(){
		return texturaButton;
	}
	
	/* Con esta funci?n modificamos el drawwable del boton */
	public boolean setTextura(int newTextura){
		/* Seleccionamos la textura que hemos especificado por par?metro */
		setDrawwable(newTextura);
		// Same caching rule as the constructor: the parallel id and surface lists must grow
		// together.
		if(R_drawwable != -1){
			if(CIntermmediateMemory.R_drawwables.contains(R_drawwable)){ // La superficie ya esta en memoria
				/* Obtenemos el indice del sprite para este bot?n */
				int indexSurface = CIntermmediateMemory.R_drawwables.indexOf(R_drawwable);
				/* Cargamos en el sprite la superficie ya guardada */
				Button.loadSurface(CIntermmediateMemory.R_drawwables_surfaces.get(indexSurface));
			} else { // La superficie aun no esta en memoria
				/* Cargamos la superficie del drawwable en el sprite */
				Button.loadSurface(R_drawwable);
				/* Almacemanos el sprite para que otros botones puedan usarlo */
				CIntermmediateMemory.R_drawwables.add(R_drawwable);
				CIntermmediateMemory.R_drawwables_surfaces.add(Button.surface);
			}
		}else{
			// Reached only with R_drawwable equal to -1, which loads that value as the resource
			// id.
			Button.loadSurface(R_drawwable);
		}
		
		return true;
	}
	
	// Asigna el drawwable segun el tipo de textura; devuelve false si el tipo no es conocido
	private boolean setDrawwable(int Textura){
		texturaButton = Textura;

		boolean valido = true;
		
		// Sudoku/Kakuro cases leave R_drawwable unchanged when SW.tableroType is neither, so the
		// previous drawable (or -1) stays in place.
		switch(Textura){
		case 0:
			/* Textura Contorno Verde Grueso PEQUE?O */
			if(SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU)
				R_drawwable = R.drawable.buttonselectorsudoku;
			else if(SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO)
				R_drawwable = R.drawable.buttonselector;
			valido = true;
			break;
		case 1:
			/* Textura Contorno Verde Grueso PEQUE?O */
			if(SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU)
				R_drawwable = R.drawable.botonselectorsmallsudoku;
			else if(SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO)
				R_drawwable = R.drawable.botonselectorsmall;
			valido = true;
			break;
		case 2:
			/* Textura Contorno Verde Grueso GRANDE */
			if(SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU)
				R_drawwable = R.drawable.botonselectorquadsudoku;
			else if(SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO)
				R_drawwable = R.drawable.botonselectorquad;
			valido = true;
			break;
		case 3:
			/* Textura Relleno Verde */
			R_drawwable = R.drawable.buttonselected;
			valido = true;
			break;
		case 4:
			/* Textura Relleno Verde MEDIO */
			R_drawwable = R.drawable.buttonselectedsmall;
			valido = true;
			break;
		case 5:
			/* Textura Relleno Verde MEDIO */
			R_drawwable = R.drawable.buttonselectedquad;
			valido = true;
			break;
		case 6:
			/* Textura Contorno Azul GRANDE */
			R_drawwable = R.drawable.botonmenuazul;
			valido = true;
			break;
		case 7:
			/* Textura Contorno Azul GRANDE */
			R_drawwable = R.drawable.botonmenuazul;
			valido = true;
			break;
		case 8:
			/* Textura Contorno Azul GRANDE */
			R_drawwable = R.drawable.botonmenuazul;
			valido = true;
			break;
		case 9:
			/* Textura Contorno Azul GRANDE */
			R_drawwable = R.drawable.botonmenuazul;
			valido = true;
			break;
		case 10:
			/* Textura Contorno Azul GRANDE */
			R_drawwable = R.drawable.botonmenuazul;
			valido = true;
			break;
		case 11:
			/* Textura Contorno Azul GRANDE */
			R_drawwable = R.drawable.botonmenuazul;
			valido = true;
			break;
		case 13:
			/* Textura flecha roja */
			R_drawwable = R.drawable.flecharoja;
			valido = true;
			break;
		case 14:
			/* Textura flecha amarilla */
			R_drawwable = R.drawable.flechaamarilla;
			valido = true;
			break;
		case 15:
			/* Textura boton de menu PEQUE?O */
			if(SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU)
				R_drawwable = R.drawable.botonmenuazulsmall;
			else if(SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO)
				R_drawwable = R.drawable.botonmenumarronsmall;
			valido = true;
			break;
		case 16:
			/* Textura Spain Button */
			R_drawwable = R.drawable.botonmenuspain;
			valido = true;
			break;
		case 17:
			/* Textura Catalonia Button */
			R_drawwable = R.drawable.botonmenucatalonia;
			valido = true;
			break;
		case 18:
			/* Textura France Button */
			R_drawwable = R.drawable.botonmenufrance;
			valido = true;
			break;
			
		case 19:
			/* Textura England Button */
			R_drawwable = R.drawable.botonmenuengland;
			valido = true;
			break;
		// Cases 20 and 21 fall through to 22 and share its drawable.
		case 20:

		case 21:

		case 22:
			
			/* Textura PEQUE?A */
			if(SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU)
				R_drawwable = R.drawable.botonsmallquad;
			else if(SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO)
				R_drawwable = R.drawable.botonsmallquad;
			valido = true;
			break;
		case 23:
			
			/* Textura botones BLOCKED */
			R_drawwable = R.drawable.botonblocked;
			valido = true;
			break;
		case 24:
			/* Textura botones de trophy */
			// Solo hay 1 textura de trofeo, compartida para los 2 juegos
			R_drawwable = R.drawable.botontrofeo;
			valido = true;
			break;
		case 25:
			/* Textura PEQUE?A Super-Mega Green selector */
			if(SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU)
				R_drawwable = R.drawable.botonselectorsmallquadsudoku;
			else if(SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO)
				R_drawwable = R.drawable.botonselectorsmallquad;
			valido = true;
			break;
		case 26:
			/* Textura PEQUE?A Super-Mega Green selector */
			R_drawwable = R.drawable.botonselectedsmallquad;
			valido = true;
			break;
		case 27:
			/* Textura FLECHA SELECTOR LEFT */
			R_drawwable = R.drawable.arrowselectorleft;
			valido = true;
			break;
		case 28:
			/* Textura FLECHA SELECTOR RIGHT */
			R_drawwable = R.drawable.arrowselectorright;
			valido = true;
			break;
		case 29:
			/* Textura del boton left selector */
			R_drawwable = R.drawable.arrowselectorleft;
			valido = true;
			break;
		case 30:
			/* Textura del boton right selector */
			R_drawwable = R.drawable.arrowselectorright;
			valido = true;
			break;
		case 31:
			/* Textura del boton enlace */
			R_drawwable = R.drawable.buttonlink;
			valido = true;
			break;
		case 32:
			/* Textura del boton enlace m?s juegos */
			R_drawwable = R.drawable.buttonlinkmasjuegos;
			valido = true;
			break;
		case 33:
			/* Textura del del boton disabled */
			R_drawwable = R.drawable.botonmenudisable;
			valido = true;
			break;
		// Unknown ids, 12 included, still get a default menu drawable; only the return value marks
		// them as invalid, and callers here ignore it.
		default:
			/* Textura por defecto del Botones */
			if(SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU)
				R_drawwable = R.drawable.botonmenuazul;
			else if(SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO)
				R_drawwable = R.drawable.botonmenumarron;
			valido = false;
			break;
		}		
		return valido;
	}
}
