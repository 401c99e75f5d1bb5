package com.SydaVan.logic;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;

/**
 * Esta clase se usar para saber el estado de los controles del motor (botones del pad y botones virtuales) e informar
 * de si se han presionado, mantenido o soltado.
 */
public class CInputManager {
	
	/**
	 * These are static, so all instances share the last touch position, stored in engine input
	 * coordinates.
	 */
	public static volatile int TOUCH_X = 0;
	public static volatile int TOUCH_Y = 0;

	public static float TRACKBALL_DEADZONE = 0.15f;

	/* Total de botones */
	private final int TOTAL_CONTROLS = 24;
	
	/* Identificador de los botones del PAD */
	public final int CONTROL_UP = 0;
	public final int CONTROL_DOWN = 1;
	public final int CONTROL_LEFT = 2;
	public final int CONTROL_RIGHT = 3;
	public final int CONTROL_A = 4;
	public final int CONTROL_B = 5;
	public final int CONTROL_OK = 6;
	public final int CONTROL_START = 7;
	public final int CONTROL_ESCAPE = 8;
	public final int CONTROL_1 = 9;
	public final int CONTROL_2 = 10;
	public final int CONTROL_3 = 11;
	public final int CONTROL_4 = 12;
	public final int CONTROL_5 = 13;
	public final int CONTROL_6 = 14;
	public final int CONTROL_7 = 15;
	public final int CONTROL_8 = 16;
	public final int CONTROL_9 = 17;
	public final int CONTROL_0 = 18;
	public final int CONTROL_VOLUME_UP = 19;
	public final int CONTROL_VOLUME_DOWN = 20;
	public final int CONTROL_MENU = 21;
	public final int CONTROL_HOME = 22;
	public final int CONTROL_TOUCH = 23;
	
	/* Mapeo de botones (botones siguiendo el estandar ANDROID) */
	private int keyCodes[] = new int[TOTAL_CONTROLS];
	
	/* Estado de los botones */
	private boolean controlActivated[] = new boolean[TOTAL_CONTROLS];
	
	/* Se indica que el botón ha sido pulsado */
	private boolean buttons_Down[] = new boolean[TOTAL_CONTROLS];
	
	/**
	 * Stays true from the first activated frame until the frame the control is seen released.
	 */
	private boolean buttons_Press[] = new boolean[TOTAL_CONTROLS];
	
	/* Se indica que el botón ha sido soltado */
	private boolean buttons_Up[] = new boolean[TOTAL_CONTROLS];
	
	/**
	 * Set only when the trackball actually passes the deadzone. It gates the timed release in
	 * update().
	 */
	private boolean trackBallEvent = false;
	private CTimer trackBallFinishTimer = new CTimer();
	
