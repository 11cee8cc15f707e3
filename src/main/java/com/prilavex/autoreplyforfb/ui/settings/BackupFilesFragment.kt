/*
 * Lists the backup files found in the view model's backup directory, lets the user import a backup
 * through the system file picker, and reports every outcome through the view model's messages
 * LiveData. setupData builds the list and calls methodRequiresRestoreBackupPermission, which
 * checks storage permission, scans the directory and posts Success with the matching file names;
 * the observer then fills the adapter or shows an empty state. For an import, ClickHandler starts
 * the picker with request code 2000, and onActivityResult reads the chosen file, converts it from
 * BSON to JSON and passes it to restoreData. Request code 2000 is used both for the permission
 * request and for the picker result.
 */
package com.prilavex.autoreplyforfb.ui.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.provider.OpenableColumns
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilavex.autoreplyforfb.R
import app.base.BaseFragment
import app.backup.BackupAdapter
import app.backup.BackupRestoreViewModel
import app.backup.FileAgeComparator
import app.data.dao.ensureDirectoryExists
import app.data.dao.updateToolbar
import app.listener.DebouncedClickListener
import app.ui.decoration.BottomSpacingDecoration
import app.ui.state.UiState.BackupRestoreError as Error
import app.ui.state.UiState.Loading
import app.ui.state.UiState.Success
import kotlinx.android.synthetic.main.fragment_backup_files.*
import kotlinx.coroutines.launch
import org.bson.RawBsonDocument
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.util.Locale

