/*
 * Holds one permission name as a string constant, nested so code can refer to it by a typed name.
 */
package com.solbebex.yqba;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.solbebex.yqba.permission.JPUSH_MESSAGE";
    }
}
