/*
 * Stand-in for the 1.0.x API of yanzhenjie's SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe),
 * written from the app's calls.
 * SwipeMenuItem: one menu button (a text on a coloured background), set up with fluent setters.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

public class SwipeMenuItem {

    private int backgroundColor = Color.TRANSPARENT;
    private String text;
    private int textColor = Color.BLACK;
    private int textSize = 14;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    /** The button itself is made by the row's SwipeMenuLayout, in its own context. */
    public SwipeMenuItem(Context context) {
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** Text size in sp. */
    public SwipeMenuItem setTextSize(int size) {
        textSize = size;
        return this;
    }

    /** Width in px, or a ViewGroup.LayoutParams constant. */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Height in px, or a ViewGroup.LayoutParams constant (MATCH_PARENT: as tall as the row). */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

    String getText() {
        return text;
    }

    int getTextColor() {
        return textColor;
    }

    int getTextSize() {
        return textSize;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
