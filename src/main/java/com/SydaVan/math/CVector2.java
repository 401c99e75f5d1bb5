package com.SydaVan.math;

/**
 * Mutable 2D vector; all operations update this instance in place, and public fields allow direct
 * access.
 */
public class CVector2 {
public float x;
public float y;

public CVector2(CVector2 a) {
  x = a.x;
  y = a.y;
}

public CVector2(float nx, float ny) {
  x = nx;
  y = ny;
}

public CVector2() {
}

//sets vector to zero
public void zero() {
	y = 0;
	x = 0;
}

//updates vector with its product with a scalar
public void multiplyScalar(float a) {
 x *= a;
 y *= a;
}
	
//updates vector with its division with a scalar
public void divideScalar(float a) {
 // Divides once and multiplies twice; a of zero gives infinite or NaN components instead of an
 // exception.
 float oneOverA = 1/a;
 x *= oneOverA;
 y *= oneOverA;
}

//normalizes the vector
public void normalize() {
 double magSq = x * x + y * y;
 // A zero vector is left unchanged rather than divided by zero.
 if (magSq > 0) {
   double oneOverMag = 1 / Math.sqrt(magSq);
   x = (float) (x * oneOverMag);
   y = (float) (y * oneOverMag);
 }
}
/**
 * Dot product of two vectors
 */
public float dotProduct(CVector2 a) {
 return x * a.x + y * a.y;
}

/**
 * Return the magnitude (length) of the vector
 */
public float magnitude() {
 return (float) Math.sqrt(x * x + y * y);
}

/**
 * Return the distance between this and another vector
 */
public float distance(CVector2 a) {
 float dx = x - a.x;
 float dy = y - a.y;
 return (float) Math.sqrt(dx * dx + dy * dy);
}

/**
 * Return the squared distance between this and another vector
 */
public float distanceSquared(CVector2 a) {
 // Avoids the square root; compare against a squared threshold, e.g. radius 3 against 9.
 float dx = x - a.x;
 float dy = y - a.y;
 return dx * dx + dy * dy;
 }
}
