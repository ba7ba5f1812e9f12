/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from the app's calls.
 * Legend: the chart's legend. This stand-in draws no legend; the app switches it off.
 */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
