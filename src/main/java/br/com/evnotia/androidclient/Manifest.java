/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package br.com.evnotia.androidclient;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="br.com.evnotia.androidclient.permission.C2D_MESSAGE";
    }

}
