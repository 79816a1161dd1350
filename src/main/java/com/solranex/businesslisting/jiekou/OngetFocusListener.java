/*
 * Single no-argument callback method, hasFocus, for listeners to implement.
 */
package com.solranex.businesslisting.jiekou;

public interface OngetFocusListener {
    void hasFocus();
}
