/*
 * Parses a language text resource into named dialogs. A line whose first token is DLG opens a
 * dialog named by its second token, and every following line, trimmed, is added to it until the
 * next DLG line or the end of the file. getDialog returns the first line of the first dialog whose
 * name matches, or "EMPTY" when none matches. The prepare methods pass the full line list of every
 * match to HW.dialogManager.
 */
package com.SydaVan.common;

import java.util.Vector;

public class CGameDialogs {
	
	class CDialogData {
		public String dialogName;
		public Vector<String> lineTexts;
		public int numLines;
		
		public CDialogData()
		{
			dialogName = "";
			lineTexts = new Vector<String>();
			numLines = 0;
			
			lineTexts.clear();
		}
		
		public void addLine(String data)
		{
			lineTexts.add(data);
			numLines = lineTexts.size();
		}
	};
	
	public Vector<CDialogData> dialogs;
	
	
	
	public CGameDialogs() {
		
		dialogs = new Vector<CDialogData>();
		dialogs.clear();
		
	}
	
	/**
	 * Clears the dialogs already loaded first, so loading another language replaces them instead
	 * of merging. Lines before the first DLG are ignored, and blank lines inside a dialog are kept
	 * as empty strings.
	 */
	public void loadLanguageDialogs(int fileID)
	{
		dialogs.clear();
		
		CFileTool fileTool = new CFileTool();
		
		fileTool.loadFile(fileID);
		
		boolean creatingDialog = false;
		
		CDialogData aux = null;
		
		while (!fileTool.isEOF())
		{
			fileTool.readLineFromFile();			
			
			// A blank line gives a null tokenizer, and a line with only separators has no tokens,
			// so neither one can start a dialog.
			if (fileTool.strTok != null && fileTool.strTok.hasMoreTokens() && fileTool.strTok.nextToken().compareTo("DLG") == 0) {
				// A dialog is stored only when the next one starts; the one still open at the end
				// of the file is added after the loop.
				if (creatingDialog)
					dialogs.add(aux);
				aux = new CDialogData();				
				aux.dialogName = fileTool.strTok.nextToken();
				
				creatingDialog = true;
				continue;
			}
			
			if (creatingDialog)
				aux.addLine(fileTool.actualString.trim());
			
		}
		
		if (creatingDialog)
			dialogs.add(aux);
		
		fileTool.closeFile();
		
		System.gc();	
	}
	
	public String getDialog(String textID)
	{
		for (int i = 0; i < dialogs.size(); i++)
		{
			if (dialogs.get(i).dialogName.compareTo(textID) == 0)
				return dialogs.get(i).lineTexts.get(0);
		}
		
		return "EMPTY";
	}
	
	public String getDialog(String textID, String textSubstitute)
	{
		for (int i = 0; i < dialogs.size(); i++)
		{
			if (dialogs.get(i).dialogName.compareTo(textID) == 0)
				return HW.dialogManager.prepareSubstituteLine(dialogs.get(i).lineTexts.get(0), textSubstitute);
		}
		
		return "EMPTY";
	}
	
	/**
	 * Every dialog with this name is started in list order, so a duplicate name is started more
	 * than once.
	 */
	public void prepareDialog(String textID)
	{
		for (int i = 0; i < dialogs.size(); i++)
		{
			if (dialogs.get(i).dialogName.compareTo(textID) == 0) {
				HW.dialogManager.dialogStart(dialogs.get(i).lineTexts, false);
			}
		}	
	}
	
	public void prepareDialogCutText(String textID)
	{
		for (int i = 0; i < dialogs.size(); i++)
		{
			if (dialogs.get(i).dialogName.compareTo(textID) == 0) {
				HW.dialogManager.dialogStartCutText(dialogs.get(i).lineTexts, false);
			}
		}	
	}
	
	public void prepareDialogCutText2(String textID)
	{
		for (int i = 0; i < dialogs.size(); i++)
		{
			if (dialogs.get(i).dialogName.compareTo(textID) == 0) {
				HW.dialogManager.dialogStartCutText2(dialogs.get(i).lineTexts, false);
			}
		}	
	}
	
	public void prepareDialogCutText(String textID, String textToReplace)
	{
		for (int i = 0; i < dialogs.size(); i++)
		{
			if (dialogs.get(i).dialogName.compareTo(textID) == 0) {
				HW.dialogManager.dialogStartCutText(dialogs.get(i).lineTexts, false, textToReplace);
			}
		}	
	}
	
	public void stopDialogs()
	{
		HW.dialogManager.stopDialogs();		
	}
}
