/*
 * Runs a Drive backup or restore as a coroutine body. On backup it reads the backup text from the
 * view model, lists Drive files, then updates the first listed file or creates one when none is
 * listed. On restore it lists the files and reads the first one. Each Drive call starts only from
 * the previous call's success listener, so the order is always listing first, then update, create
 * or read. Later results go to listener classes that receive this job, while listing failures and
 * the empty-data case show a string resource through launchTask.
 */
package app.backup

import app.drive.CreateBackupFileTask
import app.drive.DriveManager
import app.drive.ListDriveFilesTask
import app.drive.ReadDriveFileTask
import app.drive.UpdateDriveFileTask
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Tasks
import com.google.api.services.drive.model.FileList
import com.prilavex.autoreplyforfb.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import app.backup.BackupFailureHandler

/**
 * Does nothing, and shows no message, when driveHelper is null or action is neither 0 nor 1.
 */
class BackupRestoreJob(
    val viewModel: BackupRestoreViewModel,
    val action: Int,
    val driveHelper: DriveManager?
) : suspend CoroutineScope.() -> Unit {

    // The backup text handed on to the create path (BackupTaskSuccessListener)
    var content: String = ""

    /**
     * Lets the job be passed wherever a suspend CoroutineScope lambda is expected; the scope
     * argument is ignored and the work is delegated.
     */
    override suspend fun invoke(scope: CoroutineScope) = backupRestoreData()

    // action 0 backs the data up to Drive, action 1 restores it from there
    suspend fun backupRestoreData() {
        // Inside this block, launchTask and getBackupStringData are resolved on the view model.
        with(viewModel) {
            when (action) {
                0 -> {

                    // runBlocking blocks the current thread until getBackupStringData finishes
                    // instead of suspending, so no Drive call starts before the text is ready.
                    val backupData = runBlocking {
                        getBackupStringData()
                    }
                    // Stored before the empty check and before any Drive call, so the field is set
                    // by the time a later listener reads it.
                    content = backupData
                    // An empty text means the data could not be read; the Drive backup is kept.
                    if (backupData.isEmpty()) {
                        launchTask(R.string.backup_fail)
                        return
                    }

                    driveHelper?.run {
                        // Tasks.call runs the listing on executor. Listeners added without an
                        // executor run on the main thread.
                        Tasks.call(executor, ListDriveFilesTask(this)).apply {
                            addOnSuccessListener(object : OnSuccessListener<FileList> {
                                override fun onSuccess(fileList: FileList) {
                                    // When the listing has several files, only files[0] is
                                    // overwritten and the rest are left as they are.
                                    if (fileList.files.size > 0) {
                                        with(fileList.files[0]) {
                                            // Here this is the DriveManager and this@with is the
                                            // listed Drive file, so the update reuses that file's
                                            // name and id with the new backup text.
                                            driveHelper?.run {
                                                Tasks.call(
                                                    executor,
                                                    UpdateDriveFileTask(
                                                        this,
                                                        this@with.name,
                                                        backupData,
                                                        this@with.id
                                                    )
                                                ).apply {
                                                    // The failure handler gets 0 on this update path and
                                                    // 1 on the create path below, which lets the two be
                                                    // told apart.
                                                    addOnSuccessListener(
                                                        BackupSuccessListener<Any>(this@BackupRestoreJob)
                                                    ).addOnFailureListener(
                                                        BackupFailureHandler(
                                                            0,
                                                            this@BackupRestoreJob
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    } else {
                                        driveHelper?.run {
                                            // CreateBackupFileTask receives only the manager, not
                                            // backupData; the follow-up listener gets the job
                                            // itself and reaches the text through it.
                                            Tasks.call(
                                                executor, CreateBackupFileTask(
                                                    this
                                                )
                                            ).apply {
                                                addOnSuccessListener(
                                                    BackupTaskSuccessListener<Any>(
                                                        this@BackupRestoreJob
                                                    )
                                                ).addOnFailureListener(
                                                    BackupFailureHandler(
                                                        1,
                                                        this@BackupRestoreJob
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            })

                            // A failed listing shows the same backup_fail message as unreadable
                            // local data, and no update or create is attempted.
                            addOnFailureListener(object : OnFailureListener {
                                override fun onFailure(exception: Exception) {
                                    launchTask(
                                        R.string.backup_fail
                                    )
                                }
                            })
                        }
                    }

                }
                1 -> {
                    // Restore reads no local data first; it needs only the listing and then the id
                    // of the first file.
                    driveHelper?.run {
                        Tasks.call(executor, ListDriveFilesTask(this)).apply {
                            addOnSuccessListener(object : OnSuccessListener<FileList> {
                                override fun onSuccess(fileList: FileList) {
                                    if (fileList.files.size > 0) {
                                        with(fileList.files[0]) {
                                            driveHelper?.run {
                                                Tasks.call(
                                                    executor,
                                                    ReadDriveFileTask(
                                                        this,
                                                        this@with.id
                                                    )
                                                ).apply {
                                                    // What is done with the downloaded content, and any
                                                    // read error, is left entirely to these two listener
                                                    // classes; the job shows nothing itself here.
                                                    addOnSuccessListener(
                                                        RestoreSuccessListener(this@BackupRestoreJob)
                                                    ).addOnFailureListener(
                                                        RestoreFailureListener(this@BackupRestoreJob)
                                                    )
                                                }
                                            }
                                        }
                                    } else {
                                        // An empty listing shows error_nobackupfound, while a
                                        // failed listing shows nobackup_found below, a different
                                        // string resource.
                                        launchTask(
                                            R.string.error_nobackupfound
                                        )
                                    }
                                }
                            })

                            addOnFailureListener(object : OnFailureListener {
                                override fun onFailure(exception: Exception) {
                                    launchTask(R.string.nobackup_found)
                                }
                            })
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
