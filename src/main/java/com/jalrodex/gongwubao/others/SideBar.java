package com.jalrodex.gongwubao.others;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Letter index that shows only the letters the list has (setContent), in the given order. It is
 * empty until setContent is called, so a touch can only report a letter that has rows.
 */
public class SideBar extends com.jalrodex.common.widget.SideBar {

    public SideBar(Context context) {
        super(context);
        setLetters(new ArrayList<String>());
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLetters(new ArrayList<String>());
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLetters(new ArrayList<String>());
    }

    public void setContent(List<String> letters) {
        setLetters(letters);
    }
}
