/*
 * Advertisement subtype that declares its own label field, hiding the inherited one.
 */
package com.biz.model.entity.home;

public class ButtonEntity extends AdvertiseEntity {
    public String label;
}
