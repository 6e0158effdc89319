/*
 * Wraps a single HomeAdvertisementEntity in a public field set by the constructor.
 */
package com.biz.event;

import com.biz.model.entity.HomeAdvertisementEntity;

public class AdvertisementHolder {
    public HomeAdvertisementEntity advertisement;

    public AdvertisementHolder(HomeAdvertisementEntity advertisement) {
        this.advertisement = advertisement;
    }
}
