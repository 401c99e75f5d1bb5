/*
 * Numbered constants for music and sound entries, plus the mutable global on/off switches and the
 * 0-100 volume levels that CSound reads each time it plays a sound or sets a volume.
 */
package com.SydaVan.sound;

public class CSoundDefines {
	public static final int MUSIC_INGAME = 0;
	public static final int MUSIC_TUTORIAL = 1;
	public static final int MUSIC_MENUS = 2;
		
	public static final int SOUND_WRITE = 0;
	public static final int SOUND_ERASE = 1;
	public static final int SOUND_ERROR = 2;
	public static final int SOUND_CURSOR_1 = 3;
	public static final int SOUND_CURSOR_2 = 4;
	public static final int SOUND_SELECT = 5;
	public static final int SOUND_CANCEL = 6;
	public static final int SOUND_GO = 7;
	public static final int SOUND_DIALOG_CHAR = 8;
	
	public static boolean MUSIC_OFF = false;
	public static boolean SOUND_OFF = false;
	public static int MUSIC_VOLUME = 70;
	public static int SOUND_VOLUME = 70;
}
