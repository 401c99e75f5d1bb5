/*
 * Reads raw text resources one line at a time and splits each line into tokens on spaces, commas,
 * CR and LF. It also writes and reads the saved game. Line reading counts remainBytes down from
 * the size reported when the resource is opened, and closes the stream when the count reaches
 * zero, so isEOF turns true after the last line. savePartida writes a comma-terminated list of
 * settings, level state and 200 history values to FICHERO_PARTIDA, ending with a 1 or 0 flag that
 * marks whether a board file was written. loadPartida parses the same fields in the same order and
 * reloads the board only when that flag is 1.
 */
package com.SydaVan.common;

import android.content.Context;

import com.SydaVan.sound.CSoundDefines;
import com.zenvelix.kakuroGameSeriesHDDEMO.CGamePreferences;
import com.zenvelix.kakuroGameSeriesHDDEMO.CTablero;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

public class CFileTool {

	/**
	 * Names of the app-private files; the board file is chosen per board type, so sudoku and
	 * kakuro boards are kept in separate files.
	 */
	static public String FICHERO_PARTIDA = "PARTIDA_TEMP1.DAT";
	static public String FICHERO_TAULER_SUDOKU = "TAULER_S_TEMP1.DAT";
	static public String FICHERO_TAULER_KAKURO = "TAULER_K_TEMP1.DAT";
	
	/**
	 * Set by loadFile; remainBytes drops by one for each byte readLineFromFile consumes and
	 * reaches zero at the end of the resource.
	 */
	InputStream istream = null;
	int totalBytes = 0;
	int remainBytes = 0;
	
	/**
	 * Hold the last line read, including its newline, and its tokenizer; readInt and callers such
	 * as dialog loading take tokens from strTok directly.
	 */
	public String actualString = "";
	public StringTokenizer strTok = null;
	
	public CFileTool()
	{
		
	}
	
	public CFileTool(int resourceID) {
		loadFile(resourceID);
	}
	
