/*
 * Shows language strings in a RecyclerView on top of LoadingListAdapter, which also makes the view
 * type 101 row. The adapter stores the same list object it passes to the base class, so binding
 * reads whatever the base adapter keeps in it. Each row's click reports its current adapter
 * position through the IntSelectionCallback, and the caller maps that index back into its own
 * list.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.base.LoadingListAdapter;
import app.data.dao.UtilsKt;
import app.listener.IntSelectionCallback;
import com.prilavex.autoreplyforfb.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class LanguageAdapter extends LoadingListAdapter<String> {
    /**
     * The same list object handed to the base adapter; onBindViewHolder indexes into it by
     * position.
     */
    public final ArrayList<String> languages;
    /**
     * Called with the adapter position of a tapped row.
     */
    public final IntSelectionCallback onLanguageSelect;

    /**
     * Only LanguageViewHolder rows are bound, so other holders such as the base adapter's row are
     * left alone; a null entry leaves the recycled row's old text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if (holder instanceof LanguageViewHolder) {
            String it = this.languages.get(position);
            if (it != null) {
                LanguageViewHolder languageHolder = (LanguageViewHolder) holder;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                Intrinsics.checkParameterIsNotNull(it, "textStyle");
                ConstraintLayout languageRow = (ConstraintLayout) languageHolder.findViewCached(R.id.rowDialogFlowLanguage);
                Intrinsics.checkExpressionValueIsNotNull(languageRow, "rowDialogFlowLanguage");
                // The row is tagged with its position as an Integer, but the click handler in the
                // holder reads getAdapterPosition instead of this tag.
                languageRow.setTag(Integer.valueOf(languageHolder.getAdapterPosition()));
                AppCompatTextView languageText = (AppCompatTextView) languageHolder.findViewCached(R.id.tvLanguage);
                Intrinsics.checkExpressionValueIsNotNull(languageText, "tvLanguage");
                languageText.setText(it);
            }
        }

    }

    /**
     * Every view type other than 101 gets a language row holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        switch (viewType) {
            // view type 101 is created by the base adapter
            case 101:
                return super.onCreateViewHolder(parent, viewType);
            default:
                View view = UtilsKt.inflateView(parent, R.layout.row_dialog_flow_language, false);
                return new LanguageViewHolder(view);
        }
    }

    // Bit 0 of the mask selects a new empty list in place of the given one.
    static private ArrayList<String> defaultLanguages(ArrayList<String> list, int mask) {
        ArrayList<String> languages = list;
        // Example: mask 1 or 3 throws the passed list away, so a caller may pass null, while mask
        // 0 or 2 keeps it and a null list then fails the check below.
        if ((mask & 1) != 0) {
            languages = new ArrayList<>();
        }
        Intrinsics.checkParameterIsNotNull(languages, "textStyleList");
        return languages;
    }

    /**
     * The mask is resolved into a list before the private constructor runs.
     */
    public LanguageAdapter(ArrayList languageList, IntSelectionCallback onDialogFlowLanguageSelect, int mask) {
        this(defaultLanguages(languageList, mask), onDialogFlowLanguageSelect);
    }

    private LanguageAdapter(ArrayList<String> languageList, IntSelectionCallback onDialogFlowLanguageSelect) {
        // The second argument is the base adapter's flag; this adapter passes false, unlike the
        // rules and tags adapters.
        super(languageList, false);
        Intrinsics.checkParameterIsNotNull(onDialogFlowLanguageSelect, "onDialogFlowLanguageSelect");
        this.languages = languageList;
        this.onLanguageSelect = onDialogFlowLanguageSelect;
    }

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Created lazily on the first lookup and keyed by view resource id.
         */
        public HashMap viewCache;
        public final View containerView;

        /**
         * Finds a child by id once and serves later calls from viewCache; a lookup that returns
         * null is stored but retried next time, because get then returns null.
         */
        public View findViewCached(int viewResId) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            View view = (View) this.viewCache.get(viewResId);
            if (view == null) {
                View container = this.containerView;
                if (container == null) {
                    return null;
                }

                view = container.findViewById(viewResId);
                this.viewCache.put(viewResId, view);
            }

            return view;
        }

        public LanguageViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "containerView");
            this.containerView = itemView;
            ((ConstraintLayout) this.findViewCached(R.id.rowDialogFlowLanguage)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder has
                    // no position, and that value is passed on unchanged.
                    LanguageAdapter.this.onLanguageSelect.onIntSelected(LanguageViewHolder.this.getAdapterPosition());
                }
            });
        }
    }
}
