/*
 * Logs four received messages with zero to two replies each, checks the counting and reporting
 * queries over them, and then clears both tables. The log helper writes a message and then its
 * replies, linked by the id the insert returned. An empty group name marks a direct message. The
 * fixture holds three direct and one group message, with three direct and one group reply, and
 * every number asserted below follows from that.
 */
package com.prilavex.autoreplyforfb.data

import app.model.ReceivedMessage
import app.model.ReplyRecord
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import repository.ReplyRepository

@RunWith(RobolectricTestRunner::class)
class MessageLogDataTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Returns the message row id, which each reply stores as its receivedMessageId.
     */
    private suspend fun ReplyRepository.log(conv: String, group: String, text: String, replies: List<String>): Long {
        val id = insertReceivedMessage(ReceivedMessage().apply {
            packageName = "com.facebook.orca"
            conversationName = conv
            groupName = group
            // The same flag is set on the message and on every reply, so message counts and reply
            // counts split the same way.
            isFromGroup = group.isNotEmpty()
            messageText = text
            time = System.currentTimeMillis()
        })
        replies.forEach { reply ->
            insertReplyMessage(ReplyRecord().apply {
                receivedMessageId = id
                ruleId = 1
                replyMessageText = reply
                isFromGroup = group.isNotEmpty()
            })
        }
        return id
    }

    @Test
    fun loggedMessagesGiveCountsStatisticsReportsAndAreCleared() = runBlocking {
        val repo = openRepository()
        repo.log("Ann", "", "hi", listOf("hello Ann"))
        repo.log("Ann", "", "price?", listOf("10 EUR", "or 12 USD"))
        repo.log("Bob", "", "yo", emptyList())
        repo.log("Cid", "Friends", "party?", listOf("sure"))

        // Four messages, and replies add up to 1 + 2 + 0 + 1 = 4.
        assertEquals(4L, repo.countReceivedMessages())
        assertEquals(4L, repo.countReplies())
        // Direct: three messages with 1 + 2 + 0 = 3 replies. The group message and its one reply
        // make up the group counts.
        assertEquals(3L, repo.countDirectReceivedMessages())
        assertEquals(3L, repo.countDirectReplies())
        assertEquals(1L, repo.countGroupReceivedMessages())
        assertEquals(1L, repo.countGroupReplies())
        // The LiveData counts match the snapshot counts once Room delivers a value.
        assertEquals(4L, repo.observeReceivedCount().await())
        assertEquals(4L, repo.observeReplyCount().await())

        val perConversation = repo.loadSummaries().associateBy { it.converName }
        // The first conversation has two messages and three replies in all. The conversation with
        // no replies still gets a row, with zero.
        assertEquals(2L, perConversation["Ann"]!!.receivedCount)
        assertEquals(3L, perConversation["Ann"]!!.replyCount)
        assertEquals(0L, perConversation["Bob"]!!.replyCount)
        val perGroup = repo.loadGroupSummaries().single()
        assertEquals("Friends", perGroup.groupName)
        assertEquals(1L, perGroup.replyCount)

        // Reports: one row per reply (a message without reply once), newest message first.
        val direct = repo.loadByCategory(0)
        // Category 0 is direct: four rows from three messages. The unanswered last message comes
        // first, with a null reply text.
        assertEquals(listOf("yo", "price?", "price?", "hi"), direct.map { it.receivedMessage })
        assertEquals(null, direct[0].replyMessageText)
        // Mode 1 returns only the group message.
        assertEquals(listOf("party?"), repo.loadByMode(1).map { it.receivedMessage })
        // Over a wide window, all four direct rows come back.
        assertEquals(4, repo.queryFiltered(0, "2000-01-01 00:00:00", "2999-01-01 00:00:00").size)
        // A single day in 2000 holds none of the rows just logged.
        assertEquals(0, repo.queryByFilters(0, "2000-01-01 00:00:00", "2000-01-02 00:00:00").size)

        repo.clearReplyMessages()
        repo.clearReceivedMessages()
        assertEquals(0L, repo.countReceivedMessages())
        assertEquals(0L, repo.countReplies())
    }
}
