/*
 * Draws strings from a bitmap font: a bitmap holds the glyph images, and a resource file gives
 * each character code from 0 to 255 a source rectangle, an offset and widths, which are loaded
 * into a 256-entry table. Text is laid out with a moving pen: each glyph is drawn at the pen, and
 * the pen then moves on by the glyph width plus a fixed separation. calculateLength measures that
 * same advance, so centred and right-aligned text can be shifted before drawing. An optional
 * second font draws a shadow at a fixed offset in an earlier pass. Glyphs are drawn either through
 * HW.renderClass cast to CRenderClassCPU or onto a given Canvas, and lines can be queued and
 * flushed later.
 */
package com.SydaVan.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.SydaVan.common.CCell;
import com.SydaVan.common.CFileTool;
import com.SydaVan.common.HW;
import com.SydaVan.math.CVector2;

import java.util.Vector;

public class CCustomFont
{
	/**
	 * ALIGN_LEFT starts the text at posX, ALIGN_CENTER centres it on posX and ALIGN_RIGHT ends it
	 * at posX, using the measured length, which includes the shadow width.
	 */
	public enum EAlignment {ALIGN_LEFT,ALIGN_CENTER,ALIGN_RIGHT};
    
    /**
     * Size of the glyph table; measuring and rendering use only codes 0 to 255 as indexes and skip
     * any other char.
     */
    private static int numCharacters=256;

    /**
     * Scratch objects reused by every render call, so one instance must not render from two
     * threads at once; posOffset holds the main pen while posOffset2 holds the shadow position.
     */
    private CVector2 posAux = new CVector2();
    private CVector2 posOffset = new CVector2();
    private CVector2 posOffset2 = new CVector2();
    private Rect sourceRect = new Rect();
    /**
     * Glyph image; while it is null, measuring returns 0 and rendering draws nothing.
     */
    Bitmap fontBMP=null;
	/**
	 * Indexed by character code; it can be the same Vector object as another font's when built
	 * with the copying constructor.
	 */
	private Vector<CCell> characters= new Vector<CCell>();
    private boolean isCustomFont=false;
    /**
     * Extra pixels added to each glyph's advance.
     */
    private int customFontSeparation=0;
    /**
     * When true, placement and widths use coordMinReal and realSizeX instead of sizeX.
     */
    private boolean adjustToRealSize = false;
    private CFileTool fileTool = new CFileTool();
    
    /**
     * After loadData, normalFontSize holds the cell size of the last record read and realFontSize
     * the largest real size of all records; createSprite2DFromText uses normalFontSizeY as the
     * line height.
     */
    public int normalFontSizeX=0;
    public int normalFontSizeY=0;
    public int realFontSizeX=0;
    public int realFontSizeY=0;
    private CCustomFont fontShadow=null; 
    /**
     * Shadow offset in pixels; calculateLength adds its absolute X even when no shadow font is
     * set.
     */
    private int offsetShadowX=0; 
    private int offsetShadowY=0;
    
    /**
     * One queued renderText call, kept by addTextLine until renderAllTextLines draws it.
     */
    class LineText
    {
    	public String text;
    	public int posX,posY;
    	public EAlignment align;
    	public int color;
    
    	public LineText(String t,int pX,int pY,EAlignment a,int c)
    	{
    		text = t;
    		posX = pX;
    		posY = pY;
    		align = a;
    		color = c;
    	}
    }
    
    private Vector<LineText> linesList;
    
    /**
     * Builds a font with its own glyph table read from resourceXMLID; the separation is set after
     * loadData, which does not use it.
     */
    public CCustomFont(int surfaceID,int resourceXMLID,int separation,boolean adjust,boolean withKeyColor)
    {
    	isCustomFont=true;
    	adjustToRealSize=adjust;
    	fontBMP=CSprite2DCPU.loadBitmap(HW.appContext,surfaceID,withKeyColor);
        loadData(resourceXMLID);
        customFontSeparation=separation;
        linesList = new Vector<LineText>();
        linesList.clear();
    }
    
