// Stand-in for the MultiContactPicker library (com.github.broakenmedia:MultiContactPicker), which no
// registry here serves. Only the members the rule editor calls: the builder handed to the picker
// activity as the "builder" extra, and obtainResult for the picked contacts.
package com.wafflecopter.multicontactpicker

import android.app.Activity
import android.content.Intent
import java.io.Serializable

object MultiContactPicker {
    const val EXTRA_RESULT_SELECTION = "extra_result_selection"

    /** The contacts that MultiContactPickerActivity returned in its result intent. */
    @JvmStatic
    fun obtainResult(data: Intent): List<ContactResult>? {
        @Suppress("UNCHECKED_CAST")
        return data.getSerializableExtra(EXTRA_RESULT_SELECTION) as? ArrayList<ContactResult>
    }

    class Builder(@Transient val activity: Activity?) : Serializable {
        var theme: Int = 0
        var title: String? = null
        var limitColumn: LimitColumn = LimitColumn.NONE
    }
}

enum class LimitColumn { NONE, EMAIL, PHONE }

class ContactResult(val contactID: String, val displayName: String, val phoneNumbers: List<String>) : Serializable
