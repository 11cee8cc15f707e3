/*
 * Helpers shared by the Robolectric billing tests: they start MainActivity, pump the main looper
 * until a condition holds, find the fragment the nav host shows, switch to the analytics tab and
 * log received messages through the repository. Every UI step goes through settle, because Room
 * and the loaders finish their work off the main thread, so a check made right after a click could
 * see stale views.
 */
package com.prilavex.autoreplyforfb.billing

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.model.ReceivedMessage
import app.model.ReplyRecord
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.MainActivity
import com.prilavex.autoreplyforfb.ui.analytic.MessageAnalyticsFragment
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import repository.ReplyRepository

/** Runs the main looper, giving Room's and the loaders' threads time, until done() holds. */
fun settle(done: () -> Boolean = { false }) {
    // At most 100 rounds with a 20 ms sleep each, about two seconds. With the default done(),
    // which never holds, it always runs every round.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
}

/**
 * setup() takes the activity through create, start and resume, and then settle lets its first
 * loads finish.
 */
fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

/**
 * The nav host's primary navigation fragment is the destination on screen. The cast throws if the
 * container holds some other fragment.
 */
fun MainActivity.currentFragment() =
    (supportFragmentManager.findFragmentById(R.id.frContainerMain) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

/** Logs one received message (and a reply to it if replied) the way the engine stores them. */
fun ReplyRepository.logMessage(conversation: String, group: String? = null, replied: Boolean = false) = runBlocking {
    val id = insertReceivedMessage(ReceivedMessage().apply {
        packageName = "com.facebook.orca"
        conversationName = conversation
        groupName = group ?: ""
        isFromGroup = group != null
        messageText = "hi"
        // nanoTime gives each logged message a fresh, rising time value.
        time = System.nanoTime()
    })
    // The reply is tied to its message by the row id that the insert returned.
    if (replied) insertReplyMessage(ReplyRecord().apply {
        receivedMessageId = id
        isFromGroup = group != null
        replyMessageText = "hello"
    })
}

fun MainActivity.openAnalytics(): MessageAnalyticsFragment {
    // Setting the selected item navigates just as a tap would. settle then waits until the
    // analytics fragment is the current destination.
    findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.messageAnalyticsFragment
    settle { currentFragment() is MessageAnalyticsFragment }
    return currentFragment() as MessageAnalyticsFragment
}