    /**
     * Builds a font over another bitmap that shares the glyph table object of fontCopyDataFrom and
     * copies its size fields, so this bitmap is cut with the same rectangles and must lay out its
     * glyphs the same way.
     */
    public CCustomFont(int surfaceID,CCustomFont fontCopyDataFrom,int separation,boolean adjust,boolean withKeyColor)
    {
    	isCustomFont=true;
    	adjustToRealSize=adjust;
    	fontBMP=CSprite2DCPU.loadBitmap(HW.appContext,surfaceID,withKeyColor);
        characters=fontCopyDataFrom.characters;
        normalFontSizeX=fontCopyDataFrom.normalFontSizeX;
        normalFontSizeY=fontCopyDataFrom.normalFontSizeY;
        realFontSizeX=fontCopyDataFrom.realFontSizeX;
        realFontSizeY=fontCopyDataFrom.realFontSizeY;
        customFontSeparation=separation;
        linesList = new Vector<LineText>();
        linesList.clear();
    }
    
    /**
     * Also releases the shadow font, which may be shared if it was passed in through
     * setFontShadow(CCustomFont,...). The glyph table is dropped, not emptied, because fonts built
     * from this one's data share it. Calling any render method afterwards fails because the
     * scratch vectors are null.
     */
    public void release()
    {
    	posAux = null;
    	posOffset = null;
    	posOffset2 = null;
    	sourceRect = null;
    	fontBMP = null;
    	characters = null;
    	linesList.clear();
    	fileTool = null;
    	if (fontShadow!=null)
    		fontShadow.release();
    	fontShadow = null;
    }

    /**
     * Creates a new shadow font that this font owns; release() releases it along with this one.
     */
    public void setFontShadow(int surfaceID,int resourceXMLID,int separation,boolean adjust,boolean withKeyColor,int offsetSX,int offsetSY)
    {
    	fontShadow = new CCustomFont(surfaceID,resourceXMLID, separation, adjust, withKeyColor);
    	offsetShadowX = offsetSX;
    	offsetShadowY = offsetSY;
    }

    public void setFontShadow(int surfaceID,CCustomFont fontCopyDataFrom,int separation,boolean adjust,boolean withKeyColor,int offsetSX,int offsetSY)
    {
    	fontShadow = new CCustomFont(surfaceID,fontCopyDataFrom, separation, adjust, withKeyColor);
    	offsetShadowX = offsetSX;
    	offsetShadowY = offsetSY;
    }

    /**
     * Uses an existing font as the shadow; only its bitmap is read when drawing, because the glyph
     * rectangles come from this font's table.
     */
    public void setFontShadow(CCustomFont f, int offsetSX, int offsetSY)
    {
    	fontShadow = f;
    	offsetShadowX = offsetSX;
    	offsetShadowY = offsetSY;
    }
    
    /**
     * Resets the table to 256 zeroed cells, then reads records of eleven ints until end of file:
     * the character code, followed by coordMax, coordMin, coordMinReal, real size and cell size,
     * each as x then y. A code with no record keeps zero sizes, so it advances only by the
     * separation. A record code outside 0 to 255 makes Vector.get throw
     * ArrayIndexOutOfBoundsException.
     */
    public void loadData(int resourceID)
    {
        characters.clear();
        fileTool.loadFile(resourceID);
        for (int i=0;i<numCharacters;i++)
        {
        	characters.add(new CCell());
            characters.get(i).coordMax.x=0;
            characters.get(i).coordMax.y=0;
            characters.get(i).coordMin.x=0;
            characters.get(i).coordMin.y=0;
            characters.get(i).coordMinReal.x=0;
            characters.get(i).coordMinReal.y=0;
            characters.get(i).realSizeX=0;
            characters.get(i).realSizeY=0;
            characters.get(i).sizeX=0;
            characters.get(i).sizeY=0;
        }

        while (!fileTool.isEOF())
        {
            int primerValor = fileTool.readInt();
            characters.get(primerValor).coordMax.x=fileTool.readInt();
            characters.get(primerValor).coordMax.y=fileTool.readInt();
            characters.get(primerValor).coordMin.x=fileTool.readInt();
            characters.get(primerValor).coordMin.y=fileTool.readInt();
            characters.get(primerValor).coordMinReal.x=fileTool.readInt();
            characters.get(primerValor).coordMinReal.y=fileTool.readInt();
            characters.get(primerValor).realSizeX=fileTool.readInt();
            characters.get(primerValor).realSizeY=fileTool.readInt();
            characters.get(primerValor).sizeX=fileTool.readInt();
            characters.get(primerValor).sizeY=fileTool.readInt();
            
            // Overwritten on every record, so the last record's cell size wins, while the real
            // sizes below keep the maximum.
            normalFontSizeX=characters.get(primerValor).sizeX;
            normalFontSizeY=characters.get(primerValor).sizeY;
            if (characters.get(primerValor).realSizeX>realFontSizeX)
            	realFontSizeX = characters.get(primerValor).realSizeX;
            if (characters.get(primerValor).realSizeY>realFontSizeY)
            	realFontSizeY = characters.get(primerValor).realSizeY;
        }
        fileTool.closeFile();
        System.gc();
    }
    
