/*
 * Checks the repository queries behind duplicate detection, welcome messages and pause rules, on a
 * fresh database from openRepository. The rules, message, welcome row and reply are written in
 * order, and each later query depends on the ids the earlier inserts returned. The zero results
 * prove which arguments each query treats as part of its key.
 */
package com.prilavex.autoreplyforfb.data

import app.model.WelcomeMessage
import app.model.ReceivedMessage
import app.model.ReplyRecord
import app.model.ReplyRule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EngineQueriesDataTest {
    /**
     * openDb builds its own koinApplication outside the global context. stopKoin clears only the
     * global container the test application started.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun duplicateWelcomeAndPauseQueriesSeeWhatWasLogged() = runBlocking {
        val repo = openRepository()
        // The returned id is written back so later queries and assertions can use it.
        val ruleA = ReplyRule().apply { messengerAppType = 1; position = 1 }.apply { id = repo.insertEntry(this) }
        ReplyRule().apply { messengerAppType = 1; position = 2; isActive = false }.apply { id = repo.insertEntry(this) }
        ReplyRule().apply { messengerAppType = 2; position = 3 }.apply { id = repo.insertEntry(this) }
        // Type 1 also holds an inactive rule, and type 2 holds another rule. Only ruleA is both
        // active and of type 1.
        assertEquals(listOf(ruleA.id), repo.loadActiveEntriesByType(1).map { it.id })
        // Across all types, active rules come by descending position: 3, then 1, with the inactive
        // position 2 left out.
        assertEquals(listOf(3L, 1L), repo.loadActiveEntries().map { it.position })

        // Duplicate notification check.
        val msg = ReceivedMessage().apply {
            // mgt is the key findByTextAndTime matches, together with text and time.
            conversationName = "Ann"; messageText = "hi"; time = 1000; mgt = "key-1"
        }
        val rmid = repo.insertReceivedMessage(msg)
        // Text and conversation are matched together, so the same text from another conversation
        // counts zero.
        assertEquals(1L, repo.countMatching("hi", "Ann"))
        assertEquals(0L, repo.countMatching("hi", "Bob"))
        assertEquals(rmid, repo.findByNameAndTime("Ann", 1000)!!.id)
        // The time must match exactly: 999 misses the message logged at 1000.
        assertNull(repo.findByNameAndTime("Ann", 999))
        assertNotNull(repo.findByTextAndTime("key-1", "hi", 1000))
        // The third argument works as a lower bound on time: 500 includes the message at 1000 and
        // 1001 excludes it.
        assertEquals(1, repo.queryByRange("Ann", "hi", 500).size)
        assertEquals(0, repo.queryByRange("Ann", "hi", 1001).size)

        // Welcome message once per rule, app and conversation.
        assertEquals(0L, repo.countWelcomeMessages(ruleA.id, "com.facebook.orca", "Ann"))
        repo.insertWelcomeMessage(WelcomeMessage().apply {
            ruleId = ruleA.id; packageName = "com.facebook.orca"; conversationName = "Ann"
        })
        assertEquals(1L, repo.countWelcomeMessages(ruleA.id, "com.facebook.orca", "Ann"))
        // Same rule and conversation, but another package counts zero, so the package is part of
        // the key.
        assertEquals(0L, repo.countWelcomeMessages(ruleA.id, "com.facebook.mlite", "Ann"))

        // Pause rule: replies of a rule to a conversation inside a time window.
        repo.insertReplyMessage(ReplyRecord().apply { receivedMessageId = rmid; ruleId = ruleA.id; replyMessageText = "hello" })
        // The bounds are date-time strings. The reply just logged falls inside the wide window but
        // outside a single day in 2000.
        assertEquals(1L, repo.countWindowReplies(ruleA.id, "2000-01-01 00:00:00", "2999-01-01 00:00:00", "Ann"))
        assertEquals(0L, repo.countWindowReplies(ruleA.id, "2000-01-01 00:00:00", "2000-01-02 00:00:00", "Ann"))
        // Any other rule id finds nothing, so the count is per rule.
        assertEquals(0L, repo.countWindowReplies(ruleA.id + 5, "2000-01-01 00:00:00", "2999-01-01 00:00:00", "Ann"))
    }
}
