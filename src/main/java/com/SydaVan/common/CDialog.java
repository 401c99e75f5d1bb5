package com.SydaVan.common;

import android.graphics.Bitmap;

import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CSprite2DCPU;
import com.SydaVan.math.CVector2;

import java.util.StringTokenizer;
import java.util.Vector;

public class CDialog {
	
	/*
	 * - El dialogo se compone de los siguiente elementos:
	 * §1- Posicion (2D) del dialogo.
	 * §2- Fuente del dialogo.
	 * §3- Numero de lineas por pagina(linesPerPage).
	 * §4- Separacion entre lineas (separationPerLine).
	 * §5- Tiempo por caracter (timeMillisPerChar).
	 * §6- Vector que contiene el texto a usar en el dialogo (dialogText). 
	 * §7- Alto total del cuadro de texto (se calcula con los datos anteriores).
	 * 
	 *  - Pasos como se va generando el cuadro de texto:
	 *  §1- Creacion (renderizacion a partir de la fuente) de las lineas de texto que componen una pagina (dialogFontLines-> max elementos=linesPerPage).
	 *  §2- Renderizacion de todas las dialogFontLines a un mapa de bits (dialogBitmap), que compone el dialogo completo.  
	 *  
	 *  - El número de paginas (totalPages) es totalLines/linesPerPage redondeado hacia arriba.
	 *  - Si se llega a la ultima pagina y se terminan sus lineas, se termina el dialogo.
	 *  - La alineación de cada linea se aplica cuando se renderizan las dialogFontLines.
	 *  */
	
	
	public enum EDialogState {
		DIALOG_NONE,
		DIALOG_START,
		DIALOG_WRITING,
		DIALOG_WRITING_FAST,
		DIALOG_FINISH_PAGE,
		DIALOG_FINISHED
	}
	
	
	private int marginLeft;
	private int marginUp;
	private int maxSizeLine;
	
	// Parametros de configuracion dialogo.
	private CVector2 dialogPosition = new CVector2();
	
	// Parametros de configuracion dialogo.
	public Vector<String> dialogText = null;
	private Vector<CSprite2DCPU> dialogFontLines = new Vector<CSprite2DCPU>();
	private int dialogLinesNumChars[] = null;
	private int linesPerPage = -1;
	private int totalLines = -1;
	private int actualPage = -1;
	private int actualLine = -1;
	private int totalPages = -1;
	private int timeMillisPerChar = -1;
	private CTimer timerChar = new CTimer();
	private boolean needToRenderLines = false;
	
	private int separationPerLine = -1;
	private CCustomFont dialogFont = null;
	private CSprite2DCPU dialogBitmap = null;
	private boolean textWithoutAnimation = false;
	
	public EDialogState dialogState;
	
	private CCustomFont.EAlignment alignment;
	
	private boolean preparingNextLines = false;
	private boolean renderingLines = false;
	
	public CPushButton pushButton = null;
	public boolean hasToBlockLogic = false;
	
	private int tokaSoundKey = 0;


	public CDialog() {
		dialogBitmap = null;
		dialogState = EDialogState.DIALOG_NONE;
		tokaSoundKey = 0;
	}
		
	
	public void configureDialog(CCustomFont font, int linesPage, int separationLine, int timePerChar, int coordX, int coordY, int margLeft, int margUp, int maxSizeL, CCustomFont.EAlignment align, boolean withoutAnimation) {
		dialogState = EDialogState.DIALOG_NONE;
		
		dialogFont = font;
		maxSizeLine = maxSizeL;
		textWithoutAnimation = withoutAnimation;
		separationPerLine = separationLine;
		marginLeft = margLeft;
		marginUp = margUp;
		alignment = align;
		
		linesPerPage = linesPage;
		/* DESCRIPCIÓN: Tiempo a esperar en milisegundos entre caracteres, para hacer el efecto de revelado de la frase del dialogo. */
		timeMillisPerChar =  timePerChar;
		
		dialogPosition.x = coordX;
		dialogPosition.y = coordY;
		
		dialogBitmap = null;
		System.gc();
		
		// Bitmap height for one page: the font's top padding (normal minus real size) plus
		// linesPerPage rows and the gaps between them; e.g. normal 20, real 16, 3 lines,
		// separation 4 gives 4+48+8 = 60.
		int sizeDialogY = dialogFont.normalFontSizeY-dialogFont.realFontSizeY + (dialogFont.realFontSizeY*linesPerPage) + (separationPerLine*(linesPerPage-1));
		
		// The bitmap spans the full canvas width, so ALIGN_CENTER and ALIGN_RIGHT in render() are
		// measured against the canvas width, not maxSizeLine.
		dialogBitmap = new CSprite2DCPU(Bitmap.createBitmap(HW.canvasWidth, sizeDialogY,CSprite2DCPU.sBitmapOptions24.inPreferredConfig),true);
		dialogBitmap.setPosition(dialogPosition);
		
	
		// The push button is placed to the right of the text column (half of maxSizeL plus 15 px)
		// and vertically centred on the dialog bitmap.
		pushButton = new CPushButton(((int)dialogPosition.x+(maxSizeL/2)+15),((int)dialogPosition.y+(sizeDialogY/2)));
		
	}
	
