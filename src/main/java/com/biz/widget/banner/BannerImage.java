package com.biz.widget.banner;

/**
 * One banner page: the address of its image (or video) and its type.
 */
public class BannerImage {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public String url;
    public int type;

    public BannerImage(String url, int type) {
        this.url = url;
        this.type = type;
    }
}
