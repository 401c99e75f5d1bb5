package com.zenvelix.kakuroGameSeriesHDDEMO;
import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;

import java.util.Vector;

// Checks Sudoku and Kakuro board entries: marks repeated or wrong numbers in rows,
// columns and blocks, tracks the sums, and queues the highlighted cells.
public class CTablero
{
    public static int NUM_CASILLAS = 81;

    private CNode[] tableroNodes;
    private boolean tableroResolved;

    private int actualCursorCasilla;
    private boolean firstContinueLogic;

    // Cells that are currently shining, each one with its own delay timer
    private Vector<CShinningNumber> shinningNumbers ;

    public enum ETutorialStates
    {
        STATE_TUTORIAL_NONE,
        STATE_TUTORIAL_FIRST_PASS,
        STATE_TUTORIAL_SHOW_DIALOG,
        STATE_TUTORIAL_WAITING_DIALOG,
        STATE_TUTORIAL_MAKE_SOMETHING,
        STATE_TUTORIAL_WAITING_MAKE_SOMETHING,
    };
    private ETutorialStates tutorialState ;



    public class CShinningNumber
    {
        public int position ;
        public CTimer timer ;
        public int timerTime ;

        public CShinningNumber (int pos, int distance)
        {
            position = -1 ;
            timer = new CTimer() ;
            timerTime = 0 ;

            position = pos ;
            // The delay grows with the distance from the cell just filled, so the shine spreads
            // outward. Example: distance 0 gives 300, and distance 2 gives 900.
            timerTime = (distance + 1) * 300 ;
            timer.start(timerTime) ;
        }
    }

    // -----------------------------------------------------------------------------------------------

