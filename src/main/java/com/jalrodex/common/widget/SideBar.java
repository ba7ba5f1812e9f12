/*
 * Draws the letters in equal-height cells and maps touch positions back to the same cells. onDraw
 * and onTouchEvent share one cell-height formula, which is the padded height divided by the letter
 * count. They also share the choose field, which holds the highlighted index and stops repeat
 * reports while the finger stays in one cell. setLetters swaps the list and clears choose. Lifting
 * or cancelling the touch clears the highlight, the background tint and the overlay.
 */
package com.jalrodex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical letter index (A–Z and #) beside a list. Touching or sliding over a letter reports it
 * once per change, and the TextView given to setTextView shows it in large while the finger is
 * down.
 */
public class SideBar extends View {

    /**
     * Called with the touched entry of letters, only when the touched index differs from the one
     * last reported in this gesture.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private List<String> letters = new ArrayList<>(Arrays.asList(LETTERS));
    /**
     * Index of the highlighted letter, or -1 for none.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private TextView textDialog;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Upper bound for the letter size: 12sp converted to pixels once, for example 24px at a
        // scaled density of 2.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Replaces the letters shown, top to bottom.
     */
    protected void setLetters(List<String> letters) {
        // A null list becomes empty, so onDraw draws nothing and onTouchEvent returns false. Any
        // other list is copied, so later changes to the caller's list don't reach the bar.
        this.letters = letters == null ? new ArrayList<String>() : new ArrayList<>(letters);
        // The old index may point past the new list or at a different letter.
        choose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    /**
     * The overlay that shows the touched letter; it is hidden again when the finger lifts.
     */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content the bar is twice as wide as a letter.
        paint.setTextSize(maxTextSize);
        int width = (int) (paint.measureText("W") * 2) + getPaddingLeft() + getPaddingRight();
        // getDefaultSize returns the spec's size for both EXACTLY and AT_MOST, so the bar takes
        // all the height it is offered.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        int width = getWidth();
        // A height of 540px with no padding and 27 letters gives 20px per cell.
        float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
        // A 20px cell caps the text at 16px, even when maxTextSize is 24px.
        paint.setTextSize(Math.min(maxTextSize, cellHeight * 0.8f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            boolean chosen = i == choose;
            paint.setColor(chosen ? Color.parseColor("#3F7FE5") : Color.parseColor("#666666"));
            paint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float centerY = getPaddingTop() + cellHeight * (i + 0.5f);
            // ascent is negative and descent positive, so this puts the glyphs' middle on centerY;
            // ascent -12 and descent 4 give centerY + 4.
            float baseline = centerY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(letters.get(i), width / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            // Declining the down event means this gesture's later events don't reach the bar.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#20000000"));
                // Uses the same formula as onDraw, so a touch maps to the cell its letter was
                // drawn in.
                float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
                // The cast truncates: y=45 with 20px cells gives index 2, the third letter. A y
                // inside the top padding gives a value between -1 and 0, which also truncates to
                // 0, so the y check below is needed.
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight);
                // A y below the last cell gives index >= size and is ignored, which keeps the
                // previous highlight.
                if (event.getY() >= getPaddingTop() && index >= 0 && index < letters.size() && index != choose) {
                    choose = index;
                    String letter = letters.get(index);
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
                    }
                    if (textDialog != null) {
                        textDialog.setText(letter);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                // The next gesture then reports its first letter, even when it is the same letter
                // as before.
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.GONE);
                }
                invalidate();
                return true;
        }
        return true;
    }
}
