/*
 * Holds one record in three mutable fields, an integer compid plus link and path strings, each
 * read and written through its own getter and setter with no checks.
 */
package com.solranex.businesslisting.beans;

public class LunBoGuangGao {
	private int compid; 	// 编号CompId
	private String link; //链接地址Link
	private String path; //图片路径Path

	public void setCompid(int compid) {
		this.compid = compid;
	}

	public int getCompid() {
		return compid;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return link;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

}
