package com.zenvelix.kakuroGameSeriesHDDEMO;
import com.SydaVan.common.CTimer;

import java.util.Vector;

public class CTablero
{
	public class CShinningNumber
	{
		public CShinningNumber(int pos, int distanciaX)
		{
			position = pos;
			// Delay grows with horizontal distance: distanciaX 0 gives 300, distanciaX 2 gives
			// 900, so farther cells start later.
			timerTime = (distanciaX+1) * 300;
			timer.start(timerTime);
		}

		public int position   = -1;
		
		public CTimer timer     = new CTimer();
		public int    timerTime = 0;
	}
	
	public enum ETableroAnimStates
	{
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
	
	public enum EPanelState
	{
		PANEL_STATE_NONE,
		PANEL_STATE_UP,
		PANEL_STATE_WAITING,
		PANEL_STATE_DOWN,
		PANEL_STATE_PREPARE_PISTAS
	}
	
	public enum EGoAnimStates
	{
		STATE_NONE,
		STATE_WAIT_SHOW_PANEL,
		STATE_SHOW_PANEL,
		STATE_SHOW_PANEL_WAITING,
		STATE_SHOW_3,
		STATE_SHOW_2,
		STATE_SHOW_1,
		STATE_SHOW_GO,
		STATE_FINISH,
		STATE_FINISH_TOTAL
	}
	
	private enum EButtonStates
	{
		BUTTON_ON,
		BUTTON_ON_PUSHED,
		BUTTON_OFF,
		BUTTON_OFF_PUSHED,
	}
	
	public enum EMenuStates
	{
		STATE_MENU_NONE,
		STATE_MENU_DOWN,
		STATE_MENU_WAITING,
		STATE_MENU_UP,
		STATE_MENU_SELECTED,
		STATE_MENU_FINISHED,
	}
	
	public enum ETableroTypes
	{
		TABLERO_SUDOKU,
		TABLERO_KAKURO
	};

	
	private enum ECursorMoves
	{
		CURSOR_MOVE_STATIC,	
		CURSOR_MOVE_LEFT,
		CURSOR_MOVE_RIGHT,
		CURSOR_MOVE_UP,
		CURSOR_MOVE_DOWN
	}

	public class CGameStep
	{
		public static final int INSERT_OP = 1;
		public static final int DELETE_OP = 2;
		
		public CGameStep (int opType, int newV, int valueAnt, int casillaPos)
		{
			operation        = opType;
			newValue         = newV;
			anteriorValue    = valueAnt;
			casillaPosition  = casillaPos;
		}
		public int operation;
		public int newValue;
		public int anteriorValue;
		public int casillaPosition;
	}
	 
	public class CGameStepsManager
	{
		public static final int MAX_STEPS = 99;
		
		public CGameStepsManager ()
		{
			gameSteps.clear();
			backTracingPos 	   	= 0;
			lastRecoveredStep   = -1;
			makeStepChange      = false;
		}
		
		public void addStep (int opType, int newV, int valueAnt, int casillaPos)
		{
			CGameStep newStep = new CGameStep(opType, newV, valueAnt, casillaPos);
			
			// Si se ha hecho undo, se descartan los pasos posteriores (redo).
			if ( backTracingPos != gameSteps.size() )
			{
				// Drops every step from backTracingPos to the end, always removing at the same
				// index because the vector shifts left after each removal. Example: 5 steps with
				// backTracingPos 3 removes 2 entries, leaving indices 0..2.
				for ( int countDeletes = gameSteps.size() - backTracingPos; countDeletes > 0; countDeletes-- )
					gameSteps.remove(backTracingPos);
			}

			// Si llegamos al maximo de steps guardados, borramos el primero.
			if ( gameSteps.size() == MAX_STEPS )
			{
				// Keeps at most MAX_STEPS (99) entries by dropping the oldest, so a 100th add
				// removes index 0 before appending.
				gameSteps.remove(0);
			}
			
			// Annadimos el nuevo
			gameSteps.add(newStep);
			// After any add, the position sits one past the last step, so recoverStep returns null
			// until previousStep moves back.
			backTracingPos = gameSteps.size();
			lastRecoveredStep = - 1;
		}

		public void previousStep()
		{
			if ( backTracingPos > 0 )
				backTracingPos--;
			
			// makeStepChange is true only when the position actually moved to a new index; a
			// second undo at 0 repeats lastRecoveredStep and yields false.
			if( gameSteps.size() > 0 && backTracingPos != lastRecoveredStep  )
					makeStepChange = true;
			else
				 makeStepChange = false;
			
			lastRecoveredStep = backTracingPos;
		}
		
		public void nextStep()
		{
			if ( backTracingPos < gameSteps.size() )
				backTracingPos++;

			// Unlike previousStep, this does not check for an empty list; with no steps the
			// position stays 0 and the flag is set only if lastRecoveredStep was not 0.
			if( backTracingPos != lastRecoveredStep  )
				makeStepChange = true;
			else
				 makeStepChange = false;

			lastRecoveredStep = backTracingPos;
		}
		
		public CGameStep recoverStep()
		{
			// Returns null when the position is one past the last step, which is the normal state
			// right after addStep or a full redo.
			if(backTracingPos >= 0 && backTracingPos < gameSteps.size())
				return gameSteps.get(backTracingPos);
			else
				return null;
		}
		
		public Vector<CGameStep> gameSteps = new Vector<CGameStep>();
		public int               backTracingPos;		
		public int               lastRecoveredStep; 
		public boolean           makeStepChange;		 // hay que realizar el cambio
	}
	
	public enum ETutorialStates
	{
		STATE_TUTORIAL_NONE,
		STATE_TUTORIAL_FIRST_PASS,
		STATE_TUTORIAL_SHOW_DIALOG,
		STATE_TUTORIAL_WAITING_DIALOG,
		STATE_TUTORIAL_MAKE_SOMETHING,
		STATE_TUTORIAL_WAITING_MAKE_SOMETHING,
	}
	
	public class CTutorialRectangle
	{
		int width;
		int xV1, yV1;
		int xV2, yV2;
		int cR;
		int cG;
		int cB;
		int cA;
		
		public void setColor(int r, int g, int b, int a)
		{
			cR = r;
			cG = g;
			cB = b;
			cA = a;				
		}

		public void setRectangle(int x1, int y1, int x2, int y2, int w)
		{
			xV1 = x1;
			yV1 = y1;
			xV2 = x2;
			yV2 = y2;
			width = w;
		}
	}

}
