/*
 * Keeps the current user, depot, address and location in one process-wide instance, loaded from
 * SharedPreferences on first use. Changes to the user, depot, address and location are written
 * back. After each change to the user, depot or location, syncParaConfig copies ids, token, depot
 * code and coordinates into ParaConfig. Login requests pass through login(), which saves the
 * returned user through handleRefreshResult and then posts UserChangeEvent. saveUser runs the
 * action that checkLogin left waiting, once the state changes from logged out to logged in. logout
 * drops that action, sends a logout request when logged in, and saves a null user.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.biz.event.ProfileRefreshEvent;
import com.biz.event.UserChangeEvent;
import com.biz.http.ParaConfig;
import com.biz.http.RequestBuilder;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.AddressEntity;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.UserChangeInfoEntity;
import com.biz.model.entity.UserEntity;
import com.biz.model.entity.UserInfoEntity;
import com.biz.model.entity.WXLoginEntity;
import com.biz.model.entity.js.JSIntegralDepotEntity;
import com.biz.util.CustomerServiceUtil;
import com.biz.util.PasswordEncryptor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.base.AppContextHolder;
import de.greenrobot.event.EventBus;
import rx.Observable;

/**
 * 当前用户：登录状态、登录用户、门店、定位与地址。登录、门店和地址保存在 SharedPreferences，重启后仍在。
 * 登录（短信/语音验证码、密码、微信+绑定手机）通过 RequestBuilder 请求 /users/loginBy...。
 */
public class UserManager {

    /**
     * Name of the private SharedPreferences file; every KEY_ constant below is an entry in it.
     */
    private static final String PREFS = "user_manager";
    private static final String KEY_USER = "user";
    private static final String KEY_DEPOT = "depot";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_ADDRESS_TEXT = "address_text";
    private static final String KEY_LOCATION_NAME = "location_name";
    private static final String KEY_DETAIL_ADDRESS = "detail_address";
    /**
     * Coordinates are stored as the raw long bits of the double, because SharedPreferences has no
     * double type. The constructor reverses this with longBitsToDouble.
     */
    private static final String KEY_LAT = "lat";
    private static final String KEY_LON = "lon";
    private static final String KEY_LOCATED = "located";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_MEMBER_GUIDE = "member_guide_shown";
    private static final String KEY_CATEGORY_GRID = "category_grid_shown";
    /**
     * startLogin launches the login screen by this class name through Intent.setClassName.
     */
    private static final String LOGIN_ACTIVITY = "com.biz.ui.login.LoginActivity";

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile UserManager instance;
    private static final Gson GSON = new Gson();

    private UserEntity user;
    private DepotEntity depot;
    private AddressEntity address;
    private String addressText;
    private String locationName;
    private double latitude;
    private double longitude;
    private boolean located;
    /**
     * Created once and filled lazily from the current depot by getIntegralDepot.
     */
    private final JSIntegralDepotEntity integralDepot = new JSIntegralDepotEntity();
    /**
     * Action that checkLogin parks while the login screen is open. saveUser runs it once on the
     * change to logged in, and logout clears it.
     */
    private Runnable pendingLoginAction;
    private boolean popupShowing;
    private boolean appStarted;
    private boolean advertisingShown;
    /**
     * Set by setDepotFound and read back by isDefaultDepot; it is not persisted, so it starts
     * false on each launch.
     */
    private boolean depotFound;
    private Object cachedData;

