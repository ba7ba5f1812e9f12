package com.jalrodex.common.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrodex.common.R;

/**
 * Confirmation dialog: an optional title, a message and two buttons. Like ChangeGenderDialog it is
 * shown as soon as it is constructed; callers then set the texts and the listeners.
 * The buttons do not close the dialog by themselves, so every listener calls dismiss().
 */
public class CommonAlertDialog {
    private AlertDialog alertDialog;
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvNegative;
    private TextView tvPositive;
    private View vButtonLine;

    public CommonAlertDialog(Context context) {
        alertDialog = new AlertDialog.Builder(context).create();
        // show() installs the default content, so the layout is set after it.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);

        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.common_alert_dialog_transparent);
        window.setContentView(R.layout.common_dialog_alert);

        tvTitle = (TextView) window.findViewById(R.id.common_tv_dialog_title);
        tvMessage = (TextView) window.findViewById(R.id.common_tv_dialog_message);
        tvNegative = (TextView) window.findViewById(R.id.common_tv_dialog_negative);
        tvPositive = (TextView) window.findViewById(R.id.common_tv_dialog_positive);
        vButtonLine = window.findViewById(R.id.common_v_dialog_button_line);
    }

    /**
     * Without a title only the message is shown.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        tvPositive.setText(text);
        tvPositive.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        tvNegative.setText(text);
        tvNegative.setOnClickListener(listener);
    }

    /**
     * Leaves only the positive button.
     */
    public void hideNegativeButton() {
        tvNegative.setVisibility(View.GONE);
        vButtonLine.setVisibility(View.GONE);
    }

    /**
     * The dialog is already showing after the constructor; this only shows it again after a
     * dismiss().
     */
    public void show() {
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
