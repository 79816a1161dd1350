package com.solranex.businesslisting.beans;

/**
 * EventBus event of the domestic region picker: the label shown and the province, city and county
 * ids ("" when not narrowed).
 */
public class UserEvent2 {
    private String text;
    private String province;
    private String city;
    private String county;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
