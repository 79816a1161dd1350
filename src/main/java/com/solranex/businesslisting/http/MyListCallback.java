/*
 * Extends MyCallback with a success hook that takes a typed list.
 */
package com.solranex.businesslisting.http;

import java.util.List;

public interface MyListCallback<T> extends MyCallback {

    void onListSuccess(List<T> t);
}
