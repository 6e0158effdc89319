/*
 * An evaluation label with an id, a display name, an index, a star value and a status.
 */
package com.biz.model.entity.order;

public class OrderCommentLableEntity {
    /**
     * The title argument is stored in name.
     */
    public OrderCommentLableEntity(String id, String title) {
        this.id=id;
        this.name=title;
    }

    public int idx;
    public String id;
    public String name;
    public int star;
    public String status;
}
