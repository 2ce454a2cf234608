/*
 * Read-only entry with title, image and url strings, filled from outside since it has only
 * getters.
 */
package com.valrelio.wawaji.model.bean;

/**
 * One home navigation entry; url is routed the same way as a banner's.
 */
public class Nav {

    private String title;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
