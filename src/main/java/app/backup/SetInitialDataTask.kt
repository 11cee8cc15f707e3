/*
 * Seeds the rules from a bundled asset on first use, by copying the asset to destinationPath and
 * then restoring from that copy.
 */
package app.backup

import android.content.res.AssetManager
import app.ui.state.UiState
import com.prilavex.autoreplyforfb.R
import java.io.FileOutputStream
import java.io.InputStream

class SetInitialDataTask(private val viewModel: BackupRestoreViewModel, private val assets: AssetManager, private val destinationPath: String) {


    fun run() {
        try {
            // When isFirstTime returns false, nothing is copied and success is reported straight
            // away.
            if (!viewModel.preference.isFirstTime()){
                viewModel.messages.value =  UiState.Success(R.string.msg_data_restored)
                return
            }

            val inputStream: InputStream = assets.open("default_rule.autoreplyformessenger")
            val out = FileOutputStream(destinationPath)
            var read: Int
            val buffer = ByteArray(1024)
            try {
                // Copies in 1024-byte chunks. read returns -1 at end of stream, and only the count
                // actually read in each chunk is written.
                while (inputStream.read(buffer).also { read = it } != -1) {
                    out.write(buffer, 0, read)
                }
            } finally {
                inputStream.close()
                out.close()
            }
            viewModel.restoreFromFile(destinationPath)
            // restoreFromFile only launches the restore, so this Success is set before the restore
            // finishes. The restore's own result later replaces it.
            viewModel.messages.value =  UiState.Success(R.string.msg_data_restored)
        } catch (e: Exception) {
            viewModel.messages.value =  UiState.BackupRestoreError(R.string.file_not_found)
        }
    }
}
