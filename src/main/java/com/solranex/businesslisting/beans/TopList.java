package com.solranex.businesslisting.beans;

/** One ranking in the list of CompanyApp/TopList (权威发布 or 排行榜). */
public class TopList {
    private int Id;
    private String Title;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
