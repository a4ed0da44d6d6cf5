/*
 * Exposes the app's custom C2D_MESSAGE permission name as one string constant.
 */
package com.velvetix.whatsappnumbers;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velvetix.whatsappnumbers.permission.C2D_MESSAGE";
    }
}
