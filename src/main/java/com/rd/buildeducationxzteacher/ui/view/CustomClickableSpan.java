package com.rd.buildeducationxzteacher.ui.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable piece of text (a step of a path such as "学校 > 部门"), drawn without underline;
 * the caller supplies onClick.
 */
public abstract class CustomClickableSpan extends ClickableSpan {
    protected String text;

    public CustomClickableSpan(String text) {
        this.text = text;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#3A97F8"));
        ds.setUnderlineText(false);
    }
}