	/**
	 * Appends one char per byte until a newline, which is kept in actualString, or until the data
	 * runs out. Each byte becomes a single char in 0-255, so multi-byte text encodings are not
	 * combined. Returns true when any characters were read; a last line without a newline just
	 * ends at the final byte.
	 */
	public boolean readLineFromFile(){
		
		actualString = "";
		strTok = null;
		
		byte temp;
		
		while (remainBytes > 0) {
			try {
				temp = (byte) istream.read();
				
				actualString += (char)(temp & 0xFF);
				remainBytes--;
				
				if ((char) temp == '\n')
					break;
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The stream is closed as soon as the last byte is taken, which is why callers test isEOF
		// instead of reading again.
		if (remainBytes == 0)
			closeFile();
		
		if (actualString.length() > 0)
			strTok = new StringTokenizer(actualString, " ,\n\r");
		
		return (actualString.length() > 0 && strTok != null);
	}
	
	/**
	 * Returns the next integer token, reading one new line when the current line has no tokens
	 * left. It yields -1 once no line remains, which cannot be told apart from a stored -1.
	 * Example: for lines "3,4" and "7", three calls return 3, 4, then 7.
	 */
	public int readInt() {
		
		int retValue = -1;
		
		if (strTok == null || (strTok != null && !strTok.hasMoreElements()) || actualString.length() == 0) {
			readLineFromFile();
		}
		
		if (actualString.length() > 0 && strTok != null) {
			String nextToken = strTok.nextToken();
			retValue = Integer.parseInt(nextToken);
		}
		
		return retValue;
	}
	
	/**
	 * Reads straight from the stream without touching remainBytes, so mixing it with line reading
	 * leaves isEOF counting bytes that were already consumed.
	 */
	public int readByte() {
		
		int temp = -1;
		
		try {
			temp = istream.read();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A byte comes back as 0-255 and the end of the stream as -1.
		return temp;
	}
	
	/**
	 * The total size comes from available(), and the byte countdown used by line reading and isEOF
	 * starts from it.
	 */
	public void loadFile(int resourceID)
	{		
		istream = HW.appContext.getResources().openRawResource(resourceID);
		
		try {
			totalBytes = istream.available();
			remainBytes = totalBytes;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public void closeFile()
	{
		 try {
			istream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isEOF()
	{
		return (remainBytes == 0);
	}
	
	/**
	 * Writes the fields in this order: board type, music off, sound off, music and sound volume,
	 * language id, nivel, subnivel, five contadorInferior values, minutes, seconds, cursor,
	 * practice flag, 200 historicLevels values and the board flag. Each field is followed by a
	 * comma, and booleans are written as 1 or 0. Returns true on every path, since IOExceptions
	 * are caught and dropped.
	 */
	public boolean savePartida(boolean saveTablero) {
		
		String FICHERO_TAULER;
		
		if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU) {
			FICHERO_TAULER = FICHERO_TAULER_SUDOKU;
		}
		else {
			FICHERO_TAULER = FICHERO_TAULER_KAKURO;
		}
		
		FileOutputStream fos = null;
        try {
            fos = HW.appContext.openFileOutput(FICHERO_PARTIDA, Context.MODE_PRIVATE);
        	// Kakuro is written as 1 and any other type as 0.
        	if (SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO)
        		fos.write("1,".getBytes());
        	else
        		fos.write("0,".getBytes());
        	fos.flush();
        	if (CSoundDefines.MUSIC_OFF)
        		fos.write("1,".getBytes());
        	else
        		fos.write("0,".getBytes());
        	fos.flush();
        	if (CSoundDefines.SOUND_OFF)
        		fos.write("1,".getBytes());
        	else
        		fos.write("0,".getBytes());
        	fos.flush();
        	fos.write((CSoundDefines.MUSIC_VOLUME + ","
        			+ CSoundDefines.SOUND_VOLUME + ",").getBytes());
        	fos.flush();
        	fos.write((CGamePreferences.idCurrentIdioma + ",").getBytes());
        	fos.flush();
        	fos.write((SW.nivel + "," + SW.subnivel + ",").getBytes());
        	fos.flush();
        	fos.write((SW.contadorInferior[0] + "," +  
        			SW.contadorInferior[1] + "," + 
        			SW.contadorInferior[2] + "," + 
        			SW.contadorInferior[3] + "," + 
        			SW.contadorInferior[4] + ",").getBytes());
        	fos.flush();
        	fos.write((CGamePreferences.actualMinutes + "," +  
        			CGamePreferences.actualSeconds + "," + 
        			CGamePreferences.cursorPosition + ",").getBytes());
        	fos.flush();
        	if (CGamePreferences.currentTableroPractica)
        		fos.write("1,".getBytes());
        	else
        		fos.write("0,".getBytes());
        	fos.flush();
        	// 5 levels of 40 entries, indices 0 to 199, in the layout CManager.updatePartida
        	// indexes with nivel*40 + subnivel*4.
        	int currentOffset = 0;
        	for (int y = 0; y < 5; y++) {
        		for (int x = 0; x < 40; x++) {
        			fos.write((CGamePreferences.historicLevels[currentOffset + x] + ",").getBytes());
        			fos.flush();
        		}
        		currentOffset += 40;
        	}
        	// The flag uses the same condition as the board-file write below, so the flag and the
        	// board file are written together.
        	if (CGamePreferences.tableroMEM != null && saveTablero)
        		fos.write("1,".getBytes());
        	else
        		fos.write("0,".getBytes());
        	fos.flush();
        	fos.close();
        }
        catch (IOException e) {
        	
        }
        
        if (CGamePreferences.tableroMEM != null && saveTablero)
        {
        	try {
                // The board bytes come from the creator for the current type; for a type that is
                // neither kakuro nor sudoku, nothing is written to the opened file.
                fos = HW.appContext.openFileOutput(FICHERO_TAULER, Context.MODE_PRIVATE);
                if (SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO)
                	fos.write(SW.kakuroCreator.convertToBytes(CGamePreferences.tableroMEM));
                else
                {
                	if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU)
                		fos.write(SW.sudokuCreator.convertToBytes(CGamePreferences.tableroMEM));
                }
                fos.flush();
                fos.close();
        	}
        	catch (IOException e) {
            	
            }
        }
		
		return true;
	}
	
	/**
	 * Returns false and sets miPrimeraVez when the save file is empty or cannot be read. Returns
	 * false with continueGame false when the board flag is 1 but the board file is empty or
	 * unreadable, and true otherwise. Each field is taken up to the next comma and then cut
	 * through that comma; a field that is not a number throws NumberFormatException, which is not
	 * caught here.
	 */
	public boolean loadPartida() {
		FileInputStream fis = null;
		byte bufferBytes[];
		int tam = 0;
		String buffer;
		
		SW.miPrimeraVez = false;
		SW.continueGame = false;
		String FICHERO_TAULER;
				
		if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU) {
			FICHERO_TAULER = FICHERO_TAULER_SUDOKU;
		}
		else {
			FICHERO_TAULER = FICHERO_TAULER_KAKURO;
		}
		
		try {
            // openFileInput throws FileNotFoundException, an IOException, when no save exists;
            // that lands in the catch below and marks a first run.
            fis = HW.appContext.openFileInput(FICHERO_PARTIDA);
            tam = fis.available();
            
            if (tam == 0) {
	        	SW.miPrimeraVez = true;
	        	fis.close();
            	return false;
	        }
            
            bufferBytes = new byte[tam];
            fis.read(bufferBytes);
            buffer = new String(bufferBytes);
            
            int currentOffset;
            
            // The stored board type is skipped; the current one is kept
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            // Boolean fields are judged by their first character alone, so only a leading 1 means
            // true.
            if (buffer.substring(0,1).equals("1"))
            	CSoundDefines.MUSIC_OFF = true;
            else
            	CSoundDefines.MUSIC_OFF = false;
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            if (buffer.substring(0,1).equals("1"))
            	CSoundDefines.SOUND_OFF = true;
            else
            	CSoundDefines.SOUND_OFF = false;
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            
            CSoundDefines.SOUND_OFF = CSoundDefines.MUSIC_OFF;
            
            CSoundDefines.MUSIC_VOLUME = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            	
            CSoundDefines.SOUND_VOLUME = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            
            CGamePreferences.idCurrentIdioma = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
        	
            SW.nivel = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            
            SW.subnivel = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
                      
            SW.contadorInferior[0] = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            SW.contadorInferior[1] = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            SW.contadorInferior[2] = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            SW.contadorInferior[3] = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            SW.contadorInferior[4] = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            
            
            CGamePreferences.actualMinutes = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            CGamePreferences.actualSeconds = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            CGamePreferences.cursorPosition = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            
            if (buffer.substring(0,1).equals("1"))
            	CGamePreferences.currentTableroPractica = true;
            else
            	CGamePreferences.currentTableroPractica = false;
            buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            
            // Reads the same 5 x 40 block savePartida wrote; after it, buffer holds only the
            // trailing board flag.
            currentOffset = 0;
            for (int y = 0; y < 5; y++)
            {
            	for (int x = 0; x < 40; x++)
            	{
                    CGamePreferences.historicLevels[currentOffset + x] = Integer.valueOf(buffer.substring(0, buffer.indexOf(",")));
                    buffer = buffer.substring(buffer.indexOf(",") + 1, buffer.length());
            	}
            	currentOffset += 40;
            }
            
            fis.close();
        }
        catch (IOException e) {
        	SW.miPrimeraVez = true;
        	return false;
        }
        
        try	{
        
	        // Compares the whole remainder, so exactly "1," is needed to load the board; "0," or
	        // any extra trailing text skips it, and the method still returns true.
	        if (buffer.toString().equals("1,"))
	        {
	            fis = HW.appContext.openFileInput(FICHERO_TAULER);
	            
	            tam = fis.available();
	            
	            if (tam == 0)
	            {
	            	SW.continueGame = false;
	            	fis.close();
	            	return false;
	            }
	            
	            bufferBytes = new byte[tam];
	            fis.read(bufferBytes);
	            
	            // The board is rebuilt by the creator for the current type and stored in
	            // tableroMEM; for any other type the bytes are read but not used.
	            if (SW.tableroType == CTablero.ETableroTypes.TABLERO_KAKURO)
	            {
	            	SW.kakuroCreator.recreateKakuro(bufferBytes);
	            	CGamePreferences.tableroMEM = SW.kakuroCreator.kakuroCreated;
	            }
	            else
	            {
	            	if (SW.tableroType == CTablero.ETableroTypes.TABLERO_SUDOKU)
	            	{
	            		SW.sudokuCreator.recreateSudoku(bufferBytes);
	            		CGamePreferences.tableroMEM = SW.sudokuCreator.sudokuCreated;
	            	}
	            }
	            	
	            
	            fis.close();
	    		
	        }
        }
        catch (IOException e)
        {
        	SW.continueGame = false;
        	return false;
        }
                
		
		return true;
	}

}
