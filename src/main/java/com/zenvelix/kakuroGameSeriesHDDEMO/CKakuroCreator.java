/*
 * Builds Kakuro boards as arrays of CNode cells, either by decoding a compact byte format or by
 * generating a new puzzle at random. loadGameKakuros reads stored puzzles into a 5×10 table of int
 * arrays, and recreateKakuro(level, subLevel) decodes one of them. convertToBytes writes a board,
 * including player digits and pencil notes, in the form that recreateKakuro(byte[]) reads back.
 * createKakuro works on a dimension×dimension string grid: it draws random symmetric layouts until
 * the coverage, run-length, span and connectivity checks pass, splits the layout into across and
 * down runs, and fills digits with no repeat inside a run. It then copies run sums, open cells and
 * some revealed digits into a centred board. The grid, the run maps and the counters are shared
 * instance state, so set_across, set_down and set_intersect must run on an accepted layout before
 * set_numbers.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import com.SydaVan.common.CFileTool;

import java.util.Vector;

/* CLASS CREATION KAKURO */
public class CKakuroCreator {
	/**
	 * Counts full generation rounds (layout plus digit filling) in createKakuro, which gives up
	 * after 5.
	 */
	private int create_attempts;
	/**
	 * Result of the last set_numbers call; createKakuro writes the board only when this is true.
	 */
	private boolean finished;
	
	/**
	 * Open cells given a digit during the current set_numbers call; its fill loop ends when this
	 * equals total_locs.
	 */
	private int num_filled;
	/**
	 * Number of "@" cells in the accepted layout, set by check_coverage; set_numbers and the count
	 * of revealed digits both depend on it.
	 */
	private int total_locs;
	public int tutorialKakuro[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0, 64, 147, 64, 142, 0,
							0, 0, 64, 134, 64, 158, 0, 81, 128, 233,
							232, 0, 0, 73, 128, 225, 200, 64, 137, 72,
							137, 226, 230, 0, 0, 83, 128, 229, 226, 228,
							199, 225, 64, 140, 0, 0, 0, 87, 136, 233,
							229, 226, 227, 196, 0, 0, 71, 128, 227, 228,
							0, 76, 128, 228, 232, 0, 0, 76, 128, 229,
							231, 0, 0, 0, 0, 0, 0, 0, 0, 0,
							0, 0, 0, 0, 0};
	
	/**
	 * Working layout indexed [row][column]: "-" is a blocked cell, "@" an open one, and after
	 * set_numbers each open cell holds its digit as a string.
	 */
	private String[][] kakuroCreatedChars;
	/**
	 * Output board; the index arithmetic treats it as rows nine cells wide.
	 */
	public CNode[] kakuroCreated;
	
	/**
	 * Built by make_list: location (row * dimension + column) of each open cell that has an open
	 * orthogonal neighbour, mapped to a Vector of those neighbours' locations.
	 */
	private java.util.HashMap list;
	/**
	 * DFS marks, keyed like list; test_connected resets every entry to false before searching.
	 */
	private java.util.HashMap visited;
	/**
	 * Start location of each horizontal run, mapped to its CKakuroArray; down below holds vertical
	 * runs the same way.
	 */
	private java.util.HashMap across;
	private java.util.HashMap down;
	/**
	 * Open location mapped to int[2] {start of its across run, start of its down run}.
	 */
	private java.util.HashMap intersect;
	/**
	 * Run start keys that set_numbers takes from the front; both queues are filled from the map
	 * key sets, so they follow the maps' iteration order.
	 */
	private java.util.Vector across_order;
	private java.util.Vector down_order;
	
	private int dimension;
	/**
	 * Minimum fraction of grid cells that must be open; fixedNumbers is the fraction of open cells
	 * revealed as digits.
	 */
	private float coverage;
	private float fixedNumbers;
	
	// VALORES PARA LA CREACION DEL KAKURO
	private final int MASK_KAKURO_HOR = 0x40;
	/**
	 * In the byte format, HOR and VER together mark a playable cell, HOR alone the across-sum byte
	 * of a clue, and VER alone either the down-sum byte that follows it or, standing alone as
	 * exactly 0x80, the edges of a notes block.
	 */
	private final int MASK_KAKURO_VER = 0x80;
	private final int MASK_VALUE =      0x10;
	/**
	 * Set only on playable-cell bytes whose digit was entered by the player.
	 */
	private final int MASK_PLAYER =     0x20;
	
	// TOOL PARA LEER KAKUROS DEL FICHERO
	private CFileTool fileTool = null;	
	
	// KAKURO GAME FORMAT: 5 levels x 10 subLevels = 50 kakuros predefined
	private int[][][]	 kakurosInMemory = null;
	
	/**
	 * Maps and queues start empty, while the layout and board stay null until createKakuro or a
	 * recreateKakuro call builds them.
	 */
	public CKakuroCreator(int dim, float cover, float fixed) {
		super();
			
		kakuroCreatedChars = null;
		kakuroCreated = null;
		list =  new java.util.HashMap();
		visited =  new java.util.HashMap();
		across =  new java.util.HashMap();
		down =  new java.util.HashMap();
		intersect =  new java.util.HashMap();
		across_order =  new java.util.Vector();
		down_order =  new java.util.Vector();

		dimension = 0;
		coverage = 0;
		fixedNumbers = 0;
		
		dimension = dim;
		coverage = cover;
		fixedNumbers = fixed;
	}
	
