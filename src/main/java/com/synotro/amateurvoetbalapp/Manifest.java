/*
 * Holds the name of the C2DM message permission as a string constant.
 */
package com.synotro.amateurvoetbalapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.synotro.vpvpurmersteijn.permission.C2D_MESSAGE";
    }
}
