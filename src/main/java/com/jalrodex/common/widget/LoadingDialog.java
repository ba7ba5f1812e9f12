package com.jalrodex.common.widget;

import android.app.Activity;
import android.app.Dialog;

import com.jalrodex.common.R;

/**
 * The spinner the MVP bases show while a presenter loads. Calls that come after the activity
 * has finished are ignored, because a request may answer after the user has left.
 */
public class LoadingDialog {
    private Activity activity;
    private Dialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.CommonProgressDialog);
            dialog.setContentView(R.layout.common_dialog_progress);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
