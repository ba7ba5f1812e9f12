/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from the app's calls.
 * AxisBase: the axis handed to an IAxisValueFormatter. The app only names the type.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {
}
