package com.solranex.businesslisting.beans;

/**
 * EventBus event: the country picked in the country list (GuowaiFragment, GuowaiFragment2).
 */
public class UserEvent {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
