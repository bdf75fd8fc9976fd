/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.obleto.in.deep;

@SuppressWarnings("all")
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.obleto.in.deep.permission.C2D_MESSAGE";
    }
}
