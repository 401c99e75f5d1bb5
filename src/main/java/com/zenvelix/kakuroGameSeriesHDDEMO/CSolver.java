package com.zenvelix.kakuroGameSeriesHDDEMO;

import java.lang.reflect.Array;

/**
 * Clase que busca la solucion de un tablero Sudoku mediante la propagacion de candidatos.
 * Si el tablero no se puede completar devuelve un coste 0.
 * */
class CSolver
{
	//Constantes que definen los costes que otorgaremos a los pasos que se van dando para calcular la solución.
	private static final int COST_CYCLE_1 = 0; //Coste si no se puede rellenar una casilla
	/**
	 * Each value's single-place scans run in all three passes, so on a board already nearly full
	 * most checks add this cost rather than COST_ENC_2.
	 */
	private static final int COST_CYCLE_2 = 1; //Coste si un valor no es unico en su fila, columna o zona
	private static final int COST_ENC_2 = 2; //Coste si se rellena una casilla por ser la unica opcion de su fila, columna o zona
	private static final int COST_ENC_1 = 3; //Coste si se rellena una casilla  
	private static final int COST_TOTAL_CYCLE = 3; //Coste extra en cada vuelta completa.
	
	//Variables con las que se crean las diferentes matrices que iremos usando mediante llamadas a las demás variables.
	int solvingCost;
	/**
	 * The solver only works for 9: the block code assumes 3x3 blocks and the main loop stops at 81
	 * filled cells.
	 */
	int dimension=0;//Dimensión de la matriz del Sudoku.
	/**
	 * Holds values 1..dimension, with 0 for an empty cell; each value is stored at index value-1
	 * in the candidate array.
	 */
	int sudokuTmp[][]=null; //Matriz de datos.
	/**
	 * Set once a cell has been filled, so phase 1 does not spend cost on it again.
	 */
	private boolean casillaVisited[][]=null; //Matriz indicadora de si se ha visitado una casilla.
	/**
	 * Indexed [row][column][value-1]; a filled cell keeps exactly one true entry, its own value.
	 */
	private boolean candidatesOK[][][]=null; //Matriz con los posibles valores que puede haber para cada casilla.

	/**
	 * Constructor que crea las matrices por defecto del objeto.
	 * @param dim Dimensión de la matriz a crear.
	 * */
	public CSolver( int dim )
	{
		//Reservamos una matriz con las dimensiones seleccionadas y rellenamos su contenido con datos por defecto.
		dimension=dim;
		// Needs dimension^3 booleans: 729 for a 9x9 board.
		candidatesOK = new boolean[ dimension ][ dimension ][ dimension ];
		
		casillaVisited=new boolean[ dimension ][ dimension ];
		sudokuTmp=new int[ dimension ][ dimension ]; 
	}
	
	/**
	 * Método encargado de asociar una posición cualquiera ( de todo el sudoku ) a un punto en concreto del subSudoku.
	 * @param posX Valor de la posición X.
	 * @param posY Valor de la posición Y.
	 * @return esquina inicial de la zona 3x3 que contiene esa posición.  
	 * */
    public static int[] initPos( int posX, int posY )
    {
    	//Cada zona es un cuadrado de 3x3 piezas, por lo que si estoy en una zona determinada de esas comprobare la siguiente formula.
    	int retValue[]={(posX/3)*3,(posY/3)*3};
    	// Example: (4, 7) gives {3, 6}, the top-left corner of that position's block.
    	return retValue;
    }