	/**
	 * Requires loadGameKakuros first, with level 0–4 and subLevel 0–9. Example: 0x4C then 0x87
	 * give a clue with across sum 12 and down sum 7, 0xC3 passes digit 3 to setNodeData, 0xE5
	 * stores player digit 5 in value with mutable set, and 0x00 gives a blank cell.
	 */
	public void recreateKakuro(int level, int subLevel) {
		int kakuroToCreate[] = kakurosInMemory[level][subLevel];
		
		// Every call replaces the whole board with new nodes, so nothing carries over from an
		// earlier puzzle.
		this.kakuroCreated = new CNode[CTablero.NUM_CASILLAS];
		for (int i = 0; i < CTablero.NUM_CASILLAS; i++)  this.kakuroCreated[i] = new CNode();
		
		int numCasillas = 0;
		int byteValue = 0;
		for (int i = 0; i < kakuroToCreate.length; i++)
		{
			byteValue = kakuroToCreate[i];
			// A zero byte matches none of the later branches, so only the blank cell is produced
			// for it.
			if (byteValue == 0)  {
				this.kakuroCreated[numCasillas].setNodeData(CNode.ENodeTypes.NODE_BLANK);
				numCasillas++;
			}
			
			if (((byteValue & MASK_KAKURO_HOR) != 0)  && ((byteValue & MASK_KAKURO_VER) != 0)) {
				byteValue = byteValue - MASK_KAKURO_HOR;
				byteValue = byteValue - MASK_KAKURO_VER;
				if ((byteValue & MASK_PLAYER) != 0) {
					byteValue = byteValue - MASK_PLAYER;
					int digit = byteValue;
					// Mapping 0 to -1 makes the range test below fail, so a playable byte with no
					// digit leaves an empty cell.
					if (digit == 0) digit = -1;
					
					this.kakuroCreated[numCasillas].setNodeData(CNode.ENodeTypes.NODE_NORMAL);
					if ((digit >= 1) && (digit <= 9))  this.kakuroCreated[numCasillas].value = digit;
					this.kakuroCreated[numCasillas].mutable = true;
					this.kakuroCreated[numCasillas].needToRedraw = true;
				} else {
					int digit = byteValue;
					if (digit == 0) digit = -1;
					if ((digit >= 1) && (digit <= 9)) this.kakuroCreated[numCasillas].setNodeData(digit);
					else this.kakuroCreated[numCasillas].setNodeData(CNode.ENodeTypes.NODE_NORMAL);
				}
				
				numCasillas++;
			} else if ((byteValue & MASK_KAKURO_HOR) != 0) {
				byteValue = byteValue - MASK_KAKURO_HOR;
				
				int valueSuperior = byteValue;
				if (valueSuperior != 0) this.kakuroCreated[numCasillas].setNodeData(-1, valueSuperior); 
				else this.kakuroCreated[numCasillas].setNodeData(-1, -1); 
				
				// The byte after an across sum is always consumed; when it lacks the VER bit, the
				// cell keeps the across sum set above.
				i++;
				byteValue = kakuroToCreate[i];
				if ((byteValue & MASK_KAKURO_VER) != 0) {
					byteValue = byteValue - MASK_KAKURO_VER;
					int valueInferior = byteValue;
					
					// Passing the stored valueSuperior back in keeps the across sum while the down
					// sum is set.
					if (valueInferior != 0) this.kakuroCreated[numCasillas].setNodeData(valueInferior, this.kakuroCreated[numCasillas].valueSuperior); 	
					else this.kakuroCreated[numCasillas].setNodeData(-1, this.kakuroCreated[numCasillas].valueSuperior);
				}
				
				numCasillas++;
			} else if ((byteValue & MASK_KAKURO_VER) != 0) {
				
				// A notes block belongs to the cell just decoded, so the index steps back here and
				// forward again after the closing marker.
				numCasillas--;
				i++;
				byteValue = kakuroToCreate[i];
				while ((byteValue & MASK_KAKURO_VER) == 0) {
					// Note bytes fill four slots in turn, so a fifth byte overwrites valueIndice1.
					if (this.kakuroCreated[numCasillas].valueIndiceNext == 0) {this.kakuroCreated[numCasillas].valueIndice1 = byteValue; this.kakuroCreated[numCasillas].valueIndiceNext = (this.kakuroCreated[numCasillas].valueIndiceNext + 1) % 4; }
					else if (this.kakuroCreated[numCasillas].valueIndiceNext == 1) {this.kakuroCreated[numCasillas].valueIndice2 = byteValue; this.kakuroCreated[numCasillas].valueIndiceNext = (this.kakuroCreated[numCasillas].valueIndiceNext + 1) % 4; }
					else if (this.kakuroCreated[numCasillas].valueIndiceNext == 2) {this.kakuroCreated[numCasillas].valueIndice3 = byteValue; this.kakuroCreated[numCasillas].valueIndiceNext = (this.kakuroCreated[numCasillas].valueIndiceNext + 1) % 4; } 
					else if (this.kakuroCreated[numCasillas].valueIndiceNext == 3) {this.kakuroCreated[numCasillas].valueIndice4 = byteValue; this.kakuroCreated[numCasillas].valueIndiceNext = (this.kakuroCreated[numCasillas].valueIndiceNext + 1) % 4; }
					
					i++;
					byteValue = kakuroToCreate[i];
				}
				
				numCasillas++;
			}
			
			// Decoding stops once every cell is built, and any bytes left in the array are not
			// read.
			if (numCasillas == CTablero.NUM_CASILLAS) break;
		}
	}
	
