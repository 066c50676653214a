// A small stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls;
// Java like the library, so Kotlin callers get its getter/setter properties.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Turns an axis value into its label; subclasses override getFormattedValue. */
public class ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0.#");

    public String getFormattedValue(float value) {
        return format.format(value);
    }
}
