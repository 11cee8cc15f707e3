package com.prilavex.autoreplyforfb.rules

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.model.ReplyRule
import app.model.ReplyTag
import com.prilavex.autoreplyforfb.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import repository.ReplyRepository
import java.time.Duration

/** Runs the main looper for [ms] of virtual time (also moves SystemClock past click debouncing). */
fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Room and the reply engine work on background threads: idle the main looper until [cond] holds. */
fun waitUntil(what: String, cond: () -> Boolean) {
    repeat(300) {
        if (cond()) return
        idle()
        Thread.sleep(10)
    }
    throw AssertionError("timed out waiting for $what")
}

fun click(view: View) {
    idle(400)
    // A radio button or check box without its own click listener reports false, though it is checked.
    assertTrue(view.performClick() || view is android.widget.CompoundButton)
    idle()
}

val repository: ReplyRepository get() = GlobalContext.get().koin.get()

fun <T> db(block: suspend ReplyRepository.() -> T): T = runBlocking { repository.block() }

fun rule(pattern: String, reply: String, position: Long = 0, active: Boolean = true) = ReplyRule().apply {
    receivedMessagePatterns.add(pattern)
    replyMessages.add(reply)
    this.position = position
    isActive = active
}

fun tag(title: String, value: String) = ReplyTag().apply {
    tagTitle = title
    message = value
}

/** Opens [destination] of the app's navigation graph in a plain activity and returns its fragment. */
fun <F : Fragment> openDestination(destination: Int): F {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    // The host gets its own container, as in the main screen, so that a snackbar finds the content frame.
    val container = android.widget.FrameLayout(activity).apply { id = View.generateViewId() }
    activity.setContentView(container)
    val host = NavHostFragment.create(R.xml.nav_graph)
    activity.supportFragmentManager.beginTransaction().add(container.id, host)
        .setPrimaryNavigationFragment(host).commitNow()
    if (destination != R.id.rulesFragment) host.navController.navigate(destination)
    idle()
    return currentFragment(host)
}

@Suppress("UNCHECKED_CAST")
fun <F : Fragment> currentFragment(fragment: Fragment): F {
    val host = fragment as? NavHostFragment ?: fragment.parentFragment as NavHostFragment
    return host.childFragmentManager.primaryNavigationFragment as F
}

/** Texts of every TextView under [root], e.g. the rows of a list or a snackbar. */
fun texts(root: View): List<String> = when (root) {
    is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    is TextView -> if (root.isShown) listOf(root.text.toString()) else emptyList()
    else -> emptyList()
}

fun snackbarText(activity: android.app.Activity): String? =
    activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

/** The list row (the swipe layout's main view parent) that shows [text]. */
fun rowWithText(recycler: androidx.recyclerview.widget.RecyclerView, text: String): View =
    (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { text in texts(it) }

fun <V : View> android.app.Activity.v(id: Int): V = findViewById(id)