	/**
	 * Método principal del solver encargado de realizar operaciones sobre el tablero para llegar a la solución. Si no se consigue rellenar todas las casillas devuelve 0. 
	 * @param s Matriz de Sudoku a resolver.
	 * @return Coste total del sudoku.
	 * */
	public int solveSudoku( int s[][] )
	{
		//Primero le asignare a la matriz todos los valores de "true" para todas las casillas comprobables.
		for( int i = 0; i < dimension; i++ )
		{
			// Every value starts out possible in every cell; the given values then remove
			// candidates.
			for( int j = 0; j < dimension; j++ )
			{
				for( int k = 0; k < dimension; k++ )
				{
					candidatesOK[i][j][k]=true; //Candado casilla polivalente.
				}
			}
		}
		
		//Marcamos todas las casillas del Sudoku como no visitadas. 
		for(int j=0;j<dimension;j++)
			for(int k=0;k<dimension;k++)
			{	
				// All three arrays are reused between calls, so every one of them is reset here
				// before solving.
				casillaVisited[j][k]=false; //Coloco todas como no visitadas.
			}
		
		//Copiamos el Sudoku del parametro y lo colocamos dentro del Sudoku temporal.
		for( int i = 0; i < dimension; i++ )
			for( int j = 0; j < dimension; j++ )
			{
				// The board is copied, so the caller's array s is never written by the solver.
				sudokuTmp[i][j]=s[i][j]; //Valores iniciales de casillas.
			}
		
		//Indico el coste minimo de computar todo el sistema de Sudoku. 
		solvingCost=5;
		
		//Propagamos los valores iniciales del tablero sobre los candidatos.
		for(int i=0;i<dimension;i++)
			for(int j=0;j<dimension;j++)
			{
				// Givens are propagated in row-major order; fillWithCandidates also counts a given
				// as a filled cell.
				if( sudokuTmp[i][j] != 0 )
				{
					fillWithCandidates( i, j, sudokuTmp[i][j] );
				}
			}
		
		//Ahora ya estan colocados todos los valores disponibles. Nos faltan todos los demas.
		int countCasillasTotalFilled = numCasillasRellenas();
		// Set to -1 so the loop always runs at least once, even when the count is 0.
		int countCasillasTotalFilledAnterior = -1;
		
		//Repetimos el ciclo hasta que rellenemos todas las casillas o no se avance mas.
		while( ( countCasillasTotalFilled < 81 ) && ( countCasillasTotalFilled != countCasillasTotalFilledAnterior ) )
		{
			//Siempre anotamos el valor anterior para poder evitar un bucle infinito.
			countCasillasTotalFilledAnterior = countCasillasTotalFilled;
			
			//Fase 1, comprobar las casillas que tienen un solo candidato posible.
			for( int i = 0; i < dimension; i++ )
			{
				// A cell that is already filled is skipped; it still has one candidate, and
				// rewriting it would only add cost.
				for( int j = 0; j < dimension; j++ )
				{
					//Si la casilla no ha sido filtrada...
					if( !casillaVisited[i][j] )
					{
						//Solicito los candidatos posibles de la casilla.
						int cand[] = getCasillaCandidates( i, j );
						//Si tiene solo un candidato...
						if( cand[0] == 1 )
						{
							//Añado como coste el de encontrar una casilla.
							solvingCost += COST_ENC_1;
							
							//La añado a la tabla de valores y la pongo como utilizada.
							fillWithCandidates( i, j, cand[1] + 1 );
						}
						else
							solvingCost += COST_CYCLE_1;
					}
				}
			}
			
			//Si no tiene mas candidatos, pero el sudoku no se ha terminado se hace otro recorrido por vecinos ciegos.
			int cand=0;
			// Shared by the row and column passes, and reset for each value being checked.
			int candf=-1;
		    //Ahora vamos a comprobar si hay alguna casilla que sea la unica en su horizontal que tenga ese dato.
			for( int i = 0; i < dimension; i++ )
			{
				// Here j is a value index, not a column: the loop asks whether value j+1 fits in
				// only one column of row i.
				for( int j = 0; j < dimension; j++ )
				{
					// Both are reset per value so a count left over from an earlier value is not
					// carried forward.
					cand=0;
					candf=-1;
					//Recorremos cada uno de los valores del sudoku horizontalmente.
					for( int k = 0; k < dimension ; k++ )
					{
						//Si existe un valor candidato en una casilla...
						if( candidatesOK[i][k][j] == true )
						{
							cand++;
							// Only the last matching column is kept; it is used only when cand is
							// exactly 1.
							candf=k;
						}
					}
					//Si ese dato solo tiene una opcion como candidato...
					if( cand == 1 )
					{
						// This also fires for a value already placed in the row, since its cell
						// keeps its candidate; it gets filled again with the same value.
						solvingCost += COST_ENC_2;
						//Lo rellenamos.
						fillWithCandidates( i, candf, j + 1 );
					}
					else
						solvingCost += COST_CYCLE_2;
				}
			}
			
			//Vamos a realizar esa misma comprobacion pero verticalmente.
			for( int i = 0; i < dimension; i++ )
			{
				// Here i is the column and j the value index: this finds the only row in column i
				// that can hold value j+1.
				for( int j = 0; j < dimension; j++ )
				{
					cand=0;
					candf=-1;
					//Recorremos cada uno de los valores del sudoku verticalmente.
					for( int k = 0; k < dimension; k++ )
					{
						//Si existe un valor candidato en una casilla...
						if( candidatesOK[k][i][j] == true )
						{
							cand++;
							candf=k;
						}
					}
					//Si ese dato solo tiene una opcion como candidato...
					if( cand == 1 )
					{
						solvingCost += COST_ENC_2;
						//Lo rellenamos.
						fillWithCandidates( candf, i, j + 1 );
					}
					else
						solvingCost += COST_CYCLE_2;
				}
			}
			
			//Por ultimo vamos a realizar la comprobacion de los subSudokus.
			for( int i = 0; i < 3; i++ )
				for( int j = 0; j < 3; j++ )
					for( int k = 0; k < dimension; k++ )
					{
						// Blocks are scanned by block coordinates (i, j), each 3 cells wide, so
						// this pass is fixed to a 9x9 board.
						cand = 0;
						int candfX = -1;
						int candfY = -1;
						for( int l = 0; l < 3; l++ )
							for( int m = 0; m < 3; m++ )
							{
								// The cell at row i*3+l and column j*3+m is the only one used, and
								// only when exactly one cell in the block can take the value.
								if( candidatesOK[i * 3 + l][j * 3 + m][k] == true )
								{
									cand++;
									candfX = i * 3 + l;
									candfY = j * 3 + m;
								}
							}
						//Si es el unico candidato para un valor de un subSudoku...
						if( cand == 1 )
						{
							solvingCost += COST_ENC_2;
				 			//Lo rellenamos.
				 			fillWithCandidates( candfX, candfY, k+1 );
						}
						else
							solvingCost += COST_CYCLE_2;
					}
			
			//Añadimos el coste de una vuelta completa.
			solvingCost += COST_TOTAL_CYCLE;
			
			//Volvemos a contar cuantas casillas tenemos rellenas en el Sudoku.
			countCasillasTotalFilled = numCasillasRellenas();
		}
		
		// A board that stops making progress returns 0, even if some cost has built up; a board
		// filled on the first count still returns the base cost of 5.
		if( countCasillasTotalFilled != 81 )
			//Indico que no se ha solucionado.
			return 0;
		else
		{
			//Indico el coste del sudoku.
			return solvingCost;
		}
	}
	
