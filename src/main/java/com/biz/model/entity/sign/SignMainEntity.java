/*
 * Holds sign-in counts plus the raw records, and turns those records into an ordered list of
 * shifted day values that is built once and then reused.
 */
package com.biz.model.entity.sign;

import com.biz.util.ListSorter;
import com.biz.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.NumberUtil;

public class SignMainEntity {

    /**
     * signNum : 签到次数
     */

    public int signNum;
    public int signCount;
    public ArrayList<SignEntity> vos;
    private boolean isSort = false;
    private ArrayList<Long> sortList;

    public SignMainEntity() {
    }

    /**
     * Example: signDay values 200 and 100 are ordered to 100, 200 and the result is 86400100,
     * 86400200; null or empty input yields an empty list.
     */
    public static ArrayList<Long> getSignList(List<SignEntity> vos) {
        ArrayList<Long> mSortList = ListUtils.newArrayList();
        if (vos != null && vos.size() != 0) {
            ListSorter<SignEntity> listSorter = new ListSorter<SignEntity>();
            listSorter.sortByProperty(vos, "getSignDay", "asc");
            for (SignEntity mSignEntity : vos) {
                mSortList.add(NumberUtil.toLong(mSignEntity.getSignDay()) + 86400000);
            }
        }
        return mSortList;
    }

    /**
     * The first call builds and caches the list, so later changes to vos are not reflected.
     */
    public ArrayList<Long> getSignList() {
        if (isSort) {
            return sortList;
        }
        sortList = getSignList(vos);
        isSort = true;
        return sortList;
    }

}
