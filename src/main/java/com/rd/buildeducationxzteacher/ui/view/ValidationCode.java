/*
 * Draws a four-character code on a light grey background crossed by four random lines, and checks
 * input against it without regard to case. The code changes only on construction and on refresh(),
 * but colours and line positions are chosen again on every draw.
 */
package com.rd.buildeducationxzteacher.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 图形验证码: draws four random letters/digits over a few noise lines; refresh() makes a new code.
 */
public class ValidationCode extends View {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;

    public ValidationCode(Context context) {
        this(context, null);
    }

    public ValidationCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        code = createCode();
    }

    private String createCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public void refresh() {
        code = createCode();
        invalidate();
    }

    /**
     * Case is ignored, so "a7Kp" matches "A7kP"; a null input does not match.
     */
    public boolean isEqualsIgnoreCase(String input) {
        return code.equalsIgnoreCase(input);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            // nextInt(width + 1) picks from 0 to width inclusive and stays valid when the view has
            // zero size, where nextInt(0) would throw.
            canvas.drawLine(random.nextInt(width + 1), random.nextInt(height + 1),
                    random.nextInt(width + 1), random.nextInt(height + 1), paint);
        }
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        // The width is cut into five steps for four characters; at width 200 the step is 40, so
        // the characters start at x 24, 64, 104 and 144, on a baseline at 70% of the height.
        float step = width / (float) (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.6f), height * 0.7f, paint);
        }
    }
}
