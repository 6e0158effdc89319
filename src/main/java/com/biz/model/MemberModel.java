/*
 * Static request builders that each POST to an /integralAndGrow endpoint and return an Observable
 * of a typed ResponseJson. The current user id is read from UserManager when the method is called.
 */
package com.biz.model;

import app.api.UserManager;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.MemberCenterEntity;
import com.biz.model.entity.MemberGrowDetailEntity;
import com.biz.model.entity.MemberTaskInfoEntity;
import com.biz.http.RequestBuilder;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

public class MemberModel {

  /**
   * 成长值变化详情 page 　当前页面
   */
  public static Observable<ResponseJson<MemberGrowDetailEntity>> growDetail(int page) {

    // Paged like IntegralModel.consumeProducts, but the page-size field is named size rather than
    // pageSize.
    return RequestBuilder.<ResponseJson<MemberGrowDetailEntity>>builder()
        .addBody("page", page)
        .addBody("size", Config.PAGE_SIZE)
        .url("/integralAndGrow/growChangeRecord")
        .restMethod(RestMethodEnum.POST)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(new TypeToken<ResponseJson<MemberGrowDetailEntity>>() {
        }.getType())
        .requestJson();
  }

  /*
   * 会员中心信息
   */
  public static Observable<ResponseJson<MemberCenterEntity>> memberCenterInfo() {
    return RequestBuilder.<ResponseJson<MemberCenterEntity>>builder()
        .url("/integralAndGrow/memberCenterInfo")
        .restMethod(RestMethodEnum.POST)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(new TypeToken<ResponseJson<MemberCenterEntity>>() {
        }.getType())
        .requestJson();
  }

  /*
   *获取会员中心任务信息
   */
  public static Observable<ResponseJson<MemberTaskInfoEntity>> memberTask() {
    return RequestBuilder.<ResponseJson<MemberTaskInfoEntity>>builder()
        .url("/integralAndGrow/taskShow")
        .restMethod(RestMethodEnum.POST)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(new TypeToken<ResponseJson<MemberTaskInfoEntity>>() {
        }.getType())
        .requestJson();
  }

  /**
   * 获取任务成长值
   */
  public static Observable<ResponseJson<Object>> getTaskGrow(String growChangeSource) {
    // Response data is decoded as a plain Object, so callers get little beyond the success flag.
    // growChangeSource goes into the body as given.
    return RequestBuilder.<ResponseJson<Object>>builder()
        .url("/integralAndGrow/changeGrowForTask")
        .addBody("growChangeSource", growChangeSource)
        .restMethod(RestMethodEnum.POST)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(new TypeToken<ResponseJson<Object>>() {
        }.getType())
        .requestJson();
  }

}
