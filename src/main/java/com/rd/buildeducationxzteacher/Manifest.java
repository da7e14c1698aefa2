/*
 * Permission name strings for receiving push messages, each prefixed with the app package.
 */
package com.rd.buildeducationxzteacher;

public final class Manifest {
    public static final class permission {
        //小米使用的权限声明，如果不使用小米推送，可以不引入
        public static final String MIPUSH_RECEIVE = "com.rd.buildeducationxzteacher.permission.MIPUSH_RECEIVE";
        public static final String JPUSH_MESSAGE = "com.rd.buildeducationxzteacher.permission.JPUSH_MESSAGE";
    }
}
