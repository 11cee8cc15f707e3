/*
 * Lets the user create, edit or copy one auto-reply rule. setupViews loads the rule from the
 * intent, or keeps a fresh one, and asks TagsViewModel for tags. The tag-list observer in
 * setupData then fills the form from messageRule and attaches the list adapters. Widget listeners,
 * the JSON file picker, the contact picker and the tag chips write into messageRule as the user
 * works. The save buttons run validateAndSave, which compacts and checks the rule before
 * RulesViewModel.insertUpdateRule, and the save result leads to a success dialog whose dismissal
 * finishes the activity.
 */
package com.prilavex.autoreplyforfb.ui

import android.Manifest
import android.content.Intent
import android.provider.OpenableColumns
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.prilavex.autoreplyforfb.AppAutoReply
import com.prilavex.autoreplyforfb.R
import com.wafflecopter.multicontactpicker.LimitColumn
import com.wafflecopter.multicontactpicker.MultiContactPicker
import com.wafflecopter.multicontactpicker.MultiContactPickerActivity
import ads.OnPositionSelectedListener
import app.base.BaseActivity
import app.dialog.DialogFlowInfoDialog
import app.dialog.DialogFlowLanguageDialog
import app.dialog.TextStyleDialog
import app.dialog.WebServerInfoDialog
import app.event.RefreshViewEvent
import app.listener.DebouncedClickListener
import app.listener.IndexedStringCallback
import app.listener.IntSelectionCallback
import app.listener.PositionCallback
import app.model.DialogflowCredential
import app.model.ReplyRule
import app.model.ReplyTag
import app.textstyle.TextStyler
import app.adapter.HeaderAdapter
import app.adapter.ReceiveMessageAdapter
import app.adapter.ReplyMessageAdapter
import app.adapter.SpecificTimesAdapter
import app.adapter.TagChipAdapter
import app.data.dao.getDefaultTagsList
import app.data.dao.isNetworkConnected
import app.data.dao.postEvent
import app.data.dao.showAlertDialog
import app.ui.state.UiState
import app.viewmodel.RulesViewModel
import app.viewmodel.TagsViewModel
import kotlinx.android.synthetic.main.activity_add_edit_rule.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * This screen edits one ReplyRule in memory. Widget listeners write into messageRule as the
 * user works, and validateAndSave normalises it before handing it to RulesViewModel.
 */
