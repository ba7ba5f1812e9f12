package com.jalrodex.gongwubao.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

/**
 * Dialog with a title, a note field, a password field and two buttons, like CommonAlertDialog
 * shown as soon as it is constructed. The buttons do not close it by themselves: the listeners
 * read getNote()/getPassword() and call dismiss().
 */
public class DialogWithEdit {
    private AlertDialog alertDialog;
    private TextView tvTitle;
    private EditText etNote;
    private EditText etPassword;
    private TextView tvNegative;
    private TextView tvPositive;

    public DialogWithEdit(Context context) {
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
        // Without this the soft keyboard would not come up for the fields of this window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawableResource(R.drawable.common_alert_dialog_transparent);
        window.setContentView(R.layout.common_dialog_edit);

        tvTitle = (TextView) window.findViewById(R.id.common_tv_edit_title);
        etNote = (EditText) window.findViewById(R.id.common_et_edit_note);
        etPassword = (EditText) window.findViewById(R.id.common_et_edit_password);
        tvNegative = (TextView) window.findViewById(R.id.common_tv_edit_negative);
        tvPositive = (TextView) window.findViewById(R.id.common_tv_edit_positive);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        tvPositive.setText(text);
        tvPositive.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        tvNegative.setText(text);
        tvNegative.setOnClickListener(listener);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    /**
     * Hides the second (password) field; getPassword() then returns "".
     */
    public void hidePasswordEdit() {
        etPassword.setVisibility(View.GONE);
    }

    /**
     * The note as typed, never null.
     */
    public String getNote() {
        return etNote.getText().toString();
    }

    /**
     * The password as typed, never null.
     */
    public String getPassword() {
        return etPassword.getText().toString();
    }

    /**
     * Prefills the note field, with the cursor at its end.
     */
    public void setEtNote(String note) {
        etNote.setText(note);
        etNote.setSelection(etNote.getText().length());
    }

    public void setEtNoteHintText(String hint) {
        etNote.setHint(hint);
    }

    /**
     * Masks the note field, for when it is used as the password entry.
     */
    public void setEtNotePasswordInputType() {
        etNote.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
