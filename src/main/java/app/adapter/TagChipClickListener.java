/*
 * Forwards a chip click to the adapter's onTagClick callback with the position captured at bind
 * time; the clicked view itself is not used.
 */
package app.adapter;

import android.view.View;

public final class TagChipClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        this.adapter.onTagClick.onPositionClicked(this.position);
    }

    public TagChipClickListener(TagChipAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final TagChipAdapter adapter;
    public final int position;
}