    /**
     * For a custom font, which both constructors create, this delegates to the renderer-based
     * renderWithCustomFont.
     */
    public void renderText(int posX,int posY,String text,EAlignment align,int color)
    {
        if (!isCustomFont)
        {
            posAux.x=posX;
            posAux.y=posY;
        }
        else
        {
            renderWithCustomFont(text,posX,posY,align,color);
        }

    }
    
    /**
     * Canvas variant; draws straight onto c through the static CRenderClassCPU.drawBitmap.
     */
    public void renderText(Canvas c,int posX,int posY,String text,EAlignment align,int color)
    {
        if (!isCustomFont)
        {
            posAux.x=posX;
            posAux.y=posY;
        }
        else
        {
            renderWithCustomFont(c,text,posX,posY,align,color);
        }

    }
    
    /**
     * Queues a line; nothing is drawn until renderAllTextLines runs.
     */
    public void addTextLine(int posX,int posY,String text,EAlignment align,int color)
    {
    	linesList.add(new LineText(text, posX, posY, align, color));
    }
        
    /**
     * Draws the queued lines in insertion order through the renderer path, then empties the queue,
     * so each added line is drawn once.
     */
    public void renderAllTextLines()
    {
    	for (int i=0;i<linesList.size();i++)
    	{
    		LineText aux = linesList.get(i);
            if (!isCustomFont)
            {
                posAux.x=aux.posX;
                posAux.y=aux.posY;
            }
            else
            {
                renderWithCustomFont(aux.text,aux.posX,aux.posY,aux.align,aux.color);
            }
    	}
        linesList.clear();
    }

    /**
     * For each char with code 0 to 255, adds the cell width, or realSizeX when adjusting and it is
     * not negative, plus the separation after every char except the last, then adds the absolute
     * shadow X. Example: "AB" with widths 10, separation 2 and shadow X of -3 gives 10+2+10+3 =
     * 25.
     */
    public int calculateLength(String text)
    {
    	int sizeXTotal=0;
        if (fontBMP!=null)
        {
        	char [] chars = text.toCharArray();
        	for (int i=0;i<text.length();i++)
        	{
        		int indexChar = chars[i];
                if (indexChar>=0 && indexChar<=255 && characters.size()>0)
                {
                    CCell aux = characters.get(indexChar);
                    int toAddOffsetX = aux.sizeX;
                    if (adjustToRealSize)
                    {
                        if (aux.realSizeX>=0)
                            toAddOffsetX=aux.realSizeX;
                    }   
    
                    if (i!=text.length()-1)
                        toAddOffsetX += customFontSeparation;
                    sizeXTotal += toAddOffsetX;
                }
        	}
        	
            if (offsetShadowX>0)
            	sizeXTotal+=offsetShadowX;
            else if (offsetShadowX<0)
            	sizeXTotal-=offsetShadowX;
        }
        return sizeXTotal;
    }

    /**
     * Same sum as calculateLength(text) over the first numChars chars, with numChars capped at the
     * text length; e.g. numChars 1 on "AB" with width 10 and separation 2 gives 12.
     */
    public int calculateLength(String text,int numChars)
    {
    	int sizeXTotal=0;
    	int auxNumChars=numChars;
    	if (auxNumChars>text.length())
    		auxNumChars=text.length();
    	
        if (fontBMP!=null)
        {
        	char [] chars = text.toCharArray();
        	for (int i=0;i<auxNumChars;i++)
        	{
        		int indexChar = chars[i];
                if (indexChar>=0 && indexChar<=255 && characters.size()>0)
                {
                    CCell aux = characters.get(indexChar);
                    int toAddOffsetX = aux.sizeX;
                    if (adjustToRealSize)
                    {
                        if (aux.realSizeX>=0)
                            toAddOffsetX=aux.realSizeX;
                    }   
    
                    if (i!=text.length()-1)
                        toAddOffsetX += customFontSeparation;
                    sizeXTotal += toAddOffsetX;
                }
        	}
        	
            if (offsetShadowX>0)
            	sizeXTotal+=offsetShadowX;
            else if (offsetShadowX<0)
            	sizeXTotal-=offsetShadowX;
        }
        return sizeXTotal;
    }
    
