// A small stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls;
// Java like the library, so Kotlin callers get its getter/setter properties.
package com.github.mikephil.charting.components;

/** A vertical axis (left or right of the chart). */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mDrawTopYLabelEntry = true;

    public YAxisLabelPosition getPosition() {
        return mPosition;
    }

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }
}
