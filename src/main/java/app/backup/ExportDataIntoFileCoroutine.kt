/*
 * Exports every stored rule and tag to a file as one BSON document, the format that
 * restoreFromFile reads back. The class is itself a suspend lambda over CoroutineScope, so it can
 * be passed straight to launch, and invoke forwards to run. run builds a ReplyConfig from the view
 * model's repository, turns it into JSON with Gson, parses that JSON into a RawBsonDocument and
 * writes the document's bytes. It reports Success with the path, or an error, on the view model's
 * messages.
 */
package app.backup

import app.model.ReplyConfig
import app.ui.state.UiState
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.prilavex.autoreplyforfb.R
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import org.bson.RawBsonDocument

class ExportDataIntoFileCoroutine(private val viewModel: BackupRestoreViewModel, private val filePath: String) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            if (filePath.isEmpty()) {
                viewModel.messages.value =  UiState.BackupRestoreError(R.string.please_select_file_path)
                return
            }
            val file = File(filePath)
            // An existing file is replaced rather than appended to.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            val fos = FileOutputStream(file)
            try {
                val backupModel = ReplyConfig()
                backupModel.messageRuleList.addAll(viewModel.dataSource.loadAllEntries())
                backupModel.tagList.addAll(viewModel.dataSource.loadAllRecords())
                val gson = GsonBuilder()
                    .setExclusionStrategies(ExportExclusionStrategy())
                    .create()
                val jsonString = gson.toJson(backupModel)
                // Parse the JSON into a document and write the document's encoded bytes
                val document = RawBsonDocument.parse(jsonString)
                fos.channel.write(document.byteBuffer.asNIO())
            } finally {
                // This closes the stream even when loading or encoding throws. The exception then
                // reaches the outer catch and is reported as a generic error.
                fos.close()
            }
            // Here Success carries the path string, not a resource id.
            viewModel.messages.value =  UiState.Success(filePath)
        } catch (e: Exception) {
            viewModel.messages.value =  UiState.BackupRestoreError(R.string.opps_somthing_went_wrong)
        }
    }

    class ExportExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(field: FieldAttributes): Boolean {
            return field.getAnnotation(Expose::class.java) != null
        }

        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            return false

        }

    }
}
