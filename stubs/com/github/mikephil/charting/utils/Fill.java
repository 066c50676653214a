// A small stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls;
// Java like the library, so Kotlin callers get its getter/setter properties.
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A bar's fill: a drawable stretched over the bar. */
public class Fill {
    private final Drawable mDrawable;

    public Fill(Drawable drawable) {
        mDrawable = drawable;
    }

    public void fillRect(Canvas c, float left, float top, float right, float bottom) {
        if (mDrawable != null) {
            mDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
            mDrawable.draw(c);
        }
    }
}
