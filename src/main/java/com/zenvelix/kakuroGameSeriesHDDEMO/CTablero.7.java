package com.zenvelix.kakuroGameSeriesHDDEMO;
import com.SydaVan.common.CTimer;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.math.CVector2;

public class CTablero
{
    //----------------------------------------------------------------------------------------------
    //Defines
    //----------------------------------------------------------------------------------------------
    public static int NUM_CASILLAS = 81;//El tablero es de 9x9 siempre

    public enum ETableroTypes {
        TABLERO_SUDOKU,
        TABLERO_KAKURO
    }

    public enum ETableroAnimStates {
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

    //----------------------------------------------------------------------------------------------
    //Miembros privados
    //----------------------------------------------------------------------------------------------
    private int actualCursorCasilla;//De 0 a 80.
    private int anteriorCursorCasilla;//De 0 a 80, o -1 si no habia cursor.
    private ETableroTypes tableroType;//El tipo de tablero actual Sudoku, kakuro, etc.
    public CVector2 tableroPosition;//Posicion del tablero en pantalla

    public CTimer timerInitAnimation;
    public CTimer timerInitAnimationGrid;
    private float deltaTotalTriangles;
    private float deltaInitTriangles;

    private CSprite2DCPU fondo;
    private CNode[] tableroNodes;

    private CSprite2DCPU copySelectedNodesTable;
    private CSprite2DCPU selectionMark1;//Marca del cuadrante (sudoku) o de la casilla (kakuro)
    private CSprite2DCPU selectionMark2;//Marca de la fila
    private CSprite2DCPU selectionMark3;//Marca de la columna
    private CSprite2DCPU selectionMark4;//Marca de las casillas con el mismo valor
    private boolean actualizeTableroChanged;//La textura de seleccionados se ha actualizado
    public ETableroAnimStates tableroAnimationState;

