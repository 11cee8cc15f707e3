/*
 * On a successful Google sign-in, builds a Drive client authorized for the signed-in account,
 * stores it on the activity, and launches a BackupRestoreJob in the view model's coroutine scope.
 * The result arrives untyped and is cast to a sign-in account. The credential asks only for the
 * drive.file OAuth2 scope, and the client uses the Android-compatible HTTP transport with Gson for
 * JSON. The restore status is set to a loading state before the job is launched, so observers can
 * show progress while it runs.
 */
package app.ui.listeners;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.prilavex.autoreplyforfb.R;
import com.prilavex.autoreplyforfb.ui.MainActivity;

import app.ui.state.UiState;
import app.drive.DriveManager;
import app.backup.BackupRestoreJob;
import app.backup.BackupRestoreViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.Collections;

public final class DriveSignInListener<TResult> implements OnSuccessListener {
    public final MainActivity activity;

    public DriveSignInListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        GoogleSignInAccount account = (GoogleSignInAccount) result;
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(activity,
                Collections.singleton("https://www.googleapis.com/auth/drive.file"));
        // Binds the credential to the account chosen at sign-in; without it, token requests have
        // no account to act for.
        credential.setSelectedAccount(account.getAccount());
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        GsonFactory factory = new GsonFactory();
        Drive googleDriveService = new Drive.Builder(transport, factory, credential)
                .setApplicationName(activity.getString(R.string.app_name)).build();
        // Kept on the activity as well as being handed to the job below.
        activity.driveManager = new DriveManager(googleDriveService);
        BackupRestoreViewModel viewModel = activity.getMainViewModel();
        DriveManager driveManager = activity.driveManager;
        // Read once from the activity here, so the job gets the index as it was at sign-in time.
        int selectedIndex = activity.selectedIndex;
        viewModel.getRestoreStatus().setValue(new UiState.Loading(false, false));
        // Launched with the default context and start mode, so the job runs in the view model's
        // scope and is tied to its lifetime.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackupRestoreJob(viewModel, selectedIndex, driveManager));
    }
}
