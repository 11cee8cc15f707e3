/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central): just the
 * pie chart pieces that the app calls; the chart draws one slice per entry it is given. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Draws the first data set as a full pie starting at the rotation angle, with each slice sweeping
 * its share of the total. Unlike MPAndroidChart, it draws no centre hole, description, legend or
 * highlights and ignores touch, and only stores those settings.
 */
public class PieChart extends View {
    private final ChartAnimator animator = new ChartAnimator();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private Description description = new Description();
    private Highlight[] highlighted;
    private String noDataText = "No chart data available.";
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float rotationAngle = 270f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public Legend getLegend() {
        return legend;
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextSize(float sizeSp) {
        centerTextSize = sizeSp;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.getDataSets().isEmpty()) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(12f * density);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        PieDataSet set = data.getDataSets().get(0);
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getValue();
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        float angle = rotationAngle;
        for (int i = 0; total > 0f && i < set.getEntryCount(); i++) {
            float value = set.getEntryForIndex(i).getValue();
            float sweep = value / total * 360f * animator.getPhaseY();
            paint.setColor(set.getColors().isEmpty() ? Color.GRAY : set.getColor(i));
            // Slice space is subtracted from the sweep in degrees, while MPAndroidChart reads it
            // in dp.
            canvas.drawArc(oval, angle, sweep - set.getSliceSpace(), true, paint);
            if (set.isDrawValuesEnabled() && value > 0f) {
                double middle = Math.toRadians(angle + sweep / 2f);
                // The formatter always gets the slice's percent share here, while MPAndroidChart
                // passes the raw value unless percent values are enabled on the chart.
                String text = set.getValueFormatter() == null ? String.valueOf(value) : set.getValueFormatter().getFormattedValue(value / total * 100f);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(set.getValueTextSize() * density);
                canvas.drawText(text, oval.centerX() + (float) Math.cos(middle) * size / 3f, oval.centerY() + (float) Math.sin(middle) * size / 3f, paint);
            }
            angle += sweep;
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(centerTextSize * density);
            canvas.drawText(centerText.toString(), oval.centerX(), oval.centerY(), paint);
        }
    }
}
