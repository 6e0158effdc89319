/*
 * Plain holder of a description, a star value and its evaluation labels.
 */
package com.biz.model.entity.order;

import java.util.List;

public class OrderCommentDataEntity {
    public String      desc;
    public int         star;
    public List<OrderCommentLableEntity> evaluationLabelVos;
}
