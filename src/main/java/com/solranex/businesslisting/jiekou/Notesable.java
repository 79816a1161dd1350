/*
 * Two no-return callbacks: one receives a string, the other a HotsBean.
 */
package com.solranex.businesslisting.jiekou;

import com.solranex.businesslisting.categorysearch.search.presenter.HotsBean;

public interface Notesable {
    void getText(String s);
    void getHot(HotsBean hotsBean);
}
