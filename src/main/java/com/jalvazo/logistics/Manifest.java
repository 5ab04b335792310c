/*
 * Holds custom permission names as string constants in a nested permission class, so code can
 * refer to them by name.
 */
package com.jalvazo.logistics;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.jalvazo.logistics.permission.MIPUSH_RECEIVE";

        public static final String C2D_MESSAGE = "com.jalvazo.logistics.permission.C2D_MESSAGE";
    }
}