	/* Constructor de la clase */
	public CInputManager(){
		
		for(int i = 0; i < TOTAL_CONTROLS; i++){
			controlActivated[i] = false;
			buttons_Down[i] = false;
			buttons_Press[i] = false;
			buttons_Up[i] = false;
		}
		
		/* Mapeo de botones según la mapeo proporcionado por Android */
		keyCodes[CONTROL_UP] = KeyEvent.KEYCODE_DPAD_UP;
		keyCodes[CONTROL_DOWN] = KeyEvent.KEYCODE_DPAD_DOWN;
		keyCodes[CONTROL_LEFT] = KeyEvent.KEYCODE_DPAD_LEFT;
		keyCodes[CONTROL_RIGHT] = KeyEvent.KEYCODE_DPAD_RIGHT;
		keyCodes[CONTROL_A] = KeyEvent.KEYCODE_A;
		keyCodes[CONTROL_B] = KeyEvent.KEYCODE_B;
		keyCodes[CONTROL_OK] = KeyEvent.KEYCODE_DPAD_CENTER;
		keyCodes[CONTROL_START] = KeyEvent.KEYCODE_ENTER;
		keyCodes[CONTROL_ESCAPE] = KeyEvent.KEYCODE_BACK;
		keyCodes[CONTROL_1] = KeyEvent.KEYCODE_1;
		keyCodes[CONTROL_2] = KeyEvent.KEYCODE_2;
		keyCodes[CONTROL_3] = KeyEvent.KEYCODE_3;
		keyCodes[CONTROL_4] = KeyEvent.KEYCODE_4;
		keyCodes[CONTROL_5] = KeyEvent.KEYCODE_5;
		keyCodes[CONTROL_6] = KeyEvent.KEYCODE_6;
		keyCodes[CONTROL_7] = KeyEvent.KEYCODE_7;
		keyCodes[CONTROL_8] = KeyEvent.KEYCODE_8;
		keyCodes[CONTROL_9] = KeyEvent.KEYCODE_9;
		keyCodes[CONTROL_0] = KeyEvent.KEYCODE_0;
		keyCodes[CONTROL_VOLUME_UP] = KeyEvent.KEYCODE_VOLUME_UP;
		keyCodes[CONTROL_VOLUME_DOWN] = KeyEvent.KEYCODE_VOLUME_DOWN;
		keyCodes[CONTROL_MENU] = KeyEvent.KEYCODE_MENU;
		// CONTROL_TOUCH keeps keyCodes value 0, so a key event with keyCode 0 would match it.
		// doKeyDown then clears that slot straight afterwards.
		keyCodes[CONTROL_HOME] = KeyEvent.KEYCODE_HOME;

		trackBallEvent = false;
	}
	
	/*===============================================================================================*/
	/**
	 * Informa de si el botón está siendo pulsado.
	 * 
	 * ---------------------------------------------
	 * @param	id
	 * 				Identificador del botón que se realizará la comprobación.
	 * @return	
	 * 			Se ha presionado o no el botón.
	 * =================================================================================================
	 */
	public boolean isDown(int id) {
		// Out-of-range ids return false and never throw.
		if(id < 0 || id >= TOTAL_CONTROLS){
			return false;
		}
		return buttons_Down[id];
	}
	
	/*===============================================================================================*/
	/**
	 * Informa de si el botón está siendo presionado.
	 * 
	 * ---------------------------------------------
	 * @param	id
	 * 				Identificador del botón que se realizará la comprobación.
	 * @return	
	 * 			Se ha presionado o no el botón.
	 * =================================================================================================
	 */
	public boolean isPress(int id){
		if(id < 0 || id >= TOTAL_CONTROLS){
			return false;
		}
		return buttons_Press[id];
	}
	
	/*===============================================================================================*/
	/**
	 * Informa de si el botón ha sido soltado.
	 * 
	 * ---------------------------------------------
	 * @param	id
	 * 				Identificador del botón que se realizará la comprobación.
	 * @return	
	 * 			Se ha soltado o no el botón.
	 * =================================================================================================
	 */
	public boolean isUp(int id){
		if(id < 0 || id >= TOTAL_CONTROLS){
			return false;
		}
		return buttons_Up[id];
	}

	/*===============================================================================================*/
	/**
	 * Actívanse todos aquellos botones virtuales (botones del "pad" y de "la pantalla táctil") a los
	 * que se les ha presionado.
	 * 
	 * ---------------------------------------------
	 * @param keyCode
	 * 				Botón pulsado en el evento.
	 * @param msg
	 * 				Información del evento.
	 * @return
	 *  			Indica si el evento ha sido gestionado.
	 * =================================================================================================
	 */
	public boolean doKeyDown(int keyCode,KeyEvent msg){
		
		for(int i = 0; i < TOTAL_CONTROLS; i++){
			// The loop does not stop at the first match. Any keyCode mapped to several slots would
			// activate all of them.
			if(keyCode == keyCodes[i]){
				controlActivated[i] = true;
			}
		}
		/* Se desactiva el botón de la pantalla (solo sirve para los movimientos en el touch) */
		controlActivated[CONTROL_TOUCH] = false;
		
		return true;
	}

