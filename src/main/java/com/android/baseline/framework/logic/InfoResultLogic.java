/*
 * Turns a posted result Message into a ResultMessage holding a success flag, prompt text and code.
 * An InfoResult payload decides success from its own flag. Any other payload counts as failure and
 * takes its text from the caller's prompts or from an ErrorException.
 */
package com.android.baseline.framework.logic;

import android.os.Message;
import android.text.TextUtils;

import com.android.baseline.framework.model.ResultMessage;

public class InfoResultLogic {

    private static InfoResultLogic instance;

    /**
     * Lazily created synchronized singleton; the object holds no state.
     */
    public synchronized static InfoResultLogic getInstance() {
        if (instance == null) {
            instance = new InfoResultLogic();
        }
        return instance;
    }


    /**
     * 网络的统一返回状态的判断和提示信息的提示
     * @param msg
     * @param failPromptMessages
     * @param successPromptMessage
     * @param nullPromptMesage
     * @param isCheckSuccess 是否检验成功
     */
    public ResultMessage checkResponse(Message msg, String failPromptMessages, String successPromptMessage, String nullPromptMesage, boolean isCheckSuccess) {
        ResultMessage result = new ResultMessage();
        if (msg.obj instanceof InfoResult) {
            InfoResult body = (InfoResult) msg.obj;
            // On success the caller's text is set first, but code 201 or 202 replaces it with a
            // no-data or no-more-data message; getCode() must not return null here.
            if (body.isSuccess()) {
                if (!TextUtils.isEmpty(successPromptMessage)) {
                    result.setMessage(successPromptMessage);
                }
                if (body.getCode().equals("201")) {
                    result.setMessage("暂无数据");
                } else if (body.getCode().equals("202")) {
                    result.setMessage("没有更多数据");

                }
                result.setSuccess(true);
            } else {
                result.setMessage(failPromptMessages);
                result.setSuccess(false);
            }
            result.setCode(body.getCode());
        } else {
            // With isCheckSuccess false the message stays unset and only success false is
            // recorded. Otherwise a non-empty nullPromptMesage wins. Next comes an
            // ErrorException's message, falling back to failPromptMessages when empty, together
            // with its error code. Any other payload, including null, gets failPromptMessages.
            if (isCheckSuccess) {
                if (!TextUtils.isEmpty(nullPromptMesage)) {
                    result.setMessage(nullPromptMesage);
                } else {
                    if (msg.obj != null && msg.obj instanceof ErrorException) {
                        ErrorException errorException = (ErrorException) msg.obj;
                        if (errorException != null) {
                            result.setMessage(errorException.getMessage());
                        }
                        if (TextUtils.isEmpty(result.getMessage())) {
                            result.setMessage(failPromptMessages);
                        }
                        result.setCode(errorException.getErrorCode());
                    } else {
                        result.setMessage(failPromptMessages);
                    }
                }

            }
            result.setSuccess(false);
        }
        return result;
    }


}
