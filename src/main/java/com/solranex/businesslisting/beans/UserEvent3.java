package com.solranex.businesslisting.beans;

/**
 * EventBus event: the company type picked in SelectTypeActivity (its name and id).
 */
public class UserEvent3 {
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
