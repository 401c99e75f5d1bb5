/*
 * Yes/no dialog drawn over the screen. changeMessageType creates the two buttons and asks the
 * dialog helper to split the message text. It then flags the lines to become sprites on the next
 * render. update polls the buttons and reports which one fired, and release frees the buttons, the
 * line sprites, the button font and the shared button sprite. Only MESSAGE_SOUND_OFF has
 * behaviour: for MESSAGE_NONE, render draws nothing and update returns 0.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import com.SydaVan.common.CButton2;
import com.SydaVan.common.HW;
import com.SydaVan.graphics.CCustomFont;
import com.SydaVan.graphics.CSprite2DCPU;

import java.util.Vector;

public class CMessageBox {
	/**
	 * Return codes of update; 0 means no button fired this frame.
	 */
	public static final int MESSAGE_NO=2;
	public static final int MESSAGE_YES=1;	
	
	private CCustomFont fontButtons=null;
	private CCustomFont font=null;
	
	private Vector<CSprite2DCPU> drawLines=new Vector<CSprite2DCPU>();
	private boolean hasToPrepareDrawLines=false;
	
	private CButton2[] messageButtons=null;
	private CSprite2DCPU messageButton=null;//Necesario para la seleccion y reutilizar el mismo sprite - BUTTON para los 2 botones
	
	public enum EMessageType{
		MESSAGE_NONE,
		MESSAGE_SOUND_OFF
	}
	public EMessageType type=EMessageType.MESSAGE_NONE;
	
	public CMessageBox(CCustomFont f){
		fontButtons=new CCustomFont(R.drawable.fontwhite, R.raw.fontwhite, 1, true, true);
		
		font=f;
		type=EMessageType.MESSAGE_NONE;
		hasToPrepareDrawLines=false;
		
		messageButtons=new CButton2[2];
		messageButton=new CSprite2DCPU(R.drawable.messagebutton,1,3);
		hasToPrepareDrawLines=false;
	}
	public void release(){
		releaseDrawLines();
		releaseButtons();
		messageButtons=null;
		if(fontButtons!=null) fontButtons.release();
		fontButtons=null;
		if(messageButton!=null) messageButton.release();
		messageButton=null;
	}
	public void releaseDrawLines(){
		for(int i=0; i<drawLines.size();i++){
			drawLines.get(i).release();			
		}
		drawLines.clear();		
	}
	public void releaseButtons(){
		if(messageButtons!=null)
			for(int i=0; i<2;i++){
				if(messageButtons[i]!=null) {
					messageButtons[i].release();
					messageButtons[i]=null;
				}
			}
		
	}
	/**
	 * Rebuilds one text sprite per line of the dialog manager's current text, releasing the
	 * previous sprites first so that repeated calls do not stack old lines.
	 */
	public void prepareDrawLines(){
		releaseDrawLines();
		
		for(int i=0; i<HW.dialogManager.dialogText.size();i++){
			String textToDraw=HW.dialogManager.dialogText.get(i);			
			drawLines.add(font.createSprite2DFromText(textToDraw));						
		}		
	}
	public void prepareButtons(EMessageType t){
		switch(t){
			case MESSAGE_SOUND_OFF:
				releaseButtons();
				
				// Both buttons wrap the same messageButton sprite. Index 0 is the NO button and
				// index 1 is YES, and update maps them to MESSAGE_NO and MESSAGE_YES.
				messageButtons[0]=new CButton2(messageButton,1,0,0);
				messageButtons[1]=new CButton2(messageButton,1,0,0);
				messageButtons[0].setTimes(0, 150, 0);
				messageButtons[1].setTimes(0, 150, 0);
				messageButtons[0].buttonSprite.registryTouchZone(1f);
				messageButtons[1].buttonSprite.registryTouchZone(1f);
				//textos de los botones		
				messageButtons[0].setText(fontButtons.createSprite2DFromText(HW.gameDialogs.getDialog("NO")));
				messageButtons[1].setText(fontButtons.createSprite2DFromText(HW.gameDialogs.getDialog("SI")));
					
				break;
			default:
				break;
		}
	}	
	public void changeMessageType(EMessageType t){
		
		switch(t){
		case MESSAGE_SOUND_OFF:
			prepareButtons(EMessageType.MESSAGE_SOUND_OFF);
			HW.gameDialogs.prepareDialogCutText2("MENUS_SOUND_OFF");
			// The line sprites are not built here; render builds them on its next call, once the
			// dialog text has been split.
			hasToPrepareDrawLines=true;
			break;
		default:
			break;
	
		}
		type=t;
	}
	public void drawMessageRect(int h){		
		// The two rectangles form a 4-pixel frame: a coloured box of height h centred on y=200
		// across the 320-pixel width, then a black box inset by 4 pixels at the top and bottom.
		HW.renderClass.drawRect(0, 200-h/2, 320,h, 0xffdd766b);
		HW.renderClass.drawRect(0, 200-h/2+4, 320,h-8, 0xff000000);		
	}
	public int update(){
		int retValue=0;
		switch(type){
		case MESSAGE_SOUND_OFF:			
			if(messageButtons!=null){//Evita errores de null
				boolean buttonResult=false;
				// Both buttons are polled every frame. If both fire in the same frame, the later
				// one (YES) wins.
				for(int i=0; i<2; i++){
					if(messageButtons[i]!=null){
						buttonResult=messageButtons[i].update();									
						if(buttonResult){
							if(i==0)
								retValue=MESSAGE_NO;
							else
								retValue=MESSAGE_YES;
						}							
					}
				}				
			}
			break;		
		default:
			break;
		}
		return retValue;		
	}
	public void render(){
		int sizeY, initY, posY, posX=0;
		switch(type){
		case MESSAGE_SOUND_OFF:			
			if(hasToPrepareDrawLines){
				hasToPrepareDrawLines=false;
				prepareDrawLines();
			}			
			if(drawLines.size()>0){//graficar
//centrado en Y sobre los dialogos
				sizeY=drawLines.size()*25+50;
				initY=200-sizeY/2;
//Dibuja rect
				drawMessageRect(sizeY);
// Dibuja lines text
				for(int i=0; i<drawLines.size(); i++){
					posY = initY + 20 + i * 20;									
					drawLines.get(i).setPosition(160, posY);
					drawLines.get(i).draw();
				}					
// Dibuja buttons
				if(messageButtons!=null){
					
					// The buttons sit near the bottom of the box, raised by the dialog manager's
					// push-button height plus 3 pixels.
					posY = initY + sizeY - HW.dialogManager.pushButton.sprite.height - 3;
					for(int i=0; i<2; i++){				
						// The button centres sit half a button width plus 10 pixels either side of
						// x=160.
						if(i==0) posX=160-messageButton.widthHalf-10;
						else if(i==1) posX=messageButton.widthHalf+160+10;
						
						// The shared sprite is reset to frame 0 and opaque white before each draw,
						// since the same sprite is drawn for both buttons.
						messageButton.nextAnimationFrame=0;
						messageButton.setColor(255, 255, 255, 255);
						messageButton.setPosition(posX, posY);
						messageButton.draw();
						
						if(messageButtons[i]!=null){
							messageButtons[i].setPosition(posX, posY);
							messageButtons[i].renderText();
							// The button's own render is layered over the base sprite only while
							// the button is not in STATE_OFF.
							if(messageButtons[i].stateButton!=CButton2.EButtonState.STATE_OFF)
								messageButtons[i].render();		
						}	
					}				
				}
			}
			break;		
		default:
			break;
		}	
	}	
}
