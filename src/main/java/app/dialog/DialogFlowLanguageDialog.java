/*
 * Bottom sheet listing the language names from the array_dfLanguage resource through a
 * LanguageAdapter shown in the rvLanguage RecyclerView. The caller's IntSelectionCallback is
 * handed straight to the adapter, so selections reach the caller through that callback and this
 * dialog handles none of them itself.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prilavex.autoreplyforfb.R;

import app.adapter.LanguageAdapter;
import app.base.LoadingListAdapter;
import app.listener.IntSelectionCallback;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

public final class DialogFlowLanguageDialog extends BottomSheetDialog {
    public Context context;
    public final IntSelectionCallback languageSelectListener;

    public DialogFlowLanguageDialog(Context mContext, IntSelectionCallback onDialogFlowLanguageSelect) {
        super(mContext);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(onDialogFlowLanguageSelect, "onDialogFlowLanguageSelect");
        this.context = mContext;
        // Holds the same callback object that the adapter receives below.
        this.languageSelectListener = onDialogFlowLanguageSelect;
        ArrayList items = new ArrayList();
        String[] stringArray = this.context.getResources().getStringArray(R.array.array_dfLanguage);
        // Throws at once if the resources return a null array, rather than passing null into the
        // list copy.
        Intrinsics.checkNotNullExpressionValue(stringArray, "mContext.resources.getSt\u2026R.array.array_dfLanguage)");
        ArrayList languages = new ArrayList();
        Collections.addAll(languages, stringArray);
        items.addAll(languages);
        LoadingListAdapter adapter = new LanguageAdapter(null, onDialogFlowLanguageSelect, 1);
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_dialogflow_language, null, false));
        RecyclerView view = (RecyclerView) findViewById(R.id.rvLanguage);
        // If the layout lacks rvLanguage, the adapter is still filled but nothing displays it.
        if (view != null) {
            view.setAdapter(adapter);
        }
        adapter.addItems(items);
    }
}
