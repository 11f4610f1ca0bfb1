/*
 * Stores an RGBA color as four short channels, set from floats, ints, shorts or a packed ARGB
 * long.
 */
package com.solderio.vweather.effect.weather.particle.math;

public class RgbaColor {
    public short r;
    public short g;
    public short blue;
    public short alpha;

    public RgbaColor() {
        r = 255;
        g = 255;
        blue = 255;
        alpha = 255;
    }

    public RgbaColor(float r, float g, float blue, float alpha) {
        // The int cast truncates toward zero, so 254.9 becomes 254.
        this.r = (short) (int) r;
        this.g = (short) (int) g;
        this.blue = (short) (int) blue;
        this.alpha = (short) (int) alpha;
    }

    public RgbaColor(int r, int g, int blue, int alpha) {
        // Narrowing casts keep only the low 16 bits, so values beyond short range wrap instead of
        // being clamped to 0–255.
        this.r = (short) r;
        this.g = (short) g;
        this.blue = (short) blue;
        this.alpha = (short) alpha;
    }

    public RgbaColor(short r, short g, short blue, short alpha) {
        this.r = r;
        this.g = g;
        this.blue = blue;
        this.alpha = alpha;
    }

    public void setArgb(long argb) {
        // Each shift and mask pulls out one byte: 0x80FF0000 gives alpha 128, r 255, g 0 and blue
        // 0.
        this.alpha = (short) (0xff & (argb >> 24));
        this.r = (short) (0xff & (argb >> 16));
        this.g = (short) (0xff & (argb >> 8));
        this.blue = (short) ((argb) & 0xff);
    }

    public void set(short r, short g, short blue, short alpha) {
        this.r = r;
        this.g = g;
        this.blue = blue;
        this.alpha = alpha;
    }

    public String toString() {
        return "r:" + r + ", " + "g:" + g + ", " + "b:" + blue + ", " + "a:"
                + alpha;
    }
}