	public void recreateKakuro (byte []byteArray)
	{
		int kakuroToCreate[] = new int[byteArray.length];
		// Masking with 0xFF undoes the sign that the cast in convertToBytes gives to values above
		// 127, for example byte -27 back to 229.
		for (int i = 0; i < byteArray.length; i++) kakuroToCreate[i] = 0x00FF & byteArray[i];
		
		this.kakuroCreated = new CNode[CTablero.NUM_CASILLAS];
		for (int i = 0; i < CTablero.NUM_CASILLAS; i++)  this.kakuroCreated[i] = new CNode();
		
		int numCasillas = 0;
		int byteValue = 0;
		for (int i = 0; i < kakuroToCreate.length; i++)
		{
			byteValue = kakuroToCreate[i];
			if (byteValue == 0)  {
				this.kakuroCreated[numCasillas].setNodeData(CNode.ENodeTypes.NODE_BLANK);
				numCasillas++;
			}
			
			if (((byteValue & MASK_KAKURO_HOR) != 0)  && ((byteValue & MASK_KAKURO_VER) != 0)) {
				byteValue = byteValue - MASK_KAKURO_HOR;
				byteValue = byteValue - MASK_KAKURO_VER;
				if ((byteValue & MASK_PLAYER) != 0) {
					byteValue = byteValue - MASK_PLAYER;
					int digit = byteValue;
					if (digit == 0) digit = -1;
					
					this.kakuroCreated[numCasillas].setNodeData(CNode.ENodeTypes.NODE_NORMAL);
					if ((digit >= 1) && (digit <= 9))  this.kakuroCreated[numCasillas].value = digit;
					this.kakuroCreated[numCasillas].needToRedraw = true;
				} else {
					int digit = byteValue;
					if (digit == 0) digit = -1;
					if ((digit >= 1) && (digit <= 9)) this.kakuroCreated[numCasillas].setNodeData(digit);
					else this.kakuroCreated[numCasillas].setNodeData(CNode.ENodeTypes.NODE_NORMAL);
				}
				
				numCasillas++;
			} else if ((byteValue & MASK_KAKURO_HOR) != 0) {
				byteValue = byteValue - MASK_KAKURO_HOR;
				
				int valueSuperior = byteValue;
				if (valueSuperior != 0) this.kakuroCreated[numCasillas].setNodeData(-1, valueSuperior); 
				else this.kakuroCreated[numCasillas].setNodeData(-1, -1); 
				
				i++;
				byteValue = kakuroToCreate[i];
				if ((byteValue & MASK_KAKURO_VER) != 0) {
					byteValue = byteValue - MASK_KAKURO_VER;
					int valueInferior = byteValue;
					
					if (valueInferior != 0) this.kakuroCreated[numCasillas].setNodeData(valueInferior, this.kakuroCreated[numCasillas].valueSuperior); 	
					else this.kakuroCreated[numCasillas].setNodeData(-1, this.kakuroCreated[numCasillas].valueSuperior);
				}
				
				numCasillas++;
			} else if ((byteValue & MASK_KAKURO_VER) != 0) {
				
				numCasillas--;
				i++;
				// Each note byte sets one valueIndices slot in order, true only for the value 1;
				// convertToBytes writes nine such bytes per block.
				int annot = 0;
				byteValue = kakuroToCreate[i];
				while ((byteValue & MASK_KAKURO_VER) == 0) {
					if (byteValue == 1) this.kakuroCreated[numCasillas].valueIndices[annot] = true;
					else this.kakuroCreated[numCasillas].valueIndices[annot] = false;
					annot++;
					i++;
					byteValue = kakuroToCreate[i];
				}
				
				numCasillas++;
			}
			
			// After the last cell, decoding goes on only when the next byte is exactly 0x80, so a
			// notes block for the final cell is still read.
			if (numCasillas == CTablero.NUM_CASILLAS && (i + 1 == kakuroToCreate.length || kakuroToCreate[i + 1] != MASK_KAKURO_VER)) break;
		}
	}
	
	
	/**
	 * The resource holds the 50 puzzles back to back with no length prefix, so each is cut off by
	 * counting cells with the same rules recreateKakuro uses to decode them.
	 */
	public void loadGameKakuros (int fileID) {
		kakurosInMemory = new int[5][][];
		
		fileTool = new CFileTool();
		fileTool.loadFile(fileID);
		
		for (int i = 0; i < 5; i++) {
			
			// Cargar LEVELS del nivel
			kakurosInMemory[i] = new int[10][];
			
			// Cada KAKURO es dependiente con el tamaño del tablero
			for (int j = 0; j < 10; j++)
			{
				Vector arrayTmp = new Vector();
				int byteValue = 0;
				int numCasillas = 0;
				// A clue adds one cell over its two bytes, and a notes block adds none, because of
				// the decrement and increment around it.
				while (numCasillas < CTablero.NUM_CASILLAS) {
					byteValue = fileTool.readByte();
					// add the byte
					arrayTmp.add(new Integer(byteValue));
					// common operation
					if (byteValue == 0) numCasillas++;
					// como ambos bits estan a 1, entonces debemos leer uno mas si es solo HOR o VER!!
					if (((byteValue & MASK_KAKURO_HOR) != 0)  && ((byteValue & MASK_KAKURO_VER) != 0)) {
						numCasillas++;
					} else if ((byteValue & MASK_KAKURO_HOR) != 0) {
						byteValue = fileTool.readByte();
						arrayTmp.add(new Integer(byteValue));
						numCasillas++;
					} else if ((byteValue & MASK_KAKURO_VER) != 0) {
						// The marker and every note byte up to and including the closing VER byte
						// are stored, so the decoder finds the same block.
						numCasillas--;
						byteValue = fileTool.readByte();
						arrayTmp.add(new Integer(byteValue));
						while ((byteValue & MASK_KAKURO_VER) == 0) {
							byteValue = fileTool.readByte();
							arrayTmp.add(new Integer(byteValue));
						}
						numCasillas++;
					}
				}
				kakurosInMemory[i][j] = new int[arrayTmp.size()];
				for (int k = 0; k < arrayTmp.size(); k++) kakurosInMemory[i][j][k] = ((Integer)arrayTmp.get(k)).intValue();
			}
		}
		
		// The reader is only needed during loading, so the reference is released here.
		fileTool = null;
	}
	
	/**
	 * New values affect only the next createKakuro call.
	 */
	public void setConstantValues (int dim, float cover, float fixed) {
		dimension = dim;
		coverage = cover;
		fixedNumbers = fixed;
	}
	
