/*
 * Exposes the package-prefixed C2D_MESSAGE permission name as a string constant for code to
 * reference.
 */
package com.synotro.vpvpurmersteijn;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.synotro.vpvpurmersteijn.permission.C2D_MESSAGE";
    }
}
