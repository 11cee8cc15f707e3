// Stand-in for the MultiContactPicker library's picker screen: a plain multi-choice list of the
// device contacts (only those with a phone number when the builder limits to PHONE). "Done"
// returns the checked ones through MultiContactPicker.obtainResult.
package com.wafflecopter.multicontactpicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView

class MultiContactPickerActivity : Activity() {
    private val contacts = ArrayList<ContactResult>()

    override fun onCreate(savedInstanceState: Bundle?) {
        val builder = intent.getSerializableExtra("builder") as? MultiContactPicker.Builder
        if (builder != null && builder.theme != 0) setTheme(builder.theme)
        super.onCreate(savedInstanceState)
        title = builder?.title ?: title
        // Only PHONE narrows the list here; EMAIL lists every contact, whereas the library then
        // shows only contacts that have an email address.
        loadContacts(builder?.limitColumn == LimitColumn.PHONE)

        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, contacts.map { it.displayName })
        val done = Button(this)
        done.setText(android.R.string.ok)
        done.setOnClickListener {
            val picked = ArrayList<ContactResult>()
            val checked = list.checkedItemPositions
            for (i in contacts.indices) if (checked.get(i)) picked.add(contacts[i])
            setResult(RESULT_OK, Intent().putExtra(MultiContactPicker.EXTRA_RESULT_SELECTION, picked))
            finish()
        }
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(done, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
    }

    private fun loadContacts(phoneOnly: Boolean) {
        val phones = HashMap<String, ArrayList<String>>()
        contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, null
        )?.use { c ->
            while (c.moveToNext()) phones.getOrPut(c.getString(0) ?: "") { ArrayList() }.add(c.getString(1) ?: "")
        }
        contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME),
            null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC"
        )?.use { c ->
            while (c.moveToNext()) {
                val id = c.getString(0) ?: continue
                val numbers = phones[id] ?: ArrayList()
                if (phoneOnly && numbers.isEmpty()) continue
                contacts.add(ContactResult(id, c.getString(1) ?: "", numbers))
            }
        }
    }
}