	/**
	 * Writes one byte for a blank cell, two for a clue, and one for a playable cell plus an
	 * optional eleven-byte notes block; node types outside these three write nothing. Example: a
	 * player-entered 5 becomes 0x40 + 0x80 + 0x20 + 5 = 229.
	 */
	public byte[] convertToBytes (CNode[] tablero) {
		int byteValue, noteByte;
		Vector arrayTmp = new Vector();
		for (int i = 0; i < CTablero.NUM_CASILLAS; i++) {
			if (tablero[i].nodeType == CNode.ENodeTypes.NODE_BLANK) arrayTmp.add(new Integer(0));
			if (tablero[i].nodeType == CNode.ENodeTypes.NODE_KAKURO) {
				byteValue = 0; 
				// A sum of -1 is written as 0, and the decoder turns 0 back into -1.
				if (tablero[i].valueSuperior != -1) byteValue = byteValue + tablero[i].valueSuperior;
				byteValue = byteValue + MASK_KAKURO_HOR;
				arrayTmp.add(new Integer(byteValue));
				
				byteValue = 0;
				if (tablero[i].valueInferior != -1) byteValue = byteValue + tablero[i].valueInferior;
				byteValue = byteValue + MASK_KAKURO_VER;
				arrayTmp.add(new Integer(byteValue));
			}
			if (tablero[i].nodeType == CNode.ENodeTypes.NODE_NORMAL) {
				byteValue = 0;
				if (tablero[i].value != -1) {
					byteValue = byteValue + tablero[i].value;
					// The player bit is added only with a digit, so an empty playable cell is
					// written as 0xC0.
					if (tablero[i].mutable) byteValue = byteValue + MASK_PLAYER;
				}
				byteValue = byteValue + MASK_KAKURO_HOR + MASK_KAKURO_VER;
				arrayTmp.add(new Integer(byteValue));
				
				// guardar indices (si hay valor 1 en alguna casilla)
				if (tablero[i].valueIndicesSome()) {
					byteValue = MASK_KAKURO_VER;
					arrayTmp.add(new Integer(byteValue));
					for (int b = 0; b < 9; b++) {
						if (tablero[i].valueIndices[b]) noteByte = 1; else noteByte = 0;
						arrayTmp.add(new Integer(noteByte));
					}
					byteValue = MASK_KAKURO_VER;
					arrayTmp.add(new Integer(byteValue));
				}
			}
		}
		
		byte[] arrayBytes = new byte[arrayTmp.size()];
		// Values above 127 turn negative in this cast; recreateKakuro(byte[]) masks them back.
		for (int i = 0; i < arrayTmp.size(); i++)  arrayBytes[i] = (byte)((Integer)arrayTmp.get(i)).intValue();
		
		return arrayBytes;
	}
	
	/**
	 * Starts from an all-blank board, so if five rounds fail to place digits the board is left
	 * blank.
	 */
	public void createKakuro () {
		kakuroCreated = new CNode[CTablero.NUM_CASILLAS];
		for (int i = 0; i < CTablero.NUM_CASILLAS; i++) {
			kakuroCreated[i] = new CNode();
			kakuroCreated[i].setNodeData(CNode.ENodeTypes.NODE_BLANK);
		}
		
		// COMPLETAR Y PONER ARRAY DE NODOS A VALORES NULOS
		finished = false;
		create_attempts = 0;
		// Each round draws a new layout, and the round is repeated while digits cannot be placed,
		// up to 5 rounds.
		do {
			boolean complete = false;
			int attempts = 0;
					
			// This loop has no attempt limit: it redraws layouts until one passes coverage, then
			// run length and span, then connectivity.
			do {
				kakuroCreatedChars = new String[dimension][dimension];
			
				init_grid();
				fill_grid();
			
				if (check_coverage()) 
					if (check_grid()) 
						complete = test_connected();
			}
			while (!complete);
			
			System.gc();
			
			set_across();
			set_down();
			set_intersect();
			
			// attempts is post-incremented, so set_numbers runs at most six times on one layout
			// before a new round starts.
			do finished = set_numbers(); while ( (finished == false) && (attempts++ < 5) );
		
			create_attempts++;
		}
		while ( (finished == false) && (create_attempts < 5) );
		
					
		if (finished) {
			System.gc();
			
			String pr;
			for (int i = 0; i < dimension; i++) {
				pr = new String("");
				for (int j = 0; j < dimension; j++) pr = pr + kakuroCreatedChars[i][j] + " ";
			}

			// RELLENAR TABLERO CON LOS NODOS SUMA CALCULADOS
			// Rellenar ACROSS positions
			int offsetTableroX = ((8 - dimension) / 2) + 1;
			int offsetTableroY = ((8 - dimension) / 2) + 1;
			
			int posX, posY;
			for (int i = 0; i < dimension * dimension; i++ ){
				Integer actualNode = new Integer(i);
				posX = i % dimension;
				posY = i / dimension;
				
				// Each across sum goes in the cell just left of the run's first cell.
				if (across.containsKey(actualNode)) {
					int horSuma = ((CKakuroArray)across.get(actualNode)).total;
					kakuroCreated[(posY + offsetTableroY) * 9 + posX + offsetTableroX - 1].setNodeData(-1, horSuma); 
				}
			}
			
			// Rellenar DOWN positions
			for (int i = 0; i < dimension * dimension; i++ ) {
				Integer actualNode = new Integer(i);
				posX = i % dimension;
				posY = i / dimension;
				
				if (down.containsKey(actualNode)) {
					int verSuma = ((CKakuroArray)down.get(actualNode)).total;
					// The down sum goes in the cell above the run; the across sum already there is
					// read first so it is kept.
					int horSuma = kakuroCreated[(posY + offsetTableroY) * 9 + posX + offsetTableroX - 9].valueSuperior;
					kakuroCreated[(posY + offsetTableroY) * 9 + posX + offsetTableroX - 9].setNodeData(verSuma, horSuma); 
				}
			}
			
			// Rellenar NORMAL positions
			for (int i = 0; i < dimension * dimension; i++ ) {
				Integer actualNode = new Integer(i);
				posX = i % dimension;
				posY = i / dimension;
				
				// Every cell that is not "-" holds a digit string by now, and each of them becomes
				// a playable cell.
				if (kakuroCreatedChars[posY][posX].compareTo("-") != 0)
				{
					kakuroCreated[(posY + offsetTableroY) * 9 + posX + offsetTableroX].setNodeData(CNode.ENodeTypes.NODE_NORMAL); 
				}
			} 		
									
			// POSICIONAR LOS NUMEROS EN POSICIONES ALEATORIAS, INICIADO EN EL TABLERO DE FORMA RELATIVA!!!
			int numFixedNumbers = (int)(fixedNumbers*total_locs);
			while (numFixedNumbers > 0){
				boolean colocado = false;
				while (!colocado) {	
					// The remainder keeps the index below dimension.
					posX = (int)(java.lang.Math.random( ) * ((double)dimension)) % dimension;
					posY = (int)(java.lang.Math.random( ) * ((double)dimension)) % dimension;
					if (kakuroCreatedChars[posY][posX].compareTo("-") != 0) {		
						boolean evitar = false;
						// A spot is rejected when an orthogonal neighbour inside the grid already
						// has a value, so revealed digits never touch; the loop retries until a
						// spot qualifies.
						if (posX > 0 && kakuroCreated[(posY + offsetTableroY) * 9 + posX + offsetTableroX - 1].value != -1) evitar = true;
						if (posY > 0 && kakuroCreated[(posY + offsetTableroY) * 9 + posX + offsetTableroX - 9].value != -1) evitar = true;
						if (posX < (dimension - 1) && kakuroCreated[(posY + offsetTableroY) * 9 + posX + offsetTableroX + 1].value != -1) evitar = true;
						if (posY < (dimension - 1) && kakuroCreated[(posY + offsetTableroY) * 9 + posX + offsetTableroX + 9].value != -1) evitar = true;
						
						if (evitar == false) {
							// Only empty cells are taken, so the same spot is never counted twice.
							if (kakuroCreated[(posY + offsetTableroY) * 9 + posX + offsetTableroX].value == -1) {
								kakuroCreated[(posY + offsetTableroY) * 9 + posX + offsetTableroX].setNodeData(Integer.parseInt(kakuroCreatedChars[posY][posX]));
								colocado = true;
							}
						}
					}	
				}
				numFixedNumbers--;
			}
			
			System.gc();
		}
	}
	
	
	/********************************************************************************************************
	*****************                   FUNCIONES PRIVADAS
	*********************************************************************************************************/	
	public class CKakuroArray 
	{
		/**
		 * Locations of the run's cells, as row * dimension + column.
		 */
		public java.util.Vector locs =  new java.util.Vector();
	     
