/*
 * Holds a success flag and a message text, as private fields that default to false and null.
 */
package com.rd.buildeducationxzteacher.model.attend;

import com.rd.buildeducationxzteacher.model.BaseInfo;

public class FaceInfo extends BaseInfo {
    /**
     * success : true
     * message : 学生甲 签到成功，已开通短信通知
     */
    private boolean isSuccess;
    private String message;
}
