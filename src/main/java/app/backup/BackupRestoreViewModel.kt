/*
 * Backs up and restores the stored reply rules and tags, moving them between the repository and
 * either a JSON string or a BSON file. A restore parses text with Gson into a ReplyConfig, then
 * inserts its rule list and its tag list. A backup does the reverse, filling a ReplyConfig from
 * loadAllEntries and loadAllRecords. File restores report on messages and string restores on
 * restoreStatus, each as a UiState that resetState sets back to null. LiveData values are set
 * directly, so callers must be on the main thread, as viewModelScope coroutines are.
 */
package app.backup

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.model.ReplyConfig
import app.settings.SettingsStore
import app.ui.state.UiState
import app.viewmodel.BaseViewModel
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.prilavex.autoreplyforfb.AppAutoReply
import com.prilavex.autoreplyforfb.R
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.launch
import org.bson.RawBsonDocument
import repository.ReplyRepository

class BackupRestoreViewModel(
    val context: Context,
    val dataSource: ReplyRepository,
    val preference: SettingsStore,
) : BaseViewModel() {


    /**
     * Holds the Loading, Success and BackupRestoreError states for file restore, export and
     * initial data. Success may hold a string resource id, or the file path when an export
     * succeeds.
     */
    val messages = MutableLiveData<UiState<Any>>()
    /**
     * Set only by restoreStringData. Its errors are ApiError values holding text already resolved
     * from resources.
     */
    val restoreStatus = MutableLiveData<UiState<Any>>()

    fun launchTask(messageId: Int, status: Boolean = false) {
        viewModelScope.launch {
            // The task receives this view model, so it can set state and reach the repository
            // itself.
            SetDriveResultMessageTask(this@BackupRestoreViewModel, status, messageId).run()
        }
    }


    fun getBackupDirectory(): String {
            return try {
                AppAutoReply.instance?.getExternalFilesDir(null).toString() + "/AutoReplyForMessenger"
            } catch (e: Exception) {
                ""
            }
        }

    fun restoreFromFile(filePath: String) {
        // Loading stays set until the launched restoreData posts its result, which happens after
        // this method has returned.
        messages.value =  UiState.Loading()
        try {
            if (filePath.isEmpty()) {
                messages.value =  UiState.BackupRestoreError(R.string.file_not_found)
                return
            }

            val file = File(filePath)
            if (file.exists()) {

                // The whole file is read into memory, because RawBsonDocument is built from the
                // complete byte array of one encoded document.
                val bytes = FileInputStream(file).use { it.readBytes() }
                // Convert the stored document bytes back into JSON text
                val stringData = RawBsonDocument(bytes).toJson()

                viewModelScope.launch {
                    restoreData(stringData)
                }

            } else {
                messages.value =  UiState.BackupRestoreError(R.string.file_not_found)
            }
        } catch (e: Exception) {
            // Unreadable or malformed bytes also end up here and are reported as file not found,
            // not as a restore error.
            messages.value =  UiState.BackupRestoreError(R.string.file_not_found)
        }
    }


    /**
     * Parses with the Expose-skipping strategy, so annotated fields are not read from the text.
     * Rules are inserted before tags, and any exception from parsing or either insert is reported
     * as error_data_restore.
     */
    suspend fun restoreData(stringData: String) {
                    try {
                        val gson = GsonBuilder()
                            .setExclusionStrategies(RestoreDbExclusionStrategy())
                            .create()
                        val dataModel = gson.fromJson(stringData, ReplyConfig::class.java)
                        dataSource.insertAllEntries(dataModel.messageRuleList)
                        dataSource.insertAllTags(dataModel.tagList)
                        messages.value =  UiState.Success(R.string.msg_data_restored)
                    } catch (e: Exception) {
                        messages.value =  UiState.BackupRestoreError(R.string.error_data_restore)
                    }
    }

    /**
     * Excludes each field that carries Expose, whatever that annotation's flags are, and never
     * excludes a whole class.
     */
    class RestoreDbExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(field: FieldAttributes): Boolean {
            return field.getAnnotation(Expose::class.java) != null
        }

        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            return false
        }

    }

    /**
     * Does the same parse and inserts as restoreData, but for text held in memory, and puts the
     * outcome on restoreStatus instead of messages.
     */
    suspend fun restoreStringData(backupData: String) {
        try {
            val gson = GsonBuilder()
                .setExclusionStrategies(RestoreStringExclusionStrategy())
                .create()
            val dataModel = gson.fromJson(backupData, ReplyConfig::class.java)
            dataSource.insertAllEntries(dataModel.messageRuleList)
            dataSource.insertAllTags(dataModel.tagList)
            restoreStatus.value =  UiState.Success(R.string.msg_data_restored)
        } catch (e: Exception) {
            restoreStatus.value =  UiState.ApiError(context.getString(R.string.error_data_restore))

        }
    }

    /**
     * Uses the same rule as RestoreDbExclusionStrategy: a field with Expose is skipped, and a
     * class is never skipped.
     */
    class RestoreStringExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(field: FieldAttributes): Boolean {
            return field.getAnnotation(Expose::class.java) != null
        }

        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            return false
        }
    }

    /**
     * After this, observers receive null, so they must treat null as meaning no pending result.
     */
    override fun resetState() {
        restoreStatus.value = null
        messages.value = null
    }

    /**
     * Serializes the current rules and tags under the same Expose rule as restore, so the string
     * it returns parses back through restoreStringData. Any failure returns an empty string
     * instead of throwing.
     */
    suspend fun getBackupStringData(): String {
        try {
            val backupModel = ReplyConfig()
            backupModel.messageRuleList.addAll(dataSource.loadAllEntries())
            backupModel.tagList.addAll(dataSource.loadAllRecords())
            val gson = GsonBuilder()
                .setExclusionStrategies(BackupExclusionStrategy())
                .create()
            return  gson.toJson(backupModel)
        } catch (e: Exception) {
            return ""
        }
    }

    class BackupExclusionStrategy : ExclusionStrategy {
        override fun shouldSkipField(field: FieldAttributes): Boolean {
            return field.getAnnotation(Expose::class.java) != null
        }

        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            return false

        }

    }
}
