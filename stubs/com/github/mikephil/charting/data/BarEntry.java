// A small stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls;
// Java like the library, so Kotlin callers get its getter/setter properties.
package com.github.mikephil.charting.data;

/** One bar: its x position and its value. */
public class BarEntry {
    private final float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