	/*
	 * DESCRIPCION
	 * Inicia el dialogo con las lineas tal cual se reciben.
	 */
	 public synchronized void dialogStart(Vector<String> dialog, boolean blockLogic)
	 {
		// [SYNCHRONIZED SYSTEM]
		while(renderingLines)
		{
			
		}
		/* AQUI ya no se está renderizando lineas. */
		preparingNextLines = true; // Ponemos la flag por si sale de while(renderingLines) y se carga dialogContent (que es lo que queremos bloquear, dando tiempo a que se actualice,
		                           // antes de salir de la función que cargaría lineas en el llamador del render de esta clase).
		
		dialogFontLines.clear();
		
		
		
		dialogText = dialog;
		hasToBlockLogic = blockLogic;
		
		dialogLinesNumChars = null;
		// Pending-character counts start at each line's full length; update() decrements them and
		// render() uses them to decide how much of each line to show.
		dialogLinesNumChars = new int[dialog.size()];
		for(int i=0; i < dialogLinesNumChars.length;i++)
		{
			dialogLinesNumChars[i] = dialogText.get(i).length();
		}
		
		
		
		totalLines = dialog.size();
		
		// totalPages is totalLines/linesPerPage rounded up: 7 lines at 3 per page give 2 plus 1
		// for the remainder, so 3 pages. linesPerPage must be set by configureDialog first,
		// otherwise it is -1.
		totalPages = totalLines/linesPerPage;
		
		if((totalLines%linesPerPage) != 0)
		{
			totalPages++;
		}
		
	
		dialogState = EDialogState.DIALOG_START;
		preparingNextLines = false;
	}
	