    public void renderGrid() {

        float timerDelta = timerInitAnimationGrid.getDelta();
        // Once the grid timer has ended, the colour is pinned at its final value, except during
        // STATE_FIRST_RENDER, which keeps the timer's own delta.
        if (timerInitAnimationGrid.terminado() && tableroAnimationState != ETableroAnimStates.STATE_FIRST_RENDER) {
            timerDelta = 1.0f;
        }
        // The line colour fades linearly with timerDelta from 0 to 1. For sudoku it goes from
        // (51,53,89) to (173,170,173); for example, at 0.5 it is (112,111,131). Kakuro below
        // starts at (37,1,1) and ends at the same (173,170,173), so both boards finish on the same
        // colour.
        int cR = (int) (122 * timerDelta) + 51;
        int cG = (int) (117 * timerDelta) + 53;
        int cB = (int) (84 * timerDelta) + 89;
        if (tableroType == ETableroTypes.TABLERO_KAKURO) {
            cR = (int) (136 * timerDelta) + 37;
            cG = (int) (169 * timerDelta) + 1;
            cB = (int) (172 * timerDelta) + 1;
        }
        int sizeLines;
        int posX;
        int posY;

        //Lineas grandes verticales------------------------------------------------------------------
        if (tableroType == ETableroTypes.TABLERO_SUDOKU) {
            sizeLines = 300;
            posX = (int) tableroPosition.x + 32;
            posY = (int) tableroPosition.y;
            fondo.drawRect(posX, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 33, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 66, posY, 3, sizeLines, cR, cG, cB, 255);

            posX = (int) tableroPosition.x + 133;
            posY = (int) tableroPosition.y;
            fondo.drawRect(posX, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 33, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 66, posY, 3, sizeLines, cR, cG, cB, 255);

            posX = (int) tableroPosition.x + 234;
            posY = (int) tableroPosition.y;
            fondo.drawRect(posX, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 33, posY, 1, sizeLines, cR, cG, cB, 255);

        } else if (tableroType == ETableroTypes.TABLERO_KAKURO) {
            sizeLines = 296;
            posX = (int) tableroPosition.x + 32;
            posY = (int) tableroPosition.y;
            fondo.drawRect(posX, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 33, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 66, posY, 1, sizeLines, cR, cG, cB, 255);

            posX = (int) tableroPosition.x + 131;
            posY = (int) tableroPosition.y;
            fondo.drawRect(posX, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 33, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 66, posY, 1, sizeLines, cR, cG, cB, 255);

            posX = (int) tableroPosition.x + 230;
            posY = (int) tableroPosition.y;
            fondo.drawRect(posX, posY, 1, sizeLines, cR, cG, cB, 255);
            fondo.drawRect(posX + 33, posY, 1, sizeLines, cR, cG, cB, 255);
        }

        //Lineas grandes horizontales
        if (tableroType == ETableroTypes.TABLERO_SUDOKU) {
            sizeLines = 300;
            posX = (int) tableroPosition.x;
            posY = (int) tableroPosition.y+32;
            fondo.drawRect(posX, posY, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 33, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 66, sizeLines, 3, cR, cG, cB, 255);

            posX = (int) tableroPosition.x;
            posY = (int) tableroPosition.y + 133;
            fondo.drawRect(posX, posY, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 33, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 66, sizeLines, 3, cR, cG, cB, 255);

            posX = (int) tableroPosition.x;
            posY = (int) tableroPosition.y + 234;
            fondo.drawRect(posX, posY, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 33, sizeLines, 1, cR, cG, cB, 255);
        } else if (tableroType == ETableroTypes.TABLERO_KAKURO) {
            sizeLines = 296;
            posX = (int) tableroPosition.x;
            posY = (int) tableroPosition.y+32;
            fondo.drawRect(posX, posY, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 33, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 66, sizeLines, 1, cR, cG, cB, 255);

            posX = (int) tableroPosition.x;
            posY = (int) tableroPosition.y + 131;
            fondo.drawRect(posX, posY, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 33, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 66, sizeLines, 1, cR, cG, cB, 255);

            posX = (int) tableroPosition.x;
            posY = (int) tableroPosition.y + 230;
            fondo.drawRect(posX, posY, sizeLines, 1, cR, cG, cB, 255);
            fondo.drawRect(posX, posY + 33, sizeLines, 1, cR, cG, cB, 255);
        }

        //Bordes de las casillas en blanco del kakuro------------------------------------------------
        if (tableroType == ETableroTypes.TABLERO_KAKURO) {
            // The blank cell borders are drawn in the kakuro starting colour (37,1,1), with no
            // fade.
            cR = 37;
            cG = 1;
            cB = 1;
            if (tableroNodes != null && tableroNodes.length > 0) {

                // The loop always reads NUM_CASILLAS entries, so tableroNodes must hold at least
                // 81 nodes whenever it is non-empty.
                for (int i = 0; i < NUM_CASILLAS; ++i) {

                    if (tableroNodes[i].nodeType != null && tableroNodes[i].nodeType == CNode.ENodeTypes.NODE_BLANK) {

                        int posNodeX = i % 9;
                        int posNodeY = i / 9;

                        // A cell at index i sits at column i % 9 and row i / 9. For example, i =
                        // 20 gives column 2 and row 2, so the cell starts at tableroPosition +
                        // (66, 66). The +32 is the bottom edge of that cell.
                        int initCoordX = (int) (tableroPosition.x + (posNodeX * 33));
                        int initCoordY = (int) (tableroPosition.y + (posNodeY * 33) + 32);

                        //La linea de abajo
                        fondo.drawLine(initCoordX, initCoordY, initCoordX + 33, initCoordY, cR, cG, cB, 255);

                        //La linea de arriba
                        initCoordX = (int) (tableroPosition.x + (posNodeX * 33) - 1);
                        initCoordY = (int) (tableroPosition.y + (posNodeY * 33) - 1);
                        fondo.drawLine(initCoordX, initCoordY, initCoordX + 34, initCoordY, cR, cG, cB, 255);

                        //La linea de la izquierda
                        initCoordX = (int) (tableroPosition.x + (posNodeX * 33) - 1);
                        initCoordY = (int) (tableroPosition.y + (posNodeY * 33) - 1);
                        fondo.drawLine(initCoordX, initCoordY, initCoordX, initCoordY + 34, cR, cG, cB, 255);

                        //La linea de la derecha
                        initCoordX = (int) (tableroPosition.x + (posNodeX * 33) + 32);
                        initCoordY = (int) (tableroPosition.y + (posNodeY * 33));
                        fondo.drawLine(initCoordX, initCoordY, initCoordX, initCoordY + 33, cR, cG, cB, 255);
                    }
                }

            }
        }
    }

