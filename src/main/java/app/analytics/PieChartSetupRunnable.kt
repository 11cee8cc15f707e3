package app.analytics

import android.animation.ObjectAnimator
import android.graphics.Color
import com.github.mikephil.charting.charts.PieChart
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.app.extensions.getPrimaryColor
import com.prilavex.autoreplyforfb.app.extensions.getPrimaryDarkColor
import com.prilavex.autoreplyforfb.ui.analytic.MessageAnalyticsFragment
import e.e.a.a.d.f
import e.e.a.a.d.g
import e.e.a.a.d.h
import e.e.a.a.j.e_2

/**
 * Builds a two-slice pie from startValue and endValue, coloured primary then primary-dark in that
 * order, then animates it in.
 */
class PieChartSetupRunnable(
    private val fragment: MessageAnalyticsFragment,
    private val chart: PieChart,
    private val startValue: Long,
    private val endValue: Long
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

        onSetupChart(chart, arrayListOf(h(startValue.toFloat()), h(endValue.toFloat())))

        // Runs after onSetupChart, so the data is already set when phaseY animates from 0 to 1
        // over 1400 ms.
        ObjectAnimator.ofFloat(chart.B, "phaseY", 0f, 1f).apply {
            this.interpolator = e.e.a.a.a.b.a
            this.duration = 1400
            addUpdateListener(chart.B.a)
            start()
        }
    }

    private fun onSetupChart(chart: PieChart, entries: ArrayList<h>) {
        val data = f(g(entries, "").apply {
            colors = ArrayList<Int>().apply {
                add(fragment.requireActivity().getPrimaryColor())
                add(fragment.requireActivity().getPrimaryDarkColor())
            }

            t = e_2.d(0f)
        })

        data.run {
            val formatter = e.e.a.a.e.c()
            i_2.forEach { f -> f.U(formatter) }
            i_2.forEach { f -> f.s(11f) }
            i_2.forEach { f -> f.M(Color.BLACK) }
        }

        chart.data = data
        chart.highlightValues(null)

        for (set in (chart.data as f).i_2)
            set.A(!set.x())

        // The no-messages text appears only when both counts are zero. Otherwise the centre text
        // is left empty.
        if (startValue != 0L || endValue != 0L) {
            chart.setCenterText("")
        } else {
            chart.setCenterText(fragment.getString(R.string.no_messages))
            chart.setCenterTextSize(10f)
        }

        chart.legend.a_4 = false
        chart.invalidate()

    }


}
