package com.biz.model.entity;

/**
 * 性别
 */
public interface GenderEnum {

    String MALE = "MALE";//男性
    String FEMALE = "FEMALE";//女性
    String SECRET = "SECRET";//保护隐私
}
