package com.solranex.businesslisting.beans;

/**
 * EventBus event: the business mode picked in SelectModeAvtivity (its name and id).
 */
public class UserEvent4 {
    private String text;
    private String id;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
