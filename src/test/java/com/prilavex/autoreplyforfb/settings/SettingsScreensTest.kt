/*
 * Drives the settings area of MainActivity: stored settings, clearing the logs, the entries to
 * themes, restore and Drive, actions run after an interstitial, the theme picker, the repeat-text
 * tool and the not-working help. Screens supplies the activity, navigation by action and the
 * looper runs. SettingsStore, the repository and the Room database come from Koin and are read
 * directly to check what the screens stored. Most taps are direct performClick calls followed by
 * Screens.idle, and results from background work are polled with Screens.waitFor.
 */
package com.prilavex.autoreplyforfb.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ReceivedMessage
import app.model.ReplyRecord
import app.settings.SettingsStore
import com.prilavex.autoreplyforfb.AppAutoReply
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.data.local.db.AutoReplyDb
import com.prilavex.autoreplyforfb.settings.Screens.open
import com.prilavex.autoreplyforfb.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Issue 10: settings, themes, repeat text, not-working help, actions behind an interstitial. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun settingsAreSavedAndShownAgain() {
        val activity = Screens.mainActivity()
        val settings = Screens.koin<SettingsStore>()
        // The checkbox is set to the opposite of its stored value, so the change shows whatever
        // the default is.
        val showReply = !settings.isShowReplyNotification
        var view = open(activity, R.id.action_global_settingsFragment).requireView()
        view.findViewById<CheckBox>(R.id.cbShowReplyNotification).isChecked = showReply
        view.findViewById<CheckBox>(R.id.cbDefaultMessage).isChecked = true
        view.findViewById<EditText>(R.id.edtReplyMessage).setText("  Away now ")
        view.findViewById<RadioGroup>(R.id.rgReplyto).check(R.id.rbReplyGroups)
        // The store changes as each control changes, with no save step. The message is stored
        // trimmed, so "  Away now " becomes "Away now", and the groups option stores replyTo 2.
        assertEquals(showReply, settings.isShowReplyNotification)
        assertTrue(settings.isDefaultMessageEnabled)
        assertEquals("Away now", settings.defaultMessage)
        assertEquals(2, settings.replyTo)

        // Going back and reopening builds a new view, which must show the stored values.
        activity.onBackPressed()
        view = open(activity, R.id.action_global_settingsFragment).requireView()
        assertEquals(showReply, view.findViewById<CheckBox>(R.id.cbShowReplyNotification).isChecked)
        assertTrue(view.findViewById<CheckBox>(R.id.cbDefaultMessage).isChecked)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.edtReplyMessage).visibility)
        assertEquals("Away now", view.findViewById<EditText>(R.id.edtReplyMessage).text.toString())
        assertEquals(R.id.rbReplyGroups, view.findViewById<RadioGroup>(R.id.rgReplyto).checkedRadioButtonId)
    }

    @Test
    fun clearDataEmptiesTheLogsAfterTheConfirmation() {
        val activity = Screens.mainActivity()
        val repository = Screens.repository()
        runBlocking {
            // The reply record is linked to the received message by the returned id, so each log
            // table then holds one row.
            val id = repository.insertReceivedMessage(ReceivedMessage().apply { messageText = "hi"; conversationName = "Ann" })
            repository.insertReplyMessage(ReplyRecord().apply { receivedMessageId = id; replyMessageText = "hello" })
        }
        val view = open(activity, R.id.action_global_settingsFragment).requireView()
        assertEquals(listOf(1L, 1L), logCounts())

        view.findViewById<View>(R.id.btnClearCatch).performClick()
        // Cancelling leaves both tables untouched. Confirming empties them in the background, so
        // the code waits.
        Screens.clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf(1L, 1L), logCounts())
        view.findViewById<View>(R.id.btnClearCatch).performClick()
        Screens.positive()
        Screens.waitFor { logCounts() == listOf(0L, 0L) }
    }

    /**
     * Counts rows with raw SQL on Room's open helper. use closes the cursor, and moveToFirst puts
     * it on the single count row.
     */
    private fun logCounts() = listOf("receivemessage", "replymessage").map { table ->
        Screens.koin<AutoReplyDb>().openHelper.readableDatabase.query("select count(*) from $table").use {
            it.moveToFirst(); it.getLong(0)
        }
    }

    @Test
    fun settingsEntriesOpenTheirScreensAndDialog() {
        val activity = Screens.mainActivity()
        var view = open(activity, R.id.action_global_settingsFragment).requireView()
        // Themes and restore each navigate to their own screen. Back returns to settings, whose
        // view is fetched again. The Drive entry only opens a dialog.
        view.findViewById<View>(R.id.clTheme).performClick()
        Screens.idle()
        assertEquals(R.id.themesFragment, Screens.destination(activity))
        activity.onBackPressed()
        Screens.idle()
        view = Screens.current(activity).requireView()
        view.findViewById<View>(R.id.btnRestore).performClick()
        Screens.idle()
        assertEquals(R.id.backupFilesFragment, Screens.destination(activity))
        activity.onBackPressed()
        Screens.idle()
        Screens.current(activity).requireView().findViewById<View>(R.id.btnDriveBackupRestore).performClick()
        Screens.idle()
        assertTrue(Screens.shownTexts(activity).contains(activity.getString(R.string.backup_restore_message)))
    }

    @Test
    fun actionsDeferredBehindAnInterstitialRunWhenTheAdManagerCallsBack() {
        val activity = Screens.mainActivity()
        open(activity, R.id.action_global_settingsFragment)
        // The number passed selects the deferred action, and each one is checked by the
        // destination it leads to.
        AppAutoReply.instance!!.adProvider.showInterstitial(14)
        Screens.idle()
        assertEquals(R.id.themesFragment, Screens.destination(activity))
        activity.onBackPressed()
        Screens.idle()
        AppAutoReply.instance!!.adProvider.showInterstitial(11)
        Screens.idle()
        assertEquals(R.id.backupFilesFragment, Screens.destination(activity))
    }

    @Test
    fun themesMarkTheActiveColourAndATapRestartsInTheNewTheme() {
        val activity = Screens.mainActivity()
        val settings = Screens.koin<SettingsStore>()
        open(activity, R.id.action_global_settingsFragment)
        val list = open(activity, R.id.action_settingsFragment_to_themesFragment).requireView().findViewById<RecyclerView>(R.id.rvTheme)
        // Measuring and laying out a tall list binds enough rows that position 5 and the active
        // theme both have view holders.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val colours = activity.resources.getIntArray(R.array.colorsArray)
        assertEquals(colours.size, list.adapter!!.itemCount)
        // Rings are compared by their drawable constant state. The active theme's ring uses
        // dotselectedborder and position 5's ring does not.
        val ring = { pos: Int -> list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.tvBgRing).background }
        val marked = activity.getDrawable(R.drawable.dotselectedborder)!!.constantState
        assertEquals(marked, ring(settings.activeTheme).constantState)
        assertFalse(marked == ring(5).constantState)
        val tile = list.findViewHolderForAdapterPosition(5)!!.itemView
        // Each tile's colour is the colorsArray entry at its position.
        assertEquals(colours[5], (tile.findViewById<View>(R.id.tvColor).background as GradientDrawable).color!!.defaultColor)

        // Tapping tile 5 saves theme 5 and restarts MainActivity. The restarted activity is built
        // from the recorded intent, so its colorPrimary can be checked against colours[5].
        tile.findViewById<View>(R.id.frColorMain).performClick()
        assertEquals(5, settings.activeTheme)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(activity.isFinishing)
        val restarted = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        val primary = TypedValue().also { restarted.theme.resolveAttribute(R.attr.colorPrimary, it, true) }
        assertEquals(colours[5], primary.data)
    }

    @Test
    fun repeatTextBuildsCopiesSharesResetsAndReportsMissingInput() {
        val activity = Screens.mainActivity()
        val view = open(activity, R.id.action_global_repeatTextFragment).requireView()
        val generate = view.findViewById<View>(R.id.btnGenerate)
        val result = view.findViewById<TextView>(R.id.tvGeneratedText)
        // Generating with no text shows an error. With the other-character option checked but no
        // character given, a different error appears.
        generate.performClick()
        Screens.idle()
        assertTrue(Screens.shownTexts(activity).contains(activity.getString(R.string.please_provide_text)))

        view.findViewById<EditText>(R.id.edtText).setText("hi")
        // The seek bar sets the repetition count, which the label shows as "3".
        view.findViewById<SeekBar>(R.id.sbRepetitionLimit).progress = 3
        assertEquals("3", view.findViewById<TextView>(R.id.tvRepeatCount).text.toString())
        view.findViewById<CheckBox>(R.id.ckOtherCharacter).isChecked = true
        Screens.idle()
        generate.performClick()
        Screens.idle()
        assertTrue(Screens.shownTexts(activity).contains(activity.getString(R.string.please_provide_other_character)))

        view.findViewById<EditText>(R.id.edtOtherCharacter).setText("*")
        view.findViewById<CheckBox>(R.id.ckNewLine).isChecked = true
        Screens.idle()
        generate.performClick()
        // Each repetition is the text, then a space if chosen, then the other character, then a
        // newline if chosen. So "hi" with "*" and newline gives "hi*" plus a newline three times.
        // Adding the space gives "hi *" plus a newline. With only the space left, the result is
        // "hi " three times.
        assertEquals("hi*\nhi*\nhi*\n", result.text.toString())
        view.findViewById<CheckBox>(R.id.ckSpace).isChecked = true
        Screens.idle()
        generate.performClick()
        assertEquals("hi *\nhi *\nhi *\n", result.text.toString())
        view.findViewById<CheckBox>(R.id.ckOtherCharacter).isChecked = false
        view.findViewById<CheckBox>(R.id.ckNewLine).isChecked = false
        Screens.idle()
        generate.performClick()
        assertEquals("hi hi hi ", result.text.toString())
        // The result group becomes visible once something is generated, and reset hides it again.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.group).visibility)

        Screens.idle()
        view.findViewById<View>(R.id.iBtnCopy).performClick()
        // Copy and share are checked by prefix only.
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue(clip.getItemAt(0).text.startsWith("hi hi hi "))
        Screens.idle()
        view.findViewById<View>(R.id.iBtnShare).performClick()
        // Share starts a chooser whose EXTRA_INTENT carries the generated text.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("hi hi hi "))

        Screens.idle()
        // Reset empties the text and puts the seek bar back to 100.
        view.findViewById<View>(R.id.btnReset).performClick()
        assertEquals("", view.findViewById<EditText>(R.id.edtText).text.toString())
        assertEquals(100, view.findViewById<SeekBar>(R.id.sbRepetitionLimit).progress)
        assertEquals(View.GONE, view.findViewById<View>(R.id.group).visibility)
    }

    @Test
    fun notWorkingOpensTheNotificationAccessSettingsWithTheHint() {
        val activity = Screens.mainActivity()
        // The help button opens the notification listener settings and shows the
        // revoke_and_grant_again string as a toast.
        open(activity, R.id.action_global_notWorkingFragment).requireView().findViewById<View>(R.id.btnNotWork).performClick()
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).nextStartedActivity.action)
        assertEquals(activity.getString(R.string.revoke_and_grant_again), ShadowToast.getTextOfLatestToast())
    }
}