    /**
     * Runs one pass, or two when a shadow font is set: pass 0 draws only shadow glyphs at the pen
     * plus the shadow offset, and pass 1 draws only main glyphs, so the shadow lies underneath.
     * Both passes restart the pen at the same point, use this font's table and pass the same
     * color.
     */
    public void renderWithCustomFont(String text,int posX,int posY,EAlignment align,int color)
    {
        if (fontBMP!=null)
        {
        	int countTimes=1;
        	if (fontShadow!=null)
        		countTimes=2;
        	
        	for (int t=0;t<countTimes;t++)		
        	{				        	
	            // A negative shadow offset moves the main text right or down by its size so the
	            // shadow lands on posX/posY; e.g. a shadow X of -3 draws the text at posX+3 and
	            // the shadow at posX.
	            posOffset.x=posX;
	            posOffset.y=posY;
	            
	            //Offset para la sombra
	            if (offsetShadowX<0)
	            	posOffset.x-=offsetShadowX;
	            if (offsetShadowY<0)
	            	posOffset.y-=offsetShadowY;
	
	            // Centring subtracts half the measured length and right alignment subtracts all of
	            // it; e.g. a length of 101 moves the start left by (int)(101.5/2) = 50.
	            if (align!=EAlignment.ALIGN_LEFT)
	            {
	                if (align==EAlignment.ALIGN_CENTER)
	                    posOffset.x-=(int)((calculateLength(text)+0.5f)/2);
	                else if (align==EAlignment.ALIGN_RIGHT)
	                    posOffset.x-=calculateLength(text);
	            }
	            
	        	char [] chars = text.toCharArray();
	        	for (int i=0;i<text.length();i++)
	        	{
	        		int indexChar = chars[i];
                    if (indexChar>=0 && indexChar<=255 && characters.size()>0)
                    {
                        CCell aux = characters.get(indexChar);
                        sourceRect.left   = (int)aux.coordMin.x;
                        sourceRect.top    = (int)aux.coordMin.y;
                        sourceRect.right  = (int)aux.coordMax.x;
                        sourceRect.bottom = (int)aux.coordMax.y;
    
                        // With real sizes, the glyph is drawn coordMinReal.x left of the pen, and
                        // the advance below adds that back, so the pen moves by realSizeX plus
                        // separation, matching calculateLength; e.g. coordMinReal.x 3, realSizeX 8
                        // and separation 1 draw at pen-3 and put the next pen at pen+9.
                        if (adjustToRealSize)
                        {
                            if (aux.realSizeX>0)
                                posOffset.x=posOffset.x-aux.coordMinReal.x;
                        }
    
                        // Code 32 advances the pen but is never drawn.
                        if (indexChar!=32)
                        {
	                    	if (countTimes==2 && t==0)
	                    		if (this.fontShadow!=null)
	                    		{
		                    		posOffset2.x=posOffset.x+offsetShadowX;
		                    		posOffset2.y=posOffset.y+offsetShadowY;
		                    		// When HW.renderClass is null, nothing is drawn but the pen
		                    		// still advances; any renderer that is not a CRenderClassCPU
		                    		// makes the cast throw ClassCastException.
		                    		if (HW.renderClass!=null)
		                    			((CRenderClassCPU)HW.renderClass).drawBitmap(fontShadow.fontBMP, sourceRect, posOffset2, color);	
	                    		}
                    		if (countTimes==1 || (countTimes==2 && t==1))
                    		{
                    			if (HW.renderClass!=null)
                    				((CRenderClassCPU)HW.renderClass).drawBitmap(fontBMP, sourceRect, posOffset, color);   
                    		}
                        }
    
                        int toAddOffsetX = aux.sizeX;
                        if (adjustToRealSize)
                        {
                            if (aux.realSizeX>=0)
                                toAddOffsetX=(int)(aux.coordMinReal.x+aux.realSizeX);
                        }                   
    
                        posOffset.x+=toAddOffsetX+customFontSeparation;
                    }
	        	}
        	}
        }
    }
    
