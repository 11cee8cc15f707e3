/*
 * Exercises the in-app test chat. A contact or group name is set up and a message is sent. The
 * test notification the chat posts is then handed to NotificationService, so the rule engine
 * answers in the chat list. Rules and a tag are seeded through the repository, and the on/off
 * switch is set through SettingsStore, both from Koin. The second test covers the setup errors and
 * the row that turns the app on when it is off.
 */
package com.prilavex.autoreplyforfb.rules

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import app.settings.SettingsStore
import com.google.android.material.textfield.TextInputLayout
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.notification.NotificationService
import com.prilavex.autoreplyforfb.ui.testrule.TestRuleFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TestRuleChatTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Read through Koin on each access, so it always refers to the current test's store.
     */
    private val settings: SettingsStore get() = GlobalContext.get().koin.get()

    private fun TestRuleFragment.view(id: Int): View = requireView().findViewById(id)

    private fun TestRuleFragment.start(name: String, group: Boolean = false) {
        (view(R.id.edtGroupPersonName) as EditText).setText(name)
        // The group option has to be picked before Start is tapped.
        if (group) click(view(R.id.rbReplyGroupsTest))
        click(view(R.id.btnStart))
    }

    private fun TestRuleFragment.send(message: String) {
        (view(R.id.edtMessage) as EditText).setText(message)
        click(view(R.id.btnSend))
    }

    /** Hands the test notification to the listener service, as Android does when it is posted. */
    private fun deliverTestNotification() {
        // Exactly one active notification must have id 1010, or single fails. It is passed to a
        // newly created service instance.
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val sbn = manager.activeNotifications.single { it.id == 1010 }
        Robolectric.buildService(NotificationService::class.java).create().get().onNotificationPosted(sbn)
    }

    @Test
    fun matchingMessageGetsTheRulesReplyTheIndividualOrTheGroupWay() {
        // The app is switched on. Both rules share the pattern "price" and differ only in replyTo,
        // 1 for the individual chat and 2 for the group, so each chat type gets a different reply.
        settings.isEnabled = true
        db { insertRecord(tag("#who", "the bot")) }
        // The reply's #who is replaced by the tag's value, so "Hi, #who here: 5 euros" shows as
        // "Hi, the bot here: 5 euros".
        db { insertEntry(rule("price", "Hi, #who here: 5 euros").apply { replyTo = 1 }) }
        db { insertEntry(rule("price", "Group price: 4 euros").apply { replyTo = 2 }) }

        val chat = openDestination<TestRuleFragment>(R.id.testRuleFragment)
        chat.start("Ann")
        assertEquals(View.GONE, chat.view(R.id.clNameSetup).visibility)
        chat.send("What is the price?")
        // The sent message is in the list before any notification is delivered.
        assertTrue("What is the price?" in texts(chat.view(R.id.rvTestMessages)))
        deliverTestNotification()
        waitUntil("the individual reply") { "Hi, the bot here: 5 euros" in texts(chat.view(R.id.rvTestMessages)) }

        // A second destination opens in a new activity, which gives a fresh chat to set up as a
        // group.
        val groupChat = openDestination<TestRuleFragment>(R.id.testRuleFragment)
        groupChat.start("Team", group = true)
        groupChat.send("price please")
        deliverTestNotification()
        waitUntil("the group reply") { "Group price: 4 euros" in texts(groupChat.view(R.id.rvTestMessages)) }
    }

    @Test
    fun setupErrorsAndTheReplyOffRowTurnsTheAppOn() {
        settings.isEnabled = false
        val chat = openDestination<TestRuleFragment>(R.id.testRuleFragment)
        val nameLayout = chat.view(R.id.tilGroupPersonName) as TextInputLayout
        // An empty name is refused and the setup panel stays visible. The name "Auto Reply" is
        // refused too, with a different error.
        chat.start("")
        assertEquals("Please enter a contact or group name", nameLayout.error.toString())
        assertEquals(View.VISIBLE, chat.view(R.id.clNameSetup).visibility)
        chat.start("Auto Reply")
        assertEquals("Please enter another name", nameLayout.error.toString())
        assertEquals(View.VISIBLE, chat.view(R.id.clNameSetup).visibility)

        chat.start("Ann")
        chat.send("hello")
        val offText = "Auto reply is off. Tap here to turn it on."
        // With the app off, sending produces this row instead of a reply, and no notification is
        // delivered.
        waitUntil("the reply-off row") { offText in texts(chat.view(R.id.rvTestMessages)) }
        val offRow = chat.requireView().findViewById<android.view.ViewGroup>(R.id.rvTestMessages).let { rowWithText(it as androidx.recyclerview.widget.RecyclerView, offText) }
        click(offRow.findViewById(R.id.tvOffMessage))
        // The tap turns the setting on and the row text changes right away, because click already
        // runs the looper.
        assertTrue(settings.isEnabled)
        assertTrue("Auto reply is on." in texts(chat.view(R.id.rvTestMessages)))
    }
}
