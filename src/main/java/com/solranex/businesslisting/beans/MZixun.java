/*
 * Plain holder of one news item: an int id plus title, HTML content and time as text, each with a
 * getter and setter and no checks.
 */
package com.solranex.businesslisting.beans;

/** One news item of the 资讯 tab (CompanyApp/indinfo); Content is HTML. */
public class MZixun {
    private int Id;
    private String Title;
    private String Content;
    private String Time;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        // The parameter is lower-case id, so it does not shadow the field Id and no this. is
        // needed.
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    /**
     * Stored as given, neither escaped nor stripped.
     */
    public void setContent(String content) {
        Content = content;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
