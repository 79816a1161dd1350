/*
 * Presenter contract with a single no-argument start method.
 */
package com.solranex.businesslisting.base;

public interface BasePresenter {

    void start();
}
