/*
 * Bottom-anchored gender chooser dialog. The constructor builds the whole dialog and shows it at
 * once: it opens an AlertDialog, turns its window into a full-width, wrap-height panel on a
 * transparent background, puts in a custom layout, and slides that layout in from the bottom.
 * Tapping the area outside the panel dismisses it. The male and female handlers are supplied later
 * through the setters, and those handlers decide whether the dialog closes.
 */
package com.jalrodex.common.widget.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jalrodex.common.R;

public class ChangeGenderDialog {
    private Context context;
    private OnDismissListener onDismissListener;
    private View viewOut;
    private AlertDialog alertDialog;
    private TextView tvMale;
    private TextView tvFemale;


    public ChangeGenderDialog(Context context) {
        this.context = context;
        alertDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window is reconfigured, so the size, flag, background and
        // content changes below apply to an already created window.
        alertDialog.show();
        // Outside touches on the dialog window itself no longer cancel it; dismissal on the outer
        // area is handled by the view_out click listener instead.
        alertDialog.setCanceledOnTouchOutside(false);

        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views inside the dialog bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawableResource(R.drawable.common_alert_dialog_transparent);
        window.setContentView(R.layout.dialog_change_gender);

        // These views come from the custom layout, so the click setters work only because this
        // lookup ran in the constructor.
        tvMale = (TextView) window.findViewById(R.id.tv_male);
        tvFemale = (TextView) window.findViewById(R.id.tv_female);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom);
        window.findViewById(R.id.ll_dialog).startAnimation(animation);

        viewOut = window.findViewById(R.id.view_out);
        viewOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 设置点击男性的监听
     */
    public void setClickMaleListener(View.OnClickListener onClickListener) {
        // Replaces any earlier listener; tapping does not close the dialog unless the supplied
        // listener calls dismiss().
        tvMale.setOnClickListener(onClickListener);
    }

    public void setClickFemaleListener(View.OnClickListener onClickListener) {
        tvFemale.setOnClickListener(onClickListener);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onClickSubmit(String input);
    }

}
