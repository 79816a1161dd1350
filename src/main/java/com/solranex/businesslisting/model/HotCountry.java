/*
 * Mutable bean pairing a hotType string with a keyword string, accessed through getters and
 * setters with no validation. toString prints both inside single quotes, so a null field appears
 * as 'null'. It keeps no other state.
 */
package com.solranex.businesslisting.model;

public class HotCountry {

    private String hotType;
    private String keyword;

    @Override
    public String toString() {
        return "HotCountry{" + "hotType='" + hotType + '\'' + ", keyword='" + keyword + '\'' +
                '}';
    }

    public String getHotType() {
        return hotType;
    }

    public void setHotType(String hotType) {
        this.hotType = hotType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
