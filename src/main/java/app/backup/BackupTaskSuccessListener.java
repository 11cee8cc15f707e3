/*
 * Second stage of a backup: once a task yields a Drive file id, this listener writes the job's
 * content into that file on the Drive helper's executor under a fixed name. The resulting Void
 * task reports back through DriveUploadSuccessListener on success or BackupFailureListener on
 * failure. Both reach the view model through this listener's parent field, so this listener is
 * what links them to the job.
 */
package app.backup;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.drive.DriveManager;
import app.drive.UpdateDriveFileTask;

import kotlin.jvm.internal.Intrinsics;

public final class BackupTaskSuccessListener<TResult> implements OnSuccessListener<String> {

    /**
     * Runs the Drive update on the helper's executor. It passes the fixed name, the step's content
     * and the id of the created file.
     */
    @Override
    public void onSuccess(String fileId) {
        BackupRestoreJob backupStep = parent;
        DriveManager driveHelper = backupStep.getDriveHelper();

        Task<Void> task = Tasks.call(
                driveHelper.executor,
                new UpdateDriveFileTask(
                        driveHelper,
                        "fbautoreply",
                        backupStep.getContent(),
                        fileId));
        // Throws if Tasks.call returned null; the string is only the label for that check.
        Intrinsics.checkNotNullExpressionValue(task, "Tasks.call(\n            \u2026l\n            }\n        )");
        // Both listeners get this instance, not the job, and walk parent to reach the view model.
        task.addOnSuccessListener(new DriveUploadSuccessListener(this))
                .addOnFailureListener(new BackupFailureListener(this));
    }

    public final BackupRestoreJob parent;

    public BackupTaskSuccessListener(BackupRestoreJob backupStep) {
        this.parent = backupStep;
    }
}
