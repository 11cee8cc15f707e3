package com.prilavex.autoreplyforfb.engine

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ReplyEngineTest : EngineTestBase() {

    @Test
    fun directMessageIsAnsweredByTheRuleAndLogged() {
        addRule {
            replyOption = 2
            receivedMessagePatterns.clear()
            receivedMessagePatterns.add("hello")
            replyMessages.addAll(listOf("Hi #SenderFirstName, you said #ReceivedMessage", "Bye"))
            replyType = 1
            repeatReply = 2
            delayInSecond = 1
            textStyle = 3 // the fourth style: fullwidth letters
        }
        val start = System.currentTimeMillis()
        val sbn = post("Ann Lee", "Hello there")
        val sent = awaitReplies(4)
        assertTrue(System.currentTimeMillis() - start >= 1000)
        val first = "Ｈｉ Ａｎｎ, ｙｏｕ ｓａｉｄ Ｈｅｌｌｏ ｔｈｅｒｅ"
        assertEquals(listOf(first, "Ｂｙｅ", first, "Ｂｙｅ"), sent)
        assertEquals(1L, runBlocking { repository.countReceivedMessages() })
        settle(10_000) { runBlocking { repository.countReplies() } == 4L } // each reply is logged just after it is sent
        assertEquals(4L, runBlocking { repository.countReplies() })
        assertTrue(analyticsEvents.count >= 5)

        // The same notification posted again is not answered twice.
        service.onNotificationPosted(sbn)
        settle()
        assertEquals(4, replies().size)
        assertEquals(1L, runBlocking { repository.countReceivedMessages() })
    }

    @Test
    fun groupMessagesFollowReplyToContactsAndTimes() {
        val today = Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 1
        addRule { replyTo = 1; replyMessages.add("individuals only") }
        addRule { replyTo = 2; ignoreContactsOrGroups = "Family"; replyMessages.add("not for family") }
        addRule {
            replyTo = 2
            specificContactsOrGroups = "Book club, team"
            isSpecificTime = true
            days[today] = true
            dayStartTimes[today] = "0:00"
            dayEndTimes[today] = "23:59"
            replyMessages.add("Hello #SenderName in the team")
            position = Long.MAX_VALUE // top of the list, so tried first
        }

        post("Team", "Ann: see you at 10:30", tag = "GROUP:42")
        assertEquals(listOf("Hello Ann in the team"), awaitReplies(1))
        post("Family", "Bob: hi", tag = "GROUP:43")
        post("Carol", "hi at 10:30")
        settle()
        assertEquals(listOf("Hello Ann in the team", "individuals only"), replies())
        val logged = runBlocking { repository.queryByRange("Ann", " see you at 10:30", 0) }
        assertEquals(1, logged.size)
        // A direct message keeps its text whole, colon included.
        assertEquals(1, runBlocking { repository.queryByRange("Carol", "hi at 10:30", 0) }.size)
        assertEquals(true, logged[0].isFromGroup)
        assertEquals("Team", logged[0].groupName)
        assertEquals(2L, runBlocking { repository.countGroupReceivedMessages() })
    }

    @Test
    fun ruleOutsideItsDaysStaysSilent() {
        addRule { isSpecificTime = true; replyMessages.add("weekday") }
        settings.setDefaultMessageEnabled(true)
        settings.setDefaultMessage("fallback")
        post("Ann", "hi")
        assertEquals(listOf("fallback"), awaitReplies(1))
    }

    @Test
    fun defaultMessageGoesToWhomTheSettingsAllow() {
        settings.setDefaultMessageEnabled(true)
        settings.setDefaultMessage("I am away")
        settings.setReplyTo(1)
        post("Team", "Ann: hi", tag = "GROUP:7")
        post("Ann", "hi")
        awaitReplies(1)
        settle()
        assertEquals(listOf("I am away"), replies())
    }

    @Test
    fun welcomeIsSentOncePerConversation() {
        addRule { replyOption = 10; replyMessages.add("Welcome!") }
        post("Ann", "hi")
        awaitReplies(1)
        post("Ann", "hi again")
        post("Bob", "hello")
        awaitReplies(2)
        settle()
        assertEquals(listOf("Welcome!", "Welcome!"), replies())
    }

    @Test
    fun pausedRuleStaysSilentInTheConversation() {
        addRule { pauseRuleTime = 1; pauseRuleType = 2; replyMessages.add("Got it") }
        post("Ann", "one")
        awaitReplies(1)
        // The pause counts the logged replies, and a reply is logged just after it is sent.
        settle(10_000) { runBlocking { repository.countReplies() } == 1L }
        post("Ann", "two")
        post("Bob", "three")
        awaitReplies(2)
        settle()
        assertEquals(2, replies().size)
    }

    @Test
    fun nothingIsAnsweredWhileReplyingIsOff() {
        addRule { replyMessages.add("Got it") }
        settings.setEnabled(false)
        post("Ann", "hi")
        settle()
        assertEquals(emptyList<String>(), replies())
        assertEquals(0L, runBlocking { repository.countReceivedMessages() })
    }

    /** Reply option = child index of rgReplyOption; a message that no rule fits gets the default. */
    @Test
    fun replyOptionsMatchByTheirIndex() {
        settings.setDefaultMessageEnabled(true)
        settings.setDefaultMessage("-")
        val cases = listOf(
            Triple(1, "Price?", "price?") to true, Triple(1, "Price", "the price") to false,
            Triple(2, "price", "What is the PRICE") to true, Triple(2, "price", "cost") to false,
            Triple(3, "hi", "Hi there") to true, Triple(3, "hi", "oh hi") to false,
            Triple(4, "thanks", "many Thanks") to true, Triple(4, "thanks", "thanks a lot") to false,
            Triple(5, "^order \\d+$", "Order 15") to true, Triple(5, "[", "[") to false,
            Triple(6, "good morning", "good mornin") to true, Triple(6, "good morning", "bye") to false,
            Triple(7, "spam", "hello") to true, Triple(7, "spam", "more spam") to false,
            Triple(8, "OK", "OK") to true, Triple(8, "OK", "ok") to false,
            Triple(9, "cat", "a cat here") to true, Triple(9, "cat", "concatenate") to false
        )
        val expected = ArrayList<String>()
        for ((index, case) in cases.withIndex()) {
            val (option, pattern, text) = case.first
            val rule = addRule {
                replyOption = option
                receivedMessagePatterns.clear()
                receivedMessagePatterns.add(pattern)
                replyMessages.add("rule $option")
            }
            post("Person $index", text)
            expected.add(if (case.second) "rule $option" else "-")
            assertEquals("option $option, '$pattern' vs '$text'", expected, awaitReplies(expected.size))
            runBlocking { repository.removeEntry(rule) }
        }
    }

    @Test
    fun firstAndRandomReplyTypes() {
        addRule { replyType = 0; replyMessages.addAll(listOf("a", "b")); specificContactsOrGroups = "Ann" }
        addRule { replyType = 2; replyMessages.addAll(listOf("c", "d")); repeatReply = 3; specificContactsOrGroups = "Bob" }
        post("Ann", "x")
        assertEquals(listOf("a"), awaitReplies(1))
        post("Bob", "y")
        val sent = awaitReplies(4)
        settle(500)
        assertEquals("a", sent[0])
        assertEquals(4, replies().size)
        assertTrue(sent.drop(1).all { it == "c" || it == "d" })
    }
}
