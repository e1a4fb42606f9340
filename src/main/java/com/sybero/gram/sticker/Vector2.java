/*
 * Plain 2D float vector for angle maths: the static helpers return new vectors and leave their
 * inputs unchanged, while set copies another vector into this one.
 */
package com.sybero.gram.sticker;

public final class Vector2 {
    private float mX, mY;

    public Vector2() {
    }

    public Vector2(Vector2 pVector) {
        mX = pVector.getX();
        mY = pVector.getY();
    }

    public Vector2(float x, float y) {
        mX = x;
        mY = y;
    }

    // Getters and Setters

    public final float getX() {
        return mX;
    }

    public final float getY() {
        return mY;
    }

    public final float length() {
        return (float) Math.sqrt(mX * mX + mY * mY);
    }

    public final Vector2 set(Vector2 pVector) {
        mX = pVector.mX;
        mY = pVector.mY;
        return this;
    }

    // Static functions

    /**
     * Calculates the angle between two vectors.
     */
    public static float angleBetween(Vector2 pA, Vector2 pB) {
        Vector2 a2 = normalize(pA);
        Vector2 b2 = normalize(pB);
        // Gives b's polar angle minus a's in radians, between -2π and 2π and not wrapped; e.g. a =
        // (1,0) and b = (0,1) give π/2, and swapped they give -π/2.
        float angle = (float) (Math.atan2(b2.mY, b2.mX) - 
                Math.atan2(a2.mY, a2.mX));

        return angle;
    }

    private static Vector2 normalize(Vector2 pV) {
        float vLen = pV.length();

        // A zero-length vector gives (0,0) instead of dividing by zero, and atan2 then treats it
        // as angle 0.
        return vLen == 0 ? new Vector2() : new Vector2(pV.mX / vLen, 
                pV.mY / vLen);
    }

    public static Vector2 subtract(Vector2 pA, Vector2 pB) {
        return new Vector2(pA.mX - pB.mX, pA.mY - pB.mY);
    }

    @Override
    public final String toString() {
        return String.format("(%.4f, %.4f)", mX, mY);
    }
}
