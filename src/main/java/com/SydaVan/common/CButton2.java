package com.SydaVan.common;

import com.SydaVan.graphics.CSprite2DCPU;

/** 
 * Boton basado en un sprite con un frame asignado.
 * Lógica de estado básica de botón:
 * - Apagado.
 * - Pulsado.
 * - Fin pulsación.
 * Capacidades de comportamiento:
 * - Presionado/Soltado
 * - Scale
 * - Scale special
 * 
 */

public class CButton2 {
	
	public enum EButtonState{
		STATE_OFF,
		STATE_PRESSED,
		STATE_PUSHED,
		STATE_DISABLED
	}
	
	public enum EButtonBehaviour{
		BEHAVIOUR_FLASH,
		BEHAVIOUR_SCALE
	}
	
	public enum EButtonSpecial{
		SPECIAL_NONE,
		SPECIAL_HALO
	}

	/** Referencia al objeto que define al boton */
	public CSprite2DCPU buttonSprite = null; // Sprite de botón
	private CSprite2DCPU buttonText = null; // Sprite con el texto para el botón

	// Datos de controlar la lógica básica del botón
	private CTimer buttonTimer = new CTimer(); // Timer
	public EButtonState stateButton = EButtonState.STATE_OFF; // Estado lógico todo en uno
	public EButtonBehaviour behaviourButton = EButtonBehaviour.BEHAVIOUR_FLASH; // Comportamiento predefinido del botón
	public EButtonSpecial specialButton = EButtonSpecial.SPECIAL_NONE; // Algún tipo de efecto especial visual
	private int tileToDraw; // Frame asignado a pintar, debe estar ya configurado

	private int coordX; // Coord del botón
	private int coordY; // Coord del botón

	// Tiempo de tintado
	private int timePressing; // Tiempo que el botón se mantiene pulsado para pasar a la siguiente fase
	private int timePushed; // Tiempo del efecto tintado hasta que desaparece
	private int timeSpecial;

	// Contador de operaciones
	private int flashTimes; // Veces que se podrá aparecer/desaparecer
	
	// Para el efecto especial
	private static CTimer buttonTimer2 = new CTimer();
	private float scalesX;
	private float scalesY;

	/**
	 * Inicializador del botón
	 * @param res sprite con el frame ya configurado
	 * @param tile frame asignado al botón
	 * @param cX coordenada X del botón
	 * @param cY coordenada Y del botón
	 */
	public CButton2(CSprite2DCPU res, int tile, int cX, int cY){
		buttonSprite = res;
		tileToDraw = tile;
		coordX = cX;
		coordY = cY;
		
		stateButton = EButtonState.STATE_OFF;
		behaviourButton = EButtonBehaviour.BEHAVIOUR_FLASH;
		specialButton = EButtonSpecial.SPECIAL_NONE;
		
		timePressing = 300;
		timePushed = 100;
	}

	public void setPosition(int cX, int cY){
		coordX = cX;
		coordY = cY;
	}
	
	/**
	 * The sprite is only dropped, not released, since it is passed in and may be shared; the text
	 * sprite is owned and released here. After this, update and render must not be called.
	 */
	public void release(){
		buttonSprite = null;
		buttonTimer = null;
		
		if(buttonText!=null)
			buttonText.release();
		buttonText = null;
	}

	/**
	 * Asigna un texto al botón
	 * @param text sprite con el texto (se libera en release)
	 */
	public void setText(CSprite2DCPU text){
		buttonText = text;
	}

	public void setTimes(int press, int pushed, int spec){
		timePressing = press;
		timePushed = pushed;
		timeSpecial = spec;
	}

	public void setBehaviour(EButtonBehaviour beh){
		behaviourButton = beh;
	}

	public void setSpecial(EButtonSpecial spec, float sX, float sY){
		specialButton = spec;
		scalesX = sX;
		scalesY = sY;
	}
	
	/**
	 * Re-enabling always resets to STATE_OFF, discarding any press in progress.
	 */
	public void isDisabled(boolean disable){
		if(disable)
			stateButton = EButtonState.STATE_DISABLED;
		else
			stateButton = EButtonState.STATE_OFF;
	}

