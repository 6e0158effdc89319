/*
 * One page of savings detail rows, with paging counts.
 */
package com.biz.model.entity;

import java.util.List;

/**
 * 省钱方式明细列表数据
 */
public class MemberSaveMoneyListEntity {

    public int totalPage;
    public int currentPage;
    public int totalSize;

    public List<MemberSaveMoneyDetailEntity> content;
}
