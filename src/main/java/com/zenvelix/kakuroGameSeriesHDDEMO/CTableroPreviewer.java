/*
 * Renders a small 9x9 preview picture of a Sudoku or Kakuro board into an off-screen sprite. The
 * constructor loads a four-frame tile sheet and the fonts, and sizes the canvas for the board
 * type. One of three drawing methods then redraws the whole canvas: from board nodes, as a padlock
 * picture, or as an empty grid. Each method clears the canvas first, walks the 81 cells row by
 * row, copies one tile frame per cell and adds outlines or text on top, so the last call decides
 * what preview holds.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import android.graphics.Bitmap;

import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CRenderClassAbstract;
import com.SydaVan.graphics.CSprite2DCPU;

public class CTableroPreviewer
{
	/**
	 * Tile sheet of four frames in one row: frame 0 is a normal cell, 1 a Kakuro clue cell or
	 * shaded Sudoku block, 2 a blank cell and 3 a padlock cell; its width and height set the size
	 * of every cell.
	 */
	public CSprite2DCPU casillaBase=null;
	/**
	 * Output image; the constructor creates it only for the Sudoku and Kakuro board types.
	 */
	public CSprite2DCPU preview=null;
	public CCustomFont font=null;
	/**
	 * Font for Kakuro clue sums; it stays null unless both font2 IDs differ from -1, so boards
	 * with Kakuro clue nodes need both IDs.
	 */
	public CCustomFont font2=null;
	private CTablero.ETableroTypes tableroType;
	/**
	 * Empty margin in pixels on every side of the grid.
	 */
	private int offsetPosition;
	
	public CTableroPreviewer( CTablero.ETableroTypes tableType, int casillasSurfaceID,
							  int fontSurfaceID, int fontDataID,
							  int font2SurfaceID, int font2DataID )
	{
		tableroType=tableType;
		
  		casillaBase=new CSprite2DCPU( casillasSurfaceID, 4,1);
  		
  		font= CIntermmediateMemory.fontMini;
  		
  		if( font2SurfaceID!=-1 && font2DataID!=-1 )
  			font2= new CCustomFont( font2SurfaceID, font2DataID ,1, true, true );
  
  		//Calculamos los offset en posicion que habran en las casillas.
	    offsetPosition = 4;
	    
	    //Creamos el canvas.
  		if( tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU )
  		{
	  		// Nine tiles plus separator pixels plus both margins; Sudoku takes 12 instead of 10
	  		// for the two extra block-gap pixels. With a 20-pixel tile: 180 + 12 + 8 = 200 for
	  		// Sudoku, 198 for Kakuro.
	  		preview=new CSprite2DCPU(Bitmap.createBitmap( ( casillaBase.width * 9 ) + 12 + offsetPosition * 2, ( casillaBase.height * 9 ) + 12 + offsetPosition * 2, CRenderClassAbstract.bitmapFormat ), true);
  		}
  		else
  		if( tableroType == CTablero.ETableroTypes.TABLERO_KAKURO )
  			preview=new CSprite2DCPU(Bitmap.createBitmap( ( casillaBase.width * 9 ) + 10 + offsetPosition * 2, ( casillaBase.height * 9 ) + 10 + offsetPosition * 2, CRenderClassAbstract.bitmapFormat ), true);
	}
	
	public void generateImageFromTablero( CNode[] tableroNodes )
	{
		//Limpio el canvas.
		preview.erasePixels(0);
		
		//Borde del Canvas.
		preview.drawRect( offsetPosition, offsetPosition, preview.width - offsetPosition * 2, preview.height - offsetPosition * 2, 0xffadaaad );

		//Bucle para el renderizado del tablero.
		for( int i = 0; i < 81; i++)
		{
	    	// Cells run row by row: index 12 gives column 3, row 1.
	    	int posX = (i %9);
	    	int posY = (i /9);
	    	
			// Each cell is preceded by one separator pixel per earlier cell plus one, then the
			// margin: column 2 with a 20-pixel tile gives 40 + 3 + 4 = 47.
			int coordX = casillaBase.width * posX + ( posX + 1 ) + offsetPosition;
			int coordY = casillaBase.height * posY + ( posY + 1 ) + offsetPosition;
	    	
			if( tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU )
			{
		    	// Sudoku adds one more pixel at each 3x3 block boundary, so columns 3-5 shift by 1
		    	// and columns 6-8 by 2; rows likewise.
		    	if( posX >= 3 && posX <= 5 )
		    		coordX += 1;
				else if( posX >= 6 && posX <= 8 )
		    		coordX += 2;
		    	
		    	if( posY >= 3 && posY <= 5) 
		    		coordY += 1;
		    	else if( posY >= 6 && posY <= 8 )
		    		coordY += 2;
			}
			
	    	int casillaPreviewTile=0;
	    	
	    	if( tableroNodes[ i ].nodeType == CNode.ENodeTypes.NODE_BLANK )
	    		casillaPreviewTile=2;
	    	else
		    if( tableroNodes[ i ].nodeType == CNode.ENodeTypes.NODE_KAKURO )
		    	casillaPreviewTile=1;
		    else
		    if( tableroNodes[ i ].nodeType == CNode.ENodeTypes.NODE_NORMAL )
		    {
		    	casillaPreviewTile=0;
		    	
		    	if( tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU )
				{
			    	// Shades alternating Sudoku blocks with tile 1: the middle block of the top
			    	// and bottom bands, and the left and right blocks of the middle band. Cell
			    	// (4,0) gets tile 1, the centre cell (4,4) and corner (0,0) keep tile 0.
			    	if( ( posY>=0 && posY<=2 ) ||
			    		( posY>=6 && posY<=8 ) )
			    	{
			    		if( ( posX>=3 && posX<=5 ) )
			    			casillaPreviewTile=1;
			    	}
					else
				    if( ( posX>=0 && posX<=2 ) ||
				    	( posX>=6 && posX<=8 ) )
				    {
				    		casillaPreviewTile=1;
				    }
				}
		    }
		    
	    	//El fondo del array que sera el fondo de la pantalla de juego.
	    	casillaBase.nextAnimationFrame=casillaPreviewTile;
	    	// Selecting the frame sets rectDraw, which the copy below uses as the source
	    	// rectangle.
	    	casillaBase.setActualFrame( casillaPreviewTile );
	    	preview.copyFrom(casillaBase.surface, casillaBase.rectDraw, coordX, coordY, -1 );
	    	
	    	if( tableroNodes[ i ].nodeType == CNode.ENodeTypes.NODE_BLANK )
	    	{
				// Outline positions use (width+1)*column+1+margin, the same as coordX without the
				// Sudoku block gaps; this bottom line runs just below the cell.
				int initCoordX=( casillaBase.width + 1 ) * posX + 1 + offsetPosition;
				int initCoordY=( casillaBase.height + 1 ) * posY + 1 + casillaBase.height + offsetPosition;
				
				//Dibujo la linea inferior.
				preview.drawLine( initCoordX, initCoordY, initCoordX + ( casillaBase.width + 1 ), initCoordY, 0, 0, 0, 255 );
				
				// Top and left lines start one pixel above and left of the cell and run width+2 or
				// height+2 pixels so they cover the corners.
				initCoordX=( casillaBase.width + 1 ) * posX + 1 - 1 + offsetPosition;
				initCoordY=( casillaBase.height + 1 ) * posY + 1 - 1 + offsetPosition;			
				
				//Dibujo la linea superior.
				preview.drawLine( initCoordX, initCoordY, initCoordX + ( casillaBase.width + 2 ), initCoordY, 0, 0, 0, 255 );
				
				initCoordX=( casillaBase.width + 1 ) * posX + 1 - 1 + offsetPosition;
				initCoordY=( casillaBase.height + 1 ) * posY + 1 - 1 + offsetPosition;			
				
				//Dibujo la linea izquierda.
				preview.drawLine( initCoordX, initCoordY, initCoordX, initCoordY + ( casillaBase.height + 2 ), 0, 0, 0, 255 );
				
				// The right line sits one pixel past the cell's last column.
				initCoordX=( casillaBase.width + 1 ) * posX + 1 + casillaBase.width + offsetPosition;
				initCoordY=( casillaBase.height + 1 ) * posY + 1 + offsetPosition;			
				
				//Dibujo la linea derecha.
				preview.drawLine( initCoordX, initCoordY, initCoordX, initCoordY + ( casillaBase.height + 1 ), 0, 0, 0, 255 );
	    	}
	    		
	    	if( tableroNodes[ i ].nodeType == CNode.ENodeTypes.NODE_NORMAL )
	    	{
		    	if( tableroNodes[ i ].value!=-1 )
		        {
		    		// Save and restore around each text draw keep any canvas state changed by the
		    		// font from reaching later draws.
		    		preview.canvas.save();
		    		// Centres the number horizontally on the cell and raises it from the cell
		    		// centre by the font height less 4 pixels.
		    		font.renderText(preview.canvas, coordX + casillaBase.widthHalf, casillaBase.heightHalf + coordY - font.normalFontSizeY + 4 , "" + tableroNodes[ i ].value, CCustomFont.EAlignment.ALIGN_CENTER, 0xFFffffff);
		    		preview.canvas.restore();
		        }
	    	}
	    	else
	    	if( tableroNodes[ i ].nodeType == CNode.ENodeTypes.NODE_KAKURO )
	    	{
		    	int initCoordX;
		    	int initCoordY;
		    	
		    	if( tableroNodes[ i ].valueInferior!=-1 )
		        {
		        	//Dibujando el valor inferior.
		        	initCoordX=( casillaBase.width + 1 ) * posX + 2 + offsetPosition;
		        	// Lower clue: left-aligned 2 pixels inside the left edge and 8 pixels above
		        	// the cell bottom; drawn with font2, which must not be null here.
		        	initCoordY=( casillaBase.height + 1 ) * posY + casillaBase.height - 8 + offsetPosition;

		        	preview.canvas.save();
		    		font2.renderText( preview.canvas, initCoordX, initCoordY, "" + tableroNodes[ i ].valueInferior, CCustomFont.EAlignment.ALIGN_LEFT, 0xFFffffff );
		    		preview.canvas.restore();
		        }
		        
		        if( tableroNodes[ i ].valueSuperior!=-1 )
		        {
		        	//Dibujando el valor superior.
		        	initCoordX=( casillaBase.width + 1 ) * posX + ( casillaBase.width - 1 ) + 1 + offsetPosition;
		        	// Upper clue: right-aligned at the cell's right edge, one pixel above the
		        	// cell's top.
		        	initCoordY=( casillaBase.height + 1 ) * posY - 1 + offsetPosition;
		        	
		        	preview.canvas.save();
		    		font2.renderText( preview.canvas, initCoordX, initCoordY, "" + tableroNodes[ i ].valueSuperior, CCustomFont.EAlignment.ALIGN_RIGHT, 0xFFffffff );
		    		preview.canvas.restore();
		        }

	    	}
		}
	}
	
	/**
	 * Draws a padlock picture over the grid; unlike generateImageFromTablero it draws no border
	 * rectangle.
	 */
	public void generateImageTableroBlocked()
	{
		//Limpio el canvas.
		preview.erasePixels( 0 );
		
		//Marcamos las casillas que forman el dibujo del candado.
        byte candado[]=new byte[81];
    	   // Each index is row*9+column, so 12 is row 1, column 3; the 25 marked cells form the
    	   // padlock.
    	   candado[12]=1;
    	   candado[13]=1;
    	   candado[14]=1;
    	   candado[20]=1;
    	   candado[24]=1;
    	   candado[29]=1;
    	   candado[33]=1;
    	   candado[38]=1;
    	   candado[39]=1;
    	   candado[40]=1;
    	   candado[41]=1;
    	   candado[42]=1;
    	   candado[47]=1;
    	   candado[48]=1;
    	   candado[50]=1;
    	   candado[51]=1;
    	   candado[56]=1;
    	   candado[57]=1;
    	   candado[59]=1;
    	   candado[60]=1;
    	   candado[65]=1;
    	   candado[66]=1;
    	   candado[67]=1;
    	   candado[68]=1;
    	   candado[69]=1;
	    	   
		for( int i = 0; i < 81; i++)
		{
	    	int posX = (i %9);
	    	int posY = (i /9);
	    	
			int coordX = casillaBase.width * posX + ( posX + 1 ) + offsetPosition;
			int coordY = casillaBase.height * posY + ( posY + 1 ) + offsetPosition;
	    	
			if( tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU )
			{
		    	if( posX >= 3 && posX <= 5 )
		    		coordX += 1;
				else if( posX >= 6 && posX <= 8 )
		    		coordX += 2;
		    	
		    	if( posY >= 3 && posY <= 5) 
		    		coordY += 1;
		    	else if( posY >= 6 && posY <= 8 )
		    		coordY += 2;
			}
			
	    	// Unmarked cells use the blank tile 2, marked cells the padlock tile 3.
	    	int casillaPreviewTile=2;
	    	
		    if( candado[ i ] == 1 )
		    	casillaPreviewTile=3;
		    		    
		    	
		    
		    
	    	//El fondo del array que sera el fondo de la pantalla de juego.
	    	casillaBase.nextAnimationFrame=casillaPreviewTile;
	    	casillaBase.setActualFrame( casillaPreviewTile );
	    	preview.copyFrom( casillaBase.surface, casillaBase.rectDraw, coordX, coordY, -1 );


	    	// Black outlines are added only on non-Sudoku boards and only around blank cells,
	    	// matching the blank-node outlines of the board preview.
	    	if( tableroType != CTablero.ETableroTypes.TABLERO_SUDOKU )
	    	if( casillaPreviewTile == 2 )
	    	{
				int initCoordX=( casillaBase.width + 1 ) * posX + 1 + offsetPosition;
				int initCoordY=( casillaBase.height + 1 ) * posY + 1 + casillaBase.height + offsetPosition;
				
				//Dibujo la linea inferior.
				preview.drawLine( initCoordX, initCoordY, initCoordX + ( casillaBase.width + 1 ), initCoordY, 0, 0, 0, 255 );
				
				initCoordX=( casillaBase.width + 1 ) * posX + 1 - 1 + offsetPosition;
				initCoordY=( casillaBase.height + 1 ) * posY + 1 - 1 + offsetPosition;			
				
				//Dibujo la linea superior.
				preview.drawLine( initCoordX, initCoordY, initCoordX + ( casillaBase.width + 2 ), initCoordY, 0, 0, 0, 255 );
				
				initCoordX=( casillaBase.width + 1 ) * posX + 1 - 1 + offsetPosition;
				initCoordY=( casillaBase.height + 1 ) * posY + 1 - 1 + offsetPosition;			
				
				//Dibujo la linea izquierda.
				preview.drawLine( initCoordX, initCoordY, initCoordX, initCoordY + ( casillaBase.height + 2 ), 0, 0, 0, 255 );
				
				initCoordX=( casillaBase.width + 1 ) * posX + 1 + casillaBase.width + offsetPosition;
				initCoordY=( casillaBase.height + 1 ) * posY + 1 + offsetPosition;			
				
				//Dibujo la linea derecha.
				preview.drawLine( initCoordX, initCoordY, initCoordX, initCoordY + ( casillaBase.height + 1 ), 0, 0, 0, 255 );
	    	}		    	
		}

	}

	/**
	 * Draws an empty grid with the same steps as generateImageTableroBlocked; with no cells
	 * marked, every cell gets tile 2, so on a Kakuro board every cell is outlined.
	 */
	public void generateImageTableroBlank()
	{
		//Limpio el canvas.
		preview.erasePixels( 0 );
		
		//Sin candado: todas las casillas quedan en blanco.
        byte candado[]=new byte[81];
	    	   
		for( int i = 0; i < 81; i++)
		{
	    	int posX = (i %9);
	    	int posY = (i /9);
	    	
			int coordX = casillaBase.width * posX + ( posX + 1 ) + offsetPosition;
			int coordY = casillaBase.height * posY + ( posY + 1 ) + offsetPosition;
	    	
			if( tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU )
			{
		    	if( posX >= 3 && posX <= 5 )
		    		coordX += 1;
				else if( posX >= 6 && posX <= 8 )
		    		coordX += 2;
		    	
		    	if( posY >= 3 && posY <= 5) 
		    		coordY += 1;
		    	else if( posY >= 6 && posY <= 8 )
		    		coordY += 2;
			}
			
	    	int casillaPreviewTile=2;
	    	
		    // The array is never written after creation, so every entry stays 0 and this test
		    // never succeeds.
		    if( candado[ i ] == 1 )
		    	casillaPreviewTile=3;
		    		    
		    	
		    
		    
	    	//El fondo del array que sera el fondo de la pantalla de juego.
	    	casillaBase.nextAnimationFrame=casillaPreviewTile;
	    	casillaBase.setActualFrame( casillaPreviewTile );
	    	preview.copyFrom(casillaBase.surface, casillaBase.rectDraw, coordX, coordY, -1);
	    	
	    	if( tableroType != CTablero.ETableroTypes.TABLERO_SUDOKU )
	    	if( casillaPreviewTile == 2 )
	    	{
				int initCoordX=( casillaBase.width + 1 ) * posX + 1 + offsetPosition;
				int initCoordY=( casillaBase.height + 1 ) * posY + 1 + casillaBase.height + offsetPosition;
				
				//Dibujo la linea inferior.
				preview.drawLine( initCoordX, initCoordY, initCoordX + ( casillaBase.width + 1 ), initCoordY, 0, 0, 0, 255 );
				
				initCoordX=( casillaBase.width + 1 ) * posX + 1 - 1 + offsetPosition;
				initCoordY=( casillaBase.height + 1 ) * posY + 1 - 1 + offsetPosition;			
				
				//Dibujo la linea superior.
				preview.drawLine( initCoordX, initCoordY, initCoordX + ( casillaBase.width + 2 ), initCoordY, 0, 0, 0, 255 );
				
				initCoordX=( casillaBase.width + 1 ) * posX + 1 - 1 + offsetPosition;
				initCoordY=( casillaBase.height + 1 ) * posY + 1 - 1 + offsetPosition;			
				
				//Dibujo la linea izquierda.
				preview.drawLine( initCoordX, initCoordY, initCoordX, initCoordY + ( casillaBase.height + 2 ), 0, 0, 0, 255 );
				
				initCoordX=( casillaBase.width + 1 ) * posX + 1 + casillaBase.width + offsetPosition;
				initCoordY=( casillaBase.height + 1 ) * posY + 1 + offsetPosition;			
				
				//Dibujo la linea derecha.
				preview.drawLine( initCoordX, initCoordY, initCoordX, initCoordY + ( casillaBase.height + 1 ), 0, 0, 0, 255 );
	    	}		    	
		}

	}

}
