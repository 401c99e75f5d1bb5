/*
 * Maps timer progress onto a sequence of sheet frame indices for one sprite animation. Each
 * constructor starts a non-looping timer, playAnimation restarts it and clears finished, and
 * update() converts the timer's delta into a position in frameSequence, which getAnimationFrame
 * then returns. Both update and getAnimationFrame lock on the instance so a reader never sees an
 * index mid-update.
 */
package com.SydaVan.graphics;

import com.SydaVan.common.CTimer;

public class CSpriteAnimation2D
{
	int numFrames;
	int actualFrame;
	
	public CTimer timer = new CTimer();
	boolean looping = false;
	boolean finished = true;
	
	int frameSequence[];
	int timeAnimation;
	
	public CSpriteAnimation2D(int numF, int t)
	{
		int i;
		
		numFrames = numF;
		
		frameSequence = new int[numFrames];
		for (i=0; i<numFrames; i++)
		{
			frameSequence[i] = i;
		}
		
		timeAnimation = t;
		
		timer.start(timeAnimation, false);
	}
	
	/**
	 * Frames run consecutively from offsetFrame: numF 4 with offset 8 gives the sequence 8, 9, 10,
	 * 11.
	 */
	public CSpriteAnimation2D(int numF, int offsetFrame, int t)
	{
		int i;
		
		numFrames = numF;
		
		frameSequence = new int[numFrames];
		for (i=offsetFrame; i<offsetFrame+numF; i++)
		{
			frameSequence[i - offsetFrame] = i;
		}
		
		timeAnimation = t;
		
		timer.start(timeAnimation, false);
	}
	
	/**
	 * Copies the frame array and position but not looping or finished, and restarts the timer.
	 */
	public CSpriteAnimation2D(CSpriteAnimation2D aux)
	{
		int i;
		
		numFrames = aux.numFrames;
		actualFrame = aux.actualFrame;
		
		frameSequence = new int[aux.frameSequence.length];
		for (i=0; i<aux.frameSequence.length; i++)
		{
			frameSequence[i] = aux.frameSequence[i];
		}
		
		timeAnimation = aux.timeAnimation;
		
		timer.start(timeAnimation, false);
	}
	
	/**
	 * Keeps the caller's array itself, so later changes to it alter this animation.
	 */
	public CSpriteAnimation2D(int[] frames, int t)
	{
		numFrames = frames.length;
		
		frameSequence = frames;
		
		timeAnimation = t;
		
		timer.start(timeAnimation, false);
	}
	
	public int getAnimationFrame()
	{
		synchronized (this)
		{
			return frameSequence[actualFrame];
		}
	}
	
	public void playAnimation(boolean loop)
	{
		actualFrame = 0;
		looping = loop;
		timer.start(timeAnimation, looping);
		
		finished = false;
	}
	
	public void resetAnimation()
	{
		actualFrame = 0;
		timer.stop();
		finished = true;
	}
	
	public boolean getIsFinished()
	{
		return finished;
	}
	
	public void update()
	{
		synchronized (this)
		{
			if (looping)
			{
				// Delta 0.6 over 5 frames gives index 3; the modulo wraps a delta of exactly 1
				// back to 0.
				actualFrame = (int)((timer.getDelta() * numFrames) % numFrames);
				finished = false;
			}
			else
			{
				if (timer.terminado())
				{
					actualFrame = numFrames-1;
					finished = true;
				}
				else
				{
					actualFrame = (int)(timer.getDelta() * numFrames);
					// Clamps the case where the delta reaches 1 before the timer reports
					// completion.
					if (actualFrame > numFrames-1)//Seguridad
					{
						actualFrame = numFrames-1;
					}
					finished = false;
				}
			}
		}
	}
	
}
