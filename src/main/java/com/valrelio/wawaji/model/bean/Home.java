/*
 * Groups a share url string, the user's MyIndex summary, a list of Nav entries and a list of
 * Banner entries, each reachable through a getter and setter.
 */
package com.valrelio.wawaji.model.bean;

import java.util.List;

public class Home {

    private String share_url;
    private MyIndex user;
    private List<Nav> navs;
    private List<Banner> banners;

    /**
     * Returns the stored list itself, so a caller's changes show up here; it is null until set.
     */
    public List<Banner> getBanners() {
        return banners;
    }

    public List<Nav> getNavs() {
        return navs;
    }

    public String getShare_url() {
        return share_url;
    }

    public MyIndex getUser() {
        return user;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setNavs(List<Nav> navs) {
        this.navs = navs;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setUser(MyIndex user) {
        this.user = user;
    }

}