class AddEditRuleActivity : BaseActivity(R.layout.activity_add_edit_rule),
    RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener,
    SeekBar.OnSeekBarChangeListener, PositionCallback, OnPositionSelectedListener,
    EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Serves as the fallback delay and as one of the two replyOption values that make
         * validateAndSave use the "*" pattern.
         */
        private const val ZERO_CODE = 0
    }

    /**
     * Created on first use through Koin. Its tagListState drives the filling of the form in
     * setupData.
     */
    private val tagsViewModel by lazy {
        getViewModel(TagsViewModel::class)
    }
    /**
     * Created on first use. insertUpdateRule reports back through statusResult, which is observed
     * in setupData.
     */
    private val saveViewModel by lazy {
        getViewModel(RulesViewModel::class)
    }
    private var receiveMessageAdapter: ReceiveMessageAdapter? = null
    private var replyAdapter: ReplyMessageAdapter? = null
    private var customHeaderAdapter: HeaderAdapter? = null
    /**
     * This is the single model that the whole screen edits. setupViews replaces it with the rule
     * passed in the intent, and the adapters, listeners and validateAndSave all work on this same
     * instance.
     */
    private var messageRule: ReplyRule = ReplyRule()
    /**
     * Holds the fetched tags followed by the default tags, in that order. The chip positions
     * passed to onPositionClicked index into this combined list.
     */
    private var tagModelList = ArrayList<ReplyTag>()
    /**
     * Kept in a field so the selection callback can cancel the sheet it was opened from.
     */
    private var replyStyleSheet: TextStyleDialog? = null
    private var dialogflowLanguageSheet: DialogFlowLanguageDialog? = null
    private var dialogflowInfoDialog: DialogFlowInfoDialog? = null

    override fun setupViews() {
        // A purchased app hides the ad container and uses the smaller bottom padding. Without a
        // purchase, the larger padding is used only when a banner is actually loaded, which needs
        // a network connection.
        if (settings.isAppPurchased) {
            adContainer.visibility = View.GONE
            llScroll?.setPadding(0, 0, 0, resources.getDimension(R.dimen._55sdp).toInt())
        } else {
            // Registers this activity so that the ad provider's close callback reaches
            // onPositionSelected after the post-save interstitial.
            AppAutoReply.instance?.adProvider?.listener = this
            if (isNetworkConnected()) {
                llScroll?.setPadding(0, 0, 0, resources.getDimension(R.dimen._85sdp).toInt())
                AppAutoReply.instance?.adProvider?.loadBanner(this, adContainer)
            } else {
                llScroll?.setPadding(0, 0, 0, resources.getDimension(R.dimen._55sdp).toInt())
            }
        }

        // A missing extra, or one that is not a ReplyRule, leaves messageRule as a fresh
        // model with id 0, and the screen opens as a new rule.
        try {
            if (intent.extras != null && intent.extras!!.containsKey("ARG_MESSAGE_RULE")) {
                messageRule = intent.extras?.getSerializable("ARG_MESSAGE_RULE") as ReplyRule
                intent.extras?.remove("ARG_MESSAGE_RULE")
            }
        } catch (e: Exception) {
        }

        // Id 0 marks an unsaved rule. Only saved rules show the duplicate card, whose btnSaveAs
        // resets the id to 0 before saving.
        if (messageRule.id == 0L) {
            tvActionbarTitle.text = getString(R.string.new_rule)
            card_duplicaterule.visibility = View.GONE
        } else {
            card_duplicaterule.visibility = View.VISIBLE
            tvActionbarTitle.text = getString(R.string.edit_rule)
            // Previews the stored textStyle index by styling the app name with it.
            tvReplyMessageTextStyle.text =
                TextStyler.applyTextStyle(messageRule.textStyle, getString(R.string.app_name))
            // If the pattern list is empty but the single receivedMessagePattern holds text, that
            // text becomes the list's only entry, so the pattern editor shows it and
            // validateAndSave can accept it.
            if (messageRule.receivedMessagePatterns.size == 0) {
                if (!TextUtils.isEmpty(messageRule.receivedMessagePattern)) {
                    messageRule.receivedMessagePatterns.add(messageRule.receivedMessagePattern)
                }
            }
        }
        // The fetched tags come back through tagListState. The form stays unfilled until that
        // state reaches Success.
        if (tagModelList.isEmpty()) {
            tagsViewModel.getAllTagList()
        }
        analyticsLogger.logEvent("Create or Edit rule")
    }

    override fun setupData() {
        // The form is filled only when the tag list succeeds, so the list adapters stay null until
        // then. Each emission is handled and then tagsViewModel.resetState() is called.
        tagsViewModel.tagListState.observe(this, Observer {
            if (it == null) return@Observer
            when (it) {
                is UiState.Loading -> {
                    // Posting defers the overlay change until the root view has been laid out.
                    rootCreateRule?.post {
                        rootCreateRule?.showLoading(listOf(R.id.scrollView))
                    }
                }
                is UiState.Success -> {
                    // Fetched tags are added first and the default tags are appended further down.
                    // A null data list therefore leaves only the defaults.
                    if (it.data != null) tagModelList.addAll(it.data)
                    // The adapters receive messageRule's own list objects. validateAndSave later
                    // reads the patterns, replies and headers from these same lists.
                    receiveMessageAdapter = ReceiveMessageAdapter(messageRule.receivedMessagePatterns)
                    rvMessageRules.adapter = receiveMessageAdapter

                    replyAdapter = ReplyMessageAdapter(messageRule.replyMessages)
                    rvReply.adapter = replyAdapter

                    customHeaderAdapter = HeaderAdapter(
                        messageRule.webServerHeaderKeys,
                        messageRule.webServerHeaderValues
                    )
                    rvCustomHeader.adapter = customHeaderAdapter
                    edtWebserverUrl.setText(messageRule.webServerUrl)

                    rvSpecificTime.adapter = SpecificTimesAdapter(messageRule)

                    // The tag chips scroll horizontally. Their click positions come back through
                    // onPositionClicked, since this activity is passed as the callback.
                    rvTags.layoutManager =
                        LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                    tagModelList.addAll(getDefaultTagsList())
                    rvTags.adapter = TagChipAdapter(tagModelList, this)

                    tvDialogflowLanguage.text = messageRule.dfLanguage
                    edtSpecificContactsOrGroups.setText(messageRule.specificContactsOrGroups)
                    edtIgnoredContactsOrGroups.setText(messageRule.ignoreContactsOrGroups)
                    edtDelayInSecond.setText(messageRule.delayInSecond.toString())
                    edtRepeatRule.setText(messageRule.repeatReply.toString())

                    // SeekBar only calls onProgressChanged when the value actually changes. For
                    // that reason the label is refreshed explicitly here as well.
                    sbSimilarity.progress = messageRule.similarityThreshold
                    updateSimilarityLabel()

                    cbEnableDialogflow.isChecked = messageRule.isDialogFlowEnabled
                    cbDialogflowMessageWithTitle.isChecked = messageRule.isDialogFlowWithTitle
                    cbActiveStatus.isChecked = messageRule.isActive
                    cbEnableOwnServer.isChecked = messageRule.isWebServerEnabled
                    (rgMessengerAppType.getChildAt(messageRule.messengerAppType) as? RadioButton)?.isChecked =
                        true
                    (rgReplyOption.getChildAt(messageRule.replyOption) as? RadioButton)?.isChecked =
                        true
                    (rgMultipleReplies.getChildAt(messageRule.replyType) as? RadioButton)?.isChecked =
                        true
                    (rgReplyto.getChildAt(messageRule.replyTo) as? RadioButton)?.isChecked = true
                    (rgSpecificContactsOrGroups.getChildAt(messageRule.specificCompareType) as? RadioButton)?.isChecked =
                        true
                    (rgIgnoredContactsOrGroups.getChildAt(messageRule.ignoreCompareType) as? RadioButton)?.isChecked =
                        true
                    (rgPauseRuleType.getChildAt(messageRule.pauseRuleType) as? RadioButton)?.isChecked =
                        true
                    if (messageRule.delayInSecond != ZERO_CODE) {
                        edtDelayInSecond.setText(messageRule.delayInSecond.toString())
                    }
                    edtSpecificContactsOrGroups.setText(messageRule.specificContactsOrGroups)
                    edtIgnoredContactsOrGroups.setText(messageRule.ignoreContactsOrGroups)
                    edtPauseRuleTime.setText(messageRule.pauseRuleTime.toString())
                    chkSpecificTime.isChecked = messageRule.isSpecificTime
                    // This runs after rgReplyOption has been set, so the threshold card matches
                    // the restored reply option.
                    card_similarityMatchThreshold.visibility =
                        if (rbSimilarityMatch.isChecked) View.VISIBLE else View.GONE
                    // Shows exactly one of the three reply sections, according to the restored
                    // Dialogflow and web-server flags.
                    updateSectionVisibility()

                    // The stored credential is parsed only to label the button with its project
                    // id. If parsing fails, the button keeps its current text and the form still
                    // opens.
                    try {
                        if (messageRule.isDialogFlowEnabled &&
                            !TextUtils.isEmpty(messageRule.dfCredential)
                        ) {
                            val gson = Gson()
                            val credential = gson.fromJson(
                                messageRule.dfCredential,
                                DialogflowCredential::class.java
                            )
                            if (!TextUtils.isEmpty(credential.projectId)) {
                                btnImportJson.text = credential.projectId
                            }
                        } else {
                            // Reached when Dialogflow is off or no credential is stored.
                            btnImportJson.text = getString(R.string.import_json_file)
                        }
                    } catch (e: Exception) {
                    }
                    rootCreateRule?.post {
                        rootCreateRule?.hideLoading(listOf(R.id.scrollView))
                    }
                }
            }
            tagsViewModel.resetState()
        })

        saveViewModel.statusResult.observe(this, Observer {
            if (it == null) return@Observer
            when (it) {
                is UiState.Loading -> {
                    rootCreateRule?.post { rootCreateRule?.showLoading(emptyList()) }
                }
                is UiState.Success -> {
                    // With an interstitial ready and no purchase, the success dialog is deferred.
                    // onPositionSelected shows it when the provider reports code 600.
                    if (AppAutoReply.instance?.adProvider?.isInterstitialReady() == true && !settings.isAppPurchased) {
                        AppAutoReply.instance?.adProvider?.showInterstitial(600)
                    } else {
                        showSuccessDialog(getString(R.string.message_rule_saved_successfully))
                    }
                    rootCreateRule?.post { rootCreateRule?.hideLoading(emptyList()) }
                    // Asks other screens to refresh their rule lists after a save.
                    postEvent(RefreshViewEvent("refreshRuleWeb"))
                }
            }
            // Clearing the result keeps a later re-observation from replaying the same Success and
            // saving the success dialog twice.
            saveViewModel.clearResults()
        })
    }

    override fun setupListeners() {
        // Each click is routed through the single debounced clickListener, so rapid repeat taps on
        // save or pickers are collapsed.
        iBtnBack?.setOnClickListener(clickListener)
        cbActiveStatus.setOnCheckedChangeListener(this)
        cbEnableDialogflow.setOnCheckedChangeListener(this)
        cbEnableOwnServer.setOnCheckedChangeListener(this)
        rgMessengerAppType.setOnCheckedChangeListener(this)
        rgReplyOption.setOnCheckedChangeListener(this)
        rgMultipleReplies.setOnCheckedChangeListener(this)
        chkSpecificTime.setOnCheckedChangeListener(this)
        rgReplyto.setOnCheckedChangeListener(this)
        rgSpecificContactsOrGroups.setOnCheckedChangeListener(this)
        rgIgnoredContactsOrGroups.setOnCheckedChangeListener(this)
        sbSimilarity.setOnSeekBarChangeListener(this)
        rgPauseRuleType.setOnCheckedChangeListener(this)
        ll_replyMessageTextStyle.setOnClickListener(clickListener)
        btn_infoReplyMessageTextStyle.setOnClickListener(clickListener)
        btnImportJson.setOnClickListener(clickListener)
        btnDialogflowInfo.setOnClickListener(clickListener)
        btnOwnServerInfo.setOnClickListener(clickListener)
        rlDialogflowLanguage.setOnClickListener(clickListener)
        // This uses a click listener rather than a checked-change listener. The model flag is
        // flipped, then the box is set to the model's value so both stay in step.
        cbDialogflowMessageWithTitle.setOnClickListener(clickListener)
        addRule.setOnClickListener(clickListener)
        btnSaveAs.setOnClickListener(clickListener)
        ibSpecificContacts.setOnClickListener(clickListener)
        ibIgnoreContacts.setOnClickListener(clickListener)
    }

    private val clickListener = object :
        DebouncedClickListener() {
        // Dispatches on the clicked view's id. Unknown ids fall through with no effect.
        override fun onDebouncedClick(v: View) {
            when (v.id) {
                R.id.iBtnBack -> {
                    onBackPressed()
                }
                R.id.btnSaveAs -> {
                    // Saving with id 0 stores the rule as a new copy
                    messageRule.id = 0
                    validateAndSave()
                }
                R.id.addRule -> {
                    validateAndSave()
                }
                R.id.cbDialogflowMessageWithTitle -> {
                    messageRule.isDialogFlowWithTitle = !messageRule.isDialogFlowWithTitle
                    cbDialogflowMessageWithTitle.isChecked = messageRule.isDialogFlowWithTitle
                }
                R.id.btnImportJson -> {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "application/*"
                    intent.addCategory(Intent.CATEGORY_OPENABLE)

                    try {
                        startActivityForResult(
                            Intent.createChooser(
                                intent,
                                getString(R.string.import_json_file)
                            ), 2000
                        )
                    } catch (ex: Exception) {
                        // startActivityForResult throws when no app can handle the request, and
                        // that case is reported here.
                        rootCreateRule?.showErrorMessage(getString(R.string.pelase_install_filemanager))
                    }
                }
                R.id.btnDialogflowInfo -> {
                    dialogflowInfoDialog = DialogFlowInfoDialog(this@AddEditRuleActivity)
                    dialogflowInfoDialog?.show()
                }
                R.id.btnOwnServerInfo -> {
                    WebServerInfoDialog(this@AddEditRuleActivity).show()
                }
                R.id.ll_replyMessageTextStyle -> {
                    // The dialog reports the chosen style's index and a rendered sample. The index
                    // is saved as textStyle and the sample is shown as the preview.
                    replyStyleSheet =
                        TextStyleDialog(this@AddEditRuleActivity, object : IndexedStringCallback {
                            override fun onItemSelected(index: Int, value: String) {
                                messageRule.textStyle = index
                                tvReplyMessageTextStyle.text = value
                                replyStyleSheet?.cancel()
                            }
                        })
                    replyStyleSheet?.show()
                }
                R.id.btn_infoReplyMessageTextStyle -> {
                    showAlertDialog(
                        R.string.textstyle_support_info,
                        cancellable = false,
                        positiveButtonText = R.string.alert_ok
                    )
                }
                R.id.rlDialogflowLanguage -> {
                    dialogflowLanguageSheet =
                        DialogFlowLanguageDialog(this@AddEditRuleActivity, object :
                            IntSelectionCallback {
                            override fun onIntSelected(position: Int) {
                                // The position indexes array_dfLanguageCode. An out-of-range
                                // position changes nothing and leaves the sheet open.
                                val languageCode =
                                    resources.getStringArray(R.array.array_dfLanguageCode)
                                if (languageCode.size > position) {
                                    messageRule.dfLanguage = languageCode[position]
                                    tvDialogflowLanguage.text = messageRule.dfLanguage
                                    dialogflowLanguageSheet?.cancel()
                                }
                            }
                        })
                    dialogflowLanguageSheet?.show()
                }
                R.id.ibSpecificContacts -> {
                    try {
                        // If READ_CONTACTS is already granted, EasyPermissions calls
                        // onPermissionsGranted at once with code 4000. Otherwise it does so after
                        // the user accepts. Either way the contact picker then opens with the same
                        // code.
                        EasyPermissions.requestPermissions(
                            this@AddEditRuleActivity,
                            getString(R.string.msg_permission),
                            4000,
                            Manifest.permission.READ_CONTACTS
                        )
                    } catch (ex: java.lang.Exception) {
                    }
                }
                R.id.ibIgnoreContacts -> {
                    try {
                        // Same flow as the specific-contacts button, but with code 5000, so the
                        // picked names land in the ignored-contacts field.
                        EasyPermissions.requestPermissions(
                            this@AddEditRuleActivity,
                            getString(R.string.msg_permission),
                            5000,
                            Manifest.permission.READ_CONTACTS
                        )
                    } catch (ex: java.lang.Exception) {
                    }
                }
            }
        }
    }

    // 2000: Dialogflow JSON import, 4000: specific contacts, 5000: ignored contacts
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            2000 -> {
                if (resultCode == RESULT_OK) {
                    // The display name from the content resolver is preferred. If the query fails
                    // or has no DISPLAY_NAME column, the last segment of the URI path is used
                    // instead.
                    val uri = data!!.data
                    val path = uri!!.path
                    var name: String? = null
                    try {
                        val returnCursor =
                            contentResolver.query(data.data!!, null, null, null, null)!!
                        returnCursor.moveToFirst()
                        val idx = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (idx >= 0) {
                            name = returnCursor.getString(idx)
                        }
                        returnCursor.close()
                    } catch (ex: Exception) {
                        name = null
                    }
                    // Splitting a non-empty path always gives at least one segment, so the last
                    // one is a usable fallback name.
                    val segments = path!!.split("/").toTypedArray()
                    if (segments.isNotEmpty()) {
                        val fileName = name ?: segments[segments.size - 1]
                        // Only the name's suffix is checked, ignoring case. For example,
                        // "agent.JSON" passes, and the content is then validated field by field.
                        if (fileName.endsWith("json", true)) {
                            try {
                                val inputStream = contentResolver.openInputStream(data.data!!)!!
                                // Reads the whole file into one string. This raw text, not the
                                // parsed object, is what gets stored in dfCredential.
                                val text = inputStream.use { String(it.readBytes()) }
                                val gson = Gson()
                                val credential =
                                    gson.fromJson(text, DialogflowCredential::class.java)
                                // The ten required service-account fields are checked in this
                                // order. The first empty one is named in the error, and the
                                // handler returns without changing the button or dfCredential.
                                if (TextUtils.isEmpty(credential.authProviderX509CertUrl)) {
                                    rootCreateRule?.showErrorMessage("auth_provider_x509_cert_url " + getString(R.string.missing))
                                    return
                                }
                                if (TextUtils.isEmpty(credential.authUri)) {
                                    rootCreateRule?.showErrorMessage("auth_uri " + getString(R.string.missing))
                                    return
                                }
                                if (TextUtils.isEmpty(credential.clientEmail)) {
                                    rootCreateRule?.showErrorMessage("client_email " + getString(R.string.missing))
                                    return
                                }
                                if (TextUtils.isEmpty(credential.clientId)) {
                                    rootCreateRule?.showErrorMessage("client_id " + getString(R.string.missing))
                                    return
                                }
                                if (TextUtils.isEmpty(credential.clientX509CertUrl)) {
                                    rootCreateRule?.showErrorMessage("client_x509_cert_url " + getString(R.string.missing))
                                    return
                                }
                                if (TextUtils.isEmpty(credential.privateKey)) {
                                    rootCreateRule?.showErrorMessage("private_key " + getString(R.string.missing))
                                    return
                                }
                                if (TextUtils.isEmpty(credential.privateKeyId)) {
                                    rootCreateRule?.showErrorMessage("private_key_id " + getString(R.string.missing))
                                    return
                                }
                                if (TextUtils.isEmpty(credential.projectId)) {
                                    rootCreateRule?.showErrorMessage("project_id " + getString(R.string.missing))
                                    return
                                }
                                if (TextUtils.isEmpty(credential.tokenUri)) {
                                    rootCreateRule?.showErrorMessage("token_uri " + getString(R.string.missing))
                                    return
                                }
                                if (TextUtils.isEmpty(credential.type)) {
                                    rootCreateRule?.showErrorMessage("type " + getString(R.string.missing))
                                    return
                                }
                                // Reached only when every field is present. The button shows the
                                // project id, and the raw JSON becomes the credential that
                                // validateAndSave requires when Dialogflow is on.
                                btnImportJson.text = credential.projectId
                                messageRule.dfCredential = text
                            } catch (ex: Exception) {
                                // Covers unreadable streams, a null stream and JSON that Gson
                                // cannot parse.
                                rootCreateRule?.showErrorMessage(getString(R.string.please_select_valid_json_file))
                            }
                        } else {
                            rootCreateRule?.showErrorMessage(getString(R.string.please_select_json_file))
                        }
                    }
                }
            }
            4000 -> {
                if (resultCode == RESULT_OK) {
                    // Merges the current field text with the picked names. For example, "Ann,Bob"
                    // plus picked ["Bob","Cy"] gives "Ann,Bob,Cy": blank entries are dropped and
                    // distinct keeps the first occurrence of each.
                    val pickedNames = extractContacts(data)
                    val edtList: ArrayList<String> = ArrayList()
                    edtList.addAll(
                        (edtSpecificContactsOrGroups.text ?: "").split(",")
                    )
                    edtList.addAll(pickedNames)
                    val nonBlankNames: ArrayList<String> = ArrayList()
                    for (item in edtList) {
                        if (item.trim().isNotEmpty())
                            nonBlankNames.add(item)
                    }
                    edtSpecificContactsOrGroups.setText(nonBlankNames.distinct().joinToString(","))
                }
            }
            5000 -> {
                if (resultCode == RESULT_OK) {
                    // Same merge as for code 4000, applied to the ignored-contacts field.
                    val pickedNames = extractContacts(data)
                    val edtList: ArrayList<String> = ArrayList()
                    edtList.addAll(
                        (edtIgnoredContactsOrGroups.text ?: "").split(",")
                    )
                    edtList.addAll(pickedNames)
                    val nonBlankNames: ArrayList<String> = ArrayList()
                    for (item in edtList) {
                        if (item.trim().isNotEmpty())
                            nonBlankNames.add(item)
                    }
                    edtIgnoredContactsOrGroups.setText(nonBlankNames.distinct().joinToString(","))
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns the picked display names, each trimmed. Null data, as when the picker returns no
     * intent, gives an empty list.
     */
    fun extractContacts(data: Intent?): ArrayList<String> {
        val contactList = ArrayList<String>()
        if (data != null) {
            val pickedContacts = MultiContactPicker.obtainResult(data)!!
            for (contact in pickedContacts) {
                contactList.add(contact.displayName.trim())
            }
        }
        return contactList
    }

    private fun validateAndSave() {
        // The flag starts invalid and is cleared by the first non-blank pattern. Blank entries are
        // dropped, while kept entries are not trimmed.
        var isInvalidField = true
        val receivedPatterns = ArrayList<String>()
        messageRule.receivedMessagePatterns.forEach {
            if (!TextUtils.isEmpty(it.trim())) {
                isInvalidField = false
                receivedPatterns.add(it)
            }
        }

        // For replyOption 0 or 10, any typed patterns are discarded and the single "*" pattern is
        // saved, so these options never fail the pattern check.
        if (messageRule.replyOption == ZERO_CODE || messageRule.replyOption == 10) {
            isInvalidField = false
            receivedPatterns.clear()
            receivedPatterns.add("*")
        }

        if (isInvalidField) {
            rootCreateRule?.showErrorMessage(getString(R.string.please_provide_received_message))
        } else {
            // The compacted patterns are written back before the reply checks. A later early
            // return still leaves the list compacted in messageRule.
            messageRule.receivedMessagePatterns.clear()
            messageRule.receivedMessagePatterns.addAll(receivedPatterns)

            // The same flag is reused for reply messages. It becomes false only if at least one
            // non-blank reply exists.
            isInvalidField = true
            val messages = ArrayList<String>()
            messageRule.replyMessages.forEach {
                if (!TextUtils.isEmpty(it.trim())) {
                    isInvalidField = false
                    messages.add(it)
                }
            }
            // Dialogflow takes priority over the web server, matching updateSectionVisibility. In
            // either mode, an empty reply list is accepted.
            if (messageRule.isDialogFlowEnabled) {
                val language = messageRule.dfLanguage
                if (TextUtils.isEmpty(language.trim())) {
                    rootCreateRule?.showErrorMessage(getString(R.string.please_select_dialogflow_language))
                    return
                }

                val credential = messageRule.dfCredential
                if (TextUtils.isEmpty(credential.trim())) {
                    rootCreateRule?.showErrorMessage(getString(R.string.please_import_json_file))
                    return
                }
            } else if (messageRule.isWebServerEnabled) {
                // The URL is read from the field only here, so typed changes reach the model only
                // when the web-server mode is on at save time.
                val url = edtWebserverUrl.text.toString().trim()
                if (TextUtils.isEmpty(url)) {
                    rootCreateRule?.showErrorMessage(getString(R.string.error_serverurl))
                    return
                } else if (!URLUtil.isValidUrl(url)) {
                    rootCreateRule?.showErrorMessage(getString(R.string.error_valid_serverurl))
                    return
                } else {
                    messageRule.webServerUrl = url
                }
            } else {
                if (isInvalidField) {
                    rootCreateRule?.showErrorMessage(getString(R.string.plese_provide_reply_message))
                    return
                }
            }
            // Replaces the replies with the non-blank ones. In Dialogflow or web-server mode this
            // may leave the list empty.
            messageRule.replyMessages.clear()
            messageRule.replyMessages.addAll(messages)

            // A non-numeric or empty delay is saved as 0.
            try {
                messageRule.delayInSecond =
                    Integer.parseInt(edtDelayInSecond.text.toString().trim())
            } catch (exception: Exception) {
                messageRule.delayInSecond = ZERO_CODE
            }

            messageRule.specificContactsOrGroups =
                edtSpecificContactsOrGroups.text.toString().trim()
            messageRule.ignoreContactsOrGroups =
                edtIgnoredContactsOrGroups.text.toString().trim()

            // A null or non-numeric pause time is saved as 0.
            try {
                messageRule.pauseRuleTime = Integer.parseInt(
                    edtPauseRuleTime.text!!.toString().trim()
                )
            } catch (e: Exception) {
                messageRule.pauseRuleTime = 0
            }

            // Values of 1 or less, and unparsable text, become 1. For example, "0" gives 1 and "3"
            // gives 3.
            try {
                if (Integer.parseInt(edtRepeatRule.text.toString().trim()) > 1) {
                    messageRule.repeatReply =
                        Integer.parseInt(edtRepeatRule.text.toString().trim())
                } else {
                    messageRule.repeatReply = 1
                }
            } catch (exception: Exception) {
                messageRule.repeatReply = 1
            }

            // The outcome arrives through statusResult, whose Success branch ends the screen
            // through the success dialog.
            saveViewModel.insertUpdateRule(messageRule)
        }
    }

    /**
     * Handles the CheckBoxes. Dialogflow and the own server are mutually exclusive, and checking
     * one unchecks the other.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView!!.id) {
            R.id.cbEnableOwnServer -> {
                // Unchecking cbEnableDialogflow fires this listener again for that box with false.
                // That call only clears its flag and refreshes the sections before this branch
                // sets the web-server flag.
                if (isChecked) {
                    messageRule.isDialogFlowEnabled = false
                    cbEnableDialogflow.isChecked = false
                }
                messageRule.isWebServerEnabled = isChecked
                updateSectionVisibility()
            }
            R.id.cbActiveStatus -> {
                messageRule.isActive = isChecked
            }
            R.id.cbEnableDialogflow -> {
                messageRule.isDialogFlowEnabled = isChecked
                if (isChecked) {
                    // The own-server box's listener then runs with false. It clears
                    // isWebServerEnabled and refreshes the sections, which already show Dialogflow
                    // because its flag was set first.
                    messageRule.isWebServerEnabled = false
                    cbEnableOwnServer.isChecked = false
                }
                updateSectionVisibility()
            }
            R.id.chkSpecificTime -> {
                messageRule.isSpecificTime = isChecked
                if (isChecked) {
                    rvSpecificTime.visibility = View.VISIBLE
                } else {
                    rvSpecificTime.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Each group saves the checked child's position. Reordering the layout's radio buttons would
     * therefore change the meaning of values in saved rules.
     */
    override fun onCheckedChanged(group: RadioGroup?, id: Int) {
        when (group?.id) {
            R.id.rgMessengerAppType -> {
                messageRule.messengerAppType = group.indexOfChild(findViewById(id))
            }
            R.id.rgReplyOption -> {
                messageRule.replyOption = group.indexOfChild(findViewById(id))
                // Choosing these two options replaces the patterns with "*" right away. The
                // adapter shares the list, so a notify is enough to redraw it.
                if (R.id.rbAll == id || R.id.rbWelcomeMessage == id) {
                    messageRule.receivedMessagePatterns.clear()
                    messageRule.receivedMessagePatterns.add("*")
                    receiveMessageAdapter?.notifyDataSetChanged()
                }
                card_similarityMatchThreshold.visibility =
                    if (R.id.rbSimilarityMatch == id) View.VISIBLE else View.GONE
            }
            R.id.rgMultipleReplies -> {
                messageRule.replyType = group.indexOfChild(findViewById(id))
            }
            R.id.rgReplyto -> {
                messageRule.replyTo = group.indexOfChild(findViewById(id))
            }
            R.id.rgSpecificContactsOrGroups -> {
                messageRule.specificCompareType = group.indexOfChild(findViewById(id))
            }
            R.id.rgIgnoredContactsOrGroups -> {
                messageRule.ignoreCompareType = group.indexOfChild(findViewById(id))
            }
            R.id.rgPauseRuleType -> {
                messageRule.pauseRuleType = group.indexOfChild(findViewById(id))
            }
        }
    }

    /**
     * Runs for programmatic changes too, so restoring the progress in setupData also writes the
     * model.
     */
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        messageRule.similarityThreshold = progress
        updateSimilarityLabel()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    // Appends the clicked tag to the reply message that currently has focus
    override fun onPositionClicked(position: Int) {
        // Both a null focusedPosition and an out-of-range index throw and are silently ignored.
        // For example, a focused reply "Hi" with a tag titled T becomes "Hi T".
        try {
            val item = tagModelList[position]
            messageRule.replyMessages[replyAdapter?.focusedPosition!!] =
                messageRule.replyMessages[replyAdapter?.focusedPosition!!] + " " + item.tagTitle
            replyAdapter?.notifyItemChanged(replyAdapter?.focusedPosition!!)
        } catch (e: Exception) {
        }
    }

    // 600 is the code passed when the interstitial after saving is closed
    override fun onPositionSelected(position: Int) {
        if (position == 600) {
            showSuccessDialog(getString(R.string.message_rule_saved_successfully))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forwarding to EasyPermissions lets it call onPermissionsGranted or onPermissionsDenied
        // with the original request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A plain denial does nothing. Only a permanent denial sends the user to the app settings
        // screen.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == 4000 || requestCode == 5000) {
            val multiContactPicker = MultiContactPicker.Builder(this)
            // Maps activeTheme 0 to 22 onto Style1 to Style23. Any other value, including
            // negatives, uses Style24.
            multiContactPicker.theme = when (settings.activeTheme) {
                0 -> R.style.Style1
                1 -> R.style.Style2
                2 -> R.style.Style3
                3 -> R.style.Style4
                4 -> R.style.Style5
                5 -> R.style.Style6
                6 -> R.style.Style7
                7 -> R.style.Style8
                8 -> R.style.Style9
                9 -> R.style.Style10
                10 -> R.style.Style11
                11 -> R.style.Style12
                12 -> R.style.Style13
                13 -> R.style.Style14
                14 -> R.style.Style15
                15 -> R.style.Style16
                16 -> R.style.Style17
                17 -> R.style.Style18
                18 -> R.style.Style19
                19 -> R.style.Style20
                20 -> R.style.Style21
                21 -> R.style.Style22
                22 -> R.style.Style23
                else -> R.style.Style24
            }
            multiContactPicker.title =
                if (requestCode == 4000) getString(R.string.specific_contacts_or_groups) else getString(
                    R.string.ignored_contacts_or_groups
                )
            // Limits the picker to phone-number contacts.
            multiContactPicker.limitColumn = LimitColumn.PHONE
            if (multiContactPicker.activity == null) {
                throw java.lang.RuntimeException(
                    "Unable to find a context for intent. Is there a valid activity or fragment " +
                            "passed in the builder?"
                )
            }
            // The picker activity is started with the same request code, so its result arrives in
            // onActivityResult under 4000 or 5000.
            val intent = Intent(multiContactPicker.activity, MultiContactPickerActivity::class.java)
            intent.putExtra("builder", multiContactPicker)
            multiContactPicker.activity.startActivityForResult(intent, requestCode)
        }
    }

    private fun updateSimilarityLabel() {
        // For example, a threshold of 75 shows as "75 %".
        tvSimilarityThreshhold.text = "${messageRule.similarityThreshold} %"
    }

    private fun updateSectionVisibility() {
        // Exactly one section is visible at a time, with Dialogflow first, then the own server,
        // then plain reply messages.
        if (messageRule.isDialogFlowEnabled) {
            card_replymessage.visibility = View.GONE
            rlDialogflowMessageWithTitle.visibility = View.VISIBLE
            rlDialogflowLanguage.visibility = View.VISIBLE
            btnImportJson.visibility = View.VISIBLE
            llServerInfo.visibility = View.GONE
        } else if (messageRule.isWebServerEnabled) {
            card_replymessage.visibility = View.GONE
            llServerInfo.visibility = View.VISIBLE
            rlDialogflowMessageWithTitle.visibility = View.GONE
            rlDialogflowLanguage.visibility = View.GONE
            btnImportJson.visibility = View.GONE
        } else {
            card_replymessage.visibility = View.VISIBLE
            rlDialogflowMessageWithTitle.visibility = View.GONE
            rlDialogflowLanguage.visibility = View.GONE
            btnImportJson.visibility = View.GONE
            llServerInfo.visibility = View.GONE
        }
    }

    private fun showSuccessDialog(message: String) {
        try {
            val dialog = AlertDialog.Builder(this@AddEditRuleActivity, R.style.DialogCustomTheme)
            val inflater = this@AddEditRuleActivity.layoutInflater
            val dialogLayout = inflater.inflate(R.layout.dialog_success, null)
            dialog.setView(dialogLayout)
            val alertDialog = dialog.create()
            // The dialog's window attributes are copied, then widened to full width with content
            // height.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val wmlp: WindowManager.LayoutParams = WindowManager.LayoutParams()
            if (alertDialog.window != null) {
                wmlp.copyFrom(alertDialog.window!!.attributes)
            }
            wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            if (alertDialog.window != null) {
                alertDialog.window!!.attributes = wmlp
            }
            alertDialog.setCancelable(true)

            val tvMessage = dialogLayout.findViewById<AppCompatTextView>(R.id.tvMessage)
            tvMessage.text = message
            dialogLayout.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
                alertDialog.dismiss()
            }
            // Any dismissal, whether by OK, back or an outside tap, finishes the activity, so a
            // shown success dialog always ends the screen.
            alertDialog.setOnDismissListener {
                finish()
            }
            alertDialog.show()
        } catch (ex: Exception) {
            // If building the dialog fails, the screen is still closed, just as a dismissal would
            // close it.
            finish()
        }
    }

}