	/**
	 * Método encargado de rellenar los valores invalidados en su posición (X, Y ) con el dato indicado.
	 * @param posX Posición (X) donde hay que rellenar.
	 * @param posY Posición (Y) donde hay que rellenar.
	 * @param value Valor a rellenar en esa posición.
	 * */
	private void fillWithCandidates( int posX, int posY, int value )
	{
		//Limpio todos los datos que no corresponden en los ejes cartesianos para la casilla marcada.
		for(int i = 0; i < dimension; i++)
		{
	  		 // Clears this value from every cell in the row and column, then clears every other
	  		 // value from this cell.
	  		 candidatesOK[ posX ][ i ][ value-1 ]=false;
	  		 candidatesOK[ i ][ posY ][ value-1 ]=false;
	  		 // This also clears the cell's own value; the line after the block loop puts it back.
	  		 candidatesOK[ posX ][ posY ][ i]=false;
	  	}
		
		//Primero obtenermos la zona de la posicion.
	  	int area[] = initPos( posX, posY );
		
		//Limpio todos los datos que no corresponden en el area del subSudoku para el hueco marcado. 	
		for( int i = 0; i < 3; i++ )
			for( int j = 0; j < 3; j++ )
				candidatesOK[ area[ 0 ]+i ][ area[ 1 ]+j ][ value-1 ] = false;
		
		//Marco el punto del sudoku en el que he colocado ese valor como VALOR nada mas.
		candidatesOK[ posX ][ posY ][ value-1 ] = true;
			
		//Coloco el valor seleccionado en el Sudoku temporal.
		sudokuTmp[posX][posY] = value;
		
		//La casilla ha sido comprobada.
		casillaVisited[posX][posY]=true;
	}

	/**
	 * Método encargado de obtener todos los valores candidatos que puede haber para una casilla de Sudoku.
	 * @param posX Posición (X) donde hay que obtener.
	 * @param posY Posición (Y) donde hay que obtener.
	 * @return num de candidatos y último candidato.
	 * */
	public int[] getCasillaCandidates( int posX, int posY )
	{
		// cand counts the possible values and candf keeps the index of the last one, 0-based, so a
		// caller adds 1 to get the value.
		int cand=0;
		int candf=-1;
		for( int i = 0; i < dimension; i++ )
		{
			//Si la casilla puede valer ese número...
			if( candidatesOK[ posX ][ posY ][ i ] == true )
			{
				//Asigno el valor que me va a hacer falta.
		  		cand++;
		  		candf=i;
			}
		}
		
		// Example: if only value 7 is possible, this returns {1, 6}; with no candidates it returns
		// {0, -1}.
		int retValue[]= { cand, candf };
		return retValue;
	}
	
	/**
	 * Método encargado de devolver el numero de casillas rellenas en el Sudoku.
	 */
	private int numCasillasRellenas()
	{
		//Vamos a ver cuantas casillas tenemos rellenas en el Sudoku.
		int countCasillas = 0;
		// A count of 81 means a full board; the loop in solveSudoku compares against that number.
		for(int j=0;j<dimension;j++)
			for(int k=0;k<dimension;k++)
				if( sudokuTmp[j][k] != 0 ) countCasillas++;
			
		return countCasillas;
	}
}
