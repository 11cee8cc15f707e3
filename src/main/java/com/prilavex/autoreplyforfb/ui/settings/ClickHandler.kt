/*
 * Handles debounced taps on the backup screen by switching on the view id, and calls back into the
 * owning BackupFilesFragment and its view model. Row buttons carry a backup file name in their
 * tag, and paths are built as the backup directory plus the separator plus that name. Delete,
 * share and restore act on such a path. The import button opens the system picker, and the error
 * button rescans the directory.
 */
package com.prilavex.autoreplyforfb.ui.settings

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout
import app.data.dao.showAlertDialog
import app.listener.DebouncedClickListener
import java.io.File
import java.io.IOException

class ClickHandler constructor(private val fragment: BackupFilesFragment) : DebouncedClickListener() {

    override fun onDebouncedClick(view: View) {
        when (view.id) {
            R.id.iBtnDelete -> {
                // If the tag is not a String, the click is ignored.
                val fileName = view.tag as? String
                fileName?.let {
                    fragment.requireActivity().showAlertDialog(
                        R.string.alert_delete_backup,
                        cancellable = true,
                        positiveButtonText = R.string.delete,
                        listener = DialogInterface.OnClickListener { dialogInterface, i ->
                            try {
                                val fileToDelete = File(fragment.viewModel.getBackupDirectory() + java.io.File.separator + fileName)
                                // Deletion is tried three times, each checked with exists: first
                                // the plain path, then the canonical path, then Context.deleteFile
                                // by name, which acts on the app's private files directory.
                                fileToDelete.delete()
                                if (fileToDelete.exists()) {
                                    fileToDelete.canonicalFile.delete()
                                    if (fileToDelete.exists()) {
                                        fragment.requireActivity().deleteFile(fileToDelete.name)
                                    }
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            // The list is rescanned after the dialog, whether or not the file was
                            // removed, so the rows show what is really on disk.
                            fragment.methodRequiresRestoreBackupPermission()

                        },
                        negativeButtonText = R.string.cancel
                    )
                }
            }
            R.id.iBtnShare -> {
                val fileName = view.tag as? String
                fragment.activity?.let { activity ->
                    fileName?.let {
                        try {
                            val file = File(fragment.viewModel.getBackupDirectory() + java.io.File.separator + fileName)
                            // The authority is the package name, so a FileProvider with that
                            // authority must cover the backup directory.
                            val uri = FileProvider.getUriForFile(activity, activity.packageName, file)
                            val intent = Intent()
                            intent.action = Intent.ACTION_SEND
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            intent.type = "*/*"
                            fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share)))
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            R.id.btnImport -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)

                try {
                    // Request code 2000 matches the check in BackupFilesFragment.onActivityResult.
                    fragment.startActivityForResult(Intent.createChooser(intent, fragment.getString(R.string.select_backup_file)), 2000)
                } catch (ex: ActivityNotFoundException) {
                    // This warning is shown when no app can handle the picker intent.
                    fragment.view?.findViewById<AutoReplyConstraintLayout>(R.id.rootBackupFiles)?.showWarningMessage(fragment.getString(R.string.error_file_manager))
                }
            }
            R.id.errorButton -> {
                fragment.methodRequiresRestoreBackupPermission()
            }
            R.id.clRootView -> {
                val fileName = view.tag as? String
                fileName?.let {
                    // Tapping a row restores that file directly from its full path, without the
                    // picker.
                    fragment.viewModel.restoreFromFile(fragment.viewModel.getBackupDirectory() + java.io.File.separator + it)
                }
            }
        }
    }
}
