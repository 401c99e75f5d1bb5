/*
 * Plays looping music and one-shot or preloaded sound effects through a fixed pool of 32
 * MediaPlayer slots. A slot is free only while its player is null and its bufferingSoundIndex
 * entry is -1, and channelMusic marks the single music slot. update must be called regularly: it
 * steps any music fade, passes volume-key input to the AudioManager, and releases finished
 * one-shot players so their slots return to the pool. Buffered sounds keep their slots, one
 * through bufferingSoundIndex or several through channelsPerSound, until soundUnBuffering frees
 * them. Volumes come from CSoundDefines as 0-100 percentages divided by 100 for MediaPlayer.
 */
package com.SydaVan.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.SydaVan.common.CTimer;
import com.SydaVan.common.HW;

import java.util.Arrays;
import java.util.HashMap;

public class CSound {
	
	/**
	 * Static, so each new CSound replaces the manager shared by all instances; it is used only for
	 * the volume keys in update.
	 */
	private static AudioManager audioManager = null;
	private CSongsAndSoundsData soundsAndMusicData = null;
	
	/**
	 * Size of the slot pool: players and bufferingSoundIndex are indexed 0 to 31, and
	 * getFreeChannel returns -1 once all are taken.
	 */
	private final int MAX_CHANNELS = 32;
	
	private MediaPlayer[] players = new MediaPlayer[MAX_CHANNELS];
	
	/**
	 * Slot of the music player, or -1 when there is none; update never releases this slot, and
	 * stopMusic resets it to -1.
	 */
	private int channelMusic = -1;
	
	private final int FADING_MUSIC_TIME = 1200;
	private enum EFadingOp {
		FADING_IN,
		FADING_OUT
	}

	/**
	 * While true, update steps the fade, and every fade method ignores new requests, so a running
	 * fade cannot be restarted or reversed.
	 */
	private boolean fadingMusic = false;
	/**
	 * Set only by fadeOffAndStopMusic; update clears it and calls stopMusic when the timer
	 * finishes.
	 */
	private boolean fadingStopMusic = false;
	private EFadingOp fadingOp = EFadingOp.FADING_OUT;
	
	private CTimer fadingTimer = new CTimer();
	
	/**
	 * Per slot, the sound index preloaded there, or -1; a value other than -1 keeps the slot away
	 * from getFreeChannel and from the release pass in update, even after the player stops.
	 */
	private int[] bufferingSoundIndex = new int[MAX_CHANNELS];
	
	/**
	 * Maps a sound index, stored as an autoboxed Integer key, to the int[] of slots reserved by
	 * soundBuffering(index, numChannels).
	 */
	private HashMap channelsPerSound = new HashMap();
	
	private boolean muteAll = false;

	public CSound() {
		channelMusic = -1;
		fadingMusic = false;
		channelsPerSound.clear();
		soundsAndMusicData = null;
		for (int i=0; i<MAX_CHANNELS; i++) {
			players[i] = null;
			bufferingSoundIndex[i] = -1;
		}
		audioManager = (AudioManager)HW.appContext.getSystemService(Context.AUDIO_SERVICE);
		muteAll = false;
	}
	
	/**
	 * Only players that exist now are silenced, and muteAll is not changed, so players created
	 * later still get the configured volume.
	 */
	public void muteAllSounds() {
		for (int i=0; i < MAX_CHANNELS;i++) {
			if (players[i] != null){
				players[i].setVolume(0,0);
			}
		}
	}

	/**
	 * Restores each player to its configured level, MUSIC_VOLUME for the music slot and
	 * SOUND_VOLUME for the rest; for example, 70 becomes 0.7.
	 */
	public void unMuteAllSounds() {
		for (int i=0; i < MAX_CHANNELS;i++) {
			if (players[i] != null){
				if (i==channelMusic) {
					players[i].setVolume(CSoundDefines.MUSIC_VOLUME/100.0f,CSoundDefines.MUSIC_VOLUME/100.0f);
				}
				else {
					players[i].setVolume(CSoundDefines.SOUND_VOLUME/100.0f, CSoundDefines.SOUND_VOLUME/100.0f);
				}
			}
		}
	}
	
