/*
 * Shared steps for the settings-area tests. They start MainActivity, navigate its NavHostFragment
 * by action, run the main looper, read shown texts from the window and the latest dialog, press
 * dialog buttons, and reach Koin-provided objects. Tests call mainActivity and open first, then
 * mix taps with idle or waitFor, because navigation and background work only show up after the
 * looper runs.
 */
package com.prilavex.autoreplyforfb.settings

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import app.model.ReplyRule
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.ReplyRepository
import java.time.Duration

/** Shared steps of the settings-area tests: the app's MainActivity, its navigation, the main looper. */
object Screens {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Resolved from the global Koin context, so it works only while the application's Koin is
     * started.
     */
    inline fun <reified T : Any> koin(): T = GlobalContext.get().koin.get()

    fun grantStorage() = shadowOf(app).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * setup() brings the activity to the resumed state, and the idle lets its first posted work
     * run.
     */
    fun mainActivity(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** Navigates MainActivity's host with [action] and returns the fragment that it shows. */
    fun open(activity: MainActivity, action: Int): Fragment {
        // The action must exist on the current destination, so sub-screen actions need the
        // settings screen opened first.
        activity.findNavController(R.id.frContainerMain).navigate(action)
        idle()
        return current(activity)
    }

    fun current(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.frContainerMain) as NavHostFragment
        // The !! fails when the host has no primary fragment yet.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    fun destination(activity: MainActivity) = activity.findNavController(R.id.frContainerMain).currentDestination!!.id

    fun idle() {
        // Each call advances 500 ms of virtual time and runs everything that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** Runs the main looper until [done] holds; background work (Room, the Drive executor) posts back to it. */
    fun waitFor(done: () -> Boolean) {
        // Runs up to 500 rounds of idling plus a 30 ms real sleep. The looper runs before each
        // check, so results posted back to it are seen.
        for (i in 0 until 500) {
            idle()
            if (done()) return
            Thread.sleep(30)
        }
        throw AssertionError("condition not reached")
    }

    fun texts(view: View?): List<String> = when {
        // Visibility is checked on each view, so a hidden parent hides every text beneath it. A
        // null view gives an empty list.
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Every text the activity's window and its latest dialog show. */
    fun shownTexts(activity: MainActivity): List<String> =
        texts(activity.window.decorView) + texts(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)

    /**
     * Throws when no dialog has been shown.
     */
    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()!!

    /**
     * Only androidx AlertDialogs are handled, and the cast fails for any other dialog.
     */
    fun clickDialog(which: Int) {
        (latestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    fun positive() = clickDialog(DialogInterface.BUTTON_POSITIVE)

    /**
     * Sets a single received pattern and a reply list with one item.
     */
    fun rule(received: String, reply: String) = ReplyRule().apply {
        receivedMessagePattern = received
        replyMessages = arrayListOf(reply)
    }

    fun repository(): ReplyRepository = koin()

    /**
     * Blocks the test thread until the repository returns.
     */
    fun rules(): List<ReplyRule> = runBlocking { repository().loadAllEntries() }
}
