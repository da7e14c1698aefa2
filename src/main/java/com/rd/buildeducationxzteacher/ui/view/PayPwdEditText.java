/*
 * Collects a numeric code of fixed length. A transparent EditText with no cursor takes the
 * keystrokes, and a row of boxes laid over it shows one dot for each character typed. initStyle
 * must be called before use: it sets the length, caps the input with a length filter and builds
 * the boxes. Each text change redraws the dots, and the listener is called whenever the text
 * reaches that length.
 */
package com.rd.buildeducationxzteacher.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 支付密码输入框: a row of boxes, one dot per typed digit; when all boxes are filled the listener
 * gets the digits. The typing goes to a hidden EditText under the boxes.
 */
public class PayPwdEditText extends RelativeLayout {
    private EditText editText;
    private LinearLayout boxLayout;
    /**
     * Empty until initStyle runs, so before then the text watcher has no boxes to draw.
     */
    private TextView[] boxes = new TextView[0];
    /**
     * Stays 0 before initStyle, which keeps the finish listener from firing.
     */
    private int pwdLength;
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // Added first, so it lies under boxLayout and its own drawing is hidden; it still holds
        // the focus and the text.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Taps land on the box row on top, so the row passes them on: it focuses the hidden field
        // and asks for the soft keyboard.
        boxLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < boxes.length; i++) {
                    // Box i shows a dot once at least i + 1 characters are typed; with three
                    // digits typed, boxes 0 to 2 are filled.
                    boxes[i].setText(i < s.length() ? "●" : "");
                }
                // Fires each time the length reaches pwdLength, so deleting one digit and typing
                // another calls the listener again with the new text.
                if (pwdLength > 0 && s.length() == pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgResId      background of the whole row
     * @param pwdLength    number of digits
     * @param splitWidth   width in dp of the lines between the boxes
     * @param splitColorId colour of those lines
     * @param pwdColorId   colour of the dots
     * @param pwdSize      dot size in sp
     */
    public void initStyle(int bgResId, int pwdLength, float splitWidth, int splitColorId, int pwdColorId, int pwdSize) {
        this.pwdLength = pwdLength;
        // The filter stops input at pwdLength characters, so the text never grows past the box
        // count.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        boxLayout.setBackgroundResource(bgResId);
        // Calling initStyle again discards the old boxes and separators and builds a fresh set.
        boxLayout.removeAllViews();
        boxes = new TextView[pwdLength];
        int split = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitWidth, getResources().getDisplayMetrics());
        for (int i = 0; i < pwdLength; i++) {
            // A separator goes before every box except the first, so 6 boxes get 5 lines, each
            // splitWidth dp wide.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(getResources().getColor(splitColorId));
                boxLayout.addView(line, new LinearLayout.LayoutParams(split, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextColor(getResources().getColor(pwdColorId));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdSize);
            // Width 0 with weight 1 splits the space left after the separators evenly between the
            // boxes.
            boxLayout.addView(box, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    public interface OnTextFinishListener {
        void onFinish(String str);
    }
}
