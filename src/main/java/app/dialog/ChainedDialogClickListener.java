/*
 * Forwards a dialog button click to one of three optional listeners, picked by a mode set at
 * construction. Each instance also carries the dialog's message, title, button-text resources,
 * builder and display flags. The listener fields are typed Object and are cast to
 * DialogInterface.OnClickListener only when a click arrives, so a value of another type fails with
 * ClassCastException at click time, not in the constructor. All fields are final, so a given
 * instance always targets the same listener.
 */
package app.dialog;

import android.content.DialogInterface;

public final class ChainedDialogClickListener
implements DialogInterface.OnClickListener {
    public final int mode;
    public final int messageRes;
    public final int positiveTextRes;
    public final int titleRes;
    public final Object builder;
    public final Object positiveListener;
    public final Object negativeTextRes;
    public final Object negativeListener;
    public final Object neutralTextRes;
    public final Object neutralListener;
    public final boolean showTitle;
    public final boolean cancelable;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            // Modes outside 0 to 2 throw.
            default: {
                // throw null raises a NullPointerException; for example, mode 3 ends here before
                // any listener field is read.
                throw null;
            }
            // Modes 1 and 2 dismiss the dialog when their listener is null.
            case 2: {
                DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener)this.neutralListener;
                if (listener != null) {
                    // The dialog and which are passed through unchanged, so the delegate sees the
                    // same button id the dialog reported.
                    listener.onClick(dialogInterface, which);
                } else {
                    dialogInterface.dismiss();
                }
                return;
            }
            case 1: {
                DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener)this.negativeListener;
                if (listener != null) {
                    listener.onClick(dialogInterface, which);
                } else {
                    dialogInterface.dismiss();
                }
                return;
            }
            // Mode 0 leaves the switch without returning and runs the positive-listener code after
            // it.
            case 0: 
        }
        // Unlike modes 1 and 2, a null positive listener leaves the dialog open.
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener)this.positiveListener;
        if (listener != null) {
            listener.onClick(dialogInterface, which);
        }
    }

    /**
     * onClick reads only mode and the listener fields. Mode 0 uses positiveListener, 1
     * negativeListener, 2 neutralListener.
     */
    public ChainedDialogClickListener(int mode, int messageRes, int positiveTextRes, int titleRes, Object builder, Object positiveListener, Object negativeTextRes, Object negativeListener, Object neutralTextRes, Object neutralListener, boolean showTitle, boolean cancelable) {
        this.mode = mode;
        this.messageRes = messageRes;
        this.positiveTextRes = positiveTextRes;
        this.titleRes = titleRes;
        this.builder = builder;
        this.positiveListener = positiveListener;
        this.negativeTextRes = negativeTextRes;
        this.negativeListener = negativeListener;
        this.neutralTextRes = neutralTextRes;
        this.neutralListener = neutralListener;
        this.showTitle = showTitle;
        this.cancelable = cancelable;
    }
}
