package com.solranex.businesslisting.beans;

/**
 * EventBus event: the region picked in SelectAddressActivity, as "label,provinceId,cityId,countyId".
 */
public class UserEvent6 {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
