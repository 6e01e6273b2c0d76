/*
 * Declares this app's custom permission name strings for receiving messages and incoming calls as
 * constants.
 */
package com.selleto.app.juelaotou;

public final class Manifest {

    public static final class permission {

        public static final String RECEIVE_MSG = "com.selleto.app.juelaotou.permission.RECEIVE_MSG";

        public static final String INCOMING_CALL = "com.selleto.app.juelaotou.permission.INCOMING_CALL";
    }
}