    //Los triangulos de las casillas se trazan linea a linea segun avanza la animacion
    public void renderKakuroTriangles(){
        if (tableroNodes != null && tableroNodes.length > 0) {
            if (tableroType == ETableroTypes.TABLERO_KAKURO) {

                // The fraction of the triangle phase already elapsed, scaled to 32 diagonal lines.
                // For example, with deltaInitTriangles 0.25 and deltaTotalTriangles 0.5, a delta
                // of 0.5 gives 16 lines. Before the phase starts the value is negative, and then
                // no line is drawn.
                int tokaLinea = (int) ((timerInitAnimation.getDelta() - deltaInitTriangles) / deltaTotalTriangles * 32);
                if (tokaLinea > 32) {
                    tokaLinea = 32;
                }
                // Once the timer ends, the full triangle is drawn, whatever rounding left
                // tokaLinea at.
                if (timerInitAnimation.terminado()) {
                    tokaLinea = 32;
                }
                for (int i = 0; i < NUM_CASILLAS; ++i) {

                    if (tableroNodes[i] != null && tableroNodes[i].nodeType == CNode.ENodeTypes.NODE_KAKURO) {

                        int posNodeX = i % 9;//0 a 8
                        int posNodeY = i / 9;//0 a 8

                        int initCoordX = (int) (tableroPosition.x + (posNodeX * 33));
                        int initCoordY = (int) (tableroPosition.y + (posNodeY * 33) + 32);

                        // Each j draws one diagonal from the left edge to the bottom edge of the
                        // cell. Together these lines fill the lower-left half of every clue cell.
                        for (int j = 0; j < tokaLinea; ++j) {
                            //Primera linea 45 grados
                            fondo.drawLine(initCoordX, initCoordY - j, initCoordX + j, initCoordY, 175, 175, 175, 128);
                        }
                    }
                }

            } else if (tableroType == ETableroTypes.TABLERO_SUDOKU) {

                // Sudoku cells span 33 lines instead of 32, so each fully drawn block covers its
                // whole cell.
                int tokaLinea = (int) ((timerInitAnimation.getDelta() - deltaInitTriangles) / deltaTotalTriangles * 33);
                if (tokaLinea > 33) {
                    tokaLinea = 33;
                }
                if (timerInitAnimation.terminado()) {
                    tokaLinea = 33;
                }

                //Se renderizan los 4 cuadrados grandes por separado
                for (int i = 0; i < NUM_CASILLAS; ++i) {
                    int quadX = (i % 9) / 3;//Puede valer 0,1,2
                    int quadY = (i / 9) / 3;//Puede valer 0,1,2
                    // The offsets add the 2 extra px per thick separator crossed, so the triangles
                    // stay aligned with the lines drawn in renderGrid.
                    int offsetX = 0;
                    int offsetY = 0;
                    if (quadX == 1) {
                        offsetX = 2;
                    } else if (quadX == 2) {
                        offsetX = 4;
                    }
                    if (quadY == 1) {
                        offsetY = 2;
                    } else if (quadY == 2) {
                        offsetY = 4;
                    }
                    // Only the four edge-middle blocks are shaded: top, left, right and bottom.
                    // This gives a checkerboard around the centre.
                    if ((quadY == 0 && quadX == 1) || (quadY == 1 && (quadX == 0 || quadX == 2)) || (quadY == 2 && quadX == 1)) {

                        int posNodeX = i % 9;
                        int posNodeY = i / 9;

                        int initCoordX = (int) (tableroPosition.x + (posNodeX * 33) + offsetX);
                        int initCoordY = (int) (tableroPosition.y + (posNodeY * 33) + 32 + offsetY);

                        // The first diagonal shades the lower-left corner, and the second shades
                        // the upper-right corner, drawn from the cell top.
                        for (int j = 0; j < tokaLinea; ++j) {
                            //Primera linea 45 grados
                            fondo.drawLine(initCoordX, initCoordY - j, initCoordX + j, initCoordY, 200, 200, 200, 128);
                            //Segunda linea 45 grados
                            fondo.drawLine(initCoordX + 32 - j, initCoordY - 32, initCoordX + 32, initCoordY - 32 + j, 200, 200, 200, 128);
                        }
                    }
                }
            }
        }
    }

