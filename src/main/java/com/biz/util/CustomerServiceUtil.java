/*
 * Wraps the Unicorn customer-service SDK in static calls. init configures it with a permission
 * event handler and an app key read from resources, updateUserInfo pushes the logged-in user's
 * profile, and logout ends the SDK session. The two open methods start a chat screen from a
 * ConsultSource built from an id and a title. The options built by init stay in a public static
 * field that all callers share.
 */
package com.biz.util;

import android.content.Context;

import app.base.AppContextHolder;

import com.biz.app.ImageUrls;
import com.biz.base.BaseActivity;
import com.biz.event.PermissionRequestEvent;
import com.biz.model.entity.UserEntity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.sytelio.b2c.R;

public class CustomerServiceUtil {

    /**
     * Null until init runs, and replaced on every later init call.
     */
    public static YSFOptions options;

    /**
     * 客服sdk初始化：权限申请事件（5）交由PermissionRequestEvent处理
     */
    public static void init(Context context) {
        options = new YSFOptions();
        options.sdkEvents = new SDKEvents();
        // The factory returns null for every other event type, and the context captured here is
        // the one passed to init.
        options.sdkEvents.eventProcessFactory = eventType -> eventType == 5 ? new PermissionRequestEvent(context) : null;
        Unicorn.init(context, context.getString(R.string.qiyu_app_key), options, null);
    }

    /**
     * 客服sdk退出
     */
    public static void logout() {
        Unicorn.logout();
    }

    /**
     * 更新用户信息
     *
     * @param loginModel 用户信息
     */
    public static void updateUserInfo(UserEntity loginModel) {

        // A null user is ignored, so whatever profile the SDK already holds stays in place.
        if (loginModel != null) {
            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = loginModel.getUserId() + "";
            userInfo.authToken = loginModel.userToken;
            // The profile goes as a JSON array string built by concatenation, with values inserted
            // as they are, so a null field becomes the text null inside its quotes.
            userInfo.data = "[\n" +
                    "    {\"key\":\"real_name\", \"value\":\""+loginModel.getName() + "\"},\n" +
                    "    {\"key\":\"mobile_phone\", \"hidden\":false},\n" +
                    "    {\"key\":\"email\", \"value\":\""+loginModel.email+"\"},\n" +
                    "    {\"key\":\"avatar\", \"value\": \""+ImageUrls.getImageUrl(loginModel.portraitUrl)+"\"},\n" +
                    "    {\"index\":0, \"key\":\"account\", \"label\":\"账号\", \"value\":\""+loginModel.account+"\" , \"href\":\"\"},\n" +
                    "    {\"index\":1, \"key\":\"sex\", \"label\":\"性别\", \"value\":\""+loginModel.getGender()+"\"},\n" +
                    "    {\"index\":5, \"key\":\"reg_date\", \"label\":\"注册日期\", \"value\":\""+loginModel.regTime+"\"}\n" +
                    "]";
            Unicorn.setUserInfo(userInfo);
        }
    }


    /**
     * 打开在线客服
     */
    public static void openCustomerService(BaseActivity activity, String id, String title) {
        Unicorn.openServiceActivity(activity, "示例商店客服", new ConsultSource(id, title, ""));
    }


    /**
     * 打开客服 并发送商品详情
     */
    public static void openProductConsult(String id, String title, ProductDetail productDetail) {
        ConsultSource source = new ConsultSource(id, title, "");
        source.productDetail = productDetail;
        // Uses the application context from AppContextHolder rather than an activity, so no
        // activity has to be passed in.
        Unicorn.openServiceActivity(AppContextHolder.getContext(), "示例商店客服", source);
    }

}