	/* DESCRIPCION
	 * Método de inicialización de dialogo.
	 * 
	 * NOTAS:
	 * - Parte el texto recibido en palabras y las agrupa en lineas que no superen maxSizeLine pixeles. */
	 public synchronized void dialogStartCutText(Vector<String> dialog, boolean blockLogic)
	 {
		// [SYNCHRONIZED SYSTEM]
		while(renderingLines)
		{
			
		}
		/* AQUI ya no se está renderizando lineas. */
		preparingNextLines = true; // Ponemos la flag por si sale de while(renderingLines) y se carga dialogContent (que es lo que queremos bloquear, dando tiempo a que se actualice,
		                           // antes de salir de la función que cargaría lineas en el llamador del render de esta clase).
		
		dialogFontLines.clear();
		
		boolean examinating = false;
		int actualLineToExamine = 0;
		int actualLineSize = 0;
		StringTokenizer strTok = null;
		String newLine = null;
		
		dialogText = null;
		System.gc();
		dialogText = new Vector<String>();
		dialogText.clear();
		
		while(actualLineToExamine < dialog.size()) // Recorremos todas las lineas existentes.
		{
			if(!examinating) // Comprobamos si estamos examinando una linea (cada vez que se acabe de examinar una linea, seteamos la examinating a false, y pasamos a examninar la siguiente)
			{
				 
				 // Tokens are split on spaces and line breaks, so consecutive spaces collapse and
				 // original line breaks inside a string are lost; each word is re-emitted with one
				 // trailing space.
				 strTok = new StringTokenizer(dialog.get(actualLineToExamine)," \n\r"); // Setteamos el strTok
				 // newLine is created only once, so words carry over from one input string into
				 // the next and input lines are joined before wrapping.
				 if(newLine == null)
				 {
					 newLine =new String(); // Creacion de nueva linea.
					 actualLineSize = 0;
				 }
				 
				 examinating = true;
			}
			else
			{
				// Comprobar si la linea existe.
				if(strTok.hasMoreElements())
				{
					String newToken = strTok.nextToken() + " ";
					
					// #calculate the space -tok-
					int wordSize = dialogFont.calculateLength(newToken);
					// Word wrap: a word stays on the current line while the running pixel width
					// stays within maxSizeLine; a word wider than maxSizeLine alone still gets its
					// own line, and an empty line takes any word, so no empty line is added.
					if((newLine.length() == 0) || ((actualLineSize) + wordSize <= maxSizeLine))
					{
						// #Esta cabe en newLine.
						actualLineSize += wordSize;
						newLine = newLine + newToken;
					}
					else // Esta no cabe en p actual.
					{
						// Antes de crear una nueva linea, aniadimos la anterior a dialogText
						dialogText.add(newLine);
						// #Nueva linea.
						
						newLine =new String(); // Creacion de nueva linea.
						actualLineSize = 0;
						
						actualLineSize += wordSize; // A esta le entra
						newLine = newLine + newToken;
						
					}
					
				}
				else 
				{
					actualLineToExamine++;// Si hemos llegado al final de la linea, incrementamos la actualLineExaminated, para empezar la siguiente si la hubiese.
					examinating = false;
				}
			}
		}
		
		// newLine stays null if dialog is empty, so an empty input vector throws here.
		if(newLine.length() >0)
		{
			dialogText.add(newLine);
		}
		
		hasToBlockLogic = blockLogic;
		
		
		/* DESCRIPCION: Numero de caracteres pendientes de revelar por cada linea. */
		
		dialogLinesNumChars = null;
		dialogLinesNumChars = new int[dialogText.size()];
		for(int i=0; i < dialogLinesNumChars.length;i++)
		{
			dialogLinesNumChars[i] = dialogText.get(i).length();
		}
		totalLines = dialogText.size();
		
		
		totalPages = totalLines/linesPerPage;
		
		if((totalLines%linesPerPage) != 0)
		{
			totalPages++;
		}
		
	
		dialogState = EDialogState.DIALOG_START;
		
		preparingNextLines = false;
	}
	
	
	
