/*
 * Callback for scroll position changes of a MyScrollView, giving the new and previous offsets.
 */
package com.solranex.businesslisting.widget;

public   interface ScrollViewListener {
    void onScrollChanged(MyScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
