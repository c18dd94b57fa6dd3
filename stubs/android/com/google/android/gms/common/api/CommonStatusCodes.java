/*
 * Stand-in for Play services' CommonStatusCodes (not served here): the codes an SMS Retriever
 * broadcast carries in its Status.
 */
package com.google.android.gms.common.api;

public class CommonStatusCodes {

    public static final int SUCCESS = 0;
    public static final int TIMEOUT = 15;
}
