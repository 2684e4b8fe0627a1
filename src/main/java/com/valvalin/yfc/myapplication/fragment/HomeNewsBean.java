/*
 * Holds one news list item as ten string fields and two boolean flags, each with a plain getter
 * and setter and no other logic.
 */
package com.valvalin.yfc.myapplication.fragment;

//新闻列表数据
public class HomeNewsBean {
    /**
     * Every string field stays null until its setter is called.
     */
    private String title;
    private String prix;
    private String read;
    private String type;
    private String urls;
    private String id;
    /**
     * Four separate icon fields rather than a list; an item may fill only some of them.
     */
    private String icon0;
    private String icon1;
    private String icon2;
    private String icon3;
    /**
     * Both flags default to false when never set.
     */
    private boolean rem;
    private boolean ifs;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrix() {
        return prix;
    }

    public void setPrix(String prix) {
        this.prix = prix;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon0() {
        return icon0;
    }

    public void setIcon0(String icon0) {
        this.icon0 = icon0;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getIcon3() {
        return icon3;
    }

    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }

    /**
     * The boolean getters are named with get rather than is, so anything that maps beans by name
     * must look for getRem and getIfs.
     */
    public boolean getRem() {
        return rem;
    }

    public void setRem(boolean rem) {
        this.rem = rem;
    }

    public boolean getIfs() {
        return ifs;
    }

    public void setIfs(boolean ifs) {
        this.ifs = ifs;
    }
}
