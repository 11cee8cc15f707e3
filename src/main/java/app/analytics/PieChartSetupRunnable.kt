/*
 * Configures a PieChart from message and reply totals when run as a Runnable. run() sets
 * interaction and label options, onSetupChart builds the styled data and centre text, and then an
 * ObjectAnimator drives the chart animator's phaseY from 0 to 1 so the slices grow in.
 */
package app.analytics

import android.animation.ObjectAnimator
import android.graphics.Color
import app.data.dao.getPrimaryColor
import app.data.dao.getPrimaryDarkColor
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.analytic.MessageAnalyticsFragment

/**
 * Builds a two-slice pie from totalMessages and totalReplies, coloured primary then primary-dark in that
 * order, then animates it in.
 */
class PieChartSetupRunnable(
    private val fragment: MessageAnalyticsFragment,
    private val chart: PieChart,
    private val totalMessages: Long,
    private val totalReplies: Long
) : Runnable {

    override fun run() {
        chart.apply {
            setDrawCenterText(true)

            rotationAngle = 0f

            isRotationEnabled = true
            isHighlightPerTapEnabled = true
            setDrawEntryLabels(false)
            contentDescription = ""
            description = null
            setNoDataText("")
        }

        onSetupChart(chart, arrayListOf(PieEntry(totalMessages.toFloat()), PieEntry(totalReplies.toFloat())))

        // Each animation update posts an invalidate, so the chart redraws at the new phase over
        // 1.4 seconds with ease-in-out.
        ObjectAnimator.ofFloat(chart.animator, "phaseY", 0f, 1f).apply {
            this.interpolator = Easing.EaseInOutQuad
            this.duration = 1400
            addUpdateListener { chart.postInvalidate() }
            start()
        }
    }

    private fun onSetupChart(chart: PieChart, entries: ArrayList<PieEntry>) {
        val data = PieData(PieDataSet(entries, "").apply {
            colors = ArrayList<Int>().apply {
                // requireActivity throws if the fragment is not attached when this runs.
                add(fragment.requireActivity().getPrimaryColor())
                add(fragment.requireActivity().getPrimaryDarkColor())
            }

            sliceSpace = 0f
        })

        data.run {
            val formatter = PercentFormatter()
            dataSets.forEach { f -> f.valueFormatter = formatter }
            dataSets.forEach { f -> f.valueTextSize = 11f }
            dataSets.forEach { f -> f.valueTextColor = Color.BLACK }
        }

        chart.data = data
        // Clears any highlight left over from earlier data.
        chart.highlightValues(null)

        // This inverts each set's draw-values flag rather than setting it; a fresh PieDataSet
        // draws values by default, so the percentage labels end up hidden.
        for (set in (chart.data as PieData).dataSets)
            set.setDrawValues(!set.isDrawValuesEnabled)

        // Centre text appears only when both totals are zero: 0 and 0 shows the no-messages string
        // at size 10, while 5 and 0 clears it.
        if (totalMessages != 0L || totalReplies != 0L) {
            chart.setCenterText("")
        } else {
            chart.setCenterText(fragment.getString(R.string.no_messages))
            chart.setCenterTextSize(10f)
        }

        chart.legend.isEnabled = false
        chart.invalidate()

    }


}
