/*
 * Holds one recommended activity. It builds the display logo URL through ImageUrls, and builds the
 * detail page URL by adding id as a public parameter to the "activity/detail" request.
 */
package com.biz.model.entity;

import com.biz.http.RequestBuilder;

import com.biz.app.ImageUrls;

/**
 * 活动推荐
 */

public class NoticeEntity {

    public long id;
    public String logo;
    public String name;
    public String description;

    public String getLogo() {
        return ImageUrls.getImageUrl(logo);
    }

    public String getUrl() {
        return RequestBuilder.builder().url("activity/detail")
                .addPublicPara("id", id)
                .getUrl();
    }
}
