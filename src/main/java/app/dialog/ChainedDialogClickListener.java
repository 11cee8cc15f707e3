package app.dialog;

import android.content.DialogInterface;

public final class ChainedDialogClickListener
implements DialogInterface.OnClickListener {
    public final int mode;
    public final int positiveTextRes;
    public final int negativeTextRes;
    public final int neutralTextRes;
    public final Object titleText;
    public final Object positiveListener;
    public final Object negativeListener;
    public final Object neutralListener;
    public final Object items;
    public final Object cancelListener;
    public final boolean cancelable;
    public final boolean flag;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            // Modes outside 0 to 2 throw.
            default: {
                throw null;
            }
            // Modes 1 and 2 dismiss the dialog when their listener is null.
            case 2: {
                DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener)this.cancelListener;
                if (listener != null) {
                    listener.onClick(dialogInterface, n);
                } else {
                    dialogInterface.dismiss();
                }
                return;
            }
            case 1: {
                DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener)this.neutralListener;
                if (listener != null) {
                    listener.onClick(dialogInterface, n);
                } else {
                    dialogInterface.dismiss();
                }
                return;
            }
            case 0: 
        }
        // Unlike modes 1 and 2, a null positive listener leaves the dialog open.
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener)this.positiveListener;
        if (listener != null) {
            listener.onClick(dialogInterface, n);
        }
    }

    /**
     * onClick reads only mode and the listener fields. Mode 0 uses positiveListener, 1
     * neutralListener, 2 cancelListener.
     */
    public ChainedDialogClickListener(int mode, int n, int n2, int n3, Object titleText, Object positiveListener, Object negativeListener, Object neutralListener, Object items, Object cancelListener, boolean bl, boolean bl2) {
        this.mode = mode;
        this.positiveTextRes = n;
        this.negativeTextRes = n2;
        this.neutralTextRes = n3;
        this.titleText = titleText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.neutralListener = neutralListener;
        this.items = items;
        this.cancelListener = cancelListener;
        this.cancelable = bl;
        this.flag = bl2;
    }
}
