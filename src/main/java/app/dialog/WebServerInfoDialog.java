/*
 * Bottom sheet that shows the dialog_own_webserver_info layout and closes through cancel() when
 * its OK button is clicked.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.prilavex.autoreplyforfb.R;

import kotlin.jvm.internal.Intrinsics;

public final class WebServerInfoDialog extends BottomSheetDialog implements View.OnClickListener {
    public Context context;

    public WebServerInfoDialog(Context mContext) {
        super(mContext);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        // Set as content first, because the btnOk lookup below only finds views inside the content
        // view.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_own_webserver_info, null, false));
        ((MaterialButton) findViewById(R.id.btnOk)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked; only btnOk is given this listener.
        cancel();
    }
}