    public void newNumberInSudoku (int casilla, int number, boolean deleting)
    {
        boolean errorEncountered = false ;
        int posX = casilla % 9 ;
        int posY = casilla / 9 ;
        int quadX = posX / 3 ;
        int quadY = posY / 3 ;
        int offsetFila = posY * 9 ;
        int offsetColumna = posX ;
        // Index of the block's top-left cell. Example: cell 50 gives posX 5, posY 5, so offsetQuad
        // = 1*27 + 1*3 = 30, and block cell j is at 30 + (j/3)*9 + j%3.
        int offsetQuad = quadY * 27 + quadX * 3 ;

        // This contains the first position of an error, so when reverting from error mode, we don't
        // reset the first error
        int distintaPosicionA = -1 ;

        // Check quad error
        boolean areaFull = true ;
        // This loop runs exactly once, with i = number-1, so it only checks the value just entered
        // or deleted. A number of 0 or less matches no cell, so it only updates areaFull.
        for (int i=number-1; i<number; i++)
        {
            boolean numberEnc = false ;
            boolean errorEnQuad = false ;
            boolean revertErrorEnQuad = false ;
            for (int j=0; j<9; j++)
            {
                // The block counts as full only when all nine cells hold a value and none of them
                // is in error. Only then can the cells shine.
                if (tableroNodes[j/3*9+offsetQuad + j%3].value == -1 ||
                        tableroNodes[j/3*9+offsetQuad + j%3].errorValue)
                    areaFull = false ;

                // Check for error
                if (tableroNodes[j/3*9+offsetQuad + j%3].value == (i+1))
                {
                    if (tableroNodes[j/3*9+offsetQuad + j%3].errorValue)
                        revertErrorEnQuad = true ;
                    // A second cell with the same value means a duplicate. The loop stops there,
                    // so areaFull may miss cells after the break. That is harmless, because an
                    // error skips the shine step anyway.
                    if (numberEnc)
                    {
                        errorEnQuad = true ;
                        break ;
                    }
                    numberEnc = true ;
                }
            }
            if (errorEnQuad)
            {
                distintaPosicionA = casilla ;
                for (int j=0; j<9; j++)
                {
                    if (tableroNodes[j/3*9+offsetQuad + j%3].value == (i+1))
                    {
                        tableroNodes[j/3*9+offsetQuad + j%3].setErrorValue(true, deleting) ;
                        errorEncountered = true ;
                    }
                }
            }
            else
            {
                // The number is no longer duplicated here, but at least one copy still has an
                // error flag, left from an earlier clash. So those flags are cleared.
                if (revertErrorEnQuad)
                {
                    for (int j=0; j<9; j++)
                    {
                        // distintaPosicionA is only set when this check raised an error. Here it
                        // is still -1, so no cell is skipped in this block. In the row and column
                        // checks, it keeps the cell just entered from being cleared if an earlier
                        // block flagged it.
                        if (j/3*9+offsetQuad + j%3 !=  distintaPosicionA && tableroNodes[j/3*9+offsetQuad + j%3].value == (i+1))
                        {
                            tableroNodes[j/3*9+offsetQuad + j%3].setErrorValue(false, deleting) ;
                            // Rechecks each remaining copy of the number after clearing it,
                            // because that copy may still clash in its own row or column. This
                            // recursion is bounded because the cleared copy no longer has
                            // errorValue set.
                            newNumberInSudoku(j/3*9+offsetQuad + j%3, i+1, deleting) ;
                        }
                    }
                }
            }
        }


        // Check row error
        boolean filaFull = true ;
        for (int i=number-1; i<number; i++)
        {
            boolean numberEnc = false ;
            boolean errorEnFila = false ;
            boolean revertErrorEnFila = false ;
            for (int j=0; j<9; j++)
            {
                if (tableroNodes[offsetFila + j].value == -1 ||
                        tableroNodes[offsetFila + j].errorValue)
                    filaFull = false ;

                // Check for error
                if (tableroNodes[offsetFila + j].value == (i+1))
                {
                    if (tableroNodes[offsetFila + j].errorValue)
                        revertErrorEnFila = true ;
                    if (numberEnc)
                    {
                        errorEnFila = true ;
                        break ;
                    }
                    numberEnc = true ;
                }
            }
            if (errorEnFila)
            {
                distintaPosicionA = casilla ;
                for (int j=0; j<9; j++)
                {
                    if (tableroNodes[offsetFila + j].value == (i+1))
                    {
                        tableroNodes[offsetFila + j].setErrorValue(true, deleting) ;
                        errorEncountered = true ;
                    }
                }
            }
            else
            {
                if (revertErrorEnFila)
                {
                    for (int j=0; j<9; j++)
                    {
                        if (offsetFila + j !=  distintaPosicionA && tableroNodes[offsetFila + j].value == (i+1))
                        {
                            tableroNodes[offsetFila + j].setErrorValue(false, deleting) ;
                            newNumberInSudoku(offsetFila + j, i+1, deleting) ;
                        }
                    }
                }
            }
        }



        // Check column error
        boolean columnaFull = true ;
        for (int i=number-1; i<number; i++)
        {
            boolean numberEnc = false ;
            boolean errorEnColumna = false ;
            boolean revertErrorEnColumna = false ;
            for (int j=0; j<9; j++)
            {
                if (tableroNodes[j*9+offsetColumna].value == -1 ||
                        tableroNodes[j*9+offsetColumna].errorValue)
                    columnaFull = false ;

                // Check for error
                if (tableroNodes[j*9+offsetColumna].value == (i+1))
                {
                    if (tableroNodes[j*9+offsetColumna].errorValue)
                        revertErrorEnColumna = true ;
                    if (numberEnc)
                    {
                        errorEnColumna = true ;
                        break ;
                    }
                    numberEnc = true ;
                }
            }
            if (errorEnColumna)
            {
                distintaPosicionA = casilla ;
                for (int j=0; j<9; j++)
                {
                    if (tableroNodes[j*9+offsetColumna].value == (i+1))
                    {
                        tableroNodes[j*9+offsetColumna].setErrorValue(true, deleting) ;
                        errorEncountered = true ;
                    }
                }
            }
            else
            {
                if (revertErrorEnColumna)
                {
                    for (int j=0; j<9; j++)
                    {
                        if (j*9+offsetColumna !=  distintaPosicionA && tableroNodes[j*9+offsetColumna].value == (i+1))
                        {
                            tableroNodes[j*9+offsetColumna].setErrorValue(false, deleting) ;
                            newNumberInSudoku(j*9+offsetColumna, i+1, deleting) ;
                        }
                    }
                }
            }
        }

        // The error sound is not played when deleting or during firstContinueLogic. In those cases
        // the errors come from restoring or clearing the board, not from a new wrong entry.
        if (errorEncountered  &&
                !deleting  &&
                !firstContinueLogic)
        {
            // Play error sound
            HW.soundManager.playSoundBuffering(2);
        }

        // Now, if we are the last item in row, column or quad, add it to shinning list if we dont found an error
        if (!errorEncountered)
        {
            // Check quad error
            if (areaFull)
            {
                for (int j=0; j<9; j++)
                {
                    CShinningNumber aux = new CShinningNumber(j/3*9+offsetQuad + j%3,
                            calculateCasillasDistance(casilla, j/3*9+offsetQuad + j%3)) ;
                    shinningNumbers.add(aux) ;
                }
            }

            // Check row error
            if (filaFull)
            {
                for (int j=0; j<9; j++)
                {
                    CShinningNumber aux = new CShinningNumber(offsetFila + j,
                            calculateCasillasDistance(casilla, offsetFila + j)) ;
                    shinningNumbers.add(aux) ;
                }
            }

            // Check column error
            if (columnaFull)
            {
                for (int j=0; j<9; j++)
                {
                    CShinningNumber aux = new CShinningNumber(j*9+offsetColumna,
                            calculateCasillasDistance(casilla, j*9+offsetColumna)) ;
                    shinningNumbers.add(aux) ;
                }
            }
        }

    }

