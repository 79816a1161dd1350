package com.solranex.businesslisting.categorysearch.naicaisearch.model;

/**
 * One 耐火原料 product: a row of its JSON asset and of its table in the "chanpin" database.
 */
public class NaihuoBeans {
    private int id;
    private String name;
    private String pinyin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
