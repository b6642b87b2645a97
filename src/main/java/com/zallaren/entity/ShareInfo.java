/*
 * Plain data holder for one share. Each field has only a getter and a setter, with nothing checked
 * or derived, so any field stays null until it is set. The title and its link, the text, the
 * picture URL, the target URL, and the named site with its URL are each kept separately.
 */
package com.zallaren.entity;

/**
 * What a share sends: its title, text, picture and link, and the site it names.
 */
public class ShareInfo {

    private String title;
    private String titleUrl;
    private String content;
    private String imgUrl;
    private String url;
    private String site;
    private String siteUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }
}