	public synchronized void dialogStartCutText2(Vector<String> dialog, boolean blockLogic)
	 {
		// [SYNCHRONIZED SYSTEM]
		while(renderingLines)
		{
			
		}
		/* AQUI ya no se está renderizando lineas. */
		preparingNextLines = true; // Ponemos la flag por si sale de while(renderingLines) y se carga dialogContent (que es lo que queremos bloquear, dando tiempo a que se actualice,
		                           // antes de salir de la función que cargaría lineas en el llamador del render de esta clase).
		
		dialogFontLines.clear();
		
		boolean examinating = false;
		int actualLineToExamine = 0;
		int actualLineSize = 0;
		StringTokenizer strTok = null;
		String newLine = null;
		
		dialogText = null;
		System.gc();
		dialogText = new Vector<String>();
		dialogText.clear();
		
		while(actualLineToExamine < dialog.size()) // Recorremos todas las lineas existentes.
		{
			if(!examinating) // Comprobamos si estamos examinando una linea (cada vez que se acabe de examinar una linea, seteamos la examinating a false, y pasamos a examninar la siguiente)
			{
				 
				 strTok = new StringTokenizer(dialog.get(actualLineToExamine)," \n\r"); // Setteamos el strTok
				 if(newLine == null)
				 {
					 newLine =new String(); // Creacion de nueva linea.
					 actualLineSize = 0;
				 }
				 
				 examinating = true;
			}
			else
			{
				// Comprobar si la linea existe.
				if(strTok.hasMoreElements())
				{
					String newToken = strTok.nextToken() + " ";
					
					// #calculate the space -tok-
					int wordSize = dialogFont.calculateLength(newToken);
					if((newLine.length() == 0) || ((actualLineSize) + wordSize <= maxSizeLine))
					{
						// #Esta cabe en newLine.
						actualLineSize += wordSize;
						newLine = newLine + newToken;
					}
					else // Esta no cabe en p actual.
					{
						// Antes de crear una nueva linea, aniadimos la anterior a dialogText
						dialogText.add(newLine);
						// #Nueva linea.
						
						newLine =new String(); // Creacion de nueva linea.
						actualLineSize = 0;
						
						actualLineSize += wordSize; // A esta le entra
						newLine = newLine + newToken;
						
					}
					
				}
				else 
				{
					actualLineToExamine++;// Si hemos llegado al final de la linea, incrementamos la actualLineExaminated, para empezar la siguiente si la hubiese.
					examinating = false;
				}
			}
		}
		
		if(newLine.length() >0)
		{
			dialogText.add(newLine);
		}
		
		hasToBlockLogic = blockLogic;
		
		
		/* DESCRIPCION: Numero de caracteres pendientes de revelar por cada linea. */
		
		dialogLinesNumChars = null;
		dialogLinesNumChars = new int[dialogText.size()];
		for(int i=0; i < dialogLinesNumChars.length;i++)
		{
			dialogLinesNumChars[i] = dialogText.get(i).length();
		}
		totalLines = dialogText.size();
		
		
		totalPages = totalLines/linesPerPage;
		
		if((totalLines%linesPerPage) != 0)
		{
			totalPages++;
		}
		
	
		
		
		// Unlike dialogStartCutText, this leaves dialogState unchanged, so the text is prepared
		// but the dialog does not restart by itself.
		preparingNextLines = false;
	}
	
	
	/* DESCRIPCION: Igual que dialogStartCutText, pero sustituye los tokens "#" y "#." por textToReplace. */
	 public synchronized void dialogStartCutText(Vector<String> dialog, boolean blockLogic,String textToReplace)
	 {
		// [SYNCHRONIZED SYSTEM]
		while(renderingLines)
		{
			
		}
		/* AQUI ya no se está renderizando lineas. */
		preparingNextLines = true; // Ponemos la flag por si sale de while(renderingLines) y se carga dialogContent (que es lo que queremos bloquear, dando tiempo a que se actualice,
		                           // antes de salir de la función que cargaría lineas en el llamador del render de esta clase).
		
		dialogFontLines.clear();
		
		boolean examinating = false;
		int actualLineToExamine = 0;
		int actualLineSize = 0;
		StringTokenizer strTok = null;
		String newLine = null;
		
		dialogText = null;
		System.gc();
		dialogText = new Vector<String>();
		dialogText.clear();
		
		while(actualLineToExamine < dialog.size()) // Recorremos todas las lineas existentes.
		{
			if(!examinating) // Comprobamos si estamos examinando una linea (cada vez que se acabe de examinar una linea, seteamos la examinating a false, y pasamos a examninar la siguiente)
			{
				 
				 strTok = new StringTokenizer(dialog.get(actualLineToExamine)," \n\r"); // Setteamos el strTok
				 if(newLine == null)
				 {
					 newLine =new String(); // Creacion de nueva linea.
					 actualLineSize = 0;
				 }
				 
				 examinating = true;
			}
			else
			{
				// Comprobar si la linea existe.
				if(strTok.hasMoreElements())
				{
					String newToken = strTok.nextToken();
					
					// Exact tokens "#" and "#." are replaced by textToReplace before the width is
					// measured, so wrapping accounts for the substituted text.
					if(newToken.compareTo("#")==0)
					{
						newToken = "" + textToReplace;
					}
					if(newToken.compareTo("#.")==0)
					{
						newToken = textToReplace + ".";
					}
					newToken += " ";
					// #calculate the space -tok-
					int wordSize = dialogFont.calculateLength(newToken);
					if((newLine.length() == 0) || ((actualLineSize) + wordSize <= maxSizeLine))
					{
						// #Esta cabe en newLine.
						actualLineSize += wordSize;
						newLine = newLine + newToken;
					}
					else // Esta no cabe en p actual.
					{
						// Antes de crear una nueva linea, aniadimos la anterior a dialogText
						dialogText.add(newLine);
						// #Nueva linea.
						
						newLine =new String(); // Creacion de nueva linea.
						actualLineSize = 0;
						
						actualLineSize += wordSize; // A esta le entra
						newLine = newLine + newToken;
						
					}
					
				}
				else 
				{
					actualLineToExamine++;// Si hemos llegado al final de la linea, incrementamos la actualLineExaminated, para empezar la siguiente si la hubiese.
					examinating = false;
				}
			}
		}
		
		if(newLine.length() >0)
		{
			dialogText.add(newLine);
		}
		
		hasToBlockLogic = blockLogic;
		
		
		/* DESCRIPCION: Numero de caracteres pendientes de revelar por cada linea. */
		
		dialogLinesNumChars = null;
		dialogLinesNumChars = new int[dialogText.size()];
		for(int i=0; i < dialogLinesNumChars.length;i++)
		{
			dialogLinesNumChars[i] = dialogText.get(i).length();
		}
		totalLines = dialogText.size();
		
		
		totalPages = totalLines/linesPerPage;
		
		if((totalLines%linesPerPage) != 0)
		{
			totalPages++;
		}
		
	
		dialogState = EDialogState.DIALOG_START;
		
		preparingNextLines = false;
	}
	
	
	 /*
	  *  DESCRIPTION: Método que dado un texto (con # como marcador) devuelve la linea con los # sustituidos por textToReplace.*/
	 public String prepareSubstituteLine(String line,String textToReplace)
	 {
		/*
		   Devolvemos NULL si la linea no tiene ningun token.
		  */
		 String retLine = null;
		
		boolean examinating = false;
		int actualLineToExamine = 0;
		
		StringTokenizer strTok = null;
		String newLine = null;
		
		// Only one input line is processed; the loop shape mirrors the multi-line wrappers.
		int numLines = 1;
		while(actualLineToExamine < numLines) // Recorremos todas las lineas existentes.
		{
			if(!examinating) // Comprobamos si estamos examinando una linea (cada vez que se acabe de examinar una linea, seteamos la examinating a false, y pasamos a examninar la siguiente)
			{
				 
				 strTok = new StringTokenizer(line," \n\r"); // Setteamos el strTok
				 if(newLine == null)
				 {
					 newLine =new String(); // Creacion de nueva linea.
				 }
				 
				 examinating = true;
			}
			else
			{
				// Comprobar si la linea existe.
				if(strTok.hasMoreElements())
				{
					String newToken = strTok.nextToken();
					
					if(newToken.compareTo("#")==0)
					{
						newToken = "" + textToReplace;
					}
					if(newToken.compareTo("#.")==0)
					{
						newToken = textToReplace + ".";
					}
					newToken+=" ";
					
					newLine = newLine + newToken;
					
					
				}
				else 
				{
					actualLineToExamine++;// Si hemos llegado al final de la linea, incrementamos la actualLineExaminated, para empezar la siguiente si la hubiese.
					examinating = false;
				}
			}
		}
		
		if(newLine.length() >0)
		{
			retLine = newLine;
		}
		

		return retLine;
	}
	
	
	
	
	
