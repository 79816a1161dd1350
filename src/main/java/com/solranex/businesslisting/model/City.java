package com.solranex.businesslisting.model;

/**
 * One row of a letter-ordered name list (countries, products): from the bundled SQLite files,
 * the JSON assets and the "chanpin" database.
 */
public class City {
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
