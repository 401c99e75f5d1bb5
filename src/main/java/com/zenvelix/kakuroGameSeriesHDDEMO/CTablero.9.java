package com.zenvelix.kakuroGameSeriesHDDEMO;

import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CRenderClassCPU;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.math.CVector2;

import java.util.Vector;

public class CTablero {

	
	private int actualCursorCasilla;
	public static int NUM_CASILLAS = 81; // 9x9
	public enum ETableroTypes{
		TABLERO_SUDOKU,
		TABLERO_KAKURO
	}
	public ETableroAnimStates tableroAnimationState;
	public enum ETableroAnimStates{
		STATE_FIRST_RENDER,
		STATE_FIRST_RENDER_FINISHED,
		STATE_PLAYING_ANIMATION,
		STATE_PLAYING_ANIMATION_FINISHED,
		STATE_FIRST_RENDER_TRIANGLES,
		STATE_FIRST_RENDER_TRIANGLES_FINISHED,
		STATE_FIRST_RENDER_KAKURO_PISTAS,
		STATE_ANIMATION_FINISHED,
		STATE_GAME_STARTED,
		STATE_GAME_TABLERO_SOLVED,
		STATE_GAME_TABLERO_SHOWING_FINAL_DIALOG,
		STATE_GAME_TABLERO_FINISH_MODULE,
		STATE_GAME_TABLERO_FROM_PAUSE
		
	}
	private enum ECursorMoves{
		CURSOR_MOVE_STATIC,
		CURSOR_MOVE_LEFT,
		CURSOR_MOVE_RIGHT,
		CURSOR_MOVE_UP,
		CURSOR_MOVE_DOWN
	}
	public enum ETutorialStates{
		STATE_TUTORIAL_NONE,
		STATE_TUTORIAL_FIRST_PASS,
		STATE_TUTORIAL_SHOW_DIALOG,
		STATE_TUTORIAL_WAITING_DIALOG,
		STATE_TUTORIAL_MAKE_SOMETHING,
		STATE_TUTORIAL_WAITING_MAKE_SOMETHING;
	}
	private ETutorialStates tutorialState;
	private ETableroTypes tableroType;
	private CSprite2DCPU fondo;
	public Vector<CSprite2DCPU> casillas;
	private CSprite2DCPU selectionMark2;
	private CSprite2DCPU selectionMark3;
	private CSprite2DCPU recuadroFinal;
	private CSprite2DCPU recuadroFinalCopy;
	private CNode []tableroNodes;
	public CVector2 tableroPosition;
	public CCustomFont font;
	public CCustomFont font2;
	private CSprite2DCPU copyBlankTable;
	private CTimer cursorTimer;
	private boolean actualizeTableroChanged;
	private Vector<Vector<String>> kakuroCombinations;
	private Vector<String> actualCombinations;
	private CSprite2DCPU copyFondoTimer;
	private CVector2 timerPosition;
	private int timerState;
	private CTimer timerTime;
	private int actualMinute;
	private int actualSecond;
	public CCustomFont fontTime;
	private int sizeToCopy;
	
