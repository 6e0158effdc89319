package com.biz.event;

public class ProductConsultEvent {
    /** The product page whose 客服 was tapped: only its own top fragment answers. */
    public final Object page;

    public ProductConsultEvent(Object page) {
        this.page = page;
    }
}
