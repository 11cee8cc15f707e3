/*
 * Drives the tags screens through the app's navigation graph: the tag list with its empty state,
 * refresh, search, toggle and delete, then the create and edit form, and the tag chips in the rule
 * editor. Each step changes the UI or the repository and then polls with waitUntil, because Room
 * and the view model answer on background threads. Tags are seeded and checked through the
 * Koin-provided repository, so the database and the visible rows can be compared directly.
 */
package com.prilavex.autoreplyforfb.rules

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.state.UiState
import com.google.android.material.textfield.TextInputLayout
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.AddEditRuleActivity
import com.prilavex.autoreplyforfb.ui.tags.CreateEditTagFragment
import com.prilavex.autoreplyforfb.ui.tags.TagsFragment
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TagsScreensTest {

    /**
     * Koin is started by each test's application, and stopping it here lets the next test's
     * application start it again.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * The list sits inside the custom root layout, and the !! makes a missing RecyclerView fail
     * the test at once.
     */
    private fun TagsFragment.recycler() = requireView().findViewById<AutoReplyConstraintLayout>(R.id.rootTagsLayout).recyclerView!!

    @Test
    fun tagsTabListsSearchesRefreshesTogglesAndDeletes() {
        val tags = openDestination<TagsFragment>(R.id.tagsFragment)
        waitUntil("the empty state") { "No tags available" in texts(tags.requireView()) }
        // Refreshing the empty list offers a refresh button, which loads the list again.
        val swipe = tags.requireView().findViewById<AutoReplyConstraintLayout>(R.id.rootTagsLayout).swipeRefreshLayout!!
        // A swipe gesture is not simulated, so the layout's private listener field is read by
        // reflection and called directly, here and again further down.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil("the refresh button") { tags.view?.findViewById<View>(R.id.errorButton)?.isShown == true }
        var loads = 0
        // Only success states are counted, and the baseline is taken after registering, so a state
        // delivered on registration cannot satisfy the wait below.
        tags.getTagsViewModel().tagListState.observeForever { if (it is UiState.Success<*>) loads++ }
        val before = loads
        click(tags.requireView().findViewById(R.id.errorButton))
        waitUntil("the list loaded again") { loads > before }

        // No refresh follows these inserts, so the list has to pick them up by itself.
        db { insertRecord(tag("#city", "Paris")) }
        db { insertRecord(tag("#shop", "Open 9 to 5")) }
        val recycler = tags.recycler()
        waitUntil("both tags") { texts(recycler).containsAll(listOf("#city", "Paris", "#shop", "Open 9 to 5")) }

        val search = tags.requireView().findViewById<EditText>(R.id.edtSearch)
        // The text "shop" matches only the #shop row, so the adapter shrinks from two items to
        // one, and clearing the field brings both back.
        search.setText("shop")
        waitUntil("the filtered list") { recycler.adapter!!.itemCount == 1 && "#city" !in texts(recycler) }
        search.setText("")
        waitUntil("the whole list") { recycler.adapter!!.itemCount == 2 }

        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil("the refreshed list") { !swipe.isRefreshing && recycler.adapter!!.itemCount == 2 }

        // A tap on the row body switches the tag off rather than opening it, and the database is
        // checked instead of the row.
        click(rowWithText(recycler, "#shop").findViewById(R.id.cvRowRootLayout))
        waitUntil("the tag switched off") { !db { loadAllRecords() }.first { it.tagTitle == "#shop" }.isActive }

        // Delete acts without a confirmation dialog. The database and the visible rows update
        // separately, so there are two waits.
        click(rowWithText(recycler, "#city").findViewById(R.id.btnDelete))
        waitUntil("the tag deleted") { db { loadAllRecords() }.map { it.tagTitle } == listOf("#shop") }
        waitUntil("the row gone") { "#city" !in texts(recycler) }
    }

    @Test
    fun tagIsCreatedEditedAndOfferedAsAChipInTheRuleEditor() {
        val tags = openDestination<TagsFragment>(R.id.tagsFragment)
        click(tags.requireView().findViewById(R.id.fabCreateTag))
        var editor = currentFragment<CreateEditTagFragment>(tags)
        val view = editor.requireView()

        // The code's own errors for an empty name and an empty value.
        click(view.findViewById(R.id.btnSave))
        // Both fields are empty here, but only the name error is checked first. The message error
        // appears once a name is given, and nothing is stored in between.
        assertEquals("Please enter a tag", view.findViewById<TextInputLayout>(R.id.tilTagName).error.toString())
        view.findViewById<EditText>(R.id.edtTagName).setText("my city")
        click(view.findViewById(R.id.btnSave))
        assertEquals("Please enter a message", view.findViewById<TextInputLayout>(R.id.tilTagMessage).error.toString())
        assertEquals(0, db { loadAllRecords() }.size)

        view.findViewById<EditText>(R.id.edtTagMessage).setText("Paris")
        click(view.findViewById(R.id.btnSave))
        // The name "my city" is stored as "#my_city": a # is added in front and the space becomes
        // an underscore.
        waitUntil("the saved tag") { db { loadAllRecords() }.map { it.tagTitle to it.message } == listOf("#my_city" to "Paris") }
        waitUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == "Tag saved" }
        // Saving returns to the list, which is a new fragment instance, so it is looked up again
        // and must be resumed before its rows are read.
        val list = currentFragment<TagsFragment>(tags)
        waitUntil("the tags list again") { list.isResumed && "#my_city" in texts(list.recycler()) }

        click(rowWithText(list.recycler(), "#my_city").findViewById(R.id.btnEdit))
        editor = currentFragment(list)
        // The form fills in the stored value after it opens, so the test waits for that value
        // before editing.
        waitUntil("the stored value in the form") {
            editor.view?.findViewById<EditText>(R.id.edtTagMessage)?.text.toString() == "Paris"
        }
        editor.requireView().findViewById<EditText>(R.id.edtTagMessage).setText("Lyon")
        click(editor.requireView().findViewById(R.id.btnSave))
        // single() shows that the edit updated the existing record and did not add a second one.
        waitUntil("the updated tag") { db { loadAllRecords() }.single().message == "Lyon" }
        waitUntil("the updated toast") { ShadowToast.getTextOfLatestToast() == "Tag updated" }

        // The rule editor offers the tag as a chip; tapping it adds the tag to the reply.
        val ruleEditor = Robolectric.buildActivity(AddEditRuleActivity::class.java).setup().get()
        // The tag chips and the first reply row must both be bound before text can be typed into
        // the reply.
        waitUntil("the tag chips") { ruleEditor.v<RecyclerView>(R.id.rvTags).adapter != null && ruleEditor.v<RecyclerView>(R.id.rvReply).childCount > 0 }
        idle()
        ruleEditor.v<RecyclerView>(R.id.rvReply).getChildAt(0).findViewById<EditText>(R.id.edtReplyMessage).setText("I live in")
        val chip: View = (0 until ruleEditor.v<RecyclerView>(R.id.rvTags).childCount).map { ruleEditor.v<RecyclerView>(R.id.rvTags).getChildAt(it) }
            .first { "#my_city" in texts(it) }
        click(chip)
        waitUntil("the tag in the reply") {
            ruleEditor.v<RecyclerView>(R.id.rvReply).getChildAt(0).findViewById<EditText>(R.id.edtReplyMessage).text.toString() == "I live in #my_city"
        }
        // Tapping a chip leaves the rule editor open.
        assertFalse(ruleEditor.isFinishing)
    }
}
