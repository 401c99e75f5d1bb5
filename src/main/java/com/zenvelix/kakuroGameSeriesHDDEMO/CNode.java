/*
 * One cell of a kakuro board: a blank cell, a normal cell holding a digit or nine note flags, or a
 * clue cell with up to two sums. The setNodeData overloads fix the cell type. setErrorValue starts
 * or stops a blinking error on the value or on either clue. update is polled each frame: it
 * advances whichever blink is due, sets needToRedraw and returns whether a sound should play.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import com.SydaVan.common.CTimer;

public class CNode {

	public enum ENodeTypes {
		NODE_BLANK, NODE_NORMAL, NODE_KAKURO
	};

	/**
	 * Nine note flags, one per digit; valueIndicesSome reports whether any of them is set.
	 */
	public boolean[] valueIndices;
	private CTimer errorValueTimer;
	private CTimer errorValueInferiorTimer, errorValueSuperiorTimer;

	public ENodeTypes nodeType;
	public boolean mutable;
	public int value;
	public int valueIndice1, valueIndice2, valueIndice3, valueIndice4,valueIndiceNext;	
	public boolean errorValue,errorValueKakuroRepeticion,errorValueKakuroSumaHor,errorValueKakuroSumaVer,sumaHorOk,sumaVerOk;
	/**
	 * -1 means no blink is running; otherwise it counts the blink steps.
	 */
	public int errorValueState;	
	public int valueInferior, valueSuperior;
	public int errorValueInferiorState, errorValueSuperiorState;
	public boolean errorValueInferior, errorValueSuperior;		
	public boolean needToRedraw;
	public boolean avoidToDraw;
	
	public CNode() {
		valueIndices=new boolean[9];
		errorValueTimer=new CTimer();

		errorValueInferiorTimer=null;
		errorValueSuperiorTimer=null;
		
		nodeType = ENodeTypes.NODE_BLANK;
		mutable = false;
		value = -1;
		valueIndice1 = -1;
		valueIndice2 = -1;
		valueIndice3 = -1;
		valueIndice4 = -1;
		valueIndiceNext=0;
		errorValue = false;
		errorValueKakuroRepeticion=false;
		errorValueKakuroSumaHor=false;
		errorValueKakuroSumaVer=false;
		sumaHorOk=false;
		sumaVerOk=false;
		errorValueState = -1;		
		valueInferior = -1;
		valueSuperior = -1;
		errorValueInferiorState = -1;
		errorValueSuperiorState = -1;
		errorValueInferior = false;
		errorValueSuperior = false;				
		needToRedraw = false;
		avoidToDraw=false;
		
		for(int i=0;i<9;i++) valueIndices[i]=false;
	}	
	public boolean valueIndicesSome(){
		for(int i=0;i<9;i++)
			if(valueIndices[i]) return true;
		return false;
	}	
	/**
	 * Only BLANK and NORMAL are handled, and a NODE_KAKURO argument leaves the node unchanged.
	 * Turning a cell into BLANK keeps its current value.
	 */
	public void setNodeData(ENodeTypes type) {
		if (type == ENodeTypes.NODE_BLANK) {
			nodeType = ENodeTypes.NODE_BLANK;
			mutable = false;
		}

		if (type == ENodeTypes.NODE_NORMAL) {
			nodeType = ENodeTypes.NODE_NORMAL;
			mutable = true;
			value = -1;
		}
	}
	/**
	 * A given digit: a NORMAL cell the player cannot change.
	 */
	public void setNodeData(int v) {
		nodeType = ENodeTypes.NODE_NORMAL;
		mutable = false;
		value = v;
		
		needToRedraw=true;
	}	
	public void setNodeData(int vInferior, int vSuperior) {
		nodeType = ENodeTypes.NODE_KAKURO;
		mutable = false;
		value = -1;
		valueInferior = vInferior;
		valueSuperior = vSuperior;
		
		needToRedraw=true;
		
		// A clue timer exists only for a sum other than -1, so setErrorValue for a clue index
		// expects that sum to be present.
		if(valueInferior!=-1){
			errorValueInferiorTimer=new CTimer();
		}
		if(valueSuperior!=-1){
			errorValueSuperiorTimer=new CTimer();
		}
	}

	/**
	 * With deleting set, the error flag is raised without blinking: the timer is stopped and the
	 * state is left at -1. Every call requests a redraw.
	 */
	public void setErrorValue(boolean v,boolean deleting) {
		errorValue = v;
		if (errorValue) {
			if(!deleting){
				errorValueState = 0;
				errorValueTimer.start(200, false);
			}
			else{
				errorValueTimer.stop();
				errorValueState = -1;
			}
			needToRedraw=true;
		} else {
			errorValueState = -1;
			errorValueTimer.stop();
			needToRedraw=true;
		}
	}
	/**
	 * pistaIndex 0 addresses the upper sum (valueSuperior) and 1 the lower sum; any other index
	 * changes nothing.
	 */
	public void setErrorValue(int pistaIndex, boolean v,boolean deleting) {		
		if (pistaIndex == 0) {
			errorValueSuperior = v;
			if (errorValueSuperior) {
				if(!deleting){
					errorValueSuperiorState = 0;
					errorValueSuperiorTimer.start(200, false);
				}
				else{
					errorValueSuperiorTimer.stop();
					errorValueSuperiorState=-1;
				}
				needToRedraw=true;
			} else {
				errorValueSuperiorState = -1;
				errorValueSuperiorTimer.stop();
				needToRedraw=true;
			}
		} else if (pistaIndex == 1) {
			errorValueInferior = v;
			if (errorValueInferior) {
				if(!deleting){
					errorValueInferiorState = 0;
					errorValueInferiorTimer.start(200, false);
				}
				else{
					errorValueInferiorTimer.stop();
					errorValueInferiorState=-1;
				}
				needToRedraw=true;
			} else {
				errorValueInferiorState = -1;
				errorValueInferiorTimer.stop();
				needToRedraw=true;
			}
		}
	}	
	/**
	 * Each call advances at most one blink, checked in the order value, lower clue, upper clue.
	 * The first step waits for the 200-unit timer started by setErrorValue, and each later step
	 * re-arms a 100-unit timer. From state 0, steps 1 to 9 re-arm and step 10 resets the state to
	 * -1. That gives ten steps that each report a sound.
	 */
	public boolean update() {
		boolean playSound=false;
		if (errorValueState > -1 && errorValueTimer.terminado()) {			
			errorValueState++;
			if(errorValueState<10){
				errorValueTimer.start(100, false);
				needToRedraw=true;
				playSound=true;
			}
			else{
				errorValueState=-1;
				needToRedraw=true;
				playSound=true;
			}
		} else if (errorValueInferiorState > -1 && errorValueInferiorTimer.terminado()) {			
			errorValueInferiorState++;
			if(errorValueInferiorState<10){
				errorValueInferiorTimer.start(100, false);
				needToRedraw=true;
				playSound=true;
			}
			else{
				errorValueInferiorState=-1;
				needToRedraw=true;
				playSound=true;
			}
		} else if (errorValueSuperiorState > -1 && errorValueSuperiorTimer.terminado()) {			
			errorValueSuperiorState++;
			if(errorValueSuperiorState<10){
				errorValueSuperiorTimer.start(100, false);
				needToRedraw=true;
				playSound=true;
			}
			else{
				errorValueSuperiorState=-1;
				needToRedraw=true;
				playSound=true;
			}
		}
		
		return playSound;
	}
}