		/**
		 * One slot per grid column (across) or row (down), -1 while empty, so get_unused can see
		 * which digits the run already uses.
		 */
		public java.util.Vector nums =  new java.util.Vector();
	      	     
		/**
		 * total is the running sum that becomes the clue; totalNums counts cells filled so far.
		 */
		int total = 0;
		int totalNums = 0;
	}
	
	/**
	 * Marks every cell blocked before fill_grid opens some.
	 */
	private void init_grid() {		
		for (int i = 0; i < dimension; i++)
			for (int j = 0; j < dimension; j++)
				kakuroCreatedChars[i][j] = new String("-");
	      return;
	}
	
	/**
	 * Draws a point-symmetric layout: each write also sets the cell mirrored through the centre,
	 * so only the triangle above the anti-diagonal is visited.
	 */
	private void fill_grid() {
		int c = dimension;
		
		for (int i = 0; i < dimension-1; i++) {
			for (int j = 0; j < c-1; j++) {
				// One chance in four to open a 2×2 block at (i, j).
				if ((int)(java.lang.Math.random( ) * 4) % 4 == 0) {
					kakuroCreatedChars[i][j] = kakuroCreatedChars[i][j+1] =
					kakuroCreatedChars[i+1][j] = kakuroCreatedChars[i+1][j+1] =
					new String("@");
					
					// Mirror of the block, at (dimension-1-i, dimension-1-j) and its three
					// neighbours toward the centre.
					kakuroCreatedChars[dimension-2-i][dimension-2-j] =
					kakuroCreatedChars[dimension-1-i][dimension-2-j] =
					kakuroCreatedChars[dimension-2-i][dimension-1-j] =
					kakuroCreatedChars[dimension-1-i][dimension-1-j] =
					new String("@");
				}
				else if (kakuroCreatedChars[i][j].compareTo("@") != 0) {
					kakuroCreatedChars[i][j] =
					kakuroCreatedChars[dimension-1-i][dimension-1-j] =
					new String("-");
				}
			}
			// Each later row visits one column fewer, which keeps the loop within the triangle.
			c--;
		}
		
		return;
	}
	
	/**
	 * Example: 20 open cells out of 36 give 0.556, which passes a coverage of 0.5.
	 */
	private boolean check_coverage() {
		int i, j;
		
		total_locs = 0;
		
		for (i = 0; i < dimension; i++)
			for (j = 0; j < dimension; j++)
				if (kakuroCreatedChars[i][j].compareTo("@") == 0)
					total_locs++;
		
		return ((float)total_locs / (float)(dimension * dimension) >= coverage);
	}
	
