/*
 * Stand-in for Firebase's instance id (Google's push service, not served here). Own code: the
 * token is an id made on the device, the same for the whole process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; Firebase's getToken can return null before a token is issued.
     */
    public String getToken() {
        return token;
    }
}
