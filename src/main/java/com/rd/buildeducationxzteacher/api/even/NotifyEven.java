/*
 * Carries one boolean flag, fixed by the constructor and changeable through setSystemRead, with
 * isSystemRead as its getter.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 通知 MainActivity改变通知数量
 */
public class NotifyEven {
    private boolean isSystemRead;//系统消息是否读完

    public NotifyEven(boolean isSystemRead) {
        this.isSystemRead = isSystemRead;
    }

    public boolean isSystemRead() {
        return isSystemRead;
    }

    public void setSystemRead(boolean systemRead) {
        isSystemRead = systemRead;
    }
}