	private boolean check_grid() {
		int i, j;
		int countH = 0, countV = 0;
		int minH = 10, minV = 10;
		int maxH = -1, maxV = -1;
		int totalH, totalV;
		
		for (i = 0; i < dimension; i++)
		{
			for (j = 0; j < dimension; j++)
			{
				if (kakuroCreatedChars[i][j].compareTo("@") == 0)
				{
					if (j < minH) minH = j;
					if (j > maxH) maxH = j;
					if (i < minV) minV = i;
					if (i > maxV) maxV = i;
				}
				
				// Runs of consecutive open cells are counted across row i and down column i at
				// once, by swapping the indices.
				if (kakuroCreatedChars[i][j].compareTo("@") == 0)
					countH++; 
				else
					countH = 0;
				if (kakuroCreatedChars[j][i].compareTo("@") == 0)
					countV++; 
				else
					countV = 0;
				// A run longer than nine could not hold distinct digits 1–9.
				if (countH > 9 || countV > 9)
					return false;
			}
			
			countH = countV = 0;
		}
		
		// The open cells must reach both edges in each direction, so the layout spans the full
		// grid.
		totalH = maxH - minH + 1;
		totalV = maxV - minV + 1;
		
		return ((totalH >= dimension) && (totalV >= dimension));
	}
	
	// Depth-first search: marks every location reachable from v_ref as visited
	private void DFS (Integer v_ref) {
		// Called only for keys of list, so the lookup below always finds the neighbour Vector.
		Integer v = v_ref;
		java.util.Vector links =  new java.util.Vector();
		// ha sido visitado??
		if (visited.containsKey(v)) {
			visited.remove(v);
		}
		visited.put(v, new Boolean(true));
				
		// fill links with adjacient locations, sorted ascending
		links.clear();
		int i, j;
		boolean enc;
		Vector auxList = (java.util.Vector)list.get(v);
		// Insertion sort, so neighbours are visited in ascending location order.
		for (i = 0; i < auxList.size(); i++) {
			if (links.size()> 0) {
				enc = false;
				for (j = 0; j < links.size(); j++) {
					if (((Integer)links.get(j)).intValue() > ((Integer)auxList.get(i)).intValue()) {
						links.insertElementAt((Integer)auxList.get(i), j);
						enc = true;
						break;
					}
				}
				if (enc == false)
					links.add((Integer)auxList.get(i));
			} else 
				links.add((Integer)auxList.get(i));
		}
		
		// Each neighbour is open and has v as its own neighbour, so it is a key of visited;
		// recursion depth can reach the number of open cells.
		for (i = 0; i < links.size(); i++) {
			// next adjacient location
			Integer link = (Integer)links.get(i);
			// if not visited
			if ( ((Boolean)visited.get(link)).booleanValue() == false )
				// try to find his path and mark from here
				DFS(link);
		}
	}
	
	/**
	 * Returns ch repeated num times, or an empty string when num is 0 or less.
	 */
	private String logX (char ch, int num) {
		String result = new String("");
		for(int i=0;i<num;i++){
			result = result + ch;
		}
		return result;
	}

	
	/**
	 * Returns the digits of dref not used in aref or bref, in dref's order; -1 entries are
	 * skipped. Example: aref holding 3 and 7 and bref holding 5 give 1, 2, 4, 6, 8, 9.
	 */
	private java.util.Vector get_unused (java.util.Vector aref, java.util.Vector bref, java.util.Vector dref) {
		java.util.HashMap unused =  new java.util.HashMap();
		java.util.Vector ar =  new java.util.Vector();
		
		boolean [] puestos = new boolean[9];
		for (int i = 0; i < 9; i++) puestos[i] = false;
		
		for (int i = 0; i < aref.size(); i++)
			if (((Integer)aref.get(i)).intValue() != -1)
				puestos[((Integer)aref.get(i)).intValue() - 1] = true;
		for (int i = 0; i < bref.size(); i++)
			if (((Integer)bref.get(i)).intValue() != -1)
				puestos[((Integer)bref.get(i)).intValue() - 1] = true;
		for (int i = 0; i < dref.size(); i++)
			if (puestos[((Integer)dref.get(i)).intValue() - 1] == false)
				ar.add(dref.get(i));

		return ar;
	}

