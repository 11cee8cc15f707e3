/*
 * Runs tag records through insert, listing, update, find, delete and bulk restore on a fresh
 * repository. Each insert returns the row id, which is stored back on the object so that update
 * and delete address the same row. The bulk insert keeps the ids it is given, and the restore
 * check relies on that.
 */
package com.prilavex.autoreplyforfb.data

import app.model.ReplyTag
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TagsDataTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun tagsAreInsertedFoundUpdatedListedAndDeleted() = runBlocking {
        val repo = openRepository()
        val first = ReplyTag().apply { tagTitle = "#Shop"; message = "Open 9-5" }
        first.id = repo.insertRecord(first)
        val second = ReplyTag().apply { tagTitle = "#Web"; message = "example.org" }
        second.id = repo.insertRecord(second)

        // Newest first, in the snapshot and in the observed list.
        assertEquals(listOf("#Web", "#Shop"), repo.loadAllRecords().map { it.tagTitle })
        // Waits for both rows, since Room's first delivery may come before the second insert is
        // visible.
        assertEquals(listOf("#Web", "#Shop"), repo.observeRecords().await { it?.size == 2 }!!.map { it.tagTitle })

        first.message = "Open 8-6"
        first.isActive = false
        repo.updateRecord(first)
        // findRecordById takes the id as a string.
        val found = repo.findRecordById(first.id.toString())!!
        assertEquals("Open 8-6", found.message)
        assertFalse(found.isActive)

        repo.deleteRecord(second)
        assertNull(repo.findRecordById(second.id.toString()))
        // Only the first tag remains, now holding its edited state.
        assertEquals(listOf("#Shop"), repo.loadAllRecords().map { it.tagTitle })

        // Restore inserts a backed-up tag list in one call.
        repo.insertAllTags(arrayListOf(ReplyTag().apply { id = 30; tagTitle = "#Back" }))
        // The given id 30 is kept, so the lookup by that id finds the restored tag.
        assertEquals("#Back", repo.findRecordById("30")!!.tagTitle)
    }
}
