// A small stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls;
// Java like the library, so Kotlin callers get its getter/setter properties.
package com.github.mikephil.charting.components;

/** The chart's legend component (only shown or hidden here). */
public class Legend extends ComponentBase {
}
