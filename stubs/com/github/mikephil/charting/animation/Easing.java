/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from the app's calls.
 * Easing: names the easing of a chart animation.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
