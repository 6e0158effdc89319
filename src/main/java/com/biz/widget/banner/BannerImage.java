package com.biz.widget.banner;

/**
 * One banner page: an image (viewType 1) or a video (viewType 2) at url.
 */
public class BannerImage {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public String url;
    public int viewType;

    public BannerImage(String url, int viewType) {
        this.url = url;
        this.viewType = viewType;
    }
}