    /**
     * The first unsynchronized check skips the lock once the instance exists. The second check
     * inside the lock stops two threads from both constructing one. The constructor reads
     * SharedPreferences, so the first call loads the prefs file on the calling thread.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private UserManager() {
        // When no application context is set yet, prefs() is null and every field keeps its
        // default (null, 0, false). ParaConfig and the customer-service user are still synced from
        // those defaults.
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // fromJson returns null for a missing, empty or malformed entry, so a corrupt saved
            // value starts the app logged out instead of crashing.
            user = fromJson(prefs.getString(KEY_USER, null), UserEntity.class);
            depot = fromJson(prefs.getString(KEY_DEPOT, null), DepotEntity.class);
            address = fromJson(prefs.getString(KEY_ADDRESS, null), AddressEntity.class);
            addressText = prefs.getString(KEY_ADDRESS_TEXT, null);
            locationName = prefs.getString(KEY_LOCATION_NAME, null);
            // A missing key gives 0L, whose bits decode to 0.0.
            latitude = Double.longBitsToDouble(prefs.getLong(KEY_LAT, 0));
            longitude = Double.longBitsToDouble(prefs.getLong(KEY_LON, 0));
            located = prefs.getBoolean(KEY_LOCATED, false);
        }
        syncParaConfig();
        CustomerServiceUtil.updateUserInfo(user);
    }

    // ---------------------------------------------------------------- 登录用户

    public boolean isLoggedIn() {
        // A saved user with memberId 0 counts as logged out.
        return user != null && user.memberId != 0;
    }

    public long getUserId() {
        // Returns 0 when there is no user; the request methods in this file and in DepotApi send
        // this value as userId.
        return user == null ? 0 : user.memberId;
    }

    public UserEntity getUserInfo() {
        return user;
    }

    public synchronized void saveUser(UserEntity userEntity) {
        // loggedInNow is computed before the field changes. It is true only when the state moves
        // from logged out to a user with a nonzero memberId. Saving again while already logged in,
        // as refresh does, does not run the pending action.
        boolean loggedInNow = !isLoggedIn() && userEntity != null && userEntity.memberId != 0;
        user = userEntity;
        // A null user writes a null string, which SharedPreferences treats as removing the key.
        putString(KEY_USER, userEntity == null ? null : GSON.toJson(userEntity));
        syncParaConfig();
        CustomerServiceUtil.updateUserInfo(userEntity);
        if (loggedInNow && pendingLoginAction != null) {
            // The field is cleared before the action runs, so an action that calls checkLogin or
            // saveUser again cannot make this one run twice.
            Runnable action = pendingLoginAction;
            pendingLoginAction = null;
            action.run();
        }
    }

    public String getUserToken() {
        return user == null ? null : user.userToken;
    }

    public String getCustomerId() {
        return user == null ? null : user.customerId;
    }

    public String getIdCard() {
        return user == null ? null : user.idCard;
    }

    public boolean isWechatBound() {
        return user != null && user.isWechat;
    }

    public String getWechatNickName() {
        return user == null ? null : user.wechatNickName;
    }

    public boolean isWalletOpened() {
        return user != null && user.hasTurnedOnWallet;
    }

    /**
     * 付费会员（PLUS/VIP/SVIP/加盟商）
     */
    public boolean isVip() {
        // null is handled before the switch, because switching on a null value throws
        // NullPointerException.
        if (user == null || user.memberType == null) {
            return false;
        }
        switch (user.memberType) {
            case UserInfoEntity.TYPE_MEMBER_PLUS:
            case UserInfoEntity.TYPE_MEMBER_VIP:
            case UserInfoEntity.TYPE_MEMBER_SVIP:
            case UserInfoEntity.TYPE_MEMBER_FRANCHISEE:
                return true;
            default:
                return false;
        }
    }

    /**
     * 今天是否已签到（lastSignTime 以 yyyy-MM-dd 开头）
     */
    public boolean hasSignedToday() {
        if (user == null || TextUtils.isEmpty(user.lastSignTime)) {
            return false;
        }
        // The date is formatted in the device's default time zone. Only the prefix is compared, so
        // any lastSignTime that begins with today's yyyy-MM-dd counts, whatever time follows it.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        return user.lastSignTime.startsWith(today);
    }

    /**
     * 已登录返回 false；未登录时打开登录页并返回 true
     */
    public boolean startLoginIfNeeded(Context context) {
        if (isLoggedIn()) {
            return false;
        }
        startLogin(context);
        return true;
    }

    /**
     * 已登录时直接执行；未登录时打开登录页，登录成功后执行
     */
    public void checkLogin(Context context, Runnable action) {
        if (isLoggedIn()) {
            if (action != null) {
                action.run();
            }
            return;
        }
        // A second checkLogin before login finishes replaces the earlier action, so only the last
        // one runs.
        pendingLoginAction = action;
        startLogin(context);
    }

    private void startLogin(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY).putExtra("KEY_BOOLEAN", true);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws when startActivity is called.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setLoggedIn(boolean loggedIn) {
        // Only false has an effect; passing true does nothing.
        if (!loggedIn) {
            logout();
        }
    }