	public void update() {
		
		if(fadingMusic) {
			float delta = fadingTimer.getDelta();
			float volume = 0;
			
			if(fadingOp == EFadingOp.FADING_OUT) {
				// With MUSIC_VOLUME 70 and delta 0.25, fading out gives (1 - 0.25) * 0.7 = 0.525,
				// and fading in gives 0.25 * 0.7 = 0.175.
				volume = (1-delta)*(CSoundDefines.MUSIC_VOLUME/100.0f);
			}
			else if(fadingOp == EFadingOp.FADING_IN) {
				volume = delta*(CSoundDefines.MUSIC_VOLUME/100.0f);
			}
			
			if(channelMusic != -1 && players[channelMusic] != null) {
				players[channelMusic].setVolume(volume,volume);
			}
			
			// The music is stopped only once the timer ends, so the volume set just above is the
			// last step of the fade.
			if(fadingTimer.terminado()) {
				fadingMusic = false;
				if(fadingStopMusic) {
					fadingStopMusic = false;
					stopMusic();
				}
			}
		}
		// input key codes 19 and 20 raise and lower the volume
		if (HW.inputManager.isDown(HW.inputManager.CONTROL_VOLUME_UP)) {
			audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
		}
		if (HW.inputManager.isDown(HW.inputManager.CONTROL_VOLUME_DOWN)) {
			audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);			
		}
		
