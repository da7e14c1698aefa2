/*
 * Carries an integer code from the constructor and an optional name string that is filled in later
 * through its setter.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 兴趣社团
 */
public class GrowthEven {
    private int msgWhat;

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public GrowthEven(int msgWhat) {
        this.msgWhat = msgWhat;

    }

    /**
     * Null until setCurrentAcitivityName is called, because the constructor sets only msgWhat.
     */
    private String currentAcitivityName;

    public String getCurrentAcitivityName() {
        return currentAcitivityName;
    }

    public void setCurrentAcitivityName(String currentAcitivityName) {
        this.currentAcitivityName = currentAcitivityName;
    }
}
