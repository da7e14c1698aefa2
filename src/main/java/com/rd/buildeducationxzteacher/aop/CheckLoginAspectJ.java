package com.rd.buildeducationxzteacher.aop;

/**
 * The aspect that the hand-woven code in CenterLogic and MsgNewLogic hands to its advice methods;
 * the login check itself is done in those advice methods. aspectOf() returns the single instance,
 * as a woven aspect's does.
 */
public class CheckLoginAspectJ {
    private static final CheckLoginAspectJ INSTANCE = new CheckLoginAspectJ();

    public static CheckLoginAspectJ aspectOf() {
        return INSTANCE;
    }
}
