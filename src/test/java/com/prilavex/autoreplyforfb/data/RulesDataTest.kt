/*
 * Takes rules through the repository's whole lifecycle on a fresh database: insert, ordered
 * listing both as a snapshot and through LiveData, edit, bulk reorder, delete, and restore with
 * fixed ids. The rule helper fills only pattern, position and reply list and leaves every other
 * field at ReplyRule's default. Lists come back in ascending position, whatever the insert order,
 * and the order assertions depend on that.
 */
package com.prilavex.autoreplyforfb.data

import app.model.ReplyRule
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
class RulesDataTest {
    @After
    fun tearDown() = stopKoin()

    private fun rule(pattern: String, position: Long) = ReplyRule().apply {
        receivedMessagePattern = pattern
        this.position = position
        replyMessages = arrayListOf("reply to $pattern")
    }

    @Test
    fun rulesAreStoredListedInOrderEditedReorderedAndDeleted() = runBlocking {
        val repo = openRepository()
        val a = rule("hello", 2).apply { id = repo.insertEntry(this) }
        val b = rule("price", 1).apply { id = repo.insertEntry(this) }
        // b has position 1 and a has position 2, so price comes before hello even though a was
        // inserted first.
        assertEquals(listOf("price", "hello"), repo.loadAllEntries().map { it.receivedMessagePattern })
        assertEquals(listOf("price", "hello"), repo.observeEntries().await()!!.map { it.receivedMessagePattern })

        // An edit (and the active toggle) goes through updateEntry, which must update the row.
        a.receivedMessagePattern = "hi"
        a.isActive = false
        repo.updateEntry(a)
        // findByKey takes the id as text.
        val edited = repo.findByKey(a.id.toString())!!
        assertEquals("hi", edited.receivedMessagePattern)
        assertFalse(edited.isActive)
        // Fields that were not edited keep their stored values.
        assertEquals(arrayListOf("reply to hello"), edited.replyMessages)
        // Still two rows, so the update changed a row and did not add one.
        assertEquals(2, repo.loadAllEntries().size)

        // Re-ordering writes the new positions of the whole list.
        a.position = 0
        // With a at 0 and b still at 1, the order flips to hi, then price.
        repo.updateAllEntries(arrayListOf(a, b))
        assertEquals(listOf("hi", "price"), repo.loadAllEntries().map { it.receivedMessagePattern })

        repo.removeEntry(b)
        assertNull(repo.findByKey(b.id.toString()))
        assertEquals(listOf(a.id), repo.loadAllEntries().map { it.id })

        // Restore inserts the backed-up rules with their ids.
        repo.insertAllEntries(arrayListOf(rule("restored", 5).apply { id = 40 }))
        // Id 40 was kept by the bulk insert, so the lookup by that id succeeds.
        assertEquals("restored", repo.findByKey("40")!!.receivedMessagePattern)
    }
}
