package com.SydaVan.math;

/**
 * Mutable 4D vector with public fields; the sprites use it as a colour mask (x red, y green,
 * z blue, w alpha).
 */
public class CVector4 {
public float x;
public float y;
public float z;
public float w;

/**
 * All four fields start at 0; as a mask that is black with zero alpha.
 */
public CVector4() {
}
}