	/**
	 * Update del botón
	 * @return true: botón presionado
	 */
	public boolean update(){
		// Returns true only on the frame the last flash cycle ends, once per completed press.
		boolean doAction = false; // Acción a realizar

		// Comprobamos si el botón está disabled
		if(stateButton != EButtonState.STATE_DISABLED){

			// Primero, comprobamos si estamos apagados y tocamos el botón
			if(stateButton == EButtonState.STATE_OFF && buttonSprite.isTouchDown(coordX, coordY)){	// Pulsamos el botón
				stateButton = EButtonState.STATE_PRESSED;
				buttonTimer.start(timePressing); // Iniciamos timer
			}

			// El botón se ha pulsado y se mantiene, debemos hacer la transición con un fade
			if(stateButton == EButtonState.STATE_PRESSED && buttonSprite.isTouchPress(coordX, coordY) && buttonTimer.terminado()){
				stateButton = EButtonState.STATE_PUSHED;
				buttonTimer.start(timePushed);

				// Damos 3 ciclos de parpadeo
				flashTimes = 3;
			}

			// El botón está en proceso de "Fade Away"
			if(stateButton == EButtonState.STATE_PUSHED && buttonTimer.terminado()){
				// Comprobar si terminamos ya la operación o terminamos las veces del flash
				if(flashTimes == 0){
					// Hemos terminado, reseteamos el estado del botón y retornamos
					stateButton = EButtonState.STATE_OFF;
					doAction = true;
				} else {
					// Reseteamos el tiempo y bajamos el contador de flash times
					buttonTimer.start(timePushed);
					flashTimes--;
				}
			}

			// La tecla se ha soltado sin terminar la pulsación || el botón pulsado ha dejado de tocarse
			if( ( HW.inputManager.isUp(HW.inputManager.CONTROL_TOUCH) && stateButton != EButtonState.STATE_PUSHED) || (!buttonSprite.isTouchPress(coordX, coordY) && stateButton == EButtonState.STATE_PRESSED) ){
				stateButton = EButtonState.STATE_OFF;
			}

			// The halo timer is restarted only while some button is off and the timer has run out,
			// keeping the pulse looping.
			if(stateButton == EButtonState.STATE_OFF && buttonTimer2.terminado()){
				buttonTimer2.start(timeSpecial);
			}

		}

		return doAction;
	}

	/**
	 * Renderiza el texto del botón, debe ser un sprite
	 */
	public void renderText(){
		if(buttonText != null){
			buttonText.setPosition(coordX, coordY);
			buttonText.draw();
		}
	}

	/**
	 * Renderiza el botón en la localización, puede estar presionado o no
	 */
	public void render(){		
		// Elegimos una acción particular para el efecto especial, sino renderizaremos el show con el comportamiento establecido
		switch(specialButton){
		case SPECIAL_HALO:
			if(stateButton == EButtonState.STATE_OFF){
				// With scale 0.2 the halo scale is 1.1 plus 0.2 times the timer delta from
				// getDelta2PI.
				float scaleButX = scalesX/2.0f + 1.0f + buttonTimer2.getDelta2PI()*scalesX;
				float scaleButY = scalesY/2.0f + 1.0f + buttonTimer2.getDelta2PI()*scalesY;
				
				buttonSprite.setScale(scaleButX, scaleButY);
				buttonSprite.setPosition(coordX, coordY);
				buttonSprite.nextAnimationFrame = tileToDraw;
				buttonSprite.setColor(255, 255, 255, 150);
				buttonSprite.draw();
			}	
			break;
		case SPECIAL_NONE:

			break;
		}
		
		// Elegimos el comportamiento para la animación
		switch(behaviourButton){
		case BEHAVIOUR_FLASH:
			switch(stateButton){
			case STATE_PRESSED: {
				buttonSprite.setPosition(coordX, coordY);
				buttonSprite.setScale(1.0f, 1.0f);
				buttonSprite.nextAnimationFrame = tileToDraw;
				buttonSprite.setColor(255, 255, 255, 150);
				buttonSprite.draw();

				break;
			}
			case STATE_PUSHED: {
				buttonSprite.setPosition(coordX, coordY);
				buttonSprite.setScale(1.0f, 1.0f);
				buttonSprite.nextAnimationFrame = tileToDraw;

				float valueAlpha = 0.75f + buttonTimer.getDelta2PI() * (1.0f-0.75f);
				// Alpha is 0.75 plus a quarter of the timer delta, times 200, clamped to 255 in
				// case the result exceeds it.
				int alphaV = (int)(valueAlpha * 200 );
				if(alphaV > 255) alphaV = 255;

				buttonSprite.setColor(255, 255, 255, alphaV);
				buttonSprite.draw();

				break;
			}
			}
			break;
		case BEHAVIOUR_SCALE:
			switch(stateButton){
			// In flash mode nothing is drawn while off; the button is only shown during the press
			// effect.
			case STATE_OFF: {
				float scaleV = 1.0f;
				buttonSprite.setPosition(coordX, coordY);
				buttonSprite.setScale(scaleV, scaleV);
				buttonSprite.nextAnimationFrame = tileToDraw;
				buttonSprite.setColor(255, 255, 255, 255);
				buttonSprite.draw();

				break;
			}
			case STATE_PRESSED: 
			case STATE_PUSHED: {
				float scaleV = 1.0f + buttonTimer.getDeltaPI() * 0.25f;
				buttonSprite.setPosition(coordX, coordY);
				buttonSprite.setScale(scaleV, scaleV);
				buttonSprite.nextAnimationFrame = tileToDraw;
				buttonSprite.setColor(255, 255, 255, 255);
				buttonSprite.draw();

				break;
			}
			}
			break;
		}
		
		// Si lo tenemos disabled debe pintar un frame disabled y casi transparente
		if(stateButton == EButtonState.STATE_DISABLED){
			float scaleV = 1.0f;
			buttonSprite.setPosition(coordX, coordY);
			buttonSprite.setScale(scaleV, scaleV);
			// Frame 2 is drawn regardless of tileToDraw, so the sprite must have at least three
			// frames.
			buttonSprite.nextAnimationFrame = 2;
			buttonSprite.setColor(255, 255, 255, 180);
			buttonSprite.draw();
		}

	}
}