    /**
     * Same placement as the renderer variant, but draws onto c; each draw sits between save and
     * restore so that matrix or clip changes made inside the call do not carry over to the next
     * glyph.
     */
    public void renderWithCustomFont(Canvas c,String text,int posX,int posY,EAlignment align,int color)
    {
        if (fontBMP!=null)
        {
        	int countTimes=1;
        	if (fontShadow!=null)
        		countTimes=2;
        	
        	for (int t=0;t<countTimes;t++)		
        	{				        	
	            posOffset.x=posX;
	            posOffset.y=posY;
	            
	            //Offset para la sombra
	            if (offsetShadowX<0)
	            	posOffset.x-=offsetShadowX;
	            if (offsetShadowY<0)
	            	posOffset.y-=offsetShadowY;
	
	            if (align!=EAlignment.ALIGN_LEFT)
	            {
	                if (align==EAlignment.ALIGN_CENTER)
	                    posOffset.x-=(int)((calculateLength(text)+0.5f)/2);
	                else if (align==EAlignment.ALIGN_RIGHT)
	                    posOffset.x-=calculateLength(text);
	            }
	            
	        	char [] chars = text.toCharArray();
	        	for (int i=0;i<text.length();i++)
	        	{
	        		int indexChar = chars[i];
                    if (indexChar>=0 && indexChar<=255 && characters.size()>0)
                    {
                        CCell aux = characters.get(indexChar);
                        sourceRect.left   = (int)aux.coordMin.x;
                        sourceRect.top    = (int)aux.coordMin.y;
                        sourceRect.right  = (int)aux.coordMax.x;
                        sourceRect.bottom = (int)aux.coordMax.y;
    
                        if (adjustToRealSize)
                        {
                            if (aux.realSizeX>0)
                                posOffset.x=posOffset.x-aux.coordMinReal.x;
                        }
    
                        if (indexChar!=32)
                        {
	                    	if (countTimes==2 && t==0)
	                    		if (this.fontShadow!=null)
	                    		{
		                    		posOffset2.x=posOffset.x+offsetShadowX;
		                    		posOffset2.y=posOffset.y+offsetShadowY;
		                    		c.save();
		                    		CRenderClassCPU.drawBitmap(c,fontShadow.fontBMP, sourceRect, posOffset2, color);	
		                    		c.restore();
	                    		}
                    		if (countTimes==1 || (countTimes==2 && t==1))
                    		{
                    			c.save();
                    			CRenderClassCPU.drawBitmap(c,fontBMP, sourceRect, posOffset, color);  
                    			c.restore();
                    		}
                        }
    
                        int toAddOffsetX = aux.sizeX;
                        if (adjustToRealSize)
                        {
                            if (aux.realSizeX>=0)
                                toAddOffsetX=(int)(aux.coordMinReal.x+aux.realSizeX);
                        }                   
    
                        posOffset.x+=toAddOffsetX+customFontSeparation;
                    }
	        	}
        	}
        }
    }
       
    /**
     * Renders the text once into a new bitmap sized to its measured width and to the cell height
     * plus the absolute shadow Y. Centering at w/2 fills the bitmap from x 0. Text that measures 0
     * wide, such as an empty dialog line, gets a bitmap 1 px wide, as createBitmap takes no width 0.
     */
    public CSprite2DCPU createSprite2DFromText(String text)
    {
    	int w = calculateLength(text);
    	
    	int h=normalFontSizeY;
    	
        if (offsetShadowY>0)
        	h+=offsetShadowY;
        else if (offsetShadowY<0)
        	h-=offsetShadowY;

        Bitmap surface = Bitmap.createBitmap(Math.max(w, 1), h, fontBMP.getConfig());
    	Canvas canvas = new Canvas(surface);
    	renderWithCustomFont(canvas,text, w/2, 0, EAlignment.ALIGN_CENTER, -1);
    	return new CSprite2DCPU(surface);
    }
    
}
