/*
 * Holds the string name of the app's C2D_MESSAGE permission as a nested constant.
 */
package com.lanrerio.tiansheng;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lanrerio.tiansheng.permission.C2D_MESSAGE";
    }
}
