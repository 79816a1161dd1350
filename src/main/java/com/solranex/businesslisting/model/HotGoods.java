/*
 * Holder for one hotName string; the no-argument constructor leaves it null, the other sets it.
 */
package com.solranex.businesslisting.model;

public class HotGoods {
    private String hotName;
    public HotGoods(String hotName) {
        this.hotName = hotName;
    }
    public HotGoods() { }

    public String getHotName() {
        return hotName;
    }

    public void setHotName(String hotName) {
        this.hotName = hotName;
    }
}
