/*
 * Home page data: a list of program rows, read through getPrograms.
 */
package com.biz.model.entity.home;

import java.util.List;

/**
 * @des 首页实体类
 */
public class HomeEntity {

    List<HomeLineEntity> programs;

    public List<HomeLineEntity> getPrograms() {
        return programs;
    }
}
