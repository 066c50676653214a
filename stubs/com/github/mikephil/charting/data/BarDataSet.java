// A small stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls;
// Java like the library, so Kotlin callers get its getter/setter properties.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Fill;

import java.util.ArrayList;
import java.util.List;

/** The bars of one series, with the fill of each bar (fill i for bar i, repeating). */
public class BarDataSet implements IBarDataSet {
    private List<BarEntry> mEntries;
    private List<Fill> mFills = new ArrayList<>();
    private boolean mDrawValues = true;
    private final String mLabel;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<>() : yVals;
        mLabel = label;
    }

    @Override
    public List<BarEntry> getEntries() {
        return mEntries;
    }

    public void setEntries(List<BarEntry> entries) {
        mEntries = entries;
    }

    @Override
    public List<Fill> getFills() {
        return mFills;
    }

    public void setFills(List<Fill> fills) {
        mFills = fills;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }
}
