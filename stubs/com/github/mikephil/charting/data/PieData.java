/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): just the
 * pie chart pieces that the app calls; the chart draws one slice per entry it is given. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieData {
    private final List<PieDataSet> dataSets = new ArrayList<>();

    public PieData(PieDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<PieDataSet> getDataSets() {
        return dataSets;
    }
}