    public void actualizeSelectors() {

        // This flags that the selection texture has been redrawn and needs to be uploaded or used
        // again.
        actualizeTableroChanged = true;

        //Si estas en un sudoku se actualiza su marcador
        if (tableroType == ETableroTypes.TABLERO_SUDOKU) {


            int coordX = 0;
            int coordY = 0;
            //Borro solo si el anterior cursor era diferente de -1
            if (anteriorCursorCasilla != -1) {
                copySelectedNodesTable.erasePixels(0);
            }
            int quadX = (actualCursorCasilla % 9) / 3;//Puede valer 0,1,2
            int quadY = (actualCursorCasilla / 9) / 3;//Puede valer 0,1,2

            // In the selection texture, each block occupies selectionMark1's size plus a 3 px gap.
            // That is why block offsets are multiples of (width + 3) and not 99.
            if (quadX == 0) {
                coordX = 0;
            } else if (quadX == 1) {
                coordX = (selectionMark1.width + 3);
            } else if (quadX == 2) {
                coordX = (selectionMark1.width + 3) * 2;
            }

            if (quadY == 0) {
                coordY = 0;
            } else if (quadY == 1) {
                coordY = (selectionMark1.height + 3);
            } else if (quadY == 2) {
                coordY = (selectionMark1.height + 3) * 2;
            }
            //Cuadrante
            copySelectedNodesTable.copyFrom(selectionMark1.surface, 0, 0, selectionMark1.width, selectionMark1.height, coordX, coordY, -1);

            // The row offset inside its block is horY minus 3 times quadY, multiplied by the 33 px
            // cell pitch. For example, row 5 is in block 1 at local row 2, so coordY = (height +
            // 3) + 66.
            int horY = actualCursorCasilla / 9;//El actual valor Y 0...8
            coordX = 0;
            if (quadY == 0) {
                coordY = 0 + (horY * 33);
            } else if (quadY == 1) {
                horY += -3;
                coordY = (selectionMark1.height + 3) + (horY * 33);
            } else if (quadY == 2) {
                horY += -6;
                coordY = ((selectionMark1.height + 3) * 2) + (horY * 33);
            }
            //Fila
            copySelectedNodesTable.copyFrom(selectionMark2.surface, 0, 0, selectionMark2.width, selectionMark2.height, coordX, coordY, -1);

            int horX = actualCursorCasilla % 9;//El actual valor X 0...8

            coordY = 0;
            if (quadX == 0) {
                coordX = 0 + (horX * 33);
            } else if (quadX == 1) {
                horX += -3;
                coordX = (selectionMark1.width + 3) + (horX * 33);
            } else if (quadX == 2) {
                horX += -6;
                coordX = ((selectionMark1.width + 3) * 2) + (horX * 33);
            }
            //Columna
            copySelectedNodesTable.copyFrom(selectionMark3.surface, 0, 0, selectionMark3.width, selectionMark3.height, coordX, coordY, -1);

            /*******************************************************
             * Buscamos en todo el tablero los numeros que coincidan para marcarlos
             ******************************************************/
            if (tableroNodes[actualCursorCasilla].value != -1 && !tableroNodes[actualCursorCasilla].avoidToDraw) {

                int valueToFind = tableroNodes[actualCursorCasilla].value;
                for (int i = 0; i < NUM_CASILLAS; ++i) {
                    if (tableroNodes[i].value == valueToFind && !tableroNodes[i].avoidToDraw) {

                        //Calculo la posicion en la textura de seleccion
                        horX = i % 9;
                        horY = i / 9;

                        quadX = (i % 9) / 3;//Puede valer 0,1,2
                        quadY = (i / 9) / 3;//Puede valer 0,1,2

                        if (quadX == 0) {
                            coordX = 0 + (horX * 33);
                        } else if (quadX == 1) {
                            horX += -3;
                            coordX = (selectionMark1.width + 3) + (horX * 33);
                        } else if (quadX == 2) {
                            horX += -6;
                            coordX = ((selectionMark1.width + 3) * 2) + (horX * 33);
                        }

                        if (quadY == 0) {
                            coordY = 0 + (horY * 33);
                        } else if (quadY == 1) {
                            horY += -3;
                            coordY = (selectionMark1.height + 3) + (horY * 33);
                        } else if (quadY == 2) {
                            horY += -6;
                            coordY = ((selectionMark1.height + 3) * 2) + (horY * 33);
                        }
                        //Casilla con el mismo valor
                        copySelectedNodesTable.copyFrom(selectionMark4.surface, 0, 0, selectionMark4.width, selectionMark4.height, coordX, coordY, -1);
                    }
                }
                // Nothing follows this branch in the method, so this return only skips to the end.
                return;
            }

        } else if (tableroType == ETableroTypes.TABLERO_KAKURO) {

            // In kakuro the whole texture is cleared, except on the first selection.
            if (anteriorCursorCasilla != -1) {
                //Borro todo lo anterior
                copySelectedNodesTable.erasePixels(0);
            }

            //---------NODE NORMAL----------------------------------
            int coordX;
            int coordY;
            // For a normal cell, the whole horizontal and vertical runs it belongs to are
            // highlighted, together with the clue cells that head them.
            if (tableroNodes[actualCursorCasilla].nodeType == CNode.ENodeTypes.NODE_NORMAL) {

                //Calculo la posicion en la textura de seleccion
                int horX = actualCursorCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                int horY = actualCursorCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                coordX = (horX * 33);
                coordY = (horY * 33);

                //Textura de casilla
                copySelectedNodesTable.copyFrom(selectionMark1.surface, 0, 0, selectionMark1.width, selectionMark1.height, coordX, coordY, -1);

                //Valor auxiliar que voy restando con el fin de pintar textura
                int auxCasilla = actualCursorCasilla;
                // Walks left from the cursor while cells are NODE_NORMAL, marking each one. The
                // walk stops at the first non-normal cell, which is the clue that heads the run,
                // or at index 0. The index is linear, so this step does not stop at a row
                // boundary.
                for (auxCasilla--; auxCasilla >= 0 && tableroNodes[auxCasilla].nodeType == CNode.ENodeTypes.NODE_NORMAL; --auxCasilla) {
                    {
                        horX = auxCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                        horY = auxCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                        coordX = (horX * 33);
                        coordY = (horY * 33);

                        //Textura de casilla
                        copySelectedNodesTable.copyFrom(selectionMark1.surface, 0, 0, selectionMark1.width, selectionMark1.height, coordX, coordY, -1);
                    }
                }

                //Textura borde
                horX = auxCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                horY = auxCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                coordX = (horX * 33);
                coordY = (horY * 33);
                copySelectedNodesTable.copyFrom(selectionMark2.surface, 0, 0, selectionMark2.width, selectionMark2.height, coordX, coordY, -1);

                auxCasilla = actualCursorCasilla;
                // Same walk as above but upward, stepping by 9 so the column stays the same. It
                // stops at the first non-normal cell or when the index drops below 0.
                for (auxCasilla -= 9; auxCasilla >= 0 && tableroNodes[auxCasilla].nodeType == CNode.ENodeTypes.NODE_NORMAL; auxCasilla -= 9) {
                    {
                        horX = auxCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                        horY = auxCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                        coordX = (horX * 33);
                        coordY = (horY * 33);

                        //Textura de casilla
                        copySelectedNodesTable.copyFrom(selectionMark1.surface, 0, 0, selectionMark1.width, selectionMark1.height, coordX, coordY, -1);
                    }
                }

                //Textura borde
                horX = auxCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                horY = auxCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                coordX = (horX * 33);
                coordY = (horY * 33);
                copySelectedNodesTable.copyFrom(selectionMark3.surface, 0, 0, selectionMark3.width, selectionMark3.height, coordX, coordY, -1);
            } else if (tableroNodes[actualCursorCasilla].nodeType == CNode.ENodeTypes.NODE_KAKURO) {

                int auxCasilla;
                int horX;
                int horY;

                // valueSuperior != -1 means this clue cell heads a horizontal run. The clue cell
                // gets the border texture, and the normal cells that follow it are marked.
                if (tableroNodes[actualCursorCasilla].valueSuperior != -1) {
                    //Calculo la posicion en la textura de seleccion
                    horX = actualCursorCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                    horY = actualCursorCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                    coordX = (horX * 33);
                    coordY = (horY * 33);
                    //Textura borde
                    copySelectedNodesTable.copyFrom(selectionMark2.surface, 0, 0, selectionMark2.width, selectionMark2.height, coordX, coordY, -1);

                    //Valores auxiliares que voy sumando con el fin de pintar textura
                    auxCasilla = actualCursorCasilla;
                    int maxDerecha = (actualCursorCasilla + 9) * 9;
                    if (maxDerecha > NUM_CASILLAS) {
                        maxDerecha = NUM_CASILLAS;
                    }
                    for (auxCasilla++; auxCasilla < maxDerecha && tableroNodes[auxCasilla].nodeType == CNode.ENodeTypes.NODE_NORMAL; ++auxCasilla) {
                        {
                            horX = auxCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                            horY = auxCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                            coordX = (horX * 33);
                            coordY = (horY * 33);

                            //Textura de casilla
                            copySelectedNodesTable.copyFrom(selectionMark1.surface, 0, 0, selectionMark1.width, selectionMark1.height, coordX, coordY, -1);
                        }
                    }
                }

                // valueInferior != -1 means this clue cell heads a vertical run. The walk goes
                // down in steps of 9 and stays below NUM_CASILLAS, so it never reads past cell 80.
                if (tableroNodes[actualCursorCasilla].valueInferior != -1) {
                    //Calculo la posicion en la textura de seleccion
                    horX = actualCursorCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                    horY = actualCursorCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                    coordX = (horX * 33);
                    coordY = (horY * 33);
                    //Textura borde
                    copySelectedNodesTable.copyFrom(selectionMark3.surface, 0, 0, selectionMark3.width, selectionMark3.height, coordX, coordY, -1);

                    auxCasilla = actualCursorCasilla;
                    for (auxCasilla += 9; auxCasilla < NUM_CASILLAS && tableroNodes[auxCasilla].nodeType == CNode.ENodeTypes.NODE_NORMAL; auxCasilla += 9) {
                        {
                            horX = auxCasilla % 9;//El actual valor X si estas en kakuro vale de 0 a 8
                            horY = auxCasilla / 9;//El actual valor Y si estas en kakuro vale de 0 a 8
                            coordX = (horX * 33);
                            coordY = (horY * 33);

                            //Textura de casilla
                            copySelectedNodesTable.copyFrom(selectionMark1.surface, 0, 0, selectionMark1.width, selectionMark1.height, coordX, coordY, -1);
                        }
                    }
                }
            }
        }
    }
}