		// Frees the slots of one-shot players that have finished. The music slot and buffered
		// slots are skipped because their players are reused after they stop.
		for (int i=0; i < MAX_CHANNELS;i++) {
			if(i != channelMusic && players[i] != null && bufferingSoundIndex[i] == -1) {
				if (players[i] != null && !players[i].isPlaying()) {
					players[i].release();
					players[i] = null;
				}
			}
		}
	}
	
	/**
	 * Must be set before any play or buffering call, since those read numMusics or numSounds from
	 * this object directly.
	 */
	public void setSongsAndSoundsData(CSongsAndSoundsData sData) {
		soundsAndMusicData = sData;
	}
	
	/**
	 * Returns the lowest slot with no player and no buffered sound, or -1 when all are in use; the
	 * slot of a finished one-shot sound becomes free only after update releases it.
	 */
	private int getFreeChannel() {
		for (int i=0; i < MAX_CHANNELS;i++) {
			if (players[i] == null && bufferingSoundIndex[i] == -1) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * An out-of-range index returns and leaves the current music alone. Otherwise any current
	 * music is stopped first, so there is at most one music slot. If MUSIC_OFF is set or no slot
	 * is free, channelMusic stays -1.
	 */
	public void playMusic(int indexMusic) {
		
		if(soundsAndMusicData.numMusics <= 0 || indexMusic < 0 || indexMusic >= soundsAndMusicData.numMusics) {
			return;
		}
		
		if (channelMusic != -1) {
			stopMusic();
		}
		
		int newChannel = getFreeChannel();
		
		if(newChannel != -1 && !CSoundDefines.MUSIC_OFF) {
			
			channelMusic = newChannel;
			
			// MediaPlayer.create returns null when the resource cannot be prepared; channelMusic
			// then points at an empty slot, and the later null checks skip it.
			players[channelMusic] = MediaPlayer.create(HW.appContext,soundsAndMusicData.musicFiles[indexMusic]);
			if (players[channelMusic] != null) {
				players[channelMusic].setVolume(CSoundDefines.MUSIC_VOLUME/100.0f,CSoundDefines.MUSIC_VOLUME/100.0f);
				players[channelMusic].setLooping(true);
				players[channelMusic].start();
			}
		}
	}
	
	/**
	 * Like playMusic, but the looping player is left prepared and not started, so that
	 * playMusicBuffered can start it later.
	 */
	public void musicBuffering(int indexMusic) {
		if(soundsAndMusicData.numMusics <= 0 || indexMusic < 0 || indexMusic >= soundsAndMusicData.numMusics) {
			return;
		}
		
		if (channelMusic != -1) {
			stopMusic();
		}
		
		int newChannel = getFreeChannel();
		
		if(newChannel != -1 && !CSoundDefines.MUSIC_OFF) {
			
			channelMusic = newChannel;
			
			players[channelMusic] = MediaPlayer.create(HW.appContext,soundsAndMusicData.musicFiles[indexMusic]);
			if (players[channelMusic] != null) {
				players[channelMusic].setVolume(CSoundDefines.MUSIC_VOLUME/100.0f,CSoundDefines.MUSIC_VOLUME/100.0f);
				players[channelMusic].setLooping(true);
			}
		}
	}
	
	/**
	 * If the music is already playing, it is rewound to the start, so the call restarts it rather
	 * than continuing. The volume is set again because a fade or a mute may have changed it.
	 */
	public void playMusicBuffered() {
		if (channelMusic != -1 && players[channelMusic] != null) {
			if(players[channelMusic].isPlaying()) {
				players[channelMusic].seekTo(0);
			}
			
			players[channelMusic].setVolume(CSoundDefines.MUSIC_VOLUME/100.0f,CSoundDefines.MUSIC_VOLUME/100.0f);
			players[channelMusic].start();
		}
	}
	
	/**
	 * With no music this does nothing; otherwise the player is released and the slot becomes free
	 * for getFreeChannel.
	 */
	public void stopMusic() {
		if (channelMusic != -1) {
			if(players[channelMusic] != null) {
				players[channelMusic].stop();
				players[channelMusic].release();
				players[channelMusic] = null;
			}
			channelMusic = -1;
			System.gc();
		}
	}
	
	public boolean isPlayingMusic() {
		if (channelMusic != -1 && players[channelMusic] != null) {
			return players[channelMusic].isPlaying();
		}
		return false;
	}
	
	/**
	 * Starts a fade only when there is music and no fade is running; the volume then changes on
	 * the following update calls.
	 */
	public void fadeInMusic() {
		if(!fadingMusic && channelMusic != -1) {
			fadingMusic = true;
			fadingOp = EFadingOp.FADING_IN;
			fadingTimer.start(FADING_MUSIC_TIME);
		}
	}

	public void fadeOffMusic() {
		if(!fadingMusic && channelMusic != -1) {
			fadingMusic = true;
			fadingOp = EFadingOp.FADING_OUT;
			fadingTimer.start(FADING_MUSIC_TIME);
		}
	}
	
	public void fadeOffAndStopMusic() {
		if(!fadingMusic && channelMusic != -1) {
			fadingMusic = true;
			fadingStopMusic = true;
			fadingOp = EFadingOp.FADING_OUT;
			fadingTimer.start(FADING_MUSIC_TIME);
		}
	}

	/**
	 * Stores the 0-100 level globally and applies it to the current music at once; for example, 50
	 * gives 0.5. A running fade overrides it on the next update.
	 */
	public void setMusicVolume(int volume) {
		CSoundDefines.MUSIC_VOLUME = volume;
		if (channelMusic != -1 && players[channelMusic] != null) {
			players[channelMusic].setVolume(CSoundDefines.MUSIC_VOLUME/100.0f,CSoundDefines.MUSIC_VOLUME/100.0f);
		}
		
	}

	/**
	 * Only the stored level changes: sounds already playing keep their volume, and the next start
	 * uses the new value.
	 */
	public void setSoundVolume(int volume) {
		CSoundDefines.SOUND_VOLUME = volume;
	}
	
	/**
	 * Takes a free slot and starts a player there, then leaves the slot for update to release once
	 * playback ends. Nothing plays if SOUND_OFF is set or all slots are taken.
	 */
	public void playSound(int indexSound) {
		if(soundsAndMusicData.numSounds <= 0 || indexSound < 0 || indexSound >= soundsAndMusicData.numSounds) {
			return;
		}
		
		int newChannel = getFreeChannel();
		
		if(newChannel != -1 && !CSoundDefines.SOUND_OFF) {
			players[newChannel] = MediaPlayer.create(HW.appContext,soundsAndMusicData.soundFiles[indexSound]);
			if (players[newChannel] != null) {
				players[newChannel].setVolume(CSoundDefines.SOUND_VOLUME/100.0f,CSoundDefines.SOUND_VOLUME/100.0f);
				players[newChannel].start();
			}
			
		}
	}
	
	/**
	 * Returns the first slot preloaded with indexSound, or -1; an argument of -1 matches the first
	 * slot with no reservation.
	 */
	public int indexIntoBuffer(int indexSound) {
		for (int i=0; i < MAX_CHANNELS; ++i) {
			if(bufferingSoundIndex[i] == indexSound) {
				return i;
			}
		}
		
		return -1;		
	}
	
	/**
	 * Has three paths. A sound buffered on several channels starts its first idle channel. A
	 * single buffered slot is rewound and restarted. Otherwise a player is created on a free slot,
	 * started, and the slot is reserved for later calls.
	 */
	public void playSoundBuffering(int indexSound) {
		
		if(soundsAndMusicData.numSounds <= 0 || indexSound < 0 || indexSound >= soundsAndMusicData.numSounds) {
			return;
		}
		
		// Only idle channels are used, so overlapping plays are capped at the number of buffered
		// channels; with 3 channels, a fourth call while all 3 are playing is dropped.
		if(channelsPerSound.containsKey(indexSound) ) {
			int[] channelsSound = (int[])channelsPerSound.get(indexSound);
			
			for (int i=0; i < channelsSound.length; ++i) {
				int channel = channelsSound[i];
				if(players[channel] != null && !players[channel].isPlaying() && !CSoundDefines.SOUND_OFF) {
					players[channel].setVolume(CSoundDefines.SOUND_VOLUME/100.0f,CSoundDefines.SOUND_VOLUME/100.0f);
					players[channel].start();
					return;
				}
			}
			
			return;
		}
		
		int idxBuffer = indexIntoBuffer(indexSound);
		
		if(idxBuffer == -1) {
			int newChannel = getFreeChannel();
			if(newChannel != - 1 && !CSoundDefines.SOUND_OFF) {
				
				players[newChannel] = MediaPlayer.create(HW.appContext,soundsAndMusicData.soundFiles[indexSound]);
				if (players[newChannel] != null) {
					players[newChannel].setVolume(CSoundDefines.SOUND_VOLUME/100.0f,CSoundDefines.SOUND_VOLUME/100.0f);
					players[newChannel].start();
				}
				
				// The slot is reserved even if create returned null, so later calls find it
				// through indexIntoBuffer and skip its null player.
				bufferingSoundIndex[newChannel] = indexSound;
			}
		}
		else {
			if (!CSoundDefines.SOUND_OFF) {
				if (players[idxBuffer] != null) {
					if(players[idxBuffer].isPlaying()) {
						players[idxBuffer].seekTo(0);
					}
					players[idxBuffer].setVolume(CSoundDefines.SOUND_VOLUME/100.0f,CSoundDefines.SOUND_VOLUME/100.0f);
					players[idxBuffer].start();
				}
			}
		}
	}

	/**
	 * Preloads one slot without starting it; if the sound is already buffered, this does nothing.
	 */
	public void soundBuffering(int indexSound) {
		
		if(soundsAndMusicData.numSounds <= 0 || indexSound < 0 || indexSound >= soundsAndMusicData.numSounds) {
			return;
		}
		
		int idxBuffer = indexIntoBuffer(indexSound);
		
		if(idxBuffer == -1) {
			int newChannel = getFreeChannel();
			if(newChannel != - 1) {
				
				players[newChannel] = MediaPlayer.create(HW.appContext,soundsAndMusicData.soundFiles[indexSound]);
				if (players[newChannel] != null) {
					players[newChannel].setVolume(CSoundDefines.SOUND_VOLUME/100.0f,CSoundDefines.SOUND_VOLUME/100.0f);
				}
				
				bufferingSoundIndex[newChannel] = indexSound;
			}
		}
	}
	
	/**
	 * Preloads up to numChannels slots so that copies of one sound can overlap; a sound already in
	 * the map is left as it is. With 2 free slots and numChannels 4, two slots are filled, the
	 * array is cut to length 2 at i = 2, and that array is stored. With numChannels 0, an empty
	 * array is stored, and playSoundBuffering then plays nothing for that sound.
	 */
	public void soundBuffering(int indexSound, int numChannels) {
		if(soundsAndMusicData.numSounds <= 0 || indexSound < 0 || indexSound >= soundsAndMusicData.numSounds) {
			return;
		}
		
		if(channelsPerSound.containsKey(indexSound) ) {
			return;
		}
		
		// When channels run out, only the channels already taken are kept.
		int[] channelsSound = new int[numChannels];
		for (int i=0; i < numChannels; i++) {
			int newChannel = getFreeChannel();
			if(newChannel != - 1) {
				channelsSound[i] = newChannel;
				players[newChannel] = MediaPlayer.create(HW.appContext,soundsAndMusicData.soundFiles[indexSound]);
				if (players[newChannel] != null) {
					players[newChannel].setVolume(CSoundDefines.SOUND_VOLUME/100.0f,CSoundDefines.SOUND_VOLUME/100.0f);
				}
				
				bufferingSoundIndex[newChannel] = indexSound;
			}
			else {
				channelsSound = Arrays.copyOf(channelsSound, i);
				break;
			}
		}
		channelsPerSound.put(indexSound, channelsSound);
	}

	// busy-waits until each buffered player has finished before releasing it
	public void soundUnBuffering(int indexSound) {

		if(soundsAndMusicData.numSounds <= 0 || indexSound < 0 || indexSound >= soundsAndMusicData.numSounds) {
			return;
		}
		
		// A sound buffered on several channels has each of its slots released and its map entry
		// removed, and the method returns there. A sound that is not buffered at all is left
		// alone.
		if(channelsPerSound.containsKey(indexSound)) {
			int[] channelsSound = (int[])channelsPerSound.get(indexSound);
			
			for (int i=0; i < channelsSound.length; ++i) {
				int channel = channelsSound[i];
				if(players[channel] != null) {
					while(players[channel].isPlaying()){}
					players[channel].release();
					players[channel] = null;
				}
				// Clearing the reservation lets getFreeChannel hand this slot out again.
				bufferingSoundIndex[channel] = -1;
			}
			channelsPerSound.remove(indexSound);
			
			return;
		}
		
		int idxBuffer = indexIntoBuffer(indexSound);
		if(idxBuffer != -1) {
			if(players[idxBuffer] != null) {
				while(players[idxBuffer].isPlaying()){}
				players[idxBuffer].release();
				players[idxBuffer] = null;
			}
			bufferingSoundIndex[idxBuffer] = -1;
		}
	}
}
