package com.zenvelix.kakuroGameSeriesHDDEMO;
import com.SydaVan.common.CTimer;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CSprite2DCPU;

import java.util.Vector;

public class CTablero {
	
	public static int NUM_CASILLAS=81; 		//9 columnas por 9 filas
	
	public enum ETableroTypes{
		TABLERO_SUDOKU,
		TABLERO_KAKURO
	};
	
	private enum EButtonStates{
		//BUTTOS SQUARE
		BUTTON_ON,
		BUTTON_ON_PUSHED,
		BUTTON_OFF,
		BUTTON_OFF_PUSHED,
	};
	
	private ETableroTypes tableroType;	
	
	public Vector <CSprite2DCPU> casillas;	//solo para recoger la posicion y radio de cada casilla

	private CSprite2DCPU fondo;	
	
	private CNode[] tableroNodes; //En el kaduku solo inicializará las casillas las cuales utilizará.	

	public CCustomFont font;
	public CCustomFont font2;
	public CCustomFont font3;
	
	private CSprite2DCPU copyNumbersTable;	//lo vas a utilizar como si fuera la dalvas	
	private CSprite2DCPU numbersBig;
	private CSprite2DCPU numbersLittle;

	//Botones RadioButton
	private CSprite2DCPU [] buttons;
	private EButtonStates[] buttonStates;	
	
	private CTimer timerButton;
	private boolean oneButtonChanging;
	
	private CSprite2DCPU buttonOptions;	
	private int buttonsInitCoordX;
	private int buttonsInitCoordY;
	
	
	private boolean actualizeTableroChanged;	

	//Numeros restantes
	private int countNumbers[];
	
	private int[] clearNumberRectPixels;	
	
	//Animacion borrar goma
	private boolean renderingGomaBorrar;
	private CTimer gomaBorrarTimer;
	private int gomaBorrarState;
	private int gomaBorrarPosition;	
	
	private boolean firstContinueLogic;
	
