/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): just the
 * pie chart pieces that the app calls; the chart draws one slice per entry it is given. */
package com.github.mikephil.charting.animation;

/** Holds the phase (0..1) up to which the chart draws its slices; ObjectAnimator sets it by name. */
public class ChartAnimator {
    private float phaseY = 1f;

    public float getPhaseY() {
        return phaseY;
    }

    public void setPhaseY(float phaseY) {
        this.phaseY = phaseY;
    }
}
