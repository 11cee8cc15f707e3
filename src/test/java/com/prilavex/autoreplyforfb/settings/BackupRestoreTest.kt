/*
 * Covers backup and restore from the settings area on a real MainActivity. It tests writing a
 * backup file, the backup list with share, delete, import and the empty state, restore from a list
 * row, restore from the bundled default asset, and the Google Drive round trip. Data is seeded and
 * read back through the repository. The screens are reached with Screens.open, which navigates by
 * action, so the settings screen must be shown before its actions to sub-screens are used. Every
 * step that ends in background work is followed by Screens.waitFor, which runs the main looper
 * until the database or the shown texts reach the expected state.
 */
package com.prilavex.autoreplyforfb.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupRestoreViewModel
import app.backup.SetInitialDataTask
import app.model.ReplyTag
import app.settings.SettingsStore
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.settings.Screens.open
import com.prilavex.autoreplyforfb.settings.Screens.rules
import com.prilavex.autoreplyforfb.ui.MainActivity
import com.prilavex.autoreplyforfb.ui.settings.BackupFilesFragment
import kotlinx.coroutines.runBlocking
import org.bson.RawBsonDocument
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Issue 11: backup to a file, the backup list, restore (file and first-run asset), Google Drive. */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Backups are looked for in this folder under the app's external files directory.
     */
    private val backupDir get() = File(Screens.app.getExternalFilesDir(null), "AutoReplyForMessenger")

    /**
     * Seeds one rule and one tag with distinctive texts, so a backup or a restore can be
     * recognised by searching for them.
     */
    private fun seed() = runBlocking {
        Screens.repository().insertAllEntries(arrayListOf(Screens.rule("hello", "Hi there, friend: back soon")))
        Screens.repository().insertAllTags(arrayListOf(ReplyTag().apply { tagTitle = "Work"; message = "At work, {name}" }))
    }

    private fun clearRules() = runBlocking { rules().forEach { Screens.repository().removeEntry(it) } }

    /**
     * The wait needs both a file in the folder and the success message. The message is matched by
     * prefix because the file path follows it, and single() fails if more than one file was
     * written.
     */
    private fun backupFromSettings(activity: MainActivity): File {
        open(activity, R.id.action_global_settingsFragment).requireView().findViewById<View>(R.id.btnBackup).performClick()
        Screens.waitFor { backupDir.listFiles()?.isNotEmpty() == true && Screens.shownTexts(activity).any { it.startsWith(activity.getString(R.string.backup_successfully)) } }
        return backupDir.listFiles()!!.single()
    }

    @Test
    fun backupWritesTheRulesAndTagsInTheExportFormatAndNamesThePath() {
        // Storage permissions are granted up front for the file backup.
        Screens.grantStorage()
        seed()
        val activity = Screens.mainActivity()
        val file = backupFromSettings(activity)
        // The name must be autoreply, then groups of digits separated by underscores, then the
        // .autoreplyformessenger extension.
        assertTrue(file.name, file.name.matches(Regex("autoreply\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.autoreplyformessenger")))
        // The file holds a BSON document, and converting it to JSON lets the seeded texts be
        // searched.
        val json = RawBsonDocument(file.readBytes()).toJson()
        assertTrue(json, json.contains("Hi there, friend: back soon") && json.contains("At work, {name}"))
        assertTrue(Screens.shownTexts(activity).any { it.contains(file.path) })
    }

    @Test
    fun aBackupMadeByTheAppRestoresFromTheListAndTheDefaultRulesAssetRestores() {
        Screens.grantStorage()
        seed()
        val activity = Screens.mainActivity()
        backupFromSettings(activity)
        // The rules are cleared before restoring, so the restored rule is the only one, as the
        // exact list comparison below requires.
        clearRules()
        assertEquals(0, rules().size)
        val list = open(activity, R.id.action_settingsFragment_to_backupFilesFragment).requireView().findViewById<RecyclerView>(R.id.rvBackupFiles)
        Screens.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        // Tapping a backup row restores that backup.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Screens.waitFor { rules().map { it.replyMessages } == listOf(arrayListOf("Hi there, friend: back soon")) }
        Screens.waitFor { Screens.shownTexts(activity).contains(activity.getString(R.string.msg_data_restored)) }

        clearRules()
        // With the first-run flag set, SetInitialDataTask runs synchronously on the test thread
        // with the app's assets and a cache path, and it must leave at least one rule behind.
        Screens.koin<SettingsStore>().isFirstTime = true
        val viewModel = Screens.koin<BackupRestoreViewModel>()
        SetInitialDataTask(viewModel, Screens.app.assets, File(Screens.app.cacheDir, "default").path).run()
        Screens.waitFor { rules().isNotEmpty() }
    }

    @Test
    fun backupListRefreshesSharesDeletesImportsAndShowsTheEmptyState() {
        Screens.grantStorage()
        backupDir.mkdirs()
        // Only the two files with the backup extension are listed, whatever the letter case, and
        // notes.txt is left out. The older file comes first both by name and by modification time,
        // so the expected order holds under either sort.
        val older = File(backupDir, "a.autoreplyformessenger").apply { writeText("x"); setLastModified(1_000_000L) }
        val newer = File(backupDir, "b.AutoReplyForMessenger").apply { writeText("x") }
        File(backupDir, "notes.txt").writeText("x")
        val activity = Screens.mainActivity()
        open(activity, R.id.action_global_settingsFragment)
        val fragment = open(activity, R.id.action_settingsFragment_to_backupFilesFragment)
        val root = fragment.requireView()
        val list = root.findViewById<RecyclerView>(R.id.rvBackupFiles)
        // Rows are read through their view holders, which exist only for bound positions, so the
        // code waits for position 1.
        val row = { pos: Int -> list.findViewHolderForAdapterPosition(pos)!!.itemView }
        Screens.waitFor { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf(older.name, newer.name), (0..1).map { row(it).findViewById<TextView>(R.id.tvFileName).text.toString() })
        assertTrue(root.findViewById<TextView>(R.id.tvBackupPathInfo).text.contains(backupDir.path))

        row(1).findViewById<View>(R.id.iBtnShare).performClick()
        // Share starts a chooser that wraps the actual intent, and that intent's stream URI must
        // use the app's content authority.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.prilavex.autoreplyforfb", "${uri.scheme}://${uri.authority}")

        // Virtual time is advanced before the next tap.
        Screens.idle()
        row(0).findViewById<View>(R.id.iBtnDelete).performClick()
        // The negative button keeps the file. Only the positive button deletes it and shrinks the
        // list to one row.
        Screens.clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(older.exists())
        Screens.idle()
        row(0).findViewById<View>(R.id.iBtnDelete).performClick()
        Screens.positive()
        Screens.waitFor { !older.exists() && list.adapter!!.itemCount == 1 }

        val picked = File(Screens.app.cacheDir, "notes.txt").apply { writeText("x") }
        // A picked notes.txt is reported as an invalid backup file. A copy of the bundled default
        // backup, saved with the backup extension, is then restored.
        fragment.onActivityResult(2000, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        Screens.idle()
        assertTrue(Screens.shownTexts(activity).contains(activity.getString(R.string.error_invalide_backupfile)))
        val backup = File(Screens.app.cacheDir, "picked.autoreplyformessenger")
        Screens.app.assets.open("default_rule.autoreplyformessenger").use { input -> backup.outputStream().use { input.copyTo(it) } }
        fragment.onActivityResult(2000, Activity.RESULT_OK, Intent().setData(Uri.fromFile(backup)))
        Screens.waitFor { rules().isNotEmpty() && Screens.shownTexts(activity).contains(activity.getString(R.string.msg_data_restored)) }

        // With both backups gone, only notes.txt is left, so asking to restore shows the no-backup
        // message. A new backup file plus the error button then reloads the list with one row.
        newer.delete()
        (fragment as BackupFilesFragment).methodRequiresRestoreBackupPermission()
        Screens.waitFor { Screens.shownTexts(activity).contains(activity.getString(R.string.error_nobackupfound)) }
        File(backupDir, "c.autoreplyformessenger").writeText("x")
        Screens.idle()
        root.findViewById<View>(R.id.errorButton).performClick()
        Screens.waitFor { list.isShown && list.adapter!!.itemCount == 1 }
    }

    @Test
    fun driveBackupThenDriveRestoreBringsTheRulesBack() {
        seed()
        val activity = Screens.mainActivity()
        val settingsView = open(activity, R.id.action_global_settingsFragment).requireView()
        // Each sign-in opens the Drive dialog, picks a button, and answers the pending request
        // with the given intent, or with a cancellation when the intent is null.
        val signIn = { button: Int, answer: Intent? ->
            settingsView.findViewById<View>(R.id.btnDriveBackupRestore).performClick()
            Screens.idle()
            Screens.clickDialog(button)
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, if (answer == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, answer)
            Screens.idle()
        }
        // The answer carries a default account under the "googleSignInAccount" extra. Only the
        // answers that include it lead to a backup or a restore below.
        val account = Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault())

        // A cancelled sign-in shows the login failure message.
        signIn(DialogInterface.BUTTON_NEGATIVE, null)
        assertTrue(Screens.shownTexts(activity).contains(activity.getString(R.string.error_login_fail)))

        // The negative button with an account makes a backup, and the positive button later
        // restores from it.
        signIn(DialogInterface.BUTTON_NEGATIVE, account)
        Screens.waitFor { Screens.shownTexts(activity).contains(activity.getString(R.string.backup_successfully)) }
        // Among the files under filesDir/drive, leaving out those ending in .name, there must be
        // exactly one, and it must hold the seeded reply.
        val driveFiles = File(Screens.app.filesDir, "drive").walk().filter { it.isFile && !it.name.endsWith(".name") }.toList()
        assertTrue(driveFiles.single().readText().contains("Hi there, friend: back soon"))

        clearRules()
        signIn(DialogInterface.BUTTON_POSITIVE, account)
        Screens.waitFor { rules().map { it.replyMessages } == listOf(arrayListOf("Hi there, friend: back soon")) }
        Screens.waitFor { Screens.shownTexts(activity).contains(activity.getString(R.string.msg_data_restored)) }
    }
}