	public synchronized void prepareNextLines()
	{
		// [SYNCHRONIZED SYSTEM]
		while(renderingLines)
		{
			
		}
		/* AQUI ya no se está renderizando lineas. */
		preparingNextLines = true; // Ponemos la flag por si sale de while(renderingLines) y se carga dialogContent (que es lo que queremos bloquear, dando tiempo a que se actualice,
		                           // antes de salir de la función que cargaría lineas en el llamador del render de esta clase).
		
		dialogFontLines.clear();
		
		// Builds sprites for up to linesPerPage lines starting at actualLine; the last page may
		// hold fewer sprites than linesPerPage.
		for(int i = 0;i<linesPerPage;i++)
		{
			if((actualLine+i)<totalLines)
			{
				dialogFontLines.add(dialogFont.createSprite2DFromText(dialogText.get(actualLine+i)));
			}
		}
		
		preparingNextLines = false;
	}
	
	
	
	public void update()
	{
		switch(dialogState)
		{
			case DIALOG_NONE:
			{
				
				
			}
			break;
			
			case DIALOG_START:
			{
				if(pushButton != null)
				{
					pushButton.stopAnim();
				}
				
				dialogState = EDialogState.DIALOG_WRITING;
				
				if(textWithoutAnimation == false)
				{
					timerChar.start(timeMillisPerChar);
				}
				actualPage = 0;
				// The reveal always restarts from the first line and first page; prepareNextLines
				// must follow the reset so it reads line 0.
				actualLine = 0;
				prepareNextLines();
				needToRenderLines = true;
				
				
			}
			break;
			
			case DIALOG_WRITING:
			case DIALOG_WRITING_FAST:
			{
				
				if(textWithoutAnimation == false)
				{
					if(timerChar.terminado())
					{
						// In DIALOG_WRITING_FAST the timer is not restarted, so once it has
						// expired it stays expired and one character is revealed on every update
						// call.
						if(dialogState == EDialogState.DIALOG_WRITING)
						{
						
							timerChar.start(timeMillisPerChar);
						}
						
						// One character is revealed per timer tick; when the line's pending count
						// reaches 0 (-1 for an empty line) the reveal moves to the next line, so each
						// entry of dialogLinesNumChars only ever counts down.
						dialogLinesNumChars[actualLine]--;
						if(dialogLinesNumChars[actualLine] <= 0)
						{
							actualLine++;
							// A page ends when actualLine crosses a multiple of linesPerPage or
							// reaches the last line; e.g. 5 lines at 2 per page end pages at lines
							// 2, 4 and 5.
							if(((actualLine % linesPerPage) == 0) || (actualLine == totalLines))
							{
								// Only the last page (actualPage+1 == totalPages) moves to
								// DIALOG_FINISHED; earlier pages wait for confirmation in
								// DIALOG_FINISH_PAGE.
								if((actualPage+1) < totalPages)
								{
										dialogState = EDialogState.DIALOG_FINISH_PAGE;
								}
								else
								{
										dialogState = EDialogState.DIALOG_FINISHED;
								}
							}
						}
						
						needToRenderLines = true;
					}
			
					
					
					if(dialogState == EDialogState.DIALOG_WRITING)
					{
						// ¿Se ha pulsado alguna tecla de avance (23, 6 o 7)?
						if(HW.inputManager.isDown(HW.inputManager.CONTROL_TOUCH)||HW.inputManager.isDown(HW.inputManager.CONTROL_OK)||HW.inputManager.isDown(HW.inputManager.CONTROL_START))
						{
							dialogState = EDialogState.DIALOG_WRITING_FAST;
						}
					}
				}
				else
				{
					// Without animation the whole page is revealed in a single update by running
					// the same countdown until a page boundary is reached.
					boolean endOfPage = false;
					
					while(!endOfPage)
					{
						// This loop only exits at a page boundary; a zero-length line's count goes
						// to -1, which also ends that line.
						dialogLinesNumChars[actualLine]--;
						if(dialogLinesNumChars[actualLine] <= 0)
						{
							actualLine++;
							if(((actualLine % linesPerPage) == 0) || (actualLine == totalLines))
							{
								if((actualPage+1) < totalPages)
								{
										dialogState = EDialogState.DIALOG_FINISH_PAGE;
								}
								else
								{
										dialogState = EDialogState.DIALOG_FINISHED;
								}
								endOfPage = true;
							}
						}
					}
					needToRenderLines = true;
				}
				
			}
			break;
			case DIALOG_FINISH_PAGE:
			{
				if(pushButton != null)
				{
					pushButton.startAnim();
				}
				
				if(HW.inputManager.isDown(HW.inputManager.CONTROL_TOUCH)||HW.inputManager.isDown(HW.inputManager.CONTROL_OK)||HW.inputManager.isDown(HW.inputManager.CONTROL_START))
				{
					// Confirmamos la nueva pagina.
					actualPage++;
					// By this point actualLine already points at the first line of the new page,
					// so prepareNextLines loads that page's lines.
					prepareNextLines();				
					dialogState = EDialogState.DIALOG_WRITING;
					if(pushButton != null)
					{
						pushButton.stopAnim();
					}
				}
			}
			break;
			case DIALOG_FINISHED:
			{
				if(pushButton != null)
				{
					pushButton.startAnim();
				}
				
				if(HW.inputManager.isDown(HW.inputManager.CONTROL_TOUCH)||HW.inputManager.isDown(HW.inputManager.CONTROL_OK)||HW.inputManager.isDown(HW.inputManager.CONTROL_START))
				{
					dialogState = EDialogState.DIALOG_NONE;
					if(pushButton != null)
					{
						pushButton.stopAnim();
					}
				}
			}
			break;
			
		}
		
	}
	
	
	public void stopDialogs()
	{
		
		dialogState = EDialogState.DIALOG_NONE;
		if(pushButton != null)
		{
			pushButton.stopAnim();
		}
	}
	
	
	/*
	 * DESCRIPTION: Método de render de todo el content completo del dialogo
	 */
	public synchronized void render()
	{ 
		// --------------------------------------- [1º Zona = PUSH BUTTON]
		while(preparingNextLines)
		{
			
		}
		
		if(!preparingNextLines)
		{
			if(pushButton!= null)
			{
				pushButton.render();
			}
			// Set before drawing so the start and prepare methods wait until this frame is
			// finished.
			renderingLines = true;
			// -------------------------------------- [Others = DIALOG FONT]
		
		if(dialogState != EDialogState.DIALOG_NONE)
		{
			if( needToRenderLines) 
			{
				int offsetX = 0;
				int offsetY = marginUp;
				
				// [RENDER] - DIALOG CONTENT
				
				dialogBitmap.erasePixels(0);
				for(int i = 0;i<dialogFontLines.size();i++)
				{
					switch(alignment)
					{
						case ALIGN_LEFT:
						{
							offsetX = marginLeft;
						}
						break;
						case ALIGN_CENTER:
						{
							offsetX = dialogBitmap.widthHalf-dialogFontLines.get(i).widthHalf;
						}
						break;
						case ALIGN_RIGHT:
						{
							offsetX = dialogBitmap.width - marginLeft - dialogFontLines.get(i).width;
						}
						break;
					}
					
					//Renderizamos solo los caracteres ya revelados segun dialogLinesNumChars.
					
					int lineToDraw = (actualPage*linesPerPage)+i;
					if(dialogText != null)
					{
						if(dialogText.size() > 0)
						{
							if(lineToDraw < dialogText.size())
							{
								// position counts characters already revealed: e.g. a 10-char line
								// with 4 still pending gives 6, and only the pixel width of those
								// 6 characters is copied from the pre-rendered line sprite.
								int position = dialogText.get(lineToDraw).length()-dialogLinesNumChars[lineToDraw];
								int maxLineCopyX = dialogFont.calculateLength(dialogText.get(lineToDraw),position);
								
								// When every character is revealed, position equals the line
								// length; it is pulled back to the last character so charAt below
								// stays in range. An empty line has none, so charAt is skipped.
								if(position >= dialogText.get(lineToDraw).length()) 
								{
									position=dialogText.get(lineToDraw).length()-1; 
								}
								if(position >= 0 && dialogText.get(lineToDraw).charAt(position) != ' ')
								{
									// Toggles between 0 and 1 for each frame where the newest
									// revealed character is not a space.
									tokaSoundKey= (tokaSoundKey+1) %2;
								}
								
								dialogBitmap.copyFrom(dialogFontLines.get(i).surface, 0, 0,maxLineCopyX,dialogFontLines.get(i).height, offsetX, offsetY, -1);
							}
						}
					}
					// Line spacing uses the real font height plus the separation, matching the
					// height computed in configureDialog.
					offsetY += dialogFont.realFontSizeY + separationPerLine;
				}
			}
			
			if(dialogBitmap != null)
			{
				dialogBitmap.draw();
			}
		}
		renderingLines = false;
		}
		
	}
	
}
