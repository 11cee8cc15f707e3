/*
 * Copies a checkbox's checked state onto a Material button's selected state each time the checkbox
 * changes.
 */
package app.ui.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.material.button.MaterialButton;

/**
 * Change button status based on checkbox selection
 */
public final class CheckBoxSelectionListener implements CompoundButton.OnCheckedChangeListener {

    public final MaterialButton button;
    public final CheckBox box;

    public CheckBoxSelectionListener(MaterialButton button, CheckBox box) {
        this.button = button;
        this.box = box;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads box instead of the isChecked argument, so the button follows box even when this
        // listener is attached to a different view.
        button.setSelected(box.isChecked());
    }
}
