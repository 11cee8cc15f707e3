/*
 * Lets the user create a reply tag or edit one whose id comes in the fragment arguments. Pressing
 * Save validates the two fields and posts a result code into viewModel.selectedPosition. The
 * observer for that code either shows a field error or builds or updates a ReplyTag and hands it
 * to the view model. tagState fills the fields with a loaded tag, and statusState reports the
 * save, which posts a refresh event, shows a toast and then either shows an interstitial or leaves
 * the screen. The fragment is the ad provider's listener from setupListeners until releaseViews.
 */
package com.prilavex.autoreplyforfb.ui.tags

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import app.viewmodel.TagsViewModel
import app.base.BaseFragment
import app.event.RefreshViewEvent
import app.model.ReplyTag
import app.data.dao.getEnteredText
import app.data.dao.isNetworkConnected
import app.data.dao.postEvent
import app.data.dao.renderState
import app.data.dao.showToast
import app.data.dao.updateToolbar
import app.ui.state.UiState
import app.listener.DebouncedClickListener
import com.prilavex.autoreplyforfb.AppAutoReply
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.MainActivity
import kotlinx.android.synthetic.main.fragment_create_edit_tag.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreateEditTagFragment : BaseFragment(R.layout.fragment_create_edit_tag) {

    companion object {
        /**
         * Zero has two jobs: the "no tag" id, and the code meaning "input is valid" in
         * selectedPosition.
         */
        private const val NO_ID = 0
    }

    /**
     * Stays 0 when creating a tag. A positive id means edit mode and triggers a fetch in
     * setupData.
     */
    private var tagId: Long = NO_ID.toLong()

    /**
     * Null until tagState delivers Success. Whether it is set decides update versus save, and
     * which toast is shown.
     */
    private var tag: ReplyTag? = null

    private val viewModel by viewModel<TagsViewModel>()

    override fun setupViews() {
        // Missing arguments or a missing key both give 0, so the screen opens in create mode.
        tagId = arguments?.getLong("ARG_TAG_ID", 0L) ?: NO_ID.toLong()

        updateToolbar(
            title = getString(if (tagId != NO_ID.toLong()) R.string.edit_tag else R.string.create_new_tag),
            isHidden = true
        )

    }

    override fun setupListeners() {
        AppAutoReply.instance?.adProvider?.listener = this

        edtTagName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An error is cleared once the field has text, but emptying the field again does
                // not bring the error back. Only Save does that.
                if (s.toString().isNotEmpty()) {
                    tilTagName.error = null
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        edtTagMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    tilTagMessage.error = null
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        btnSave.setOnClickListener(clickListener)
        btnCancel.setOnClickListener(clickListener)
    }

    override fun setupObservers() {
        with(viewModel) {
            // Each LiveData gets its own observer instance, and the index picks its branch in
            // onChanged. The index must match the value type the LiveData carries, or the casts
            // there fail.
            tagState.observe(this@CreateEditTagFragment, CreateEditTagObserver(0, this@CreateEditTagFragment))
            selectedPosition.observe(this@CreateEditTagFragment, CreateEditTagObserver(1, this@CreateEditTagFragment))
            statusState.observe(this@CreateEditTagFragment, CreateEditTagObserver(2, this@CreateEditTagFragment))
        }
    }

    override fun setupData() {
        // A banner loads only for users who have not purchased, whose activity is a MainActivity
        // and who have a network connection.
        if (settings.isAppPurchased) {
            adContainer.visibility = View.GONE
        } else {
            (activity as? MainActivity)?.let {
                if (it.isNetworkConnected()) {
                    AppAutoReply.instance?.adProvider?.loadBanner(it, adContainer)
                }
            }
        }

        btnSave.text = getString(if (tagId == NO_ID.toLong()) R.string.save else R.string.update)

        if (tagId > NO_ID.toLong()) {
            // The id is passed as a string. The result arrives later through tagState (index 0).
            viewModel.getTag(tagId.toString())
        }

        analyticsLogger.logEvent("Create or Edit tag")
    }

    override fun releaseViews() {
        // The app-wide ad provider lets go of this screen with its view; setupListeners sets it again.
        if (AppAutoReply.instance?.adProvider?.listener == this) AppAutoReply.instance?.adProvider?.listener = null
    }

    override fun onPositionSelected(position: Int) {
        if (position == 0) {
            // Exceptions are swallowed. For example, requireActivity throws when the fragment is
            // no longer attached.
            try {
                requireActivity().onBackPressed()
            } catch (ignored: Exception) {
            }
        }
    }

    // Shared observer; index 0 handles the loaded tag, 1 the validation result, 2 the save/update result
    private class CreateEditTagObserver<T>(
        private val index: Int,
        private val owner: Any
    ) : Observer<T> {
        /**
         * Null values are ignored. The branch casts assume the index matches the LiveData's type.
         */
        override fun onChanged(t: T?) {
            t?.let {
                when (index) {
                    0 -> {
                        owner as CreateEditTagFragment
                        val state = it as UiState<*>
                        state.renderState(owner.rootCreateTag)
                        when (state) {
                            is UiState.Success<*> -> {
                                // Keeping the loaded object makes a later Save update it rather
                                // than create a new tag.
                                owner.tag = state.data as ReplyTag
                                owner.edtTagName.setText(owner.tag?.tagTitle ?: "")
                                owner.edtTagMessage.setText(owner.tag?.message ?: "")
                            }
                            else -> {}
                        }
                    }

                    1 -> {
                        val owner = owner as CreateEditTagFragment
                        // Any value other than NO_ID and the two message ids falls through, but
                        // resetState still runs.
                        when (it as Int) {
                            NO_ID -> {
                                owner.tag?.let { tag ->
                                    tag.tagTitle = owner.edtTagName.getEnteredText().trim().replace(" ", "_")
                                    tag.message = owner.edtTagMessage.getEnteredText()

                                    if (!tag.tagTitle.startsWith("#")) {
                                        tag.tagTitle = "#${tag.tagTitle}"
                                    }

                                    owner.viewModel.updateTag(tag)
                                } ?: run {
                                    // With no loaded tag, a fresh ReplyTag gets the same name
                                    // normalisation and goes to saveTag instead of updateTag.
                                    with(ReplyTag()) {
                                        tagTitle = owner.edtTagName.getEnteredText().trim().replace(" ", "_")
                                        message = owner.edtTagMessage.getEnteredText()

                                        if (!tagTitle.startsWith("#")) {
                                            tagTitle = "#${tagTitle}"
                                        }

                                        owner.viewModel.saveTag(this)
                                    }
                                }
                            }

                            R.string.please_provide_tag -> {
                                owner.tilTagName.error = owner.getString(it)
                            }

                            R.string.please_provide_message -> {
                                owner.tilTagMessage.error = owner.getString(it)
                            }
                        }
                        // Runs after every validation result, including error results.
                        owner.viewModel.resetState()
                    }

                    2 -> {
                        owner as CreateEditTagFragment
                        val state = it as UiState<*>
                        state.renderState(owner.rootCreateTag)
                        when (state) {
                            is UiState.Success<*> -> {
                                // Broadcast so other screens can refresh their tag data.
                                postEvent(RefreshViewEvent("refreshTagWeb"))
                                // A fetched tag marks an update, and no tag a new save. Only the
                                // toast text differs.
                                if (owner.tag != null) {
                                    owner.showToast(owner.getString(R.string.message_tag_updated))
                                } else {
                                    owner.showToast(owner.getString(R.string.message_tag_saved))
                                }
                                // When an interstitial is shown, this code does not leave the
                                // screen. The back navigation only happens when no ad is shown.
                                if (!owner.settings.isAppPurchased && AppAutoReply.instance?.adProvider?.isInterstitialReady() == true) {
                                    AppAutoReply.instance?.adProvider?.showInterstitial(0)
                                } else {
                                    owner.requireActivity().onBackPressed()
                                }
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Debounced so rapid double taps on Save do not post the validation result twice.
     */
    private inner class ButtonClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            when (v.id) {
                R.id.btnSave -> {
                    // The name is checked first, so when both fields are empty only the name error
                    // shows. A one-character name such as "#" is rejected.
                    viewModel.selectedPosition.value =
                        if (edtTagName.getEnteredText().isEmpty() || edtTagName.getEnteredText().length == 1) {
                            R.string.please_provide_tag
                        } else if (edtTagMessage.getEnteredText().isEmpty()) {
                            R.string.please_provide_message
                        } else {
                            NO_ID
                        }
                }
                R.id.btnCancel -> {
                    requireActivity().onBackPressed()
                }

            }
        }
    }

    /**
     * One instance serves both buttons. It is created with the fragment, so it already exists when
     * setupListeners runs.
     */
    private val clickListener = ButtonClickListener()
}
