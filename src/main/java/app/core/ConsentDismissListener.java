package app.core;

import android.app.Dialog;
import android.view.View;

/**
 * This class shows the consent info dialog and closes the current dialog
 *
 */
public final class ConsentDismissListener implements View.OnClickListener {
   public ConsentDismissListener(ConsentManager manager, Dialog dialog)  {
        this.manager = manager;
        this.dialog = dialog;

    }

    @Override
    public final void onClick(View it) {
        this.manager.showConsentInfoDialog();
        this.dialog.dismiss();
    }

    public final ConsentManager manager;
    public final Dialog dialog;
}
