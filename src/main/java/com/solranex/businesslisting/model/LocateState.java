/*
 * Integer constants naming the locating, success and failed states, compared by value.
 */
package com.solranex.businesslisting.model;

public class LocateState {

    public static final int LOCATING = 111;

    public static final int SUCCESS = 888;

    public static final int FAILED = 666;
}
