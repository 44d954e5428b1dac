/*
 * Exposes the package's custom message permission name as a string constant.
 */
package com.ws.ewehymnal;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ws.ewehymnal.permission.C2D_MESSAGE";
    }
}
