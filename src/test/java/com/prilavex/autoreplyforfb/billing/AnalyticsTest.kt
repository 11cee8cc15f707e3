/*
 * Checks that logged messages reach the analytics screen. Each test starts the main activity and
 * opens analytics, then waits for the fragment's adapters or charts. It then reads the total text
 * views, the two adapters' rows, the lists' visibility and each pie chart's slice values. The
 * first test logs four messages across two people and one group, and checks every count derived
 * from them. The second logs nothing and checks that the zero totals, hidden lists and empty chart
 * text appear.
 */
package com.prilavex.autoreplyforfb.billing

import android.view.View
import android.widget.TextView
import app.model.TotalStats
import com.github.mikephil.charting.charts.PieChart
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.analytic.MessageAnalyticsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import repository.ReplyRepository

/** Message analytics: totals, per-conversation lists and pie entries from the logged messages. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @After
    fun tearDown() = stopKoin()

    private fun MessageAnalyticsFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun MessageAnalyticsFragment.slices(id: Int): List<Float> {
        // Reads the first data set only. The !! fails the test if the chart has no data yet.
        val set = requireView().findViewById<PieChart>(id).data!!.dataSets[0]
        return (0 until set.entryCount).map { set.getEntryForIndex(it).value }
    }

    private fun MessageAnalyticsFragment.visibility(id: Int) = requireView().findViewById<View>(id).visibility

    @Test
    fun loggedMessagesShowInTotalsListsAndCharts() {
        val activity = startMain()
        val repository = GlobalContext.get().koin.get<ReplyRepository>()
        // Alice sends twice and one is replied, Bob sends once and is replied, and Carol writes
        // once in group Team and is replied: four messages, three replies.
        repository.logMessage("Alice", replied = true)
        repository.logMessage("Alice")
        repository.logMessage("Bob", replied = true)
        repository.logMessage("Carol", group = "Team", replied = true)

        val fragment = activity.openAnalytics()
        // Individual conversations are Alice and Bob; the one group is Team.
        settle { fragment.individualAdapter?.itemCount == 2 && fragment.groupAdapter?.itemCount == 1 }

        assertEquals("4", fragment.text(R.id.tvTotalMessag))
        assertEquals("3", fragment.text(R.id.tvTotalReply))
        // Individual counts are Alice 2 plus Bob 1 = 3 messages, with 1 + 1 = 2 replies. The group
        // has 1 message and 1 reply.
        assertEquals("3", fragment.text(R.id.tvTotalIndividualMessag))
        assertEquals("2", fragment.text(R.id.tvTotalIndividualReply))
        assertEquals("1", fragment.text(R.id.tvTotalGroupMessag))
        assertEquals("1", fragment.text(R.id.tvTotalGroupReply))
        val rows = fragment.individualAdapter!!.messages.map { "${it.title} ${it.totalReceivedMessageCount} ${it.totalReplyMessageCount}" }
        // Sorted because row order is not under test.
        assertEquals(listOf("Alice 2 1", "Bob 1 1"), rows.sorted())
        // The group row is titled by the group name, not by its sender Carol.
        assertEquals("Team", (fragment.groupAdapter!!.messages.single() as TotalStats).title)
        assertEquals(View.VISIBLE, fragment.visibility(R.id.rvIndividualMessages))
        assertEquals(View.VISIBLE, fragment.visibility(R.id.rvGroupMessages))
        // Each chart holds two slices, the messages and then the replies: 4 and 3 overall, 3 and 2
        // individual, 1 and 1 group.
        assertEquals(listOf(4f, 3f), fragment.slices(R.id.pieChartMessage))
        assertEquals(listOf(3f, 2f), fragment.slices(R.id.pieChartIndividual))
        assertEquals(listOf(1f, 1f), fragment.slices(R.id.pieChartGroup))
    }

    @Test
    fun emptyLogHidesTheListsAndTheChartsSayNoMessages() {
        val fragment = startMain().openAnalytics()
        // Waits until the group chart has data before reading any view.
        settle { fragment.requireView().findViewById<PieChart>(R.id.pieChartGroup).data != null }

        assertEquals("0", fragment.text(R.id.tvTotalMessag))
        assertEquals(View.GONE, fragment.visibility(R.id.rvIndividualMessages))
        assertEquals(View.GONE, fragment.visibility(R.id.rvGroupMessages))
        assertEquals(0, fragment.individualAdapter!!.itemCount)
        val chart = fragment.requireView().findViewById<PieChart>(R.id.pieChartMessage)
        // With no messages the chart still has two slices, both zero, and the center shows the
        // no-messages text.
        assertEquals(listOf(0f, 0f), fragment.slices(R.id.pieChartMessage))
        assertEquals(fragment.getString(R.string.no_messages), chart.centerText.toString())
    }
}