	public void renderNumbers(boolean onlyFixes) {
		
		if(firstContinueLogic)
			return;
		
		if(tableroNodes!=null && tableroNodes.length>0)
		{				
			{
				for (int i=0; i<NUM_CASILLAS;i++)
				{
					if(tableroNodes[i]!=null)
					{
						if (tableroNodes[i].needToRedraw && !tableroNodes[i].avoidToDraw)
						{									
							actualizeTableroChanged=true;		
							int initCoordX = 0;
							int initCoordY = 0;
							int posNodeX;
							int posNodeY;
							
							if (tableroNodes[i].nodeType==CNode.ENodeTypes.NODE_KAKURO)
							{
								// Index i maps row-major onto the 9x9 grid, e.g. i=40 gives column
								// 4, row 4, so the cell origin is (132,132) with a 33-pixel pitch.
								posNodeX = (i % 9);
								posNodeY = (i / 9);
								
								if (tableroNodes[i].valueInferior!=-1 || tableroNodes[i].valueSuperior!=-1)
								{
									initCoordX = posNodeX * 33 +1;
									initCoordY = posNodeY * 33 +23 -4;							
									
									// Restores the full 32x32 cell from clearNumberRectPixels
									// before redrawing either sum; the -1 and -23+4 undo the text
									// offsets so the cleared box starts at the cell corner
									// (posNodeX*33, posNodeY*33).
									copyNumbersTable.drawRectPixels(clearNumberRectPixels, initCoordX-1,initCoordY-23+4,32,32);
								}
								
								if(tableroNodes[i].valueInferior!=-1)
								{
									if(tableroNodes[i].errorValueInferior)
									{
										// While flagged as an error the sum blinks: odd states
										// draw with font, even states and -1 with font2 one step
										// lower (+4), so the caller's state counter drives the
										// blink.
										if(tableroNodes[i].errorValueInferiorState%2!=0 && tableroNodes[i].errorValueInferiorState!=-1)
											font.renderText(copyNumbersTable.canvas,initCoordX,initCoordY, ""+tableroNodes[i].valueInferior,CCustomFont.EAlignment.ALIGN_LEFT,-1);
										else
											font2.renderText(copyNumbersTable.canvas,initCoordX,initCoordY+4, ""+tableroNodes[i].valueInferior,CCustomFont.EAlignment.ALIGN_LEFT,-1);
									}
									else
									{
										if(tableroNodes[i].sumaVerOk)
											font3.renderText(copyNumbersTable.canvas,initCoordX,initCoordY+4, ""+tableroNodes[i].valueInferior,CCustomFont.EAlignment.ALIGN_LEFT,-1);
										else
											font.renderText(copyNumbersTable.canvas,initCoordX,initCoordY, ""+tableroNodes[i].valueInferior,CCustomFont.EAlignment.ALIGN_LEFT,-1);
									}
								}
								
								if(tableroNodes[i].valueSuperior!=-1)
								{
									// The upper sum is drawn right-aligned at the cell's right
									// edge (x+31), while the lower one was left-aligned at x+1.
									initCoordX = posNodeX * 33 +31;
									initCoordY = posNodeY * 33 +2 -4;
									
									if(tableroNodes[i].errorValueSuperior)
									{
										if(tableroNodes[i].errorValueSuperiorState%2!=0 && tableroNodes[i].errorValueSuperiorState!=-1)
											font.renderText(copyNumbersTable.canvas,initCoordX,initCoordY, ""+tableroNodes[i].valueSuperior,CCustomFont.EAlignment.ALIGN_RIGHT,-1);
										else
											font2.renderText(copyNumbersTable.canvas,initCoordX,initCoordY+4, ""+tableroNodes[i].valueSuperior,CCustomFont.EAlignment.ALIGN_RIGHT,-1);
									}
									else
									{
										if(tableroNodes[i].sumaHorOk)
											font3.renderText(copyNumbersTable.canvas,initCoordX,initCoordY+4, ""+tableroNodes[i].valueSuperior,CCustomFont.EAlignment.ALIGN_RIGHT,-1);
										else
											font.renderText(copyNumbersTable.canvas,initCoordX,initCoordY, ""+tableroNodes[i].valueSuperior,CCustomFont.EAlignment.ALIGN_RIGHT,-1);
									}
								}							
							
							// The flag is cleared only for kakuro nodes here; normal nodes clear
							// it inside printNumber, so fixed-only passes leave mutable nodes
							// pending for a later full pass.
							tableroNodes[i].needToRedraw = false;
							}
							else if (tableroNodes[i].nodeType==CNode.ENodeTypes.NODE_NORMAL)
							{	
								boolean printNumber=true;				
								
								if(onlyFixes){
									if(!tableroNodes[i].mutable){
										printNumber=true;
									}
									else{
										printNumber=false;
									}
								}
								
								if(printNumber){	
									int quadX, quadY;
									quadX=(i%9)/3;	//cuando retorna 0. esta en el primer cuadro. cuando retorna 1 esta en el segundo cuadro y cuando retorna 2 esta en el tercero.
									quadY=(i/9)/3;
									
									posNodeX = (i % 9);
									posNodeY = (i / 9);									
									
									initCoordX = posNodeX * 33;
									initCoordY = posNodeY * 33;							
									
									
									// Sudoku cells are shifted 2 pixels per 3x3 block boundary
									// crossed, e.g. column 7 is in block 2 so x = 7*33+4 = 235,
									// leaving room for the thicker block lines.
									if(tableroType==ETableroTypes.TABLERO_SUDOKU)
									{
										if(quadX==0){				
										}
										else if(quadX==1){				
											initCoordX+=2;
										}
										else if(quadX==2){				
											initCoordX+=4;
										}
										
										
										if(quadY==0){				
										}
										else if(quadY==1){				
											initCoordY+=2;
										}
										else if(quadY==2){				
											initCoordY+=4;
										}							
									}
									
									//borramos donde corresponda el numero
									copyNumbersTable.drawRectPixels(clearNumberRectPixels, initCoordX,initCoordY,32,32);									
									
									if(tableroNodes[i].value != -1)
									{
										int coordX=initCoordX;
										int coordY=initCoordY+1;
										
										if(!tableroNodes[i].errorValue)
										{
											if(!tableroNodes[i].mutable){
												// numbersBig frames come in banks of nine: 0-8 fixed
												// digits, 9-17 error digits, 18-26 player digits;
												// value must be 1..9 or the frame index falls
												// outside its bank.
												numbersBig.setActualFrame(tableroNodes[i].value-1);						
											}
											else{
												numbersBig.setActualFrame( (tableroNodes[i].value-1) + 18);
											}
										}
										else
										{
											if(!tableroNodes[i].mutable){
												// Fixed and mutable errors blink in opposite phase:
												// fixed cells show the error bank on even states,
												// mutable ones on odd states, and state -1 never
												// counts as the blink phase.
												if(tableroNodes[i].errorValueState%2==0 && tableroNodes[i].errorValueState!=-1){
													numbersBig.setActualFrame( (tableroNodes[i].value-1) + 9);
												}
												else{
													numbersBig.setActualFrame(tableroNodes[i].value-1);	
												}
											}
											else{
												if(tableroNodes[i].errorValueState%2!=0 && tableroNodes[i].errorValueState!=-1){
													numbersBig.setActualFrame( (tableroNodes[i].value-1) + 18);
												}
												else{
													numbersBig.setActualFrame( (tableroNodes[i].value-1) + 9);
												}
											}
										}
										
										copyNumbersTable.copyFrom(numbersBig.surface,numbersBig.rectDraw,coordX,coordY,-1);
									}									
									
									
									// Candidate marks sit on a 3x3 layout inside the cell:
									// subIndex%3 picks left, centre or right and subIndex/3 picks
									// top, middle or bottom, with centre computed as (32-size)/2.
									for(int subIndex=0; subIndex<9; subIndex++)
									{
										if(tableroNodes[i].valueIndices[subIndex])
										{
											int coordX=0;
											int coordY=0;
											int initCoordXValue=0;
											int initCoordYValue=0;
											
											initCoordXValue=initCoordX+(32-numbersLittle.width)/2;
											initCoordYValue=initCoordY+(32-numbersLittle.height)/2;
											
											coordX=subIndex%3;	//0 es izquierda 1 es el del medio 2 es la derecha
											coordY=subIndex/3;
											
											if(coordX==0){
												coordX=initCoordX;
											}
											else if(coordX==1){
												coordX=initCoordXValue;
											}
											else if(coordX==2){
												coordX=initCoordX+(32-numbersLittle.width);											
											}
											
											
											if(coordY==0){
												coordY=initCoordY;
											}
											else if(coordY==1){
												coordY=initCoordYValue;
											}
											else if(coordY==2){
												coordY=initCoordY+(32-numbersLittle.height);										
											}
											
											numbersLittle.setActualFrame(subIndex);
											
											copyNumbersTable.copyFrom(numbersLittle.surface,numbersLittle.rectDraw,coordX,coordY,-1);
										}
									}
									
									tableroNodes[i].needToRedraw=false;
								}
							}
						}			
					}
				}		
			}
		}
	}
	public void renderButtons(){
		
		// Button redraws wait for timerButton so a pushed frame stays visible for the 200 ms
		// started below before the state settles.
		if(timerButton.terminado()){
			
			// Buttons 0-2 are option buttons and 3-11 are the digits 1 to 9; buttons must hold at
			// least 12 entries.
			for(int i=0;i<12;i++){
				
				if(buttons[i].needToRender){
					
					buttons[i].needToRender=false;					
					
					oneButtonChanging=false;
					
					switch(buttonStates[i]){
						case BUTTON_ON:
							buttons[i].setActualFrame(0);

							break;
						case BUTTON_ON_PUSHED:
							buttons[i].setActualFrame(2);

							break;
						case BUTTON_OFF:
							buttons[i].setActualFrame(1);

							break;
						case BUTTON_OFF_PUSHED:
							buttons[i].setActualFrame(3);

							break;
					}
					
					fondo.copyFrom(buttons[i].surface, buttons[i].rectDraw, (int)buttons[i].position.x - buttons[i].widthHalf , (int)buttons[i].position.y - buttons[i].heightHalf, -1);
					
					//Si i es un numero del 1 al 9 
					if(i>=3 && i<12){
						
						switch(buttonStates[i]){
							case BUTTON_ON:
								// Digit label on the button uses the player bank (18+) when on and
								// the fixed bank when off; i-3 maps button 3 to digit 1.
								this.numbersBig.setActualFrame((i+18) - 3);
								break;
							case BUTTON_ON_PUSHED:
								this.numbersBig.setActualFrame((i+18) - 3);
								break;
							case BUTTON_OFF:
								this.numbersBig.setActualFrame(i-3);
								break;
							case BUTTON_OFF_PUSHED:
								this.numbersBig.setActualFrame(i-3);
								break;
						}
						
						fondo.copyFrom(this.numbersBig.surface, this.numbersBig.rectDraw, (int)buttons[i].position.x - buttons[i].widthHalf + 5, (int)buttons[i].position.y - buttons[i].heightHalf + 5, -1);
					}					
						
					// Option icons are stacked vertically 42 pixels apart from buttonsInitCoord.
					if(i>=0 && i<=2){
						buttonOptions.setActualFrame(i);
						fondo.copyFrom(buttonOptions.surface, buttonOptions.rectDraw,buttonsInitCoordX,buttonsInitCoordY + (i*(42)), -1);
					}
					
					
					//Seccion de los botones y como se gestionan en PUSHED
					if(i>=2 && i<12){
						switch(buttonStates[i]){
							case BUTTON_ON_PUSHED:
								// In sudoku a digit button stays on only while fewer than nine of
								// that digit are counted, so once all nine are placed it settles
								// to off regardless of its previous state.
								if(i>=3 && tableroType==ETableroTypes.TABLERO_SUDOKU){
									if(countNumbers[i-3]<9){
										buttonStates[i]=EButtonStates.BUTTON_ON;
									}
									else{
										buttonStates[i]=EButtonStates.BUTTON_OFF;
									}
								}	
								else{
									buttonStates[i]=EButtonStates.BUTTON_ON;
								}
									
								// Scheduling another render makes the settle happen on a later
								// pass, after the timer expires.
								buttons[i].needToRender=true;	
								timerButton.start(200);
								oneButtonChanging=true;
								
								break;
					
							case BUTTON_OFF_PUSHED:
								if(i>=3 && tableroType==ETableroTypes.TABLERO_SUDOKU){
									if(countNumbers[i-3]<9){
										buttonStates[i]=EButtonStates.BUTTON_ON;
									}
									else{
										buttonStates[i]=EButtonStates.BUTTON_OFF;
									}
								}			
								else{
									buttonStates[i]=EButtonStates.BUTTON_OFF;
								}
									
								buttons[i].needToRender=true;
								timerButton.start(200);
								oneButtonChanging=true;
								
								break;
						}
					}
					else{
						switch(buttonStates[i]){
							case BUTTON_ON_PUSHED:
								break;
					
							case BUTTON_OFF_PUSHED:
								break;								
						}
					}
				}				
			}
		}
		
	}
	
	public void renderGomaBorrar(){
		
		// The delta wobble adds up to a few pixels of horizontal shake; the state adds 5 pixels
		// downward per step.
		float delta=this.gomaBorrarTimer.getDelta2PI();	
		
		int posX=(int) this.casillas.get(gomaBorrarPosition).position.x;
		int posY=(int) this.casillas.get(gomaBorrarPosition).position.y;
		
		// Forces frame 2 of buttonOptions, the eraser icon, before drawing.
		this.buttonOptions.nextAnimationFrame=2;	
		
		this.buttonOptions.setPosition(posX + (4*delta) + 10, (gomaBorrarState*5) + posY);							
		this.buttonOptions.draw();
		
		if(gomaBorrarTimer.terminado()){
			gomaBorrarState++;
			
			// After five timer completions the animation ends and the state is reset to -1; the
			// caller is expected to restart the timer between steps.
			if(gomaBorrarState==5)
			{
				gomaBorrarState=-1;
				renderingGomaBorrar=false;
			}
			
			
		}	
	}
}
