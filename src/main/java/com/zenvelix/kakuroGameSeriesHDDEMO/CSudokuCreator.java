/*
 * Builds Sudoku boards as arrays of CNode cells, either by generating a new puzzle or by decoding
 * a compact byte format. createSudoku first builds a full 9×9 grid row by row, with one
 * CPermutation per digit tracking which columns that digit may still take. It then copies a
 * level-dependent share of the grid's cells into sudokuCombinationFinal through the symmetric
 * operations in runFillOp, which rely on possibleToFill and comprobateQuad. Each candidate is
 * checked by cell count, band coverage and the CSolver score, and the whole cycle repeats until
 * one passes. The byte format is one byte per cell, with 0x80 marking a player-entered value, plus
 * optional pencil-mark blocks delimited by 0x40; convertToBytes writes it and the two
 * recreateSudoku methods read it. loadGameSudokus must run before the index-based recreateSudoku,
 * which reads the arrays it fills.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import com.SydaVan.common.CFileTool;
import com.SydaVan.common.CTimer;

import java.lang.reflect.Array;
import java.util.Vector;

public class CSudokuCreator 
{
	/**
	 * Selects the fill percentages in setConstantValues and the solver-score window that
	 * createSudoku accepts.
	 */
	public enum ESudokuLevels
	{
		SUDOKU_LEVEL_VERY_EASY,
		SUDOKU_LEVEL_EASY,
		SUDOKU_LEVEL_NORMAL,
		SUDOKU_LEVEL_HARD,
		SUDOKU_LEVEL_VERY_HARD,
	};
	
	// formato de memoria 
	// | x | x | x | x | x | x | x | x |
	// x-> 1 booleano que indica si lo hemos escrito nosotros o nose
	// x-> 1 booleano que indica si lo hemos anotado (lapiz)
	// x-> 6 bit que pertenecen al valor 
	public int[] tutorialSudoku = {6, 3, 5, 7, 0x88, 0x84, 2, 9, 0x81, 1, 0x84, 8, 3, 0x89, 0x82, 6, 5, 0x87, 0x82, 0x89, 0x87, 0x86, 1, 0x85, 0x83, 4, 0x88, 0x89, 0x88, 2, 1, 4, 7, 0x85, 0x86, 3, 0x83, 0x85, 0x84, 2, 0x86, 0x88, 7, 1, 0x89, 7, 0x81, 0x86, 5, 0x83, 0x89, 0x88, 0x82, 0x84, 0x85, 0x87, 0x83, 0x89, 2, 0x81, 4, 8, 0x86, 0x84, 6, 1, 0x88, 0x85, 0x83, 0x89, 0x87, 0x82, 0x88, 2, 9, 4, 0x87, 0x86, 0x81, 3, 0x85};
	/**
	 * Output of createSudoku and both recreateSudoku methods: one CNode per cell in row-major
	 * order (index = row * 9 + column), replaced by a new array on each call.
	 */
	public CNode[] sudokuCreated = null;
	
	/**
	 * Bit 7 of a cell byte marks a value the player entered (a mutable node), and the low bits
	 * hold the digit, so 0x85 is a player-entered 5.
	 */
	private final int MASK_PLAYER 		= 0x80; 
	/**
	 * Bit 6 of a cell byte opens or closes a block of pencil-mark values belonging to the cell
	 * byte just before it. Every reader tests this bit before MASK_PLAYER, so stored pencil-mark
	 * values must keep it clear or they would end the block early.
	 */
	private final int MASK_ANOTACION 	= 0x40; 
	
	private CFileTool fileTool = null;
	
	/**
	 * Filled by loadGameSudokus as [level 0..4][sublevel 0..9]. Each entry holds the raw bytes of
	 * one board, including its pencil-mark blocks, so entries can differ in length.
	 */
	private int[][][] sudokusInMemory = null;
	
	/**
	 * Bit flags combined into fillOpMask. runFillOp handles one flag per call, and createSudoku
	 * applies them in ascending bit order.
	 */
	public static final int FILL_OP_LINE_HOR 		= 0x01;
	public static final int FILL_OP_LINE_VER 		= 0x02;
	public static final int FILL_OP_DIAGONAL_ASC 	= 0x04;
	public static final int FILL_OP_DIAGONAL_DES 	= 0x08;
	public static final int FILL_OP_90 				= 0x10;
	public static final int FILL_OP_180 			= 0x20;
	
	
	/**
	 * Passed to CTimer. Once that timer reports terminado, createSudoku stops rejecting candidates
	 * on solver score, leaving only the count and band checks.
	 */
	private final int TIME_PROOF_LIMIT = 5000;
	
	public ESudokuLevels sudokuLevel;
	
	/**
	 * Share of the 81 cells that createSudoku aims to give; for SUDOKU_LEVEL_NORMAL, 81 × 0.45
	 * truncates to a target of 36 cells.
	 */
	private float 	percentageFill;
	/**
	 * Probability that possibleToFill accepts a cell without its box-row and box-column check;
	 * easier levels have larger values, so they skip that check more often.
	 */
	private float 	percentagePairs;
	
	/**
	 * Per-digit acceptance probability, indexed by digit minus one and drawn at random in
	 * setConstantValues; a value above 1.0 makes the per-digit gate in possibleToFill always pass.
	 */
	private float[] percentageFillByNumber= new float[9];
	
	private int 	fillOpMask;
	
	/**
	 * Base probabilities: setConstantValues uses them directly for percentageFill and, multiplied
	 * by the level divisor, for percentageFillByNumber.
	 */
	private final float PERCENTAGE_MANY 		= 0.7f;
	private final float PERCENTAGE_NORMAL 		= 0.55f;
	private final float PERCENTAGE_LITTLE 		= 0.45f;
	private final float PERCENTAGE_QUITE_NONE 	= 0.35f;
	private final float PERCENTAGE_NONE 		= 0.25f;
	
	private int dimension;
	/**
	 * Running count of cells picked by runFillOp, with mirror copies not counted; createSudoku
	 * resets it and later overwrites it with the real number of non-zero cells.
	 */
	int 	casillasFilled;
	/**
	 * Target number of given cells; possibleToFill refuses every cell once casillasFilled reaches
	 * it.
	 */
	int 	casillasToFill;
	
	/**
	 * Puzzle under construction: 0 marks an empty cell, and any other entry is the digit taken
	 * from the full grid at the same position.
	 */
	int[][] sudokuCombinationFinal = null;
	
	/**
	 * Scores candidate puzzles; createSudoku treats a score of 0 as a failure and checks other
	 * scores against a per-level window.
	 */
	private CSolver solver = null;
	
	
	/**
	 * setConstantValues runs before CSolver is built, and both use dim. The grid code indexes
	 * CPermutation by digits 1 to 9 and many loops use 9 directly, so dim is expected to be 9.
	 */
	public CSudokuCreator(ESudokuLevels level, int dim)
	{
		solver = null;
		setConstantValues(level, dim);
		solver = new CSolver(dim);
	}
	
	/**
	 * Sets the level-dependent fill share, pair probability and per-digit probabilities; calling
	 * it again re-randomises percentageFillByNumber.
	 */
	public void setConstantValues(ESudokuLevels level, int dim)
	{
		sudokuLevel = level;
	
		dimension = dim;
		
		// Multiplier on the per-digit probabilities and on the random range below; easier levels
		// get larger values.
		float divLevel = 1.0f;
		switch (sudokuLevel) 
		{
		case SUDOKU_LEVEL_VERY_EASY:
			percentageFill 	= PERCENTAGE_NORMAL;
			divLevel 		= 2.0f;
			percentagePairs = 0.8f;
			break;
		case SUDOKU_LEVEL_EASY:
			percentageFill 	= PERCENTAGE_NORMAL - 0.05f;
			divLevel 		= 1.8f;
			percentagePairs = 0.65f;
			break;
		case SUDOKU_LEVEL_NORMAL:
			percentageFill 	= PERCENTAGE_LITTLE;
			divLevel 		= 1.6f;
			percentagePairs = 0.5f;
			break;
		case SUDOKU_LEVEL_HARD:
			percentageFill 	= PERCENTAGE_QUITE_NONE;
			divLevel 		= 1.4f;
			percentagePairs = 0.25f;
			break;
		case SUDOKU_LEVEL_VERY_HARD:
			percentageFill 	= PERCENTAGE_QUITE_NONE;
			divLevel 		= 1.2f;
			percentagePairs = 0.1f;
			break;
		}
		
		for (int i = 0; i < 9; i++)
		{
			// Aqui asignamos un porcentaje de probabilidad de que halla 
			// mas o menos elementos de ese numero
			int selectedRandom = ((int)(Math.random() * 10.0f * divLevel)) % 5; 
			
			switch (selectedRandom) 
			{
			case 0:
				percentageFillByNumber[i] = PERCENTAGE_NONE 		* divLevel; 
				break;
			case 1:
				percentageFillByNumber[i] = PERCENTAGE_QUITE_NONE 	* divLevel;
				break;
			case 2:
				percentageFillByNumber[i] = PERCENTAGE_LITTLE 		* divLevel;
				break;
			case 3:
				percentageFillByNumber[i] = PERCENTAGE_NORMAL 		* divLevel;
				break;
			case 4:
				percentageFillByNumber[i] = PERCENTAGE_MANY 		* divLevel;
				break;
				
			}
		}
	}
	
	
	
	/**
	 * Reads 5 × 10 boards from resource fileID into sudokusInMemory, splitting the byte stream by
	 * counting cells. A plain or player byte counts as one cell, while a pencil-mark block is
	 * copied whole without changing the count. Each board ends as soon as CTablero.NUM_CASILLAS
	 * cells have been counted.
	 */
	public void loadGameSudokus(int fileID)
	{
		int[] dims = new int[2];
		dims[0] = 5;
		dims[1] = 10;
		// Creates an int[5][10][] array; each level row is then replaced by a new 10-slot array in
		// the loop below.
		sudokusInMemory = (int[][][]) Array.newInstance(int[].class, dims);		
		
		fileTool = new CFileTool();
		fileTool.loadFile(fileID);
		
		for (int i = 0; i < 5; i++)
		{
			sudokusInMemory[i] = new int[10][];
			
			for (int j = 0; j < 10; j++)
			{
				Vector<Integer> arrayTmp = new Vector<Integer>();
				
				int numCasillas = 0;
				while (numCasillas < CTablero.NUM_CASILLAS)
				{
					int byteValue = fileTool.readByte();
					arrayTmp.add(new Integer(byteValue));
					
					// Opening marker: the decrement here and the increment after the block cancel
					// out, so a block adds bytes but no cell. The inner loop reads up to and
					// including the closing marker.
					if ((byteValue & MASK_ANOTACION) != 0)
					{
						numCasillas--;
	
						byteValue = fileTool.readByte();
						arrayTmp.add(new Integer(byteValue));
						
						while ((byteValue & MASK_ANOTACION) == 0)
						{
							byteValue = fileTool.readByte();
							arrayTmp.add(new Integer(byteValue));						
						}
						
						numCasillas++;						
					}
					else if ((byteValue & MASK_PLAYER) != 0)
					{
						numCasillas++;
					}
					else
					{
						numCasillas++;
					}
				}
				
				sudokusInMemory[i][j] = new int[arrayTmp.size()];
				for (int k = 0; k < arrayTmp.size(); k++)
				{
					sudokusInMemory[i][j][k] = arrayTmp.get(k).intValue();
				}
			}
		}
		
		// The reader is dropped once all 50 boards are read, so after this the data exists only in
		// sudokusInMemory.
		fileTool = null;
	}
	
	/**
	 * Decodes sudokusInMemory[level][subLevel] into a new sudokuCreated array, so loadGameSudokus
	 * must have run, level must lie in 0..4 and subLevel in 0..9. Cell bytes are consumed in board
	 * order.
	 */
	public void recreateSudoku(int level, int subLevel)
	{
		int[] sudokuToCreate = sudokusInMemory[level][subLevel]; 
					
		sudokuCreated = new CNode[CTablero.NUM_CASILLAS];
		for (int i = 0; i < CTablero.NUM_CASILLAS; i++)
		{
			sudokuCreated[i] = new CNode();
		}
		
		int numCasillas = 0;
		for (int i = 0; i < sudokuToCreate.length; i++)
		{
			int byteValue = sudokuToCreate[i];
						
			// Stepping numCasillas back makes the block target the cell decoded just before it, so
			// a block cannot come first. Values fill valueIndice1 to valueIndice4 in turn, and
			// valueIndiceNext wraps with & 0x03, so a fifth value would overwrite valueIndice1.
			// The index i ends on the closing marker, and the for loop then steps past it.
			if ((byteValue & MASK_ANOTACION) != 0)
			{
				numCasillas--;
				
				i++;
				byteValue = sudokuToCreate[i];
								
				while ((byteValue & MASK_ANOTACION) == 0)
				{
					switch (sudokuCreated[numCasillas].valueIndiceNext) 
					{
					case 0:
						sudokuCreated[numCasillas].valueIndice1 = byteValue;
						sudokuCreated[numCasillas].valueIndiceNext = (sudokuCreated[numCasillas].valueIndiceNext + 1) & 0x03;
						break;
					case 1:
						sudokuCreated[numCasillas].valueIndice2 = byteValue;
						sudokuCreated[numCasillas].valueIndiceNext = (sudokuCreated[numCasillas].valueIndiceNext + 1) & 0x03;
						break;
					case 2:
						sudokuCreated[numCasillas].valueIndice3 = byteValue;
						sudokuCreated[numCasillas].valueIndiceNext = (sudokuCreated[numCasillas].valueIndiceNext + 1) & 0x03;
						break;
					case 3:
						sudokuCreated[numCasillas].valueIndice4 = byteValue;
						sudokuCreated[numCasillas].valueIndiceNext = (sudokuCreated[numCasillas].valueIndiceNext + 1) & 0x03;
						break;
					}
					
					i++;
					byteValue = sudokuToCreate[i];		
				}
				
				numCasillas++;						
			}
			else if ((byteValue & MASK_PLAYER) != 0)
			{
				// Strips bit 7 to get the digit: 0x87 gives 7, which becomes the node's value,
				// while 0x80 gives 0, which is mapped to -1 and leaves value unassigned.
				byteValue -= MASK_PLAYER;
				
				int digit = byteValue;
				if (digit == 0)
				{
					digit = -1;
				}
				
				sudokuCreated[numCasillas].setNodeData(CNode.ENodeTypes.NODE_NORMAL);
				
				if (digit >= 1 && digit <= 9)
					sudokuCreated[numCasillas].value = digit;
				
				sudokuCreated[numCasillas].needToRedraw = true;
				
				numCasillas++;
			}
			else
			{
				// A plain byte from 1 to 9 is a given digit passed to setNodeData(int); 0 becomes
				// an empty NODE_NORMAL cell.
				int digit = byteValue;
				if (digit == 0)
				{
					digit = -1;
				}
				
				if (digit >= 1 && digit <= 9)
					sudokuCreated[numCasillas].setNodeData(digit);
				else
					sudokuCreated[numCasillas].setNodeData(CNode.ENodeTypes.NODE_NORMAL);
	
				numCasillas++;
			}

			// Stops as soon as the last cell is decoded, so any bytes after it are ignored.
			if (numCasillas == CTablero.NUM_CASILLAS)
				break;
			}
		}
	
	/**
	 * Same decoding as the indexed overload, but for a byte array such as the one convertToBytes
	 * returns; it needs no loaded boards.
	 */
	public void recreateSudoku(byte[] byteArray)
	{
		int[] sudokuToCreate = new int[byteArray.length]; 
		
		for (int i = 0; i < byteArray.length; i++)
		{
			// Java bytes are signed, so a player byte 0x85 arrives as -123. Masking with 0xFF
			// restores 133, and subtracting MASK_PLAYER later yields the digit 5.
			sudokuToCreate[i] = (int)byteArray[i] & 0xFF;
		}
					
		sudokuCreated = new CNode[CTablero.NUM_CASILLAS];
		for (int i = 0; i < CTablero.NUM_CASILLAS; i++)
		{
			sudokuCreated[i] = new CNode();
		}
		
		int numCasillas = 0;
		for (int i = 0; i < sudokuToCreate.length; i++)
		{
			int byteValue = sudokuToCreate[i];
						
			if ((byteValue & MASK_ANOTACION) != 0)
			{
				numCasillas--;
				
				i++;
				byteValue = sudokuToCreate[i];
								
				while ((byteValue & MASK_ANOTACION) == 0)
				{
					
					switch (sudokuCreated[numCasillas].valueIndiceNext) 
					{
					case 0:
						sudokuCreated[numCasillas].valueIndice1 = byteValue;
						sudokuCreated[numCasillas].valueIndiceNext = (sudokuCreated[numCasillas].valueIndiceNext + 1) & 0x03;
						break;
					case 1:
						sudokuCreated[numCasillas].valueIndice2 = byteValue;
						sudokuCreated[numCasillas].valueIndiceNext = (sudokuCreated[numCasillas].valueIndiceNext + 1) & 0x03;
						break;
					case 2:
						sudokuCreated[numCasillas].valueIndice3 = byteValue;
						sudokuCreated[numCasillas].valueIndiceNext = (sudokuCreated[numCasillas].valueIndiceNext + 1) & 0x03;
						break;
					case 3:
						sudokuCreated[numCasillas].valueIndice4 = byteValue;
						sudokuCreated[numCasillas].valueIndiceNext = (sudokuCreated[numCasillas].valueIndiceNext + 1) & 0x03;
						break;
					}
					
					i++;
					byteValue = sudokuToCreate[i];		
				}
				
				numCasillas++;						
			}
			else if ((byteValue & MASK_PLAYER) != 0)
			{
				byteValue -= MASK_PLAYER;
				
				int digit = byteValue;
				if (digit == 0)
				{
					digit = -1;
				}
				
				sudokuCreated[numCasillas].setNodeData(CNode.ENodeTypes.NODE_NORMAL);
				
				if (digit >= 1 && digit <= 9)
					sudokuCreated[numCasillas].value = digit;
				
				sudokuCreated[numCasillas].needToRedraw = true;
				
				numCasillas++;
			}
			else
			{
				int digit = byteValue;
				if (digit == 0)
				{
					digit = -1;
				}
				
				if (digit >= 1 && digit <= 9)
					sudokuCreated[numCasillas].setNodeData(digit);
				else
					sudokuCreated[numCasillas].setNodeData(CNode.ENodeTypes.NODE_NORMAL);
	
				numCasillas++;
			}

			// Ends at the last cell only when the next byte does not open a pencil-mark block;
			// otherwise the loop continues so that block is still attached to the final cell.
			if (numCasillas == CTablero.NUM_CASILLAS && (i + 1 == sudokuToCreate.length || (sudokuToCreate[i + 1] & MASK_ANOTACION) == 0))
				break;
			}
		}
		
	/**
	 * Encodes the board for recreateSudoku(byte[]). Each NODE_NORMAL node writes one value byte,
	 * then optionally a block made of MASK_ANOTACION, its pencil marks that are not -1, and
	 * MASK_ANOTACION again. For example, a player-entered 7 with marks 2 and 5 becomes 0x87, 0x40,
	 * 2, 5, 0x40, and an empty cell without marks becomes a single 0. Nodes of other types write
	 * nothing, and tablero must hold at least CTablero.NUM_CASILLAS nodes.
	 */
	public byte[] convertToBytes(CNode[] tablero)
		{
			Vector<Integer> arrayTmp = new Vector<Integer>();
		
			for (int i = 0; i < CTablero.NUM_CASILLAS; i++)
			{
				if (tablero[i].nodeType == CNode.ENodeTypes.NODE_NORMAL)
				{
					int valueToSave = 0;
					
					// Only set values are written. An empty cell stays 0 whether or not it is
					// mutable, and non-mutable values go out without bit 7, so the reader decodes
					// them as givens.
					if (tablero[i].value != -1)
					{
						valueToSave += tablero[i].value;
						
						if (tablero[i].mutable)
						{
							valueToSave += MASK_PLAYER;
						}
					}
					arrayTmp.add(new Integer(valueToSave));

					//guardar tambien los pares
									
					if (tablero[i].valueIndice1 != -1 || tablero[i].valueIndice2 != -1 || tablero[i].valueIndice3 != -1 || tablero[i].valueIndice4 != -1)
					{
						valueToSave = MASK_ANOTACION;
						arrayTmp.add(new Integer(valueToSave));
						
						if (tablero[i].valueIndice1 != -1)
						{
							valueToSave = tablero[i].valueIndice1;
							arrayTmp.add(new Integer(valueToSave));
						}
						if (tablero[i].valueIndice2 != -1)
						{
							valueToSave = tablero[i].valueIndice2;
							arrayTmp.add(new Integer(valueToSave));
						}
						if (tablero[i].valueIndice3 != -1)
						{
							valueToSave = tablero[i].valueIndice3;
							arrayTmp.add(new Integer(valueToSave));
						}
						if (tablero[i].valueIndice4 != -1)
						{
							valueToSave = tablero[i].valueIndice4;
							arrayTmp.add(new Integer(valueToSave));
						}

						valueToSave = MASK_ANOTACION;
						arrayTmp.add(new Integer(valueToSave));
						
					}
					
					
				}
			}
				
			// crea el array definitivo		
			byte[] arrayBytes = new byte[arrayTmp.size()];
								
			for (int i = 0; i < arrayTmp.size(); i++)
			{
				// The narrowing cast keeps the low 8 bits, so player bytes such as 0x87 become
				// negative Java bytes.
				arrayBytes[i] = (byte) arrayTmp.get(i).intValue();
			
			}
			
			return arrayBytes;
		}
	
	/**
	 * Loops until a candidate passes: build a full grid, carve a puzzle out of it with the
	 * operations in fillOpMask, check its size and coverage, and score it with the solver. A
	 * failed candidate restarts from a new full grid. The accepted puzzle is copied into
	 * sudokuCreated as given digits and empty NODE_NORMAL cells.
	 */
	public void createSudoku()
	{		
		fillOpMask  = 0;
		
		// elige un combinacion de rellenado de casillas aleatory
		int combination = ((int)(Math.random() * 8.0f)) % 8;
		
		switch (combination)
		{
		case 0:
			fillOpMask |= FILL_OP_DIAGONAL_DES;
			break;
		case 1:
			fillOpMask |= FILL_OP_DIAGONAL_ASC;	
			break;
		case 2:
			fillOpMask |= FILL_OP_LINE_VER;
			break;
		case 3:
			fillOpMask |= FILL_OP_LINE_HOR; 	
			break;
		case 4:
			// todas las simetricas son buenas
			fillOpMask |= FILL_OP_LINE_HOR; 	
			fillOpMask |= FILL_OP_LINE_VER;
			fillOpMask |= FILL_OP_DIAGONAL_ASC;	
			fillOpMask |= FILL_OP_DIAGONAL_DES;
			fillOpMask |= FILL_OP_90;
			fillOpMask |= FILL_OP_180; 
			break;
		case 5:
			// permite diagonales y global
			fillOpMask |= FILL_OP_DIAGONAL_ASC;	
			fillOpMask |= FILL_OP_DIAGONAL_DES;
			fillOpMask |= FILL_OP_90;
			break;
		case 6:
			// permite horizontales y global
			fillOpMask |= FILL_OP_LINE_HOR; 	
			fillOpMask |= FILL_OP_180; 
			break;
		case 7:
			// permite verticales
			fillOpMask |= FILL_OP_LINE_VER;
			fillOpMask |= FILL_OP_90;
			break;
		}
		
		long tiempoInicial = System.currentTimeMillis();
		
		sudokuCreated = new CNode[CTablero.NUM_CASILLAS];
		
		for (int i = 0; i < CTablero.NUM_CASILLAS; i++)
		{
			sudokuCreated[i] = new CNode();
			sudokuCreated[i].setNodeData(CNode.ENodeTypes.NODE_NORMAL);
		}
		
		boolean finishedFinal = false;
		
		int intento = 0;
		int[][] sudokuCombination = null;
	
		boolean solvingProofLimit = false;
		// Started once per call. Its expiry is checked only after a candidate passes the count
		// test, and it relaxes the score test from the next candidate on.
		CTimer timerProofLimit = new CTimer();
		timerProofLimit.start(TIME_PROOF_LIMIT);
		

		while (!finishedFinal)
		{
			// *******************************************
			// CREA UNA NUEVA COMBINACION DE SUDOKU	
			// *******************************************
			
			boolean finished = false;
			// Builds one full grid per pass and repeats until the row, column and box sums all
			// come out right.
			while (!finished)
			{	
				boolean errorSwap = false;
				int combinationLine = 0;
				
				// resetea el sudoku
				int[] dims = new int[2];
				dims[0] = 9;
				dims[1] = 9;
				sudokuCombination = (int[][]) Array.newInstance(int.class, dims);
				for (int i = 0; i < 9; i++)
				{
					for (int j = 0; j < 9; j++)
					{
						sudokuCombination[i][j] = 0;
					}
				}
				
				// se asegura de que la sudokuCombination es valida
				boolean[] actualLine = new boolean[dimension];
				// One CPermutation per digit, indexed 1..9, tracking the columns where that digit
				// may still go.
				CPermutation[] numberPermutations = new CPermutation[dimension + 1]; 
						
				for (int i = 0; i <= dimension; i++)
				{
					numberPermutations[i] = new CPermutation(dimension);
					if (i > 0)
						actualLine[i-1] = false;
				}
				
				// Fills rows from top to bottom. Within a row, digits 1 to 9 are placed in order,
				// and actualLine marks the columns already used in that row.
				while (combinationLine < 9)
				{
					// resetea la actual linea
					for (int i = 0; i < dimension; i++)
					{
						actualLine[i] = false;
					}
					
					// mientras no se complete los 9 numeros
					for (int i = 1; i <= 9; i++)
					{
						// comprueba si posible el numero
						if (numberPermutations[i].checkIsPossible(actualLine))
						{
							int posNumber = -1;
							
							// establece el valor y borra las posiciones
							boolean positionFree = false;
							
							// getAvailablePosition can return a column already taken in this row,
							// so it is retried until a free one comes up. checkIsPossible above
							// guarantees that one exists and sets the counters this call reads.
							while (!positionFree)
							{
								posNumber = numberPermutations[i].getAvailablePosition();
								if (!actualLine[posNumber])
								{
									positionFree = true;
								}
							}
							
							sudokuCombination[combinationLine][posNumber] = i;
							actualLine[posNumber] = true;
							numberPermutations[i].setPosition(posNumber, CPermutation.POS_CLOSED);
						}
						else
						{
							// intenta brincar 
							boolean swapOk = false;
							// Digit i has no free column left, so this looks for an empty column j
							// in the row and an earlier digit k that may move there while i takes
							// k's column. For example, if k sits at column 6 and column 2 is
							// empty, k moves to 2 and i goes to 6. swap reopens k's old column in
							// k's own tracking and closes the new one.
							for (int j = 0; j < 9; j++)
							{
								// busca un hueco libre
								if (!actualLine[j])
								{
									int positionToNegociate = j;									
								
									// ahora busca una poscion con un numero intercambiable
									for (int k = 1; k < i; k++)
									{
										if (k != i)
										{
											// ahora comprueba si el numero k puede ocupar el hueco libre
											if (numberPermutations[k].isPosible(positionToNegociate))
											{
												// y si el numero i puede ocupar la ultima posicion de k
												if (numberPermutations[i].isPosible(numberPermutations[k].lastPosition))
												{
													int swapTmp = numberPermutations[k].lastPosition; 
													
													// swap v1
													sudokuCombination[combinationLine][numberPermutations[k].lastPosition] = i;
													// Only the freed column needs marking, because k's
													// old column was already marked as used and now
													// holds i.
													actualLine[positionToNegociate] = true;
													numberPermutations[i].setPosition(numberPermutations[k].lastPosition, CPermutation.POS_CLOSED);
													
													sudokuCombination[combinationLine][positionToNegociate] = k;
													numberPermutations[k].swap(positionToNegociate);
													
													swapOk = true;
												}
											}
										}	
										
										if (swapOk) break; 
									}
								}
								
								// si ya se ha realizado el swap salimos del bucle 
								if (swapOk) break;
							}
							
							// No swap works, so the grid is abandoned. The remaining rows still
							// run, but errorSwap makes the check below reject the grid, and the
							// outer loop starts over.
							if (!swapOk)
							{
								errorSwap = true;
								
								break;
							}
						}
					}
					
					combinationLine++;
					
					if (!errorSwap)
					{
						// Actualiza las restricciones de cuadro de posicion 
						for (int i = 1; i <= 9; i++)
						{
							// Called once per completed row, so each digit's actualRow stays in
							// step with combinationLine.
							numberPermutations[i].actualizeQuadRestrictions();
						}
					}
				}
				
				// compprueba que son correctas las permutaciones sul sudoku
				if (combinationLine == 9 && !errorSwap)
				{
					// Each row, column and 3×3 box must add up to 45, the sum of 1 to 9.
					boolean sudokuPermutationOK = true;
					
					// suma horizontal 
					for (int i = 0; i < 9; i++)
					{
						int sumaHorizontal = 0;
						
						for (int j = 0; j < 9; j++)
						{
							sumaHorizontal += sudokuCombination[i][j];
						}
						
						if (sumaHorizontal != 45)
						{
							sudokuPermutationOK = false;
						}
					}
					
					// suma vertical 
					for (int i = 0; i < 9; i++)
					{
						int sumaVertical = 0;
						
						for (int j = 0; j < 9; j++)
						{
							sumaVertical += sudokuCombination[j][i];
						}
						
						if (sumaVertical != 45)
						{
							sudokuPermutationOK = false;
						}
					}
					
					// suma por zonas
					for (int i = 0; i < 9; i++)
					{
						int sumaArea = 0;
						
						for (int j = 0; j < 9; j++)
						{
							// Box i covers rows (i/3)*3 to (i/3)*3 + 2 and columns (i%3)*3 to
							// (i%3)*3 + 2; for example, box 5 starts at row 3, column 6.
							sumaArea += sudokuCombination[(i/3)*3 + (j/3)][((i%3)*3) + (j%3)];
						}
						
						if (sumaArea != 45)
						{
							sudokuPermutationOK = false;
						}
					}
						
					if (sudokuPermutationOK)
					{
						finished = true;
					}
				}	
					
				intento++;
			}
					
			// *******************************************
			// RELLENA EL COMBINACION DE SUDOKU CREADO GENERANDO EL SUDOKU FINAL
			// *******************************************

			casillasToFill = (int)(81.0f * percentageFill);
			// casillasToFill above is 81 × percentageFill truncated, for example 36 for 0.45. The
			// counter restarts because runFillOp's loops compare it with half that target.
			casillasFilled = 0;
				// rellena el sudoku generado segun las operaciones
				
				int[] dims = new int[2];
				dims[0] = 9;
				dims[1] = 9;
				sudokuCombinationFinal = (int[][]) Array.newInstance(int.class, dims);
	
				for (int i = 0; i < 9; i++)
				{
					for (int j = 0; j < 9; j++)
					{
						sudokuCombinationFinal[i][j] = 0;
					}
				}
				
				// Each pass clears every set bit, so the body runs once, applying the operations
				// in the order HOR, VER, DIAGONAL_ASC, DIAGONAL_DES, 90, 180. Line and diagonal
				// operations stop once casillasFilled reaches half the target, so when several are
				// set, the later ones may add nothing. 90 and 180 overwrite parts of the grid with
				// rotated copies.
				int fillOpMaskTmp = fillOpMask;
				while (fillOpMaskTmp > 0)
				{
					if ((fillOpMaskTmp & FILL_OP_LINE_HOR) != 0)
					{
						runFillOp(FILL_OP_LINE_HOR, sudokuCombination);
						fillOpMaskTmp -= FILL_OP_LINE_HOR;
					}
					if ((fillOpMaskTmp & FILL_OP_LINE_VER) != 0)
					{
						runFillOp(FILL_OP_LINE_VER, sudokuCombination);
						fillOpMaskTmp -= FILL_OP_LINE_VER;
					}
					if ((fillOpMaskTmp & FILL_OP_DIAGONAL_ASC) != 0)
					{
						runFillOp(FILL_OP_DIAGONAL_ASC, sudokuCombination);
						fillOpMaskTmp -= FILL_OP_DIAGONAL_ASC;
					}
					if ((fillOpMaskTmp & FILL_OP_DIAGONAL_DES) != 0)
					{
						runFillOp(FILL_OP_DIAGONAL_DES, sudokuCombination);
						fillOpMaskTmp -= FILL_OP_DIAGONAL_DES;
					}
					if ((fillOpMaskTmp & FILL_OP_90) != 0)
					{
						runFillOp(FILL_OP_90, sudokuCombination);
						fillOpMaskTmp -= FILL_OP_90;
					}
					if ((fillOpMaskTmp & FILL_OP_180) != 0)
					{
						runFillOp(FILL_OP_180, sudokuCombination);
						fillOpMaskTmp -= FILL_OP_180;
					}
				}
					
				// Recounts from the grid itself, because mirror copies and rotations were not
				// counted and rotations may also clear cells.
				casillasFilled = 0;
				for (int i = 0; i < dimension; i++)
				{
					for (int j = 0; j < dimension; j++)
					{
						if (sudokuCombinationFinal[i][j] > 0)
						{
							casillasFilled++;
						}
					}
				}
				
				// Accepts counts within 10% of the target: for 36, that means 33 to 39 cells.
				if (casillasFilled >= (casillasToFill * 0.9f) && casillasFilled <= (casillasToFill * 1.1f))
				{
					//*****************************************************************************
					//**** VALIDAR EL SUDOKU COMO CORRECTO Y QUE SEA POSIBLES DE SOLUCIONAR ********
					//*****************************************************************************
					
					boolean errorSumaCasillas = false;
					// Each band of three columns, and then each band of three rows, must hold at
					// least 8 given cells; any shortfall rejects the candidate.
					for (int k = 0; k < 3; k++)
					{
						int casillasFilledAux = 0;
						for (int i = 0; i < dimension; i++)
						{
							for (int j = k*3; j < k*3 + 3; j++)
							{
								if (sudokuCombinationFinal[i][j] > 0)
								{
									casillasFilledAux++;
								}
							}
						}
						
						if (casillasFilledAux < 8)
						{
							errorSumaCasillas = true;
							break;	
						}
					}
					
					if (!errorSumaCasillas)
					{	
						for (int k = 0; k < 3; k++)
						{
							int casillasFilledAux = 0;
							for (int i = k*3; i < k*3 + 3; i++)
							{
								for (int j = 0; j < 9; j++)
								{
									if (sudokuCombinationFinal[i][j] > 0)
									{
										casillasFilledAux++;
									}
								}
							}
							
							if (casillasFilledAux < 8)
							{
								errorSumaCasillas = true;
								break;	
							}
						}	
					}
					
					// The solver score is checked against a window for each level. Once
					// solvingProofLimit is set, neither a score of 0 nor the window rejects the
					// candidate, but the band checks above still can.
					int solving = solver.solveSudoku(sudokuCombinationFinal);
					
					if (solving == 0 && solvingProofLimit == false)
					{
						errorSumaCasillas = true;
					}
					else
					{
						if (solvingProofLimit == false)
						{
							switch (sudokuLevel)
							{
								case SUDOKU_LEVEL_VERY_EASY:
									if (solving > 540)
									{
										errorSumaCasillas = true;
									}
									break;
								case SUDOKU_LEVEL_EASY:
									if (solving < 530 || solving > 770)
									{
										errorSumaCasillas = true;
									}
									break;
								case SUDOKU_LEVEL_NORMAL:
									if (solving < 750 || solving > 960)
									{
										errorSumaCasillas = true;
									}
									break;
								case SUDOKU_LEVEL_HARD:
									if (solving < 950 || solving > 1400)
									{
										errorSumaCasillas = true;
									}
									break;
								case SUDOKU_LEVEL_VERY_HARD:
									if (solving < 1380)
									{
										errorSumaCasillas = true;
									}
									break;
							}
						}
						
						if (!errorSumaCasillas)
						{
							long tiempoLlegada = System.currentTimeMillis() - tiempoInicial;
						}
					}
					
					// si se cumple el tiempo el ultimo sudoku creao pasa a ser el valido
					if (timerProofLimit.terminado()) solvingProofLimit = true;
					
					// Any candidate that reaches this point without an error ends generation.
					if (!errorSumaCasillas)
					{
						finishedFinal = true;
					}
				}
		}
	
		System.gc();
		
		// Copies the accepted puzzle into sudokuCreated in row-major order, so cell i is row i/9,
		// column i%9 (cell 40 is row 4, column 4). Digits become givens and zeros become empty
		// NODE_NORMAL cells.
		for (int i = 0; i < CTablero.NUM_CASILLAS; i++)
		{
			if (sudokuCombinationFinal[i/9][i%9] > 0)
				sudokuCreated[i].setNodeData(sudokuCombinationFinal[i/9][i%9]);
			else
				sudokuCreated[i].setNodeData(CNode.ENodeTypes.NODE_NORMAL);
		}
	}
	
	/**
	 * Adds cells from the full grid orig to sudokuCombinationFinal following one symmetry. The
	 * line and diagonal cases pick cells in one half through possibleToFill, copy the mirror cell
	 * too, and repeat whole sweeps until casillasFilled reaches percentageFill × 81 / 2.
	 * FILL_OP_90 and FILL_OP_180 pick no cells themselves; they rebuild the grid from what earlier
	 * operations left. Every written value comes from orig or is 0, so all givens agree with that
	 * one full grid.
	 */
	public void runFillOp(int fillOp, int[][] orig)
	{
		switch (fillOp) 
		{
			case FILL_OP_LINE_HOR:
			{
				// Sweeps rows 4 to 8 and mirrors each pick to row 8 - i in the same column, so
				// (6,2) also fills (2,2), and row 4 mirrors onto itself. mirrorDiv 0.5 halves the
				// acceptance chance.
				while (casillasFilled < (percentageFill / 2.0f * 81.0f))
				{
					for (int i = 4; i < 9; i++)
					{
						for (int j = 0; j < 9; j++)
						{
							if (possibleToFill(i, j, orig[i][j], 0.5f) && sudokuCombinationFinal[i][j] == 0)
							{
								casillasFilled++;

								sudokuCombinationFinal[i][j]= orig[i][j];
								
								int posX = i;
								int posY = j;
								int mirrorPosition = 8 - posX; 
								
								sudokuCombinationFinal[mirrorPosition][posY] = orig[mirrorPosition][posY];
							}
						}
					}
				}
				break;
			}
				
			case FILL_OP_LINE_VER:
			{
				while (casillasFilled < (percentageFill / 2.0f * 81.0f))
				{
					// Same scheme for columns 4 to 8, with each pick mirrored to column 8 - j.
					for (int j = 4; j < 9; j++)
					{
						for (int i = 0; i < 9; i++)
						{
							if (possibleToFill(i, j, orig[i][j], 0.5f) && sudokuCombinationFinal[i][j] == 0)
							{
								casillasFilled++;
								
								sudokuCombinationFinal[i][j]= orig[i][j];
							
								int posX = i;
								int posY = j;

								int mirrorPosition = 8 - posY; 
								
								sudokuCombinationFinal[posX][mirrorPosition] = orig[posX][mirrorPosition];
							}
						}
					}
				}
				break;
			}
				
			case FILL_OP_DIAGONAL_ASC:
			{
				while (casillasFilled < (percentageFill / 2.0f * 81.0f))
				{
					// Visits cells with i + j ≤ 8, on or above the anti-diagonal, and mirrors each
					// pick across that diagonal to (8 - j, 8 - i); for example, (1,2) also fills
					// (6,7).
					for (int i = 0; i < 9; i++)
					{
						for (int j = 0; j < 9 - i; j++)
						{
							if (possibleToFill(i, j, orig[i][j], 0.5f) && sudokuCombinationFinal[i][j] == 0)
							{
								casillasFilled++;
								
								sudokuCombinationFinal[i][j]= orig[i][j];
							
								int posX = i;
								int posY = j;

								int mirrorPositionX = 8 - posX; 
								int mirrorPositionY = 8 - posY;
								
								sudokuCombinationFinal[mirrorPositionY][mirrorPositionX] = orig[mirrorPositionY][mirrorPositionX];
							}
						}
					}
				}
				break;
			}
			
			case FILL_OP_DIAGONAL_DES:
			{
				while (casillasFilled < (percentageFill / 2.0f * 81.0f))
				{
					// j < i + 1 selects cells on or below the main diagonal, and the mirror is the
					// transpose; for example, (5,2) also fills (2,5).
					for (int i = 0; i < 9; i++)
					{
						for (int j = 0; j < 9 - (8 - i); j++)
						{
							if (possibleToFill(i, j, orig[i][j], 0.5f) && sudokuCombinationFinal[i][j] == 0)
							{
								casillasFilled++;
								
								sudokuCombinationFinal[i][j]= orig[i][j];
							
								int posX = i;
								int posY = j;

								int mirrorPositionX = posX; 
								int mirrorPositionY = posY;
								
								sudokuCombinationFinal[mirrorPositionY][mirrorPositionX] = orig[mirrorPositionY][mirrorPositionX];
							}
						}
					}
				}
				break;
			}
			
			case FILL_OP_90:
			{
				// Clears everything outside the top-left 5×5 block. Then, for each non-zero cell
				// (i, j) of that block, it fills the cells at the 90°, 180° and 270° rotations
				// about the centre, so (1,3) gives (3,7), (7,5) and (5,1).
				for (int i = 5; i < 9; i++)
				{
					for (int j = 0; j < 9; j++)
					{
						sudokuCombinationFinal[i][j] = 0;
					}
				}
				
				for (int i = 0; i < 9; i++)
				{
					for (int j = 5; j < 9; j++)
					{
						sudokuCombinationFinal[i][j] = 0;
					}
				}
				
				for (int i = 0; i <= 4; i++)
				{
					for (int j = 0; j <= 4; j++)
					{
						if (sudokuCombinationFinal[i][j] != 0)
						{
							int posX = i;
							int posY = j;

							int mirrorPositionX = 8 - posX; 
							int mirrorPositionY = posY;
							
							sudokuCombinationFinal[mirrorPositionY][mirrorPositionX] = orig[mirrorPositionY][mirrorPositionX];
						}

						if (sudokuCombinationFinal[i][j] != 0)
						{
							int posX = i;
							int posY = j;

							int mirrorPositionX = 8 - posY; 
							int mirrorPositionY = 8 - posX;
							
							sudokuCombinationFinal[mirrorPositionY][mirrorPositionX] = orig[mirrorPositionY][mirrorPositionX];
						}
						
						if (sudokuCombinationFinal[i][j] != 0)
						{
							int posX = i;
							int posY = j;

							int mirrorPositionX = posX; 
							int mirrorPositionY = 8 - posY;
							
							sudokuCombinationFinal[mirrorPositionY][mirrorPositionX] = orig[mirrorPositionY][mirrorPositionX];
						}
					}
				} 
				
				break;
			}
			
			case FILL_OP_180:
			{
				// Clears rows 5 to 8, then mirrors each non-zero cell of rows 0 to 4 through the
				// centre to (8 - i, 8 - j). Row 4 maps onto itself reversed, so (4,1) fills (4,7).
				for (int i = 5; i < 9; i++)
				{
					for (int j = 0; j < 9; j++)
					{
						sudokuCombinationFinal[i][j] = 0;
					}
				}
				
				for (int i = 0; i <= 4; i++)
				{
					for (int j = 0; j < 9; j++)
					{
						if (sudokuCombinationFinal[i][j] != 0)
						{
							int mirrorPositionX = 8 - j; 
							int mirrorPositionY = 8 - i;
							
							sudokuCombinationFinal[mirrorPositionY][mirrorPositionX] = orig[mirrorPositionY][mirrorPositionX];
						}
					}
				}
				
				break;
			}
		}
	}
	
	/**
	 * Decides at random whether the cell at row posY, column posX holding digit may be given. It
	 * fails with probability 1 - percentageFill × mirrorDiv, always fails once casillasFilled
	 * reaches casillasToFill, and otherwise fails with probability 1 -
	 * percentageFillByNumber[digit - 1], so digit must be 1 to 9. With NORMAL and mirrorDiv 0.5,
	 * the first gate passes 22.5% of the time.
	 */
	public boolean possibleToFill(int posY, int posX, int digit, float mirrorDiv)
	{
		if (Math.random() > (percentageFill * mirrorDiv) ||  !(casillasFilled < casillasToFill) || Math.random() > percentageFillByNumber[digit-1])
			return false;
		
		// With probability percentagePairs the cell is accepted outright; otherwise it is refused
		// when the same digit is already given in another box of the same box row or box column.
		if (Math.random() <= percentagePairs) 
			return true;
		
		int  quadX = (int)(posX/3.0f);
		int  quadY = (int)(posY/3.0f);
		
		boolean encProblem = false;
		
		// comprueba los quads vecinos en la misma fila y columna de quads
		for (int i = quadX - 1; i >= 0 ; i--)
		{
			encProblem = comprobateQuad(i, quadY, digit);
			if (encProblem)
			{
				return  false;
			}
		}
		for (int i = quadX + 1; i <= 2 ; i++)
		{
			encProblem = comprobateQuad(i, quadY, digit);
			if (encProblem)
			{
				return  false;
			}
		}
		for (int i = quadY - 1; i >= 0 ; i--)
		{
			encProblem = comprobateQuad(quadX, i, digit);
			if (encProblem)
			{
				return  false;
			}
		}
		for (int i = quadY + 1; i <= 2 ; i++)
		{
			encProblem = comprobateQuad(quadX, i, digit);
			if (encProblem)
			{
				return  false;
			}
		}
		
		return  true;
	}
	
	/**
	 * Scans the 3×3 box at box column quadX and box row quadY, with j/3 and j%3 walking its rows
	 * and columns; for example, quadX 2, quadY 1 covers rows 3 to 5, columns 6 to 8.
	 */
	public boolean comprobateQuad(int quadX, int quadY, int digit)
	{
		boolean enc = false;
		for (int j = 0; j < 9; j++) // recorre todas las posiciones pertenecientes al quad
		{
			if (sudokuCombinationFinal[quadY*3 + (j/3)][(quadX*3) + (j % 3)] == digit)
			{
				enc = true;
				break;
			}
		}
		return enc;
	}
	
	
	/**
	 * Tracks the state of each column for one digit. A column is 0 while open, POS_CLOSED once the
	 * digit has been placed there, and POS_QUAD_REST while the digit already sits in that column's
	 * box within the current band of three rows. available lists the open columns and is rebuilt
	 * after every change.
	 */
	public class CPermutation
	{
		int dimension;
		int[] combination; 
		Vector<Integer> available;
	
		public static final int POS_CLOSED	=  0x20;
		public static final int POS_QUAD_REST =  0x40;
		
		public CPermutation(int dim)
		{
			dimension = dim;
			combination = new int[dimension]; 
			available	= new Vector<Integer>();
			
			actualRow = 0;
			for (int i = 0; i < dimension; i++)
			{
				combination[i] = 0;		
			}
			
			// hace un calculo inicial 
			actualizeAvailable();
		}
		
		/**
		 * Records pos as the digit's column in the current row; swap and actualizeQuadRestrictions
		 * both depend on lastPosition.
		 */
		public void setPosition(int pos, int value)
		{
			lastPosition = pos;
			combination[pos] = value;
			
			actualizeAvailable();
		}
		
		private int actualRow;
		
		/**
		 * Called after each row. Inside a band (actualRow 1 or 2 modulo 3), the other open columns
		 * of the box holding lastPosition are barred; at the end of a band (actualRow a multiple
		 * of 3), all bars lift. For example, a digit placed in column 4 of row 0 makes columns 3
		 * and 5 POS_QUAD_REST until row 2 is done.
		 */
		public void actualizeQuadRestrictions()
		{
			boolean isInQuad = false;
			
			actualRow++;
		
			if (actualRow % 3 != 0)
			{
				isInQuad = true;
			}
			
			
			for (int i = 0; i < dimension; i++)
			{
				if (!isInQuad)
				{
					if (combination[i] == POS_QUAD_REST)
					{
						combination[i] = 0;
					}
				}
				else
				{
					if (i == lastPosition)
					{
						int quad = (int)(lastPosition / 3.0f);
						
						for (int j = 0; j < 3; j++)
						{
							if (combination[(quad * 3) + j] == 0)
							{
								combination[(quad * 3) + j] = POS_QUAD_REST;
							}
						}
						
						break;
					}
				}
			}
			
			// recalcula las posiciones disponibles
			actualizeAvailable();
		}
		
		public void actualizeAvailable()
		{
			available.clear();
			
			for (int i = 0; i < dimension; i++)
			{
				if (combination[i] == 0)
				{
					available.add(new Integer(i));
				}
			}
		}
		
		private int isPossibleCount;
		private int isPossibleInPosition;
		
		/**
		 * Reports whether some open column is still free in line, and records how many there are
		 * and the last such one for getAvailablePosition.
		 */
		public boolean checkIsPossible(boolean[] line)
		{
			boolean isPossible = false;
			
			isPossibleCount = 0;
			
			for (int i = 0; i < available.size(); i++)
			{
				int position = available.get(i).intValue();
				if (!line[position])
				{
					isPossible = true;
					isPossibleCount++;
					isPossibleInPosition = position;
				}
			}
			
			return isPossible;
		}
		
		private int lastPosition;
		
		/**
		 * When exactly one candidate remains it is returned directly. Otherwise a random open
		 * column is picked, which may already be used in the row, so callers retry.
		 */
		public int getAvailablePosition()
		{
			int position;
			
			if (isPossibleCount == 1)
			{
				position = isPossibleInPosition;
			}
			else
			{
				position = available.get((int)(Math.random() * (float)available.size())).intValue();
			}
			
			return position;
		}

		/**
		 * True when pos is still open; the int is autoboxed to Integer for the Vector lookup,
		 * which compares by value.
		 */
		public boolean isPosible(int pos)
		{
			return available.contains(pos);
		}

		/**
		 * Moves the digit from lastPosition to pos: the old column is reopened, the new one is
		 * closed, and lastPosition ends at pos.
		 */
		public void swap(int pos)
		{
			combination[lastPosition] = 0;
			
			setPosition(pos, POS_CLOSED);
		}
	}
}
