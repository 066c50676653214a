// A small stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls;
// Java like the library, so Kotlin callers get its getter/setter properties.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Fill;

import java.util.List;

/** A set of bars as the chart reads it. */
public interface IBarDataSet {
    List<BarEntry> getEntries();

    List<Fill> getFills();

    boolean isDrawValuesEnabled();

    String getLabel();
}
