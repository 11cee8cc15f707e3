/*
 * Success callback for a restore download. It casts the task result to an androidx Pair whose
 * second element is the downloaded text. Non-null text goes to RestoreStringDataJob, launched in
 * the view model's coroutine scope; null text is reported as a restore error.
 */
package app.backup;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelKt;

import com.google.android.gms.tasks.OnSuccessListener;
import com.prilavex.autoreplyforfb.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RestoreSuccessListener<TResult> implements OnSuccessListener<TResult> {

    @Override
    public void onSuccess(TResult result) {
        // A result that is not a Pair fails here with a ClassCastException; the first element is
        // never read.
        Pair nameAndContent = (Pair) result;
        String content = (String) nameAndContent.second;
        // Null content leaves nothing to restore, so the error branch runs and no job is launched.
        if (content != null) {
            BuildersKt.launch(
                    ViewModelKt.getViewModelScope(parent.getViewModel()),
                    EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new RestoreStringDataJob(content, this));
        } else {
            parent.getViewModel().launchTask(
                    R.string.error_data_restore,
                    false);
        }
    }

    public final BackupRestoreJob parent;

    public RestoreSuccessListener(BackupRestoreJob restoreStep) {
        this.parent = restoreStep;
    }
}
