/*
 * Carries one integer code that is meant to be one of three constants, each naming which kind of
 * user data changed.
 */
package com.rd.buildeducationxzteacher.api.even;

public class UserInfoChangEven {
    /**
     * The codes are 1001 for child, 1002 for user and 1003 for class; they are declared out of
     * numeric order, so compare by value and not by position.
     */
    public static final int MSG_CHILDINFO_CHANGED = 1001;
    public static final int MSG_CLASSINFO_CHANGED = 1003;
    public static final int MSG_USERINFO_CHANGED = 1002;
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public UserInfoChangEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }

}
