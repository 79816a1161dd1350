/*
 * Plain holder for a search key string and its type string, exposed through getters and setters
 * with no checks.
 */
package com.solranex.businesslisting.categorysearch.search.model;

public class KeySearchBean {
    private String str_key;
    private String type_key;

    public String getStr_key() {
        return str_key;
    }

    public void setStr_key(String str_key) {
        this.str_key = str_key;
    }

    public String getType_key() {
        return type_key;
    }

    public void setType_key(String type_key) {
        this.type_key = type_key;
    }
}
