/*
 * Stand-in for the qiyu SDK's ProductDetail, written for this project (own code, not the vendor's).
 */
package com.qiyukf.unicorn.api;

/**
 * A plain holder of product-card fields filled through the nested Builder; build() returns the
 * Builder's single instance rather than a copy, so later setter calls on that Builder still change
 * it.
 */
public class ProductDetail {
    private String title;
    private String desc;
    private String note;
    private String picture;
    private String url;
    private int show;
    private boolean alwaysSend;

    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getNote() { return note; }
    public String getPicture() { return picture; }
    public String getUrl() { return url; }
    public int getShow() { return show; }
    public boolean isAlwaysSend() { return alwaysSend; }

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) { detail.title = title; return this; }
        public Builder setDesc(String desc) { detail.desc = desc; return this; }
        public Builder setNote(String note) { detail.note = note; return this; }
        public Builder setPicture(String picture) { detail.picture = picture; return this; }
        public Builder setUrl(String url) { detail.url = url; return this; }
        public Builder setShow(int show) { detail.show = show; return this; }
        public Builder setAlwaysSend(boolean alwaysSend) { detail.alwaysSend = alwaysSend; return this; }

        public ProductDetail build() {
            return detail;
        }
    }
}
