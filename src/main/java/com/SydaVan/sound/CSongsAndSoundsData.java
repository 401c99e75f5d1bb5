/*
 * Holds the music and sound resource id arrays with their lengths, counting a null array as zero
 * entries so that CSound's range checks reject every index.
 */
package com.SydaVan.sound;

public class CSongsAndSoundsData {
	public CSongsAndSoundsData(int[] mF, int[] sF) {
		musicFiles = mF;
		soundFiles = sF;
		if(musicFiles != null) {
			numMusics = musicFiles.length;
		}
		else {
			numMusics = 0;
		}
		if(soundFiles != null) {
			numSounds = soundFiles.length;
		}
		else {
			numSounds = 0;
		}
	}
	
	public int numMusics;
	public int numSounds;
	
	public int[] musicFiles;
	public int[] soundFiles;
}