    public void logout() {
        pendingLoginAction = null;
        if (isLoggedIn()) {
            // The logout request is built while the user id is still set. Its result and errors
            // are ignored, and the local user is cleared right away without waiting for the reply.
            RequestBuilder.<ResponseJson<Object>>builder()
                    .url("/users/logout")
                    .userId(getUserId())
                    .restMethod(RestMethodEnum.POST)
                    .requestJson()
                    .subscribe(json -> {
                    }, throwable -> {
                    });
        }
        // saveUser(null) also resets the user id and token in ParaConfig to 0 and null, and it
        // cannot run a pending action because the user is not becoming logged in.
        saveUser(null);
        CustomerServiceUtil.logout();
        EventBus.getDefault().post(new UserChangeEvent());
    }

    /**
     * 从服务器刷新用户信息
     */
    public void refresh() {
        if (!isLoggedIn()) {
            return;
        }
        // handleRefreshResult saves the user only when the response is OK and carries a
        // UserEntity; errors are dropped.
        getUserEntity().subscribe(UserManager::handleRefreshResult, throwable -> {
        });
    }

    /**
     * 服务器上的用户信息
     */
    public static Observable<ResponseJson<UserEntity>> getUserEntity() {
        return RequestBuilder.<ResponseJson<UserEntity>>builder()
                .url("/users/getUserInfo")
                .userId(getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<UserEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * "我的"页的用户中心信息：各状态订单数、优惠券数、积分、钱包余额、会员信息
     */
    public static Observable<ResponseJson<UserInfoEntity>> getUserCenterInfo() {
        // Same endpoint as getUserEntity, but parsed as UserInfoEntity; nothing here saves this
        // result.
        return RequestBuilder.<ResponseJson<UserInfoEntity>>builder()
                .url("/users/getUserInfo")
                .userId(getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<UserInfoEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 修改昵称、性别、生日、邮箱
     */
    public static Observable<ResponseJson<UserEntity>> updateUserInfo(UserChangeInfoEntity change) {
        // Puts the four changed fields into the body and hands the builder to updateUser, which
        // adds the URL, user id, method and parse type.
        return updateUser(RequestBuilder.<ResponseJson<UserEntity>>builder()
                .addBody("nickName", change.nickName)
                .addBody("sexType", change.sex)
                .addBody("birthday", change.birthday)
                .addBody("email", change.email));
    }

    public static Observable<ResponseJson<UserEntity>> updatePortrait(String portraitUrl) {
        return updateUser(RequestBuilder.<ResponseJson<UserEntity>>builder().addBody("portraitUrl", portraitUrl));
    }

    public static Observable<ResponseJson<UserEntity>> updateIdCard(String idCard) {
        return updateUser(RequestBuilder.<ResponseJson<UserEntity>>builder().addBody("idCard", idCard));
    }

    private static Observable<ResponseJson<UserEntity>> updateUser(RequestBuilder<ResponseJson<UserEntity>> builder) {
        // On each response whose isOk is true, ProfileRefreshEvent is posted. The returned user is
        // not saved here, so the local user changes only after refresh or a login.
        return builder.url("/users/updateUserInfo")
                .userId(getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<UserEntity>>() {
                }.getType())
                .requestJson()
                .doOnNext(json -> postIfOk(json, new ProfileRefreshEvent()));
    }

    /**
     * 返回用户信息的请求：成功时保存
     */
    public static ResponseJson handleRefreshResult(ResponseJson json) {
        // Takes a raw ResponseJson so it can serve as the consumer for both refresh and the typed
        // login streams. The instanceof check skips null data and data of any other type.
        if (json != null && json.isOk() && json.data instanceof UserEntity) {
            getInstance().saveUser((UserEntity) json.data);
        }
        return json;
    }

    public static void onOrderSubmitted() {
        getInstance().refresh();
    }

    // ---------------------------------------------------------------- 登录请求

    public static Observable<ResponseJson<UserEntity>> loginBySmsCode(String mobile, String smsCode) {
        return login(RequestBuilder.<ResponseJson<UserEntity>>builder()
                .url("/users/loginBySmsCode")
                .addBody("mobile", mobile)
                .addBody("smsCode", smsCode));
    }

    public static Observable<ResponseJson<UserEntity>> loginByPassword(String mobile, String password) {
        // The password leaves the device only as PasswordEncryptor.md5 of the entered text.
        return login(RequestBuilder.<ResponseJson<UserEntity>>builder()
                .url("/users/loginByPassword")
                .addBody("mobile", mobile)
                .addBody("password", PasswordEncryptor.md5(password)));
    }

    /**
     * 已绑定手机的微信账号登录
     *
     * @param id checkWechatAccount 返回的账号 id（微信 unionid）
     */
    public static Observable<ResponseJson<UserEntity>> loginByWechat(String id) {
        return login(RequestBuilder.<ResponseJson<UserEntity>>builder()
                .url("/users/loginByWechat")
                .addBody("unionid", id));
    }

    /**
     * 微信账号是否已绑定手机
     */
    public static Observable<ResponseJson<WXLoginEntity>> checkWechatAccount(String unionid) {
        // This request sends no userId, since it runs before any login.
        return RequestBuilder.<ResponseJson<WXLoginEntity>>builder()
                .url("/users/checkWechatAccount")
                .addBody("unionid", unionid)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<WXLoginEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 微信账号绑定手机并登录
     */
    public static Observable<ResponseJson<UserEntity>> bindWechatMobile(String mobile, String smsCode, String unionid, String openid, String nickname) {
        return login(RequestBuilder.<ResponseJson<UserEntity>>builder()
                .url("/users/bindWechatMobile")
                .addBody("mobile", mobile)
                .addBody("smsCode", smsCode)
                .addBody("unionid", unionid)
                .addBody("openid", openid)
                .addBody("nickName", nickname));
    }

    /**
     * 解除当前账号的微信绑定
     */
    public static Observable<ResponseJson<Object>> unbindWechat() {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/users/unbindWechat")
                .userId(getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    private static Observable<ResponseJson<UserEntity>> login(RequestBuilder<ResponseJson<UserEntity>> builder) {
        // Both doOnNext steps run in order for each response, and only once the caller subscribes.
        // First the user is saved, which may run a pending checkLogin action. Then UserChangeEvent
        // is posted if isOk.
        return builder.restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<UserEntity>>() {
                }.getType())
                .requestJson()
                .doOnNext(UserManager::handleRefreshResult)
                .doOnNext(json -> postIfOk(json, new UserChangeEvent()));
    }

    private static void postIfOk(ResponseJson<?> json, Object event) {
        // Expects a non-null json; unlike handleRefreshResult, there is no null guard here.
        if (json.isOk()) {
            EventBus.getDefault().post(event);
        }
    }

    public static Observable<ResponseJson<Object>> changePassword(String oldPassword, String newPassword) {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/users/changePassword")
                .addBody("oldPassword", PasswordEncryptor.md5(oldPassword))
                .addBody("newPassword", PasswordEncryptor.md5(newPassword))
                .userId(getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<Boolean> saveMobile(String mobile) {
        // fromCallable delays the write until subscription; the stream then emits true.
        return Observable.fromCallable(() -> {
            getInstance().putString(KEY_MOBILE, mobile);
            return true;
        });
    }

    public static Observable<String> getSavedMobile() {
        return Observable.fromCallable(() -> {
            SharedPreferences prefs = prefs();
            // Gives an empty string, not null, when there is no context or no saved mobile.
            return prefs == null ? "" : prefs.getString(KEY_MOBILE, "");
        });
    }

    /**
     * 保存在本地的登录用户
     */
    public static Observable<UserEntity> loadUser() {
        return Observable.fromCallable(() -> getInstance().getUserInfo());
    }

    // ---------------------------------------------------------------- 门店

    /**
     * 当前门店；还没有门店时是总仓（编码 7777），首页等它换成定位到的门店再加载
     */
    public DepotEntity getDepot() {
        // While no depot is set, each call builds a new DepotEntity with code 7777. It is not
        // stored, so isShop still reports true and changes made to the returned object are lost.
        if (depot == null) {
            DepotEntity central = new DepotEntity();
            central.depotCode = "7777";
            return central;
        }
        return depot;
    }

    public synchronized void setDepot(DepotEntity depotEntity) {
        // Persists the depot as JSON and pushes the new depotCode into ParaConfig; null clears
        // both.
        depot = depotEntity;
        putString(KEY_DEPOT, depotEntity == null ? null : GSON.toJson(depotEntity));
        syncParaConfig();
    }

    /**
     * 商城模式：还没有门店（总仓发货，MALL）；选了门店时是门店商品、即时配送（depotProduct、FAST）
     */
    public boolean isShop() {
        return depot == null || TextUtils.isEmpty(depot.depotCode);
    }

    /**
     * 门店是按定位自动找到的（不是用户选的）
     */
    public void setDepotFound(boolean found) {
        depotFound = found;
    }

    public boolean isDefaultDepot() {
        return depotFound;
    }

    public JSIntegralDepotEntity getIntegralDepot() {
        // Copies the code and name from the current depot only while the code is still empty.
        // After that, a later setDepot does not change the returned object.
        if (TextUtils.isEmpty(integralDepot.getDepotCode()) && depot != null) {
            integralDepot.setDepotCode(depot.depotCode).setDepotName(depot.getDepotName());
        }
        return integralDepot;
    }

    // ---------------------------------------------------------------- 定位与地址

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean hasLocation() {
        // Any nonzero coordinate counts, and so does the located flag. A saved point at exactly
        // 0,0 counts only when located is true.
        return located || latitude != 0 || longitude != 0;
    }

    /**
     * @param located 是否是定位得到的位置
     */
    public synchronized void saveLocation(boolean located, double lat, double lon) {
        // The three fields and the prefs are updated together under the instance lock, and then
        // ParaConfig gets the new coordinates.
        this.located = located;
        latitude = lat;
        longitude = lon;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_LAT, Double.doubleToLongBits(lat))
                    .putLong(KEY_LON, Double.doubleToLongBits(lon))
                    .putBoolean(KEY_LOCATED, located).apply();
        }
        syncParaConfig();
    }

    public AddressEntity getDefaultAddress() {
        return address;
    }

    public synchronized void setAddress(AddressEntity addressEntity) {
        address = addressEntity;
        putString(KEY_ADDRESS, addressEntity == null ? null : GSON.toJson(addressEntity));
        // An address whose loginLat and loginLon are both zero leaves the current location alone.
        // Otherwise its coordinates replace the current location and are marked as located.
        if (addressEntity != null && (addressEntity.loginLat != 0 || addressEntity.loginLon != 0)) {
            saveLocation(true, addressEntity.loginLat, addressEntity.loginLon);
        }
    }

    /**
     * 首页等处显示的位置名称
     */
    public String getAddressText() {
        // A name set by setAddressName wins. Otherwise the result is the address's addressName, or
        // an empty string, never null.
        if (!TextUtils.isEmpty(addressText)) {
            return addressText;
        }
        return address == null ? "" : (address.addressName == null ? "" : address.addressName);
    }

    public void setAddressName(String name) {
        addressText = name;
        putString(KEY_ADDRESS_TEXT, name);
    }

    /**
     * 首页抬头显示的定位地点名称
     */
    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String name) {
        locationName = name;
        putString(KEY_LOCATION_NAME, name);
    }

    /**
     * 所选地点的详细地址（街道）
     */
    public void setDetailAddress(String address) {
        // Only written to prefs; there is no getter for this key here.
        putString(KEY_DETAIL_ADDRESS, address);
    }

    // ---------------------------------------------------------------- 界面状态

    public void setPopupShowing(boolean showing) {
        popupShowing = showing;
    }

    public void setAppStarted(boolean started) {
        appStarted = started;
    }

    public void setCachedData(Object data) {
        cachedData = data;
    }

    public boolean hasShownAdvertising() {
        return advertisingShown;
    }

    public void setMemberGuideShown(boolean shown) {
        putBoolean(KEY_MEMBER_GUIDE, shown);
    }

    public boolean isCategoryGridShown() {
        SharedPreferences prefs = prefs();
        // Returns false when there is no context or the flag was never saved.
        return prefs != null && prefs.getBoolean(KEY_CATEGORY_GRID, false);
    }

    public void setCategoryGridShown(boolean shown) {
        putBoolean(KEY_CATEGORY_GRID, shown);
    }

    // ---------------------------------------------------------------- 保存

    private void syncParaConfig() {
        // userId and memberId both get getUserId(). This runs after each change to the user, depot
        // or location, so ParaConfig holds the current values.
        ParaConfig config = ParaConfig.getInstance();
        config.userId = getUserId();
        config.memberId = getUserId();
        config.userToken = getUserToken();
        config.customerId = getCustomerId();
        config.depotCode = depot == null ? null : depot.depotCode;
        config.lat = latitude;
        config.lon = longitude;
    }

    private static SharedPreferences prefs() {
        // Returns null before the application context exists. Every caller in this class checks
        // for null and then skips the read or write.
        Context context = AppContextHolder.getInstance();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply updates the in-memory prefs at once and writes to disk in the background.
            prefs.edit().putString(key, value).apply();
        }
    }

    private void putBoolean(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    private static <T> T fromJson(String json, Class<T> type) {
        // Gson's parse errors extend RuntimeException, so catching it turns malformed JSON into
        // null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