class BackupFilesFragment : BaseFragment(R.layout.fragment_backup_files),
        EasyPermissions.PermissionCallbacks {

    val viewModel by viewModel<BackupRestoreViewModel>()
    private var backupAdapter: BackupAdapter? = null
    /**
     * The single ClickHandler holds this fragment and serves the list rows, the import button and
     * the empty-state button.
     */
    private val clickListener: DebouncedClickListener = ClickHandler(this)

    override fun setupObservers() {

        // Each non-null result is handled once, and then resetState is called on the view model.
        viewModel.messages.observe(this) { result ->
            if (result != null) {
                when (result) {
                    is Success -> {
                        // Success carries either the list of file names from a directory scan or
                        // an Int string resource id for a message.
                        if (result.data is ArrayList<*>) {
                            rootBackupFiles?.post { rootBackupFiles?.hideLoading() }
                            rootBackupFiles?.swipeRefreshLayout?.isRefreshing = false
                            backupAdapter?.let {
                                it.clearItems()
                                @Suppress("UNCHECKED_CAST") val files: ArrayList<String?> =
                                    result.data as ArrayList<String?>
                                it.addItems(files)
                            }

                            // For an empty scan, the cleared adapter is left empty and a state
                            // view is shown; its refresh button uses the shared ClickHandler.
                            if ((result.data as ArrayList<*>).isNullOrEmpty()) {
                                rootBackupFiles?.post {
                                    rootBackupFiles?.showStateView(R.drawable.ic_no_data, errorMessage = getString(R.string.error_nobackupfound), buttonText = R.string.button_refresh, buttonClickListener = clickListener)
                                }
                            }
                        } else if (result.data is Int) {
                            rootBackupFiles?.post { rootBackupFiles?.hideLoading() }
                            rootBackupFiles?.showSuccessMessage(getString(result.data as Int))
                        }
                    }
                    is Loading -> {
                        rootBackupFiles?.showLoading()
                    }
                    is Error -> {
                        rootBackupFiles?.post { rootBackupFiles?.hideLoading() }
                        rootBackupFiles?.showErrorMessage(result.errorMessageId?.let { getString(it) })
                    }
                }
                viewModel.resetState()
            }
        }

    }

    override fun setupData() {
        // The adapter is created only when it is null, so later calls to setupData reuse the same
        // adapter.
        if (backupAdapter == null)
            backupAdapter = BackupAdapter(null, clickListener, 1)

        rootBackupFiles?.setupRecyclerView {
            val offset = resources.getDimension(R.dimen._15sdp).toInt()
            clipToPadding = false
            setPadding(offset, 0, offset, offset)
            addItemDecoration(BottomSpacingDecoration(resources.getDimension(R.dimen._10sdp).toInt()))
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = backupAdapter
        }
        rootBackupFiles?.setupSwipeRefreshLayout {
            // A pull to refresh runs the permission check and the directory scan again.
            setOnRefreshListener { methodRequiresRestoreBackupPermission() }
        }
        methodRequiresRestoreBackupPermission()
        tvBackupPathInfo.text = String.format(getString(R.string.backup_file_path_message,
            viewModel.getBackupDirectory()))
    }

    override fun setupViews() = updateToolbar(getString(R.string.select_file), true)

    override fun onPositionSelected(position: Int) {}

    override fun releaseViews() {}

    /**
     * Lists the backup files of the backup directory, asking for storage permission first.
     */
    @AfterPermissionGranted(2000)
    fun methodRequiresRestoreBackupPermission() {
        // Because of the @AfterPermissionGranted(2000) annotation, EasyPermissions calls this
        // method again once the request with code 2000 is granted.
        if (EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val directory = File(viewModel.getBackupDirectory())
            if (!directory.exists()) ensureDirectoryExists(viewModel.getBackupDirectory())
            val list = ArrayList<String>()
            try {
                // File.listFiles returns null when the directory cannot be listed, so toList
                // throws, and the catch below posts the empty list.
                val filesList = ArrayList(directory.listFiles().toList())
                // Sorting happens before filtering, so the names keep the comparator's order.
                filesList.sortWith(FileAgeComparator.INSTANCE)
                for (file in filesList) {
                    // The extension test is case-insensitive, so "Backup.AUTOREPLYFORMESSENGER"
                    // matches. Only the bare name is stored, and the full path is rebuilt from the
                    // backup directory when needed.
                    if (file.name.lowercase(Locale.getDefault()).endsWith(".autoreplyformessenger")) {
                        list.add(file.name)
                    }
                }
                viewModel.messages.value = Success(list)
            } catch (e: Exception) {
                // Any failure still posts a Success, with the names collected so far, which leads
                // to the empty-state view.
                viewModel.messages.value = Success(list)
            }
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.msg_permission),
                2000,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    override fun setupListeners() {
        btnImport.setOnClickListener(clickListener)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Only a permanent denial opens the app settings dialog. Other denials leave the screen
     * unchanged.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .build()
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 2000 comes from ClickHandler's import picker. Results that are cancelled or carry
        // no data are ignored.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            val uri = data.data
            val path = uri?.path
            uri?.also { returnUri ->
                val fileName: String? = try {
                    // If the query returns null, the !! operator throws, the catch yields a null
                    // name, and the last path segment is used instead.
                    val returnCursor: Cursor = requireActivity().contentResolver.query(returnUri, null, null, null, null)!!
                    returnCursor.moveToFirst()
                    val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    (if (nameIndex >= 0) returnCursor.getString(nameIndex) else null).also { returnCursor.close() }
                } catch (e: Exception) {
                    null
                }
                val fileInputStream = requireActivity().contentResolver.openInputStream(returnUri)
                // Splitting "/a/b/x.autoreplyformessenger" on "/" gives a last element of
                // "x.autoreplyformessenger". A null path skips the whole import.
                val pathList = path?.split("/")
                if ((pathList?.size ?: 0) > 0) {
                    val lastIndex = (pathList?.size ?: 0) - 1
                    val backupFileName = fileName ?: pathList?.get(lastIndex) ?: ""
                    // This check is case-sensitive, unlike the directory scan, so
                    // "X.AUTOREPLYFORMESSENGER" is rejected here.
                    if (!backupFileName.endsWith(".autoreplyformessenger")) {
                        rootBackupFiles?.showWarningMessage(getString(R.string.error_invalide_backupfile))
                        fileInputStream?.close()
                        return
                    }
                    // Loading is posted before the file is read, so the observer shows progress
                    // first.
                    viewModel.messages.value = Loading()
                    try {
                        // use closes the stream after the whole file has been read into memory.
                        val content = fileInputStream?.use { it.readBytes() }
                        if (content != null) {
                            // The backup file is a BSON document; it is restored from its JSON text
                            val json = RawBsonDocument(content).toJson()
                            // restoreData runs in the view model's coroutine scope, so it is tied
                            // to the view model rather than to this fragment's view.
                            viewModel.viewModelScope.launch {
                                viewModel.restoreData(json)
                            }
                        } else {
                            viewModel.messages.value = Error(R.string.file_not_found)
                        }
                    } catch (e: Exception) {
                        // A read failure or content that is not a valid BSON document both surface
                        // as file_not_found.
                        viewModel.messages.value = Error(R.string.file_not_found)
                    }
                }
            }
        }
    }

}