    // --------------------------------------------------------------------------------------------------

    private int calculateCasillasDistance (int orig, int dest)
    {
        int dist = 0 ;
        int posXOrig = orig % 9 ;
        int posYOrig = orig / 9 ;
        int posXDest = dest % 9 ;
        int posYDest = dest / 9 ;

        // Check horizontal distance
        while (posXDest != posXOrig)
        {
            if (posXDest < posXOrig)
                posXDest++ ;
            if (posXDest > posXOrig)
                posXDest-- ;
            dist++ ;
        }

        // Check vertical distance
        while (posYDest != posYOrig)
        {
            if (posYDest < posYOrig)
                posYDest++ ;
            if (posYDest > posYOrig)
                posYDest-- ;
            dist++ ;
        }

        return dist ;
    }

    // --------------------------------------------------------------------------------------------------

    public void sudokuLogic (int value, boolean deleting)
    {
        // Call newNumber after adding, but before checking errors
        newNumberInSudoku(actualCursorCasilla, value, deleting) ;

        if (!deleting)
        {
            // Single solution, check that every row sums good and every column sums good

            // First, check error in rows
            boolean errorHasEncountered = false ;
            for (int i=0; i<9; i++)
            {
                int sumaTotal = 0 ;
                for (int j=0; j<9; j++)
                {
                    int posCasilla = i * 9 + j ;
                    if (tableroNodes[posCasilla].value == -1 || tableroNodes[posCasilla].errorValue)
                    {
                        errorHasEncountered = true ;
                        break ;
                    }
                    sumaTotal = sumaTotal + tableroNodes[posCasilla].value ;
                }
                if (!errorHasEncountered)
                {
                    // 45 = 1+2+...+9. This sum check comes after the empty and error checks, and
                    // the duplicate checks for rows and columns are done when each number is
                    // entered.
                    if (sumaTotal != 45)
                        errorHasEncountered = true;
                }
                if (errorHasEncountered)
                    break ;
            }

            // Check error in collumns
            if (!errorHasEncountered)
            {
                // While a tutorial is running, the board is never marked as solved.
                if (tutorialState == ETutorialStates.STATE_TUTORIAL_NONE)
                {
                    for (int i=0; i<9; i++)
                    {
                        int sumaTotal = 0 ;
                        for (int j=0; j<9; j++)
                        {
                            int posCasilla = i + j * 9 ;
                            if (tableroNodes[posCasilla].value == -1 || tableroNodes[posCasilla].errorValue)
                            {
                                errorHasEncountered = true ;
                                break ;
                            }
                            sumaTotal = sumaTotal + tableroNodes[posCasilla].value ;
                        }
                        if (!errorHasEncountered)
                        {
                            if (sumaTotal != 45)
                                errorHasEncountered = true;
                        }
                        if (errorHasEncountered)
                            break ;
                    }
                }
                else
                {
                    errorHasEncountered = true ;
                }
            }

            // No errors found, the board is solved
            if (!errorHasEncountered)
            {
                tableroResolved = true ;
            }
        }
    }

