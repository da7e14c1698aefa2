/*
 * Receives input actions: sending text together with the EditText it came from, picking an emoji
 * or a face, backspace, and choosing a function by index.
 */
package com.rd.buildeducationxzteacher.listener;

import android.widget.EditText;

import com.rd.buildeducationxzteacher.model.Emojicon;
import com.rd.buildeducationxzteacher.model.Faceicon;

public interface OnOperationListener {

    void send(String content, EditText text);

    /**
     * 选择表情
     *
     * @param emojicon
     */
    void selectedEmoji(Emojicon emojicon);

    /**
     * 选择表情
     *
     * @param itemBean
     */
    void selectedFace(Faceicon itemBean);

    void selectedBackSpace(Emojicon itemAdapter);

    void selectedFunction(int index);

}