	/*===============================================================================================*/
	/**
	 * Desactívanse todos los botones virtuales (botones del "pad" y de "la pantalla táctil") a los
	 * que se les ha soltado.
	 * 
	 * ---------------------------------------------
	 * @param keyCode
	 * 				Botón soltado en el evento.
	 * @param msg
	 * 				Información del evento.
	 * @return
	 *  			Indica si el evento ha sido gestionado.
	 * =================================================================================================
	 */
	public boolean doKeyUp(int keyCode,KeyEvent msg){
		
		for(int i = 0; i < TOTAL_CONTROLS; i++){
			if(keyCode == keyCodes[i]){
				controlActivated[i] = false;
			}
		}
		/* Se desactiva el botón de la pantalla (solo sirve para los movimientos en el touch) */
		controlActivated[CONTROL_TOUCH] = false;
		
		return true;
	}
	
	/*===============================================================================================*/
	/**
	 * Actívase el botón virtual de la pantalla táctil dependiendo de si se está pulsando o moviendo o no.
	 * 
	 * ---------------------------------------------
	 * @param event
	 * 			Información del evento que contiene las coordenadas de donde se han presionado.
	 * @return
	 * 			Indica si el evento ha sido gestionado.
	 * =================================================================================================
	 */
	public boolean doTouch(MotionEvent event){

		/* En todos los eventos de la pantalla táctil se desactivan todos los botones; en el caso de
		 *  que no haya ningún evento "ACTION_DOWN", "ACTION_MOVE", "ACTION_OUTSIDE" o "ACTION_UP" no hacemos nada más. 
		 */
		for(int i = 0; i < TOTAL_CONTROLS; i++){
			// Every touch event clears all controls, pad keys included. A key held while the
			// screen is touched reads as released on the next update() until another key-down
			// arrives.
			controlActivated[i] = false;
		}
		
		// ACTION_OUTSIDE is treated like a press or drag, so its coordinates are also recorded.
		// The raw getAction() value is compared, so pointer actions on a second finger match none
		// of these branches.
		if((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE) || (event.getAction() == MotionEvent.ACTION_OUTSIDE)){
			
			if(SW.DEMO_VERSION){
				if(!HW.adsActivatedResult && !HW.alwaysAds){
					// Screen coordinates are scaled into input space, then the screen offset
					// divided by the screen scale is subtracted. For example, x=100,
					// scaleInputX=2, displacementScreenX=40, scaleScreenX=2 gives 200 - 20 = 180.
					TOUCH_X = (int)(event.getX()*HW.scaleInputX) - (int)(HW.displacementScreenX*(1/HW.scaleScreenX));
					TOUCH_Y = (int)(event.getY()*HW.scaleInputY) - (int)(HW.displacementScreenY*(1/HW.scaleScreenY));
				}
				else{
					TOUCH_X = (int)(event.getX()*HW.scaleInputX) - (int)(HW.displacementScreenX*(1/HW.scaleScreenX));
					// Only the vertical offset changes when ads are shown, which implies the ad
					// space shifts the content vertically only.
					TOUCH_Y = (int)(event.getY()*HW.scaleInputY) - (int)(HW.displacementScreenYAds*(1/HW.scaleScreenY));
				}
				
			}
			else{
				TOUCH_X = (int)(event.getX()*HW.scaleInputX) - (int)(HW.displacementScreenX*(1/HW.scaleScreenX));
				TOUCH_Y = (int)(event.getY()*HW.scaleInputY) - (int)(HW.displacementScreenY*(1/HW.scaleScreenY));
			}

			// Set after the position, so the logic thread never reads a new touch at an old place.
			controlActivated[CONTROL_TOUCH] = true;
		}
		
		if(event.getAction() == MotionEvent.ACTION_UP){
			// TOUCH_X and TOUCH_Y keep their last values after release, so callers still see where
			// the finger lifted.
			controlActivated[CONTROL_TOUCH] = false;
		}
		
		return true;
	}

