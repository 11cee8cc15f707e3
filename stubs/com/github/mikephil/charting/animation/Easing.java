/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): just the
 * pie chart pieces that the app calls; the chart draws one slice per entry it is given. */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    private Easing() {
    }

    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInOutQuad = input -> {
        float t = input * 2f;
        if (t < 1f) return 0.5f * t * t;
        t -= 1f;
        return -0.5f * (t * (t - 2f) - 1f);
    };
}
