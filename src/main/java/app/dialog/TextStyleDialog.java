/*
 * Bottom sheet previewing styled versions of the app name: the list starts with the plain name,
 * then holds TextStyler.applyTextStyle(i, appName) for each style index i. The number of indices
 * comes from the text_styles_new (above API 22 only) and text_styles arrays, whose entries are
 * only counted, never shown. The list goes into a TextStyleAdapter that forwards picks to the
 * caller's IndexedStringCallback.
 */
package app.dialog;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prilavex.autoreplyforfb.AppAutoReply;
import com.prilavex.autoreplyforfb.R;

import app.adapter.TextStyleAdapter;
import app.base.LoadingListAdapter;
import app.listener.IndexedStringCallback;
import app.textstyle.TextStyler;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

public final class TextStyleDialog extends BottomSheetDialog {
    public Context context;
    public final IndexedStringCallback styleSelectListener;

    public TextStyleDialog(Context mContext, IndexedStringCallback onTextStyleSelected) {
        super(mContext);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(onTextStyleSelected, "onTextStyleSelected");
        this.context = mContext;
        this.styleSelectListener = onTextStyleSelected;
        ArrayList items = new ArrayList();
        ArrayList styleNames = new ArrayList();
        // SDK_INT > 22 means API 23 and up, where the extra styles are counted first. Example:
        // with 3 entries in text_styles_new and 5 in text_styles, size is 8 and items holds 9
        // strings on API 23, but size is 5 and items holds 6 on API 22.
        if (Build.VERSION.SDK_INT > 22) {
            Application application = AppAutoReply.instance;
            // Resources come from the AppAutoReply.instance Application, not mContext; this check
            // throws if that instance is not set yet.
            Intrinsics.checkNotNull(application);
            String[] stringArray = application.getResources().getStringArray(R.array.text_styles_new);
            Intrinsics.checkNotNullExpressionValue(stringArray, "AppAutoReply.appAutoRepl\u2026(R.array.text_styles_new)");
            ArrayList newStyles = new ArrayList();
            Collections.addAll(newStyles, stringArray);
            styleNames.addAll(newStyles);
        }
        Application application = AppAutoReply.instance;
        Intrinsics.checkNotNull(application);
        String[] stringArray = application.getResources().getStringArray(R.array.text_styles);
        Intrinsics.checkNotNullExpressionValue(stringArray, "AppAutoReply.appAutoRepl\u2026rray(R.array.text_styles)");
        ArrayList baseStyles = new ArrayList();
        Collections.addAll(baseStyles, stringArray);
        styleNames.addAll(baseStyles);
        int size = styleNames.size();
        String appName = this.context.getString(R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(appName, "mContext.getString(R.string.app_name)");
        items.add(appName);
        // Entry k+1 of items holds style index k, since entry 0 is the plain name.
        for (int i = 0; i < size; i++) {
            items.add(TextStyler.applyTextStyle(i, appName));
        }
        LoadingListAdapter adapter = new TextStyleAdapter(new ArrayList<>(), onTextStyleSelected);
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_textstyle, null, false));
        RecyclerView view = (RecyclerView) findViewById(R.id.rvTextStyle);
        if (view != null) {
            view.setAdapter(adapter);
        }
        adapter.addItems(items);
    }
}