    // --------------------------------------------------------------------------------------------------

    public void newNumberInKakuro (int casilla, int number, boolean deleting)
    {
        boolean errorEncountered = false ;
        boolean filaFull = true ;
        boolean columnaFull = true ;

        int posX = casilla % 9 ;
        int posY = casilla / 9 ;
        int offsetFila = posY * 9 ;
        int offsetColumna = posX ;

        // First find out the limits of this number
        // Row first
        int filaInit = posX ;
        int auxCasilla = casilla ;
        // Walks left from the cell to the nearest NODE_KAKURO clue cell, so filaInit ends on the
        // clue column and the run is filaInit+1 .. filaFinish-1. There is no lower bound check:
        // the row must have a clue cell to the left of every playable cell, or the index leaves
        // the row.
        while (tableroNodes[auxCasilla].nodeType != CNode.ENodeTypes.NODE_KAKURO)
        {
            auxCasilla -- ;
            filaInit -- ;
        }
        int filaFinish = posX ;
        auxCasilla = casilla ;
        int maxDerecha = offsetFila + 9 ;
        // offsetFila + 9 is at most 81 for rows 0 to 8, so this clamp only matters if NUM_CASILLAS
        // is changed.
        if (maxDerecha > NUM_CASILLAS)
            maxDerecha = NUM_CASILLAS ;
        // Walks right until the row end, a clue cell or a blank cell. filaFinish ends one past the
        // last playable cell, so the run loops use j < filaFinish.
        while ( auxCasilla < maxDerecha &&
                tableroNodes[auxCasilla].nodeType != CNode.ENodeTypes.NODE_KAKURO &&
                tableroNodes[auxCasilla].nodeType != CNode.ENodeTypes.NODE_BLANK)
        {
            auxCasilla ++ ;
            filaFinish ++ ;
        }


        // Then the column
        int columnaInit = posY ;
        auxCasilla = casilla ;
        // Walks up nine cells at a time to the clue cell above. Like the row walk, this has no
        // bound, so every column must have a clue cell above each playable cell.
        while (tableroNodes[auxCasilla].nodeType != CNode.ENodeTypes.NODE_KAKURO)
        {
            auxCasilla -= 9 ;
            columnaInit -- ;
        }
        int columnaFinish = posY ;
        auxCasilla = casilla ;
        int maxDown = NUM_CASILLAS ;
        // Walks down nine cells at a time until past the board, a clue cell or a blank cell.
        // Example: from cell 40 (row 4) with clues at rows 2 and 7, columnaInit is 2,
        // columnaFinish is 7, and the run covers rows 3 to 6.
        while ( auxCasilla < maxDown &&
                tableroNodes[auxCasilla].nodeType != CNode.ENodeTypes.NODE_KAKURO &&
                tableroNodes[auxCasilla].nodeType != CNode.ENodeTypes.NODE_BLANK)
        {
            auxCasilla += 9 ;
            columnaFinish ++ ;
        }


        // This contains the first position of an error, so when reverting from error mode, we don't
        // reset the first error
        int distintaPosicionA = -1 ;


        // Check row error
        for (int i=number-1; i<number; i++)
        {
            boolean numberEnc = false ;
            boolean errorEnFila = false ;
            boolean revertErrorEnFila = false ;
            for (int j=filaInit+1; j<filaFinish; j++)
            {
                // For Kakuro, a row counts as full only if no cell carries any kind of error:
                // repetition or either sum.
                if (tableroNodes[offsetFila + j].value == -1 ||
                        tableroNodes[offsetFila + j].errorValue  ||
                        tableroNodes[offsetFila + j].errorValueKakuroRepeticion  ||
                        tableroNodes[offsetFila + j].errorValueKakuroSumaHor  ||
                        tableroNodes[offsetFila + j].errorValueKakuroSumaVer)
                    filaFull = false ;

                // Check for error
                if (tableroNodes[offsetFila + j].value == (i+1))
                {
                    if (tableroNodes[offsetFila + j].errorValue)
                        revertErrorEnFila = true ;
                    if (numberEnc)
                    {
                        errorEnFila = true ;
                        break ;
                    }
                    numberEnc = true ;
                }
            }
            if (errorEnFila)
            {
                distintaPosicionA = casilla ;
                for (int j=filaInit+1; j<filaFinish; j++)
                {
                    if (tableroNodes[offsetFila + j].value == (i+1))
                    {
                        tableroNodes[offsetFila + j].setErrorValue(true, deleting) ;
                        // The repetition flag is kept apart from the sum flags, so it can be
                        // cleared without hiding a sum error on the same cell.
                        tableroNodes[offsetFila + j].errorValueKakuroRepeticion = true ;
                        errorEncountered = true ;
                    }
                }
            }
            else
            {
                if (revertErrorEnFila)
                {
                    for (int j=filaInit+1; j<filaFinish; j++)
                    {
                        if (offsetFila + j !=  distintaPosicionA && tableroNodes[offsetFila + j].value == (i+1))
                        {
                            tableroNodes[offsetFila + j].setErrorValue(false, deleting) ;
                            tableroNodes[offsetFila + j].errorValueKakuroRepeticion = false ;
                            newNumberInKakuro(offsetFila + j, i+1, deleting) ;
                        }
                    }
                }
            }
        }

        // Check column error
        for (int i=number-1; i<number; i++)
        {
            boolean numberEnc = false ;
            boolean errorEnColumna = false ;
            boolean revertErrorEnColumna = false ;
            for (int j=columnaInit+1; j<columnaFinish; j++)
            {
                if (tableroNodes[j*9+offsetColumna].value == -1 ||
                        tableroNodes[j*9+offsetColumna].errorValue ||
                        tableroNodes[j*9+offsetColumna].errorValueKakuroRepeticion  ||
                        tableroNodes[j*9+offsetColumna].errorValueKakuroSumaHor  ||
                        tableroNodes[j*9+offsetColumna].errorValueKakuroSumaVer)
                    columnaFull = false ;

                // Check for error
                if (tableroNodes[j*9+offsetColumna].value == (i+1))
                {
                    if (tableroNodes[j*9+offsetColumna].errorValue)
                        revertErrorEnColumna = true ;
                    if (numberEnc)
                    {
                        errorEnColumna = true ;
                        break ;
                    }
                    numberEnc = true ;
                }
            }
            if (errorEnColumna)
            {
                distintaPosicionA = casilla ;
                for (int j=columnaInit+1; j<columnaFinish; j++)
                {
                    if (tableroNodes[j*9+offsetColumna].value == (i+1))
                    {
                        tableroNodes[j*9+offsetColumna].setErrorValue(true, deleting) ;
                        tableroNodes[j*9+offsetColumna].errorValueKakuroRepeticion = true ;
                        errorEncountered = true ;
                    }
                }
            }
            else
            {
                if (revertErrorEnColumna)
                {
                    for (int j=columnaInit+1; j<columnaFinish; j++)
                    {
                        if (j*9+offsetColumna !=  distintaPosicionA && tableroNodes[j*9+offsetColumna].value == (i+1))
                        {
                            tableroNodes[j*9+offsetColumna].setErrorValue(false, deleting) ;
                            tableroNodes[j*9+offsetColumna].errorValueKakuroRepeticion = false ;
                            newNumberInKakuro(j*9+offsetColumna, i+1, deleting) ;
                        }
                    }
                }
            }
        }

        // Check the sums we have in the flags
        int sumaFila = 0 ;
        boolean filaTodosLlenos = true ;
        for (int j=filaInit+1; j<filaFinish; j++)
        {
            if (tableroNodes[offsetFila + j].value != -1)
                sumaFila = sumaFila + tableroNodes[offsetFila + j].value ;
            else
                filaTodosLlenos = false ;
        }
        // A row sum is accepted while it is not above the clue's valueSuperior. Once every cell is
        // filled, it must equal the clue exactly. Example: clue 10 with cells 3 and empty passes,
        // but 3 and 9 fails.
        if (sumaFila <= tableroNodes[offsetFila + filaInit].valueSuperior &&
                (filaTodosLlenos == false || sumaFila >= tableroNodes[offsetFila + filaInit].valueSuperior))
        {
            // Fila ok, so remove the errors from all the row
            if (tableroNodes[offsetFila + filaInit].errorValueSuperior)
                tableroNodes[offsetFila + filaInit].setErrorValue(0, false, deleting);
            for (int j=filaInit+1; j<filaFinish; j++)
            {
                tableroNodes[offsetFila + j].errorValueKakuroSumaHor = false ;
            }

            // The clue shows as satisfied only when all cells are filled and the sum matches.
            // needToRedraw is set only when sumaHorOk changes.
            if (!filaTodosLlenos || (sumaFila != tableroNodes[offsetFila + filaInit].valueSuperior))
            {
                if (tableroNodes[offsetFila + filaInit].sumaHorOk)
                {
                    tableroNodes[offsetFila + filaInit].sumaHorOk = false ;
                    tableroNodes[offsetFila + filaInit].needToRedraw = true ;
                }
            }
            else
            {
                if (!tableroNodes[offsetFila + filaInit].sumaHorOk)
                {
                    tableroNodes[offsetFila + filaInit].needToRedraw = true ;
                }

                tableroNodes[offsetFila + filaInit].sumaHorOk = true ;
            }
        }
        else
        {
            if (tableroNodes[offsetFila + filaInit].sumaHorOk)
                tableroNodes[offsetFila + filaInit].needToRedraw = true ;
            tableroNodes[offsetFila + filaInit].sumaHorOk = false ;

            // Index 0 selects the horizontal clue flag on the clue cell, and index 1 below selects
            // the vertical one. Every filled cell in the run is then marked with
            // errorValueKakuroSumaHor, so it can be cleared later from the row only.
            tableroNodes[offsetFila + filaInit].setErrorValue(0, true, deleting);
            for (int j=filaInit+1; j<filaFinish; j++)
            {
                if (tableroNodes[offsetFila + j].value != -1)
                {
                    tableroNodes[offsetFila + j].setErrorValue(true, deleting) ;
                    tableroNodes[offsetFila + j].errorValueKakuroSumaHor = true ;
                    errorEncountered = true ;
                }
            }
        }

        // Same thing for column
        int sumaColumna = 0 ;
        boolean columnaTodosLlenos = true ;
        for (int j=columnaInit+1; j<columnaFinish; j++)
        {
            if (tableroNodes[j*9+offsetColumna].value != -1)
                sumaColumna = sumaColumna + tableroNodes[j*9+offsetColumna].value ;
            else
                columnaTodosLlenos = false ;
        }
        // Same rule as the row, checked against the clue cell's valueInferior for the vertical
        // run.
        if (sumaColumna <= tableroNodes[columnaInit*9+offsetColumna].valueInferior &&
                (columnaTodosLlenos == false || sumaColumna >= tableroNodes[columnaInit*9+offsetColumna].valueInferior))
        {
            // Column ok, so remove the errors from all the column
            if (tableroNodes[columnaInit*9+offsetColumna].errorValueInferior)
                tableroNodes[columnaInit*9+offsetColumna].setErrorValue(1, false, deleting);
            for (int j=columnaInit+1; j<columnaFinish; j++)
            {
                tableroNodes[j*9+offsetColumna].errorValueKakuroSumaVer = false ;
            }

            if (!columnaTodosLlenos ||
                    (sumaColumna != tableroNodes[columnaInit*9+offsetColumna].valueInferior))
            {
                if (tableroNodes[columnaInit*9+offsetColumna].sumaVerOk)
                {
                    tableroNodes[columnaInit*9+offsetColumna].sumaVerOk = false ;
                    tableroNodes[columnaInit*9+offsetColumna].needToRedraw = true ;
                }
            }
            else
            {
                if (!tableroNodes[columnaInit*9+offsetColumna].sumaVerOk)
                {
                    tableroNodes[columnaInit*9+offsetColumna].needToRedraw = true ;
                }

                tableroNodes[columnaInit*9+offsetColumna].sumaVerOk = true ;
            }
        }
        else
        {
            if (tableroNodes[columnaInit*9+offsetColumna].sumaVerOk)
                tableroNodes[columnaInit*9+offsetColumna].needToRedraw = true ;
            tableroNodes[columnaInit*9+offsetColumna].sumaVerOk = false ;

            tableroNodes[columnaInit*9+offsetColumna].setErrorValue(1, true, deleting);
            for (int j=columnaInit+1; j<columnaFinish; j++)
            {
                if (tableroNodes[j*9+offsetColumna].value != -1)
                {
                    tableroNodes[j*9+offsetColumna].setErrorValue(true, deleting) ;
                    tableroNodes[j*9+offsetColumna].errorValueKakuroSumaVer = true ;
                    errorEncountered = true ;
                }
            }
        }



        // We have now HOR and VER sums. If one of them is ok, then discard the element from the list of "not ok" elements
        if (sumaFila <= tableroNodes[offsetFila + filaInit].valueSuperior &&
                (filaTodosLlenos == false || sumaFila >= tableroNodes[offsetFila + filaInit].valueSuperior))
        {
            for (int j=filaInit+1; j<filaFinish; j++)
            {
                if (tableroNodes[offsetFila + j].value != -1  &&
                        tableroNodes[offsetFila + j].errorValueKakuroRepeticion == false  &&
                        tableroNodes[offsetFila + j].errorValueKakuroSumaVer == false)
                    tableroNodes[offsetFila + j].setErrorValue(false, deleting) ;
            }
        }
        if (sumaColumna <= tableroNodes[columnaInit*9+offsetColumna].valueInferior &&
                (columnaTodosLlenos == false || sumaColumna >= tableroNodes[columnaInit*9+offsetColumna].valueInferior))
        {
            for (int j=columnaInit+1; j<columnaFinish; j++)
            {
                if (tableroNodes[j*9+offsetColumna].value != -1  &&
                        tableroNodes[j*9+offsetColumna].errorValueKakuroRepeticion == false  &&
                        tableroNodes[j*9+offsetColumna].errorValueKakuroSumaHor == false)
                    tableroNodes[j*9+offsetColumna].setErrorValue(false, deleting) ;
            }
        }



        if (errorEncountered  &&
                !deleting  &&
                !firstContinueLogic)
        {
            // Play error sound
            HW.soundManager.playSoundBuffering(2);
        }

        // Now, if we are the last item in row or column, add it to shinning list if we dont found an error
        if (!errorEncountered)
        {
            // Check row error
            if (filaFull)
            {
                for (int j=filaInit+1; j<filaFinish; j++)
                {
                    CShinningNumber aux = new CShinningNumber(offsetFila + j,
                            calculateCasillasDistance(casilla, offsetFila + j)) ;
                    shinningNumbers.add(aux) ;
                }
            }

            // Check column error
            if (columnaFull)
            {
                for (int j=columnaInit+1; j<columnaFinish; j++)
                {
                    CShinningNumber aux = new CShinningNumber(j*9+offsetColumna,
                            calculateCasillasDistance(casilla, j*9+offsetColumna)) ;
                    shinningNumbers.add(aux) ;
                }
            }
        }

    }

}
