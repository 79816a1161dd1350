package com.solranex.businesslisting.categorysearch.search.presenter;

import java.io.Serializable;

/**
 * A hot word or a history entry: the keyword and the CompanyList extra it filters by (hotType).
 * Kept in ACache lists, so Serializable; two entries are the same keyword whatever their type.
 */
public class HotsBean implements Serializable {
    private String hotType;
    private String keyword;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HotsBean)) return false;
        String other = ((HotsBean) o).keyword;
        return keyword == null ? other == null : keyword.equals(other);
    }

    @Override
    public int hashCode() {
        return keyword == null ? 0 : keyword.hashCode();
    }
}