	/**
	 * Open cells with no open neighbour get no entry, so test_connected never counts them as
	 * separate pieces.
	 */
	private void make_list() {
		list.clear();
		
		for (int i = 0; i < dimension; i++) {
			for (int j = 0; j < dimension; j++) {
				if (kakuroCreatedChars[i][j].compareTo("@") == 0) {
					if (i > 0 && 
						kakuroCreatedChars[i-1][j].compareTo("@") == 0) {
						if (list.containsKey(dimension * i + j) == false) list.put(dimension * i + j, new java.util.Vector());
						((Vector)list.get(dimension * i + j)).add(Integer.valueOf((i-1) * dimension + j));
					}
					if (i < dimension-1 && 
						kakuroCreatedChars[i+1][j].compareTo("@") == 0) {
						if (list.containsKey(dimension * i + j) == false) list.put(dimension * i + j, new java.util.Vector());
						((Vector)list.get(dimension * i + j)).add(Integer.valueOf((i+1) * dimension + j));
					}
					if (j > 0 && 
						kakuroCreatedChars[i][j-1].compareTo("@") == 0) {
						if (list.containsKey(dimension * i + j) == false) list.put(dimension * i + j, new java.util.Vector());
						((Vector)list.get(dimension * i + j)).add(Integer.valueOf(dimension * i + (j - 1)));
					}
					if (j < dimension-1 && 
						kakuroCreatedChars[i][j+1].compareTo("@") == 0) {
						if (list.containsKey(dimension * i + j) == false) list.put(dimension * i + j, new java.util.Vector());
						((Vector)list.get(dimension * i + j)).add(Integer.valueOf(dimension * i + (j + 1)));
					}
				}
			}
		}
	}
	
	
	/**
	 * Every maximal horizontal run of open cells, including a run of one, becomes an entry keyed
	 * by its first location.
	 */
	private void set_across() {
		int i, j;
		
		across.clear();
		
		String pr;
		for (i = 0; i < dimension; i++) {
			pr = new String("");
			for (j = 0; j < dimension; j++) pr = pr + kakuroCreatedChars[i][j] + " ";
		}
		
		for (i = 0; i < dimension; i++) {
			for (j = 0; j < dimension; j++) {
				if (kakuroCreatedChars[i][j].compareTo("@") == 0) {
					java.util.Vector locs =  new java.util.Vector();
					int start = dimension * i + j;
					// The inner loop moves j past the run, and the outer j++ then skips the
					// blocked cell that ended it.
					while ((j < dimension) && (kakuroCreatedChars[i][j].compareTo("@") == 0))
						locs.add(new Integer( dimension * i + (j++) ));
					CKakuroArray kakuroArray = new CKakuroArray();
					kakuroArray.locs = locs;
					across.put(start, kakuroArray);
				}
			}
		}
		
		across_order.clear();
		java.util.Set keys = across.keySet();
		java.util.Iterator iterator = keys.iterator();
		
		while (iterator.hasNext()) {
			Integer keyNum = (Integer)iterator.next();
			across_order.add(keyNum);
		}

	}
	
	
	/**
	 * Same as set_across, scanning each column from top to bottom.
	 */
	private void set_down() {
		int i, j;
		
		down.clear();
		
		for (j = 0; j < dimension; j++) {
			for (i = 0; i < dimension; i++) {
				if (kakuroCreatedChars[i][j].compareTo("@") == 0) {
					java.util.Vector locs =  new java.util.Vector();
					int start = dimension * i + j;
					while ((i < dimension) && (kakuroCreatedChars[i][j].compareTo("@") == 0))
						locs.addElement(new Integer( dimension * (i++) + j ));
					
					CKakuroArray kakuroArray = new CKakuroArray();
					kakuroArray.locs = locs;
					down.put(start, kakuroArray);
				}
			}
		}
		
		down_order.clear();
		java.util.Set keys = down.keySet();
		java.util.Iterator iterator = keys.iterator();
		
		while (iterator.hasNext()) {
			Integer keyNum = (Integer)iterator.next();
			down_order.add(keyNum);
		}
		
	}
	
	
	/**
	 * Every open cell lies in exactly one across and one down run, so both searches always find a
	 * match for it.
	 */
	private void set_intersect() {
		int i, j;
		int aw = 0, dw = 0, apos, dpos, posInV, loc;
		boolean enc;
		
		intersect.clear();
		
		for (i = 0; i < dimension; i++)
			for (j = 0; j < dimension; j++)
				if (kakuroCreatedChars[i][j].compareTo("@") == 0) {
					loc = dimension * i + j;
					
					// Sacar el ACROSS.	
					java.util.Set keys = across.keySet();
					java.util.Iterator iterator = keys.iterator();
					while (iterator.hasNext()) {
						apos = ((Integer)iterator.next()).intValue();
						enc = false;
						java.util.Vector locs = ((CKakuroArray)across.get(apos)).locs;
						for (posInV = 0; posInV < locs.size(); posInV++) {
							if (((Integer)locs.get(posInV)).intValue() == loc) {
								aw = apos;
								enc = true;
								break;
							}
						}
						if (enc == true)
							break;
					}
					
					// Sacar el DOWN.
					java.util.Set keysd = down.keySet();
					java.util.Iterator iteratord = keysd.iterator();
					while (iteratord.hasNext()) {
						dpos = ((Integer)iteratord.next()).intValue();
						enc = false;
						java.util.Vector locs = ((CKakuroArray)down.get(dpos)).locs;
						for (posInV = 0; posInV < locs.size(); posInV++) {
							if (((Integer)locs.get(posInV)).intValue() == loc) {
								dw = dpos;
								enc = true;
								break;
							}
						}
						if (enc == true)
							break;
					}
					
					intersect.put(loc, new int [] {aw, dw});
				}
	}
	
	 
	/**
	 * Works on copies and commits them only on success. Each step takes a run from the front of a
	 * queue, fills its empty cells with random digits unused in both of their runs, and adds them
	 * to the runs' totals; false means a dead end.
	 */
	private boolean set_numbers() {
		int i, j;
		java.util.Vector grid_locs =  new java.util.Vector();
		java.util.Vector unused =  new java.util.Vector();
		
		java.util.Vector digits =  new java.util.Vector();
		for (i = 1; i <= 9; i++) digits.add( (Integer.valueOf(i)) );
		grid_locs.clear();
		unused.clear();
		
		num_filled = 0;
		// Rows are copied one by one, so a failed attempt leaves kakuroCreatedChars untouched.
		String[][] tmp_grid = new String[dimension][];
		for (i = 0; i < dimension; i++) tmp_grid[i] = (String[])kakuroCreatedChars[i].clone();
		java.util.HashMap tmp_across = (java.util.HashMap)across.clone();
		java.util.HashMap tmp_down = (java.util.HashMap)down.clone();
		
		java.util.Vector tmp_across_order = (java.util.Vector)across_order.clone();
		java.util.Vector tmp_down_order = (java.util.Vector)down_order.clone();
		
		int cur = 0;
		// Fresh run objects with cloned locs, so emptying locs below does not touch the entries in
		// across and down.
		for (i = 0; i < tmp_across_order.size(); i++) {
			cur = ((Integer)tmp_across_order.get(i)).intValue();
			tmp_across.put(cur, new CKakuroArray());
			((CKakuroArray)tmp_across.get(cur)).locs = (java.util.Vector)((CKakuroArray)across.get(cur)).locs.clone();
			for (j = 0; j < dimension; j++)
				((CKakuroArray)tmp_across.get(cur)).nums.add(Integer.valueOf(-1));
		}
		for (i = 0; i < tmp_down_order.size(); i++) {
			cur = ((Integer)tmp_down_order.get(i)).intValue();
			tmp_down.put(cur, new CKakuroArray());
			((CKakuroArray)tmp_down.get(cur)).locs = (java.util.Vector)((CKakuroArray)down.get(cur)).locs.clone();
			for (j = 0; j < dimension; j++)
				((CKakuroArray)tmp_down.get(cur)).nums.add(Integer.valueOf(-1));
		}
		
		int nl, nd, dir, cur_a, cur_d, cur_loc, aw, dw;
		
		// Runs until every open cell counted by check_coverage has a digit.
		while (total_locs != num_filled) {
			grid_locs.clear();
			
			do {
				nl = 0; nd = 0; dir = 0; cur = 0;
				
				// When both queues have runs, the longer front run is taken, and across wins a
				// tie.
				if (tmp_across_order.size() > 0 && tmp_down_order.size() > 0) {
					if (((CKakuroArray)tmp_across.get(tmp_across_order.get(0))).locs.size() >=
						((CKakuroArray)tmp_down.get(tmp_down_order.get(0))).locs.size()) {
						cur = ((Integer)tmp_across_order.get(0)).intValue();
						tmp_across_order.remove(0);
						nl = ((CKakuroArray)tmp_across.get(cur)).locs.size();
						nd = ((CKakuroArray)tmp_across.get(cur)).totalNums;
						dir = 0;
					}
					else {
						cur = ((Integer)tmp_down_order.get(0)).intValue();
						tmp_down_order.remove(0);
						nl = ((CKakuroArray)tmp_down.get(cur)).locs.size();
						nd = ((CKakuroArray)tmp_down.get(cur)).totalNums;
						dir = 1;
					}
				}
				else if (tmp_across_order.size() > 0) {
					cur = ((Integer)tmp_across_order.get(0)).intValue();
					tmp_across_order.remove(0);
					nl = ((CKakuroArray)tmp_across.get(cur)).locs.size();
					nd = ((CKakuroArray)tmp_across.get(cur)).totalNums;
					dir = 0;
				}
				else if (tmp_down.size() > 0) {
					cur = ((Integer)tmp_down_order.get(0)).intValue();
					tmp_down_order.remove(0);
					nl = ((CKakuroArray)tmp_down.get(cur)).locs.size();
					nd = ((CKakuroArray)tmp_down.get(cur)).totalNums;
					dir = 1;
				}
				
				// A pop that leaves both queues empty ends the attempt with false; createKakuro
				// then retries.
				if ((tmp_across_order.size() == 0) && (tmp_down_order.size() == 0))
					return false;
			}
			while (!(nl > nd));
			
			// grid_locs points at the run's own list, so the loop below empties it.
			if (dir == 0) grid_locs = ((CKakuroArray)tmp_across.get(cur)).locs;
			else grid_locs = ((CKakuroArray)tmp_down.get(cur)).locs;
							
			while (grid_locs.size() > 0) {
				unused.clear();
				cur_loc = ((Integer)grid_locs.get(0)).intValue();
				grid_locs.remove(0);
				cur_a = cur_loc / dimension; cur_d = cur_loc % dimension;
								
				// Cells already numbered through their crossing run are skipped.
				if (tmp_grid[cur_a][cur_d].compareTo("@") == 0)
				{
					aw = ((int [])intersect.get(cur_loc))[0];
					dw = ((int [])intersect.get(cur_loc))[1];
					
					unused = get_unused(((CKakuroArray)tmp_across.get(aw)).nums, ((CKakuroArray)tmp_down.get(dw)).nums, digits);
					if (unused.size() == 0) return false;	
					else {
						// Picks uniformly among the allowed digits; cur_d and cur_a index the nums
						// slots of the across and down runs.
						int number = ((Integer)unused.get((int)(java.lang.Math.random( ) * unused.size()))).intValue();
																				
						tmp_grid[cur_a][cur_d] = "" + number;
						
						((CKakuroArray)tmp_across.get(aw)).totalNums++;
						((CKakuroArray)tmp_across.get(aw)).nums.set(cur_d, Integer.valueOf(number));
						((CKakuroArray)tmp_across.get(aw)).total += number;
												
						((CKakuroArray)tmp_down.get(dw)).totalNums++;
						((CKakuroArray)tmp_down.get(dw)).nums.set(cur_a, Integer.valueOf(number));
						((CKakuroArray)tmp_down.get(dw)).total += number;
						
						num_filled++;
					}
				}
			}
		}
		
		// Commit: across and down now hold the totals that createKakuro writes as clues.
		kakuroCreatedChars = (String[][])tmp_grid.clone();
		across = (java.util.HashMap)tmp_across.clone();
		down = (java.util.HashMap)tmp_down.clone();
		across_order = (java.util.Vector)tmp_across_order.clone();
		down_order = (java.util.Vector)tmp_down_order.clone();
		
		return true;
	}
	
	
	/**
	 * Counts how many DFS starts are needed to visit every open cell that has a neighbour; only
	 * one start, or none, means the layout is connected.
	 */
	private boolean test_connected () {
		int i;
		int searches = 0; // number of times DFS is called
		java.util.Vector vertices =  new java.util.Vector();
				
		// fill vector verteces with grid locations that are used & run through them
		make_list();
		
		java.util.Set keys = list.keySet();
		java.util.Iterator iterator = keys.iterator();
		while (iterator.hasNext()) {
			Integer keyValue = (Integer)iterator.next();
			vertices.add(keyValue);
		}
						
		// starting with every used location (vertex), 
		// mark maze as visited & run DFS on his path
		// number of times DFS is called = number of pieces
		// 1 = only 1 start location given which means the maze is connected
		
		visited.clear();
		// Every vertex starts unvisited so DFS can mark it.
		for (i = 0; i < vertices.size(); i++) {
			visited.put((Integer)vertices.get(i), new Boolean(false));
		}
		
		Integer vertex;
		// Each vertex still unvisited here starts a new piece.
		for (i = 0; i < vertices.size(); i++) {
			vertex = (Integer)vertices.get(i);
			if (((Boolean)visited.get(vertex)).booleanValue() == false) {
				searches += 1;
				DFS(vertex);
			}
		}
		
		if (searches > 1)
			return false; // maze not connected
		else
			return true;
	}	
}
