/*
 * Plain abstract holder of a 2D object's public transform, velocity, colour mask, full and half
 * sizes, texture size and draw rectangle, with no methods.
 */
package com.SydaVan.graphics;

import android.graphics.Rect;

import com.SydaVan.math.CVector2;
import com.SydaVan.math.CVector4;

public abstract class CObject2D 
{
    public CVector2 position;
    public CVector2 scale;
    public CVector2 velocity;
    public float angleRotation;
    public CVector4 maskColor;
    
    public int width;
    public int height;
    public int widthHalf;
    public int heightHalf;

    public int widthTexture;
    public int heightTexture;
    
    // Rectangle Draw
    public Rect rectDraw;
}