	public void prepareRenderCombinations(){
		//Copy recuadro final to copy recuadro final
		recuadroFinalCopy.copyFrom(recuadroFinal.surface, 0, 0,recuadroFinal.width,recuadroFinal.height,0,0, -1);
		//Draw division line
		recuadroFinalCopy.drawRect(recuadroFinalCopy.widthHalf-1, 5,2, recuadroFinalCopy.height-10, 32, 32, 32, 255);
		// A half with no clue is filled with a flat grey, so only halves that have a clue show
		// combinations.
		if(tableroNodes[actualCursorCasilla].valueSuperior == -1){
			recuadroFinalCopy.drawRect(5,5,recuadroFinalCopy.widthHalf-6, recuadroFinalCopy.height-10, 62, 62, 62, 255);
		}
		if(tableroNodes[actualCursorCasilla].valueInferior == -1){
			recuadroFinalCopy.drawRect(recuadroFinalCopy.widthHalf+1,5,recuadroFinalCopy.widthHalf-6, recuadroFinalCopy.height-10, 62, 62, 62, 255);
		}
		// The identity matrix is set so that text is drawn in the copy's own pixel space.
		CRenderClassCPU renderClass = (CRenderClassCPU)HW.renderClass;
		recuadroFinalCopy.canvas.setMatrix(CRenderClassCPU.matrixIdentity);
		boolean enc;
		int auxCasilla,coordX,coordY,offsetY;
		if(tableroNodes[actualCursorCasilla].valueSuperior != -1){
			recuadroFinalCopy.copyFrom(selectionMark2.surface, 0, 0,selectionMark2.width,selectionMark2.height,5,5, -1);
			//Draw Lines
			recuadroFinalCopy.drawLine( 5,37, 38,37, 32, 32, 32, 255);
			recuadroFinalCopy.drawLine( 37,5, 37,37, 32, 32, 32, 255);
			//Draw Number superior
			coordX = 36;
			coordY = 7;
			recuadroFinalCopy.canvas.save();
			font.renderText(recuadroFinalCopy.canvas, coordX, coordY-4, ""+tableroNodes[actualCursorCasilla].valueSuperior, CCustomFont.EAlignment.ALIGN_RIGHT, -1);
			recuadroFinalCopy.canvas.restore();
			
			// Find all posible combinations
			Vector<String> pistaVector = kakuroCombinations.get(tableroNodes[actualCursorCasilla].valueSuperior);
			int countCasillas=0;
			auxCasilla = actualCursorCasilla;
			int maxDerecha = (actualCursorCasilla+9)*9;
			if(maxDerecha > NUM_CASILLAS) maxDerecha = NUM_CASILLAS;
			// Counts the run of normal cells to the right of the clue cell; the run stops at the
			// first cell that is not NODE_NORMAL or at maxDerecha.
			for(auxCasilla++;auxCasilla<maxDerecha&&tableroNodes[auxCasilla].nodeType==CNode.ENodeTypes.NODE_NORMAL;auxCasilla++){
				countCasillas++;
			}
			actualCombinations.clear();
			int i;
			// Only combinations with exactly one digit per cell in the run are kept. If no
			// combination has that length, nothing is listed.
			for(i=0;i<pistaVector.size();i++){
				if(pistaVector.get(i).length() == countCasillas){
					actualCombinations.add( pistaVector.get(i));
				}
			}
			
			// Centres the list vertically with 10 pixels per row. For example, 3 combinations give
			// (30-2)/2 = 14, so the first row starts 14+4 pixels above the middle.
			offsetY = (10*actualCombinations.size()-2)/2;
			coordX = recuadroFinalCopy.widthHalf-(recuadroFinalCopy.widthHalf)/2+5;
			if(countCasillas <= 6){
				coordX += ((recuadroFinalCopy.widthHalf/2)/2)/2;
			}
			coordY = recuadroFinalCopy.heightHalf-offsetY-4;
			for(i=0;i<actualCombinations.size();i++){
				String combination = actualCombinations.get(i);
				// Each digit and each "+" takes 8 pixels. For example, "123" is 3*8 + 2*8 = 40
				// wide, so drawing starts 20 pixels left of coordX.
				int length = combination.length() * 8 + (combination.length()-1)*8;
				int auxCoordX = coordX - (length/2);
				for(int j=0;j<combination.length();j++){
					// Each character of a combination is one digit, so sums are built only from
					// the digits 1 to 9.
					int number = Integer.parseInt(""+combination.charAt(j));
					enc = false;
					// The check starts at k = 0, the clue cell itself, and runs to the last cell
					// of the run. Digits already placed in the run are drawn with font2 and
					// shifted 4 pixels down.
					for(int k=0;k<=countCasillas;k++){
						if(tableroNodes[actualCursorCasilla+k].value == number){
							enc = true;
							break;
						}
					}
					
					recuadroFinalCopy.canvas.save();
					if(!enc){
						font.renderText(recuadroFinalCopy.canvas, auxCoordX, coordY, number+"", CCustomFont.EAlignment.ALIGN_CENTER, -1);
					}else{
						font2.renderText(recuadroFinalCopy.canvas, auxCoordX, coordY+4, number+"", CCustomFont.EAlignment.ALIGN_CENTER, -1);
					}
					recuadroFinalCopy.canvas.restore();
					auxCoordX += 8;
					if(j<combination.length()-1){
						recuadroFinalCopy.canvas.save();						
						font.renderText(recuadroFinalCopy.canvas, auxCoordX, coordY, "+", CCustomFont.EAlignment.ALIGN_CENTER, -1);
						recuadroFinalCopy.canvas.restore();
						auxCoordX += 8;
					}
				}
				coordY+=10;
			}
				
		}
		if(tableroNodes[actualCursorCasilla].valueInferior != -1){
			recuadroFinalCopy.copyFrom(selectionMark3.surface, 0, 0,selectionMark3.width,selectionMark3.height,recuadroFinalCopy.widthHalf+1,5, -1);
			//Draw Lines
			recuadroFinalCopy.drawLine( recuadroFinalCopy.widthHalf+1,37, recuadroFinalCopy.widthHalf+1+33,37, 32, 32, 32, 255);
			recuadroFinalCopy.drawLine( recuadroFinalCopy.widthHalf+1+32,5, recuadroFinalCopy.widthHalf+1+32,37, 32, 32, 32, 255);
			//Draw Number inferior
			coordX = recuadroFinalCopy.widthHalf+1 + 1;
			coordY = 28;
			recuadroFinalCopy.canvas.save();
			font.renderText(recuadroFinalCopy.canvas, coordX, coordY-4, ""+tableroNodes[actualCursorCasilla].valueInferior, CCustomFont.EAlignment.ALIGN_LEFT, -1);
			recuadroFinalCopy.canvas.restore();
			
			// Find all posible combinations
			Vector<String> pistaVector = kakuroCombinations.get(tableroNodes[actualCursorCasilla].valueInferior);
			int countCasillas=0;
			auxCasilla = actualCursorCasilla;
			// The vertical run steps 9 cells at a time, one row down, and stops at the board end
			// or at the first non-normal cell.
			for(auxCasilla+=9;auxCasilla<NUM_CASILLAS&&tableroNodes[auxCasilla].nodeType==CNode.ENodeTypes.NODE_NORMAL;auxCasilla+=9){
				countCasillas++;
			}
			actualCombinations.clear();
			int i;
			for(i=0;i<pistaVector.size();i++){
				if(pistaVector.get(i).length() == countCasillas){
					actualCombinations.add( pistaVector.get(i));
				}
			}
			
			offsetY = (10*actualCombinations.size()-2)/2;
			coordX = recuadroFinalCopy.widthHalf+(recuadroFinalCopy.widthHalf)/2+2;
			if(countCasillas <= 6){
				coordX += ((recuadroFinalCopy.widthHalf/2)/2)/2;
			}
			coordY = recuadroFinalCopy.heightHalf-offsetY-4;
			for(i=0;i<actualCombinations.size();i++){
				String combination = actualCombinations.get(i);
				int length = combination.length() * 8 + (combination.length()-1)*8;
				int auxCoordX = coordX - (length/2);
				for(int j=0;j<combination.length();j++){
					int number = Integer.parseInt(""+combination.charAt(j));
					enc = false;
					for(int k=0;k<=countCasillas;k++){
						// Same placed-digit check as the horizontal case, stepping by rows instead
						// of columns.
						if(tableroNodes[actualCursorCasilla+k*9].value == number){
							enc = true;
							break;
						}
					}
					
					recuadroFinalCopy.canvas.save();
					if(!enc){
						font.renderText(recuadroFinalCopy.canvas, auxCoordX, coordY, number+"", CCustomFont.EAlignment.ALIGN_CENTER, -1);
					}else{
						font2.renderText(recuadroFinalCopy.canvas, auxCoordX, coordY+4, number+"", CCustomFont.EAlignment.ALIGN_CENTER, -1);
					}
					recuadroFinalCopy.canvas.restore();
					
					auxCoordX += 8;
					if(j<combination.length()-1){
						recuadroFinalCopy.canvas.save();
						font.renderText(recuadroFinalCopy.canvas, auxCoordX, coordY, "+", CCustomFont.EAlignment.ALIGN_CENTER, -1);
						recuadroFinalCopy.canvas.restore();

						auxCoordX += 8;
					}
				}
				coordY+=10;
			}
				
		}	
	}
	public void renderTime(){		
		// The clock is not drawn while a tutorial is running.
		if(tutorialState != ETutorialStates.STATE_TUTORIAL_NONE) return;
		//renderCell (copyfondo, to fondo)
		String newTime = "";
		
		// Restores the clean 39x12 background under the clock before drawing, so earlier digits do
		// not show through.
		fondo.copyFrom(copyFondoTimer.surface, 0, 0,39,12,(int)timerPosition.x,(int)timerPosition.y, -1);
		//Add minutes
		
		if(actualMinute < 10) newTime+="0";
		newTime+=actualMinute;
		fondo.canvas.save();
		fontTime.renderText(fondo.canvas,  (int)timerPosition.x,(int)timerPosition.y,newTime,CCustomFont.EAlignment.ALIGN_LEFT,-1);
		fondo.canvas.restore();
		
		newTime = "";
		if(actualSecond < 10) newTime+="0";
		newTime+=actualSecond;
		fondo.canvas.save();
		fontTime.renderText(fondo.canvas,  (int)(timerPosition.x+22),(int)timerPosition.y,newTime,CCustomFont.EAlignment.ALIGN_LEFT,-1);
		fondo.canvas.restore();
		
		// The colon is drawn only when timerState is 0 or the game is not in STATE_GAME_STARTED.
		// Changing timerState during play therefore hides or shows it.
		if(timerState == 0 || tableroAnimationState != ETableroAnimStates.STATE_GAME_STARTED){
			fondo.canvas.save();
			fontTime.renderText(fondo.canvas,(int)(timerPosition.x+16),(int)timerPosition.y,":",CCustomFont.EAlignment.ALIGN_LEFT,-1);
			fondo.canvas.restore();
		}
		
	}
	
