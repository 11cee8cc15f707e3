/*
 * Drives the rule editor and the rules tab through their views under Robolectric, then checks what
 * the repository holds. Each test opens screens with the shared helpers, waits for background
 * loading before touching rows, and clicks through click() so debouncing is passed. It then reads
 * back stored ReplyRule fields such as replyOption, replyTo, similarityThreshold and the pause
 * settings. tearDown stops Koin after each test.
 */
package com.prilavex.autoreplyforfb.rules

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.AddEditRuleActivity
import com.prilavex.autoreplyforfb.ui.rules.RulesFragment
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RulesScreensTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * With no intent the editor opens empty for a new rule; with one it opens the rule passed in.
     */
    private fun openEditor(intent: Intent? = null): AddEditRuleActivity {
        val controller = if (intent == null) Robolectric.buildActivity(AddEditRuleActivity::class.java)
        else Robolectric.buildActivity(AddEditRuleActivity::class.java, intent)
        val editor = controller.setup().get()
        // The form is filled once the tag list has loaded.
        waitUntil("the editor form") { editor.v<RecyclerView>(R.id.rvMessageRules).adapter != null && editor.v<RecyclerView>(R.id.rvReply).childCount > 0 }
        return editor
    }

    /**
     * Idles first so the row at position is laid out; an unbound position throws on the non-null
     * assertion.
     */
    private fun RecyclerView.field(position: Int, id: Int): EditText {
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    @Test
    fun newRuleIsSavedAndListed() {
        val editor = openEditor()
        // With no rule passed in, the title reads "New rule".
        assertEquals("New rule", editor.v<android.widget.TextView>(R.id.tvActionbarTitle).text.toString())
        editor.v<RecyclerView>(R.id.rvMessageRules).field(0, R.id.edtReciveMessage).setText("price")
        // The last pattern row adds a second pattern, which is then typed in.
        click(editor.v<RecyclerView>(R.id.rvMessageRules).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.ivAddRemove))
        editor.v<RecyclerView>(R.id.rvMessageRules).field(1, R.id.edtReciveMessage).setText("cost")
        editor.v<RecyclerView>(R.id.rvReply).field(0, R.id.edtReplyMessage).setText("It is 5 euros")
        // Starts-with is stored as replyOption 3, and replying to groups as replyTo 2.
        click(editor.v<View>(R.id.rbStartsWith))
        click(editor.v<View>(R.id.rbReplyToGroups))
        editor.v<EditText>(R.id.edtDelayInSecond).setText("3")
        click(editor.v<View>(R.id.addRule))

        // Saving is asynchronous, so the test waits for the row before reading it.
        waitUntil("the saved rule") { db { loadAllEntries() }.size == 1 }
        val saved = db { loadAllEntries() }.single()
        assertEquals(listOf("price", "cost"), saved.receivedMessagePatterns)
        assertEquals(listOf("It is 5 euros"), saved.replyMessages)
        assertEquals(3, saved.replyOption)
        assertEquals(2, saved.replyTo)
        assertEquals(3, saved.delayInSecond)
        waitUntil("the success dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }

        // The rules tab opens in a separate activity and lists the rule's patterns joined by ", ".
        val list = openDestination<RulesFragment>(R.id.rulesFragment)
        waitUntil("the rule row") { "price, cost" in texts(list.requireView()) }
        assertTrue("It is 5 euros" in texts(list.requireView()))
    }

    @Test
    fun missingPatternOrReplyShowsErrorAndStoresNothing() {
        val editor = openEditor()
        // Saving with an empty pattern shows the pattern error first; once a pattern is filled in,
        // the missing reply is reported.
        click(editor.v<View>(R.id.rbContains))
        click(editor.v<View>(R.id.addRule))
        waitUntil("the pattern error") { snackbarText(editor) == "Please enter a received message" }

        editor.v<RecyclerView>(R.id.rvMessageRules).field(0, R.id.edtReciveMessage).setText("hello")
        click(editor.v<View>(R.id.addRule))
        waitUntil("the reply error") { snackbarText(editor) == "Please enter a reply message" }
        // Leaves time for any late save before checking that nothing was stored.
        idle(500)
        assertEquals(0, db { loadAllEntries() }.size)
    }

    @Test
    fun editingKeepsTheRuleAndChangesIt() {
        // The stored rule, including its id, is passed in the ARG_MESSAGE_RULE extra, which opens
        // the editor in edit mode.
        db { insertEntry(rule("hi", "hello")) }
        val stored = db { loadAllEntries() }.single()
        val intent = Intent(RuntimeEnvironment.getApplication(), AddEditRuleActivity::class.java)
            .putExtra("ARG_MESSAGE_RULE", stored)
        val editor = openEditor(intent)
        assertEquals("Edit rule", editor.v<android.widget.TextView>(R.id.tvActionbarTitle).text.toString())
        assertEquals("hi", editor.v<RecyclerView>(R.id.rvMessageRules).field(0, R.id.edtReciveMessage).text.toString())
        // Choosing similarity match shows the threshold card and is stored as replyOption 6.
        click(editor.v<View>(R.id.rbSimilarityMatch))
        assertTrue(editor.v<View>(R.id.card_similarityMatchThreshold).isShown)
        editor.v<android.widget.SeekBar>(R.id.sbSimilarity).progress = 80
        // The second pause option is stored as pauseRuleType 1.
        click(editor.v<android.widget.RadioGroup>(R.id.rgPauseRuleType).getChildAt(1))
        editor.v<EditText>(R.id.edtPauseRuleTime).setText("10")
        editor.v<RecyclerView>(R.id.rvReply).field(0, R.id.edtReplyMessage).setText("hello again")
        // The text-style note closes with OK and leaves the editor open.
        click(editor.v<View>(R.id.btn_infoReplyMessageTextStyle))
        click((ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        assertFalse(editor.isFinishing)
        click(editor.v<View>(R.id.addRule))

        // The test waits on the reply text because the other fields are saved in the same update.
        waitUntil("the updated rule") { db { loadAllEntries() }.single().replyMessages == listOf("hello again") }
        val updated = db { loadAllEntries() }.single()
        // The id is kept, so the rule was updated rather than added again.
        assertEquals(stored.id, updated.id)
        assertEquals(6, updated.replyOption)
        assertEquals(80, updated.similarityThreshold)
        assertEquals(1, updated.pauseRuleType)
        assertEquals(10, updated.pauseRuleTime)
    }

    @Test
    fun rulesTabTogglesDeletesWithUndoSearchesAndRefreshes() {
        val list = openDestination<RulesFragment>(R.id.rulesFragment)
        // With an empty repository the tab shows its empty-state text.
        waitUntil("the empty state") { "No rules available" in texts(list.requireView()) }

        // The rules are added after the tab is open, and the test waits for both rows to appear.
        db { insertEntry(rule("good morning", "morning!", position = 0)) }
        db { insertEntry(rule("bye", "see you", position = 1, active = false)) }
        val recycler = list.requireView().findViewById<AutoReplyConstraintLayout>(R.id.rootRulesLayout).recyclerView!!
        waitUntil("both rows") { texts(recycler).containsAll(listOf("good morning", "bye")) }

        // Tapping a row toggles the rule.
        val byeRow = rowWithText(recycler, "bye")
        // Tapping the inactive "bye" row activates it.
        click(byeRow.findViewById(R.id.cvRowRootLayout))
        // The message shows at once, before the update is stored.
        waitUntil("the activated message") { snackbarText(list.requireActivity()) == "Rule activated" }
        // The rule is found by its reply, since the order of the stored rules is not relied on.
        waitUntil("the rule activated") { db { loadAllEntries() }.first { it.replyMessages == listOf("see you") }.isActive }

        // Search matches part of a pattern; clearing the field shows every rule again.
        val search = list.requireView().findViewById<EditText>(R.id.edtSearch)
        // "by" matches part of the "bye" pattern only, leaving one row.
        search.setText("by")
        waitUntil("the filtered list") { recycler.adapter!!.itemCount == 1 }
        search.setText("")
        waitUntil("the whole list") { recycler.adapter!!.itemCount == 2 }

        // Delete, then undo from the dialog.
        click(rowWithText(recycler, "good morning").findViewById(R.id.btnDelete))
        waitUntil("the rule deleted") { db { loadAllEntries() }.size == 1 }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        click(dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE))
        waitUntil("the rule restored") { db { loadAllEntries() }.size == 2 }
        waitUntil("the restored row") { "good morning" in texts(recycler) }

        // Pull to refresh reloads the list.
        val swipe = list.requireView().findViewById<AutoReplyConstraintLayout>(R.id.rootRulesLayout).swipeRefreshLayout!!
        // mListener is private, so reflection calls the refresh listener without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh has ended only once isRefreshing is false and the list still shows both
        // rules.
        waitUntil("the refresh to end") { !swipe.isRefreshing && recycler.adapter!!.itemCount == 2 }
    }
}