	/*===============================================================================================*/
	/**
	 * Actívase los botones virtuales dependiendo de cómo se ha movido el trackball.
	 * 
	 * ---------------------------------------------
	 * @param event
	 * 			Información del evento que contiene hacia donde se ha movido el trackball.
	 * @return
	 * 			Indica si el evento ha sido gestionado.
	 * =================================================================================================
	 */
	public boolean doTrackball(MotionEvent event){
	
		/* Primero se desactivan todos los botones, el trackball provoca muchos eventos,
		 * cada uno de ellos es interpretado como soltado el botón, para posteriormente
		 * el botón se vuelva a presionar, para resolver esto se ha añadido un temporizador 
		 * para realmente discriminar cuando se ha soltado realmente el botón o no. El
		 * temporizador se reinicia cada vez que se vuelve a recibir el evento.
		 */
		for(int i = 0; i < TOTAL_CONTROLS; i++){
			controlActivated[i] = false;
		}
		
		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
			
			float xPos = event.getX();
			float yPos = event.getY();
			
			controlActivated[CONTROL_LEFT] = false;
			controlActivated[CONTROL_RIGHT] = false;
			
			// The deadzone is compared against the raw event values. Motions with |x| or |y| no
			// larger than 0.15 set no direction, but they still restart the timer below.
			if(xPos > TRACKBALL_DEADZONE){
				controlActivated[CONTROL_RIGHT] = true;
				trackBallEvent = true;
			}
			else if(xPos < -TRACKBALL_DEADZONE){
				controlActivated[CONTROL_LEFT] = true;
				trackBallEvent = true;
			}
			
			controlActivated[CONTROL_UP] = false;
			controlActivated[CONTROL_DOWN] = false;
			
			if(yPos > TRACKBALL_DEADZONE){
				controlActivated[CONTROL_DOWN] = true;
				trackBallEvent = true;
			}
			else if(yPos < -TRACKBALL_DEADZONE){
				controlActivated[CONTROL_UP] = true;
				trackBallEvent = true;
			}

			controlActivated[CONTROL_OK] = false;
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				// OK is active only on the event that reports ACTION_DOWN. The next MOVE clears it
				// again, so a trackball click normally reads as a one-frame press.
				controlActivated[CONTROL_OK] = true;
			}
			
			/* Se reinicia en temporizador */
			trackBallFinishTimer.start(150);
		}

		return true;
	}	
	/*===============================================================================================*/
	/**
	 * Actualiza el estado de todos los controles virtuales declarados en el motor.
	 * =================================================================================================
	 */
	public void update() {

		for(int indexButton = 0; indexButton < TOTAL_CONTROLS; indexButton++){
			
			boolean isControlDown = buttons_Down[indexButton];
			boolean isControlPress = buttons_Press[indexButton];
			boolean isControlUp = buttons_Up[indexButton];
		 
			/* Si el botón hasta ahora estaba soltado e indicamos que ha sido activado es porque se ha pulsado */
			if((!isControlDown) && (!isControlPress) && (!isControlUp)){
				if(controlActivated[indexButton] == true){
					buttons_Down[indexButton] = true;
					buttons_Press[indexButton] = true;
					buttons_Up[indexButton] = false;
				}
			}
			/* Comprobamos si se ha soltado para reiniciar el estado del buffer */
			else if((isControlPress) && (!isControlUp)){
				// Down is cleared on the second update() after activation, so isDown() holds for
				// one frame even if the control is still active.
				if(buttons_Down[indexButton] == true){
					buttons_Down[indexButton] = false;
				}
				if(controlActivated[indexButton] == false){
					buttons_Up[indexButton] = true;
					buttons_Press[indexButton] = false;
					buttons_Down[indexButton] = false;
				}
			}
			else if(isControlUp){
				buttons_Up[indexButton] = false;
			}		
		}		
		/* Cuando termina el temporizador del trackball se sueltan las direcciones */
		if(trackBallEvent && trackBallFinishTimer.terminado()){
			trackBallEvent = false;
			controlActivated[CONTROL_LEFT] = false;
			controlActivated[CONTROL_RIGHT] = false;
			controlActivated[CONTROL_UP] = false;
			controlActivated[CONTROL_DOWN] = false;
		}		

	}

}