	/**
	 * Rebuilds the board graphics at once, without the opening animation, after returning from
	 * pause.
	 */
	public void prepareGraphicsAfterPause(){
		tableroAnimationState = 
			ETableroAnimStates.STATE_GAME_TABLERO_FROM_PAUSE;
		for(int i=0;i<NUM_CASILLAS;i++){						
			// In kakuro, blank cells go to frame 0 and all others to their last frame. In sudoku,
			// every cell goes to its last frame.
			if (tableroType == ETableroTypes.TABLERO_KAKURO){
				if(tableroNodes[i].nodeType == CNode.ENodeTypes.NODE_BLANK){				
					casillas.get(i).nextAnimationFrame = 0;
				}else {
					casillas.get(i).nextAnimationFrame = casillas.get(i).totalDivisions-1;
				}
			}else if (tableroType == ETableroTypes.TABLERO_SUDOKU){
				casillas.get(i).nextAnimationFrame = casillas.get(i).totalDivisions-1;
			}				
			casillas.get(i).setActualFrame(casillas.get(i).nextAnimationFrame);
			fondo.copyFrom(casillas.get(i).surface, casillas.get(i).rectDraw, (int)casillas.get(i).position.x-casillas.get(i).widthHalf, (int)casillas.get(i).position.y-casillas.get(i).heightHalf, -1);
		}
		renderGrid();
		// Saves the board area, sizeToCopy pixels square from tableroPosition, as the clean
		// background. It is taken again after the triangles are drawn, so later redraws keep the
		// triangles but not the numbers.
		copyBlankTable.copyFrom(fondo.surface, (int)tableroPosition.x, (int)tableroPosition.y,sizeToCopy, sizeToCopy,0, 0, -1);
		renderKakuroTriangles();
		copyBlankTable.copyFrom(fondo.surface, (int)tableroPosition.x, (int)tableroPosition.y,sizeToCopy, sizeToCopy,0, 0, -1);
		renderNumbers(false);
		
		// Forces the next update to redraw the board.
		actualizeTableroChanged = true;
		
		// The state becomes playing only after all layers are redrawn.
		tableroAnimationState = ETableroAnimStates.STATE_GAME_STARTED;
		cursorTimer.start(1000L,true);
		// The game clock runs and is shown only when no tutorial is active.
		if(!SW.showTutorial){
			timerState = 0;
			timerTime.start(500L);
			renderTime();	
		}
		// The cursor is restored only after the board is drawn, so the cursor move paints on the
		// finished board.
		if(SW.fromPause){
			actualCursorCasilla = CGamePreferences.cursorPosition;
			moveCursorCasilla(ECursorMoves.CURSOR_MOVE_STATIC,false);		
		}
		
	}
}
