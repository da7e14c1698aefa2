/*
 * Carries an integer code and an optional ClassCircleInfo; both constructors route the values
 * through the setters rather than assigning the fields directly.
 */
package com.rd.buildeducationxzteacher.api.even;

import com.rd.buildeducationxzteacher.model.ClassCircleInfo;

public class ClassMomentEvent {
    private int msgWhat;
    /**
     * Value 1001, the only code this class declares.
     */
    public static final int REFRESH = 1001;
    private ClassCircleInfo classCircleInfo;

    /**
     * Leaves classCircleInfo null, so getClassCircleInfo returns null for objects built this way.
     */
    public ClassMomentEvent(int msgWhat) {
        setMsgWhat(msgWhat);
    }

    public ClassMomentEvent(int msgWhat, ClassCircleInfo classCircleInfo) {
        setMsgWhat(msgWhat);
        setClassCircleInfo(classCircleInfo);
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public void setMsgWhat(int msgWhat) {
        this.msgWhat = msgWhat;
    }

    public ClassCircleInfo getClassCircleInfo() {
        return classCircleInfo;
    }

    public void setClassCircleInfo(ClassCircleInfo classCircleInfo) {
        this.classCircleInfo = classCircleInfo;
    }
}
