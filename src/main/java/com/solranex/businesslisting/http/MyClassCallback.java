/*
 * Extends MyCallback with an extra success hook that receives a Class object.
 */
package com.solranex.businesslisting.http;

public interface MyClassCallback extends MyCallback {

    void onClassSuccess(Class<?> t);
}
