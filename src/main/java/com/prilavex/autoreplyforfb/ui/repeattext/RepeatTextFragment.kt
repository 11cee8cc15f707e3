/*
 * Builds a text made of the entered phrase repeated a chosen number of times, with an optional
 * space, newline and extra character after each copy, and lets the user copy or share the result.
 * BaseFragment's setup hooks wire it together: setupViews sets the toolbar title, and
 * setupListeners attaches one shared click listener to four buttons plus listeners for the seek
 * bar and a checkbox. setupData hides the ad container or may load a banner, then resets the form.
 * Generation reads every input from the views at click time, so no form state is kept in fields,
 * and resetForm restores the defaults.
 */
package com.prilavex.autoreplyforfb.ui.repeattext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.Group
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.prilavex.autoreplyforfb.AppAutoReply
import com.prilavex.autoreplyforfb.R
import com.prilavex.autoreplyforfb.ui.MainActivity
import com.prilavex.autoreplyforfb.widgets.AutoReplyConstraintLayout
import app.base.BaseFragment
import app.listener.DebouncedClickListener
import app.data.dao.getEnteredText
import app.data.dao.isNetworkConnected
import app.data.dao.updateToolbar

class RepeatTextFragment : BaseFragment(R.layout.fragment_repeat_text) {
    companion object {
        const val initialValue = 0
    }
    /**
     * Shared by the reset, generate, copy and share buttons; the when on v.id picks the action.
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            when (v.id) {
                R.id.btnGenerate -> {
                    // Empty text is checked first, then a ticked other-character box with an empty
                    // character, so at most one error shows per click.
                    if (requireView().findViewById<TextInputEditText>(R.id.edtText).getEnteredText().isEmpty()) {
                        requireView().findViewById<AutoReplyConstraintLayout>(R.id.rootRepeatText).showErrorMessage(getString(R.string.please_provide_text))
                    }else if (requireView().findViewById<AppCompatCheckBox>(R.id.ckOtherCharacter).isChecked && requireView().findViewById<TextInputEditText>(R.id.edtOtherCharacter).getEnteredText().isEmpty()) {
                        requireView().findViewById<AutoReplyConstraintLayout>(R.id.rootRepeatText).showErrorMessage(getString(R.string.please_provide_other_character))
                    } else {
                        val enteredText = requireView().findViewById<TextInputEditText>(R.id.edtText).getEnteredText()
                        // Seek bar progress is the repeat count; at 0 every loop is skipped, the
                        // result is empty and the group is still shown.
                        val repetitionLimit = requireView().findViewById<AppCompatSeekBar>(R.id.sbRepetitionLimit).progress
                        val spaceChecked = requireView().findViewById<AppCompatCheckBox>(R.id.ckSpace).isChecked
                        val newLineChecked = requireView().findViewById<AppCompatCheckBox>(R.id.ckNewLine).isChecked
                        val otherCharacterSelected = requireView().findViewById<AppCompatCheckBox>(R.id.ckOtherCharacter).isChecked
                        val otherCharacter = requireView().findViewById<TextInputEditText>(R.id.edtOtherCharacter).getEnteredText()
                        var generatedText = ""
                        // Examples with text "hi", character "*" and 3 repeats: space only gives
                        // "hi *hi *hi *", newline gives "hi*\nhi*\nhi*\n", neither gives
                        // "hi*hi*hi*". A space sits between text and character only when the
                        // space box is ticked.
                        if (otherCharacterSelected) {
                            when {
                                spaceChecked && !newLineChecked -> {
                                    for (k in 0 until repetitionLimit) {
                                        generatedText += "$enteredText $otherCharacter"
                                    }
                                }
                                !spaceChecked && newLineChecked -> {
                                    for (k in 0 until repetitionLimit) {
                                        generatedText += "$enteredText$otherCharacter\n"
                                    }
                                }
                                // Each copy becomes "hi *\n", so 2 repeats give "hi *\nhi *\n".
                                spaceChecked && newLineChecked -> {
                                    for (k in 0 until repetitionLimit) {
                                        generatedText += "$enteredText $otherCharacter\n"
                                    }
                                }
                                else -> {
                                    val generatedTextVar = enteredText + otherCharacter
                                    for (k in 0 until repetitionLimit) {
                                        generatedText += generatedTextVar
                                    }
                                }
                            }
                        } else {
                            // Without the extra character, each copy is "hi ", "hi\n", "hi \n" or
                            // plain "hi"; 3 plain repeats give "hihihi".
                            when {
                                spaceChecked && !newLineChecked -> {
                                    for (k in 0 until repetitionLimit) {
                                        generatedText += "$enteredText "
                                    }
                                }
                                !spaceChecked && newLineChecked -> {
                                    for (k in 0 until repetitionLimit) {
                                        generatedText += "$enteredText\n"
                                    }
                                }
                                spaceChecked && newLineChecked -> {
                                    for (k in 0 until repetitionLimit) {
                                        generatedText += "$enteredText \n"
                                    }
                                }
                                else -> {
                                    for (k in 0 until repetitionLimit) {
                                        generatedText += enteredText
                                    }
                                }
                            }
                        }
                        requireView().findViewById<MaterialTextView>(R.id.tvGeneratedText).text = generatedText
                        // Showing the Group reveals all the views it gathers; resetForm hides them
                        // again.
                        requireView().findViewById<Group>(R.id.group).visibility = View.VISIBLE
                    }
                }
                R.id.btnReset -> {
                    resetForm()
                }
                R.id.iBtnCopy -> {
                    try {
                        (requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip =
                                ClipData.newPlainText("text",
                                        "${requireView().findViewById<MaterialTextView>(R.id.tvGeneratedText).text} \n ${getString(R.string.sharevia)}: ${getString(R.string.appurl)}")
                        // The success message appears only if setting the clip did not throw.
                        requireView().findViewById<AutoReplyConstraintLayout>(R.id.rootRepeatText).showSuccessMessage(getString(R.string.copied_text))
                    } catch (e: Exception) {
                    }
                }
                R.id.iBtnShare -> {
                    try {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        val shareText =
                                "${requireView().findViewById<MaterialTextView>(R.id.tvGeneratedText).text} \n${getString(R.string.sharevia)}:${getString(R.string.appurl)}"
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                        intent.putExtra(Intent.EXTRA_TEXT, shareText)
                        // The chooser lets the user pick the target app, titled with the sharevia
                        // string.
                        startActivity(Intent.createChooser(intent, getString(R.string.sharevia)))
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun setupData() {
        // For purchased users the ad container is hidden. Otherwise a banner loads only when the
        // host is MainActivity and the network is connected, and the container is left as it is in
        // any other case.
        if (getSettings().isAppPurchased) {
            requireView().findViewById<FrameLayout>(R.id.adContainer).visibility = View.GONE
        } else {
            val mainActivity = activity
            if (mainActivity is MainActivity && mainActivity.isNetworkConnected()) {
                AppAutoReply.instance?.adProvider?.loadBanner(mainActivity,
                        requireView().findViewById(R.id.adContainer))
            }
        }
        // Resetting here gives each newly created view the default form.
        resetForm()
    }

    override fun releaseViews() {
    }

    override fun onPositionSelected(position: Int) {
    }

    override fun setupListeners() {
        requireView().findViewById<MaterialButton>(R.id.btnReset).setOnClickListener(clickListener)
        requireView().findViewById<MaterialButton>(R.id.btnGenerate).setOnClickListener(clickListener)
        requireView().findViewById<AppCompatImageButton>(R.id.iBtnCopy).setOnClickListener(clickListener)
        requireView().findViewById<AppCompatImageButton>(R.id.iBtnShare).setOnClickListener(clickListener)
        requireView().findViewById<AppCompatSeekBar>(R.id.sbRepetitionLimit).setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // Keeps the count label in step with the seek bar while it moves.
                        requireView().findViewById<TextView>(R.id.tvRepeatCount).text = progress.toString()
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
        requireView().findViewById<AppCompatCheckBox>(R.id.ckOtherCharacter).setOnCheckedChangeListener(
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        // The other-character field is shown only while its box is ticked;
                        // unticking hides it, and resetForm unticks it.
                        requireView().findViewById<TextInputLayout>(R.id.tilOtherCharacter).visibility = if (isChecked) View.VISIBLE else View.GONE
                    }

                })
    }

    override fun setupObservers() {
    }

    override fun setupViews() {
        updateToolbar(getString(R.string.menu_repeattext), true)
    }

    /**
     * Defaults are empty text, 100 repeats, all boxes cleared and no result shown.
     */
    fun resetForm() {
        requireView().findViewById<TextInputEditText>(R.id.edtText).setText("")
        requireView().findViewById<AppCompatSeekBar>(R.id.sbRepetitionLimit).progress = 100
        // The label is written directly because no progress change fires when the bar is already
        // at 100.
        requireView().findViewById<TextView>(R.id.tvRepeatCount).text = "100"
        requireView().findViewById<AppCompatCheckBox>(R.id.ckSpace).isChecked = false
        requireView().findViewById<AppCompatCheckBox>(R.id.ckNewLine).isChecked = false
        requireView().findViewById<AppCompatCheckBox>(R.id.ckOtherCharacter).isChecked = false
        requireView().findViewById<TextInputEditText>(R.id.edtOtherCharacter).setText("")
        requireView().findViewById<TextView>(R.id.tvGeneratedText).text = ""
        requireView().findViewById<Group>(R.id.group).visibility = View.GONE
    }

}
