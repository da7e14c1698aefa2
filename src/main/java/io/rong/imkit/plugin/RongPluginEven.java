/*
 * Carries one int code, such as MESSAGE_TAKE_PICTURE, set at construction and changeable through
 * setMsgWhat.
 */
package io.rong.imkit.plugin;

public class RongPluginEven {
    public static final int MESSAGE_TAKE_PICTURE = 4001;

    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }


    public RongPluginEven(int what) {
        msgWhat = what;
    }


}
