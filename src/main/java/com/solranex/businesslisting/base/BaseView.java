/*
 * View contract letting a view receive its presenter, typed by T.
 */
package com.solranex.businesslisting.base;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
