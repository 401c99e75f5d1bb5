/*
 * Keeps one static list of CPU sprites shared by every manager instance, so constructing any
 * manager empties it; update() and draw() walk the list in registration order.
 */
package com.SydaVan.graphics;

import java.util.Vector;

public class CSprite2DManager
{
	static public Vector<CSprite2DCPU> spritePipeline = new Vector<CSprite2DCPU>();
	
	public CSprite2DManager()
	{
		spritePipeline.clear();
	}
	
	public void registrySprite(CSprite2DCPU sprite)
	{
		spritePipeline.add(sprite);
	}
	public void registrySprite(CSprite2DCPU sprite, int depth)
	{
		spritePipeline.add(sprite);
	}
	
	/**
	 * Linear search returning the first sprite with this resource id, or null; later duplicates
	 * are not reached.
	 */
	public CSprite2DCPU searchSprite(int surfaceID)
	{
		CSprite2DCPU aux;
		
		for (int i=0;i<spritePipeline.size();i++)
		{
			aux = spritePipeline.get(i);
			
			if (aux.surfaceResourceID == surfaceID)
				return aux;
		}
		return null;
	}
	
	public void unRegistrySprite(int surfaceID)
	{
		CSprite2DCPU aux = searchSprite(surfaceID);
		
		if (aux != null)
		{
			spritePipeline.remove(aux);
		}
	}
	/**
	 * Vector.remove drops only the first occurrence of the sprite.
	 */
	public void unRegistrySprite(CSprite2DCPU sprite)
	{
		if (spritePipeline.contains(sprite))
		{
			spritePipeline.remove(sprite);
		}
	}
	public void unRegistryAll()
	{
		spritePipeline.clear();
	}
	
	public void update()
	{
		for (int i=0;i<spritePipeline.size();i++)
		{
			spritePipeline.get(i).update();
		}
	}
	
	public void draw()
	{
		for (int i=0;i<spritePipeline.size();i++)
		{
			spritePipeline.get(i).draw();
		}
	}
}
