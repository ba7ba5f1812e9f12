/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from the app's calls.
 * Description: the chart's description label. This stand-in draws none; the app switches it off.
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
