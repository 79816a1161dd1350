package com.solranex.businesslisting.beans;

/**
 * EventBus event of the product picker: the product picked ("" for all) and its category.
 */
public class UserEvent5 {
    private String text;
    private String type;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
