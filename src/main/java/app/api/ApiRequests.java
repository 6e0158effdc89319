/*
 * Keeps the app-wide init configuration and the home advertisement in a lazily created singleton,
 * and builds RxJava request observables for init, home, notice, advertisement and upgrade data.
 * Init data is stored as JSON in the cache-config row keyed INIT_CACHE_ID/INIT_CACHE_TYPE. The
 * constructor loads that row, and each OK init response replaces the row and sets loaded. The
 * getters first call refreshIfStale, which keeps requesting init until loaded is true and loads
 * the user first when no positive user id is known. They then read fields from the current
 * InitEntity, returning "" or null when it is absent. Upgrade data moves through two rows:
 * checkUpgrade stores the fetched entity under TYPE_UPGRADE, loadCachedUpgrade copies its version
 * into TYPE_UPGRADE_VERSION, and loadUpgrade compares the two.
 */
package app.api;

import android.text.TextUtils;

import com.biz.http.RequestBuilder;

import com.biz.app.ImageUrls;
import com.biz.event.AdvertisementEvent;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.dao.CacheConfigDao;
import com.biz.model.dao.DatabaseHelper;
import com.biz.model.entity.CacheConfigEntity;
import com.biz.model.entity.CategoriesEntity;
import com.biz.model.entity.HomeAdvertisementEntity;
import com.biz.model.entity.InitEntity;
import com.biz.model.entity.NoticeEntity;
import com.biz.model.entity.UpgradeEntity;
import com.biz.model.entity.UserEntity;
import com.biz.model.entity.home.HomeEntity;
import com.biz.model.entity.home.HomeOtherEntity;
import com.biz.ui.user.upgrade.Version;
import com.biz.util.GsonUtil;
import com.biz.util.LogUtils;
import com.biz.util.StringSplitter;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import app.base.AppContextHolder;

@SuppressWarnings("WeakerAccess")
public class ApiRequests {


    /**
     * Set once by getInstance under the class lock; volatile so a thread that reads it as non-null
     * also sees the fully constructed object.
     */
    private static volatile ApiRequests instance;

    /**
     * Stored by handleAdvertisementResponse when an advertisement reply is OK; null until then.
     */
    private HomeAdvertisementEntity advertisement;
    /**
     * Current init configuration, first from the cached row via the constructor and then from each
     * OK init response; null while neither has arrived, which every getter guards against.
     */
    private InitEntity initEntity;
    /**
     * Wall-clock millis of the last init request started by refreshIfStale; its initial 0 lets the
     * first call through.
     */
    private long lastFetchTime;
    /**
     * True only after an OK init response; while false, each getter call may start another init
     * request, and setLoaded(false) turns refreshing back on.
     */
    private boolean loaded = false;

    public ApiRequests() {
        // Seeds initEntity from the cached row; when no usable row exists the cache observable
        // fails and initEntity stays null until a request succeeds.
        ViewClicks.subscribe(loadCachedInit(), this::setInitEntity);
    }

    /**
     * Emits the InitEntity parsed from the first cached init row, then completes. When there is no
     * row, the first row is null, or the JSON parses to null, it throws, and the subscriber gets
     * an error instead of a value.
     */
    static void readCachedInit(Subscriber<? super InitEntity> subscriber) {
        List<CacheConfigEntity> cacheConfigEntities = DatabaseHelper.getInstance().getCacheConfigDao().queryCacheConfigs(0L, "INIT_CACHE_ID", "INIT_CACHE_TYPE");
        if (cacheConfigEntities != null && cacheConfigEntities.size() > 0) {
            CacheConfigEntity cacheConfigEntity = cacheConfigEntities.get(0);
            if (cacheConfigEntity != null) {
                InitEntity cachedInit = GsonUtil.fromJson2(cacheConfigEntity.cacheData, new TypeToken<InitEntity>() {}.getType());
                if (cachedInit != null) {
                    subscriber.onNext(cachedInit);
                    subscriber.onCompleted();
                    return;
                }
            }
        }
        throw new RuntimeException("null");
    }

    private void handleInitResponse(ResponseJson<InitEntity> json) {
        if (json.isOk()) {
            InitEntity initEntity = json.data;
            this.initEntity = json.data;
            // Persists the new entity as the cached row; the write's result and any error are
            // discarded.
            ViewClicks.subscribe(cacheInitEntity(initEntity), b1 -> {}, e1 -> {});
            // Set only inside the OK branch, so a failed or non-OK reply leaves refreshIfStale
            // free to retry.
            loaded = true;
        }
    }

    private void setInitEntity(InitEntity initEntity) {
        this.initEntity = initEntity;
    }

    /**
     * GET with no user id and no body; its path has no leading slash, unlike the other requests
     * here.
     */
    public static Observable<ResponseJson<List<NoticeEntity>>> fetchNotices(){

        return RequestBuilder
                .<ResponseJson<List<NoticeEntity>>>builder()
                .url("activity/list")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<NoticeEntity>>>() {}.getType())
                .requestJson();
    }

    /**
     * Upserts the TYPE_UPGRADE_VERSION row holding the last seen upgrade version. It reuses and
     * updates the first existing row, or builds one with a millis id and inserts it when the query
     * found nothing.
     */
    private static void saveUpgradeVersion(String version) {
        CacheConfigDao cacheConfigDao = DatabaseHelper.getInstance().getCacheConfigDao();
        List<CacheConfigEntity> cacheConfigEntities = cacheConfigDao.queryCacheConfigs(0L, "TYPE_UPGRADE_VERSION", "TYPE_UPGRADE_VERSION");
        CacheConfigEntity cacheConfigEntity = null;

        if (cacheConfigEntities != null && cacheConfigEntities.size() > 0) {
            cacheConfigEntity = cacheConfigEntities.get(0);
        }

        if (cacheConfigEntity == null) {
            cacheConfigEntity = new CacheConfigEntity();
            cacheConfigEntity.id = System.currentTimeMillis();
        }

        cacheConfigEntity.cacheId = "TYPE_UPGRADE_VERSION";
        cacheConfigEntity.cacheType = "TYPE_UPGRADE_VERSION";
        cacheConfigEntity.cacheData = version;
        cacheConfigEntity.ts = System.currentTimeMillis();

        if (cacheConfigEntities == null || cacheConfigEntities.size() <= 0) {
            cacheConfigDao.insertCacheConfigs(cacheConfigEntity);
            return;
        }

        cacheConfigDao.updateCacheConfig(cacheConfigEntity);
    }

    /**
     * Runs after UserManager.loadUser when the user id was not positive. It stores the loaded user
     * only if none is stored yet, then requests init whether or not a user was found.
     */
    private void onUserLoaded(UserEntity userEntity) {

        if (UserManager.getInstance().getUserInfo() == null && userEntity != null) {
            UserManager.getInstance().saveUser(userEntity);
        }

        // Init errors are only logged, so loaded stays false and a later refresh can try again.
        ViewClicks.subscribe(fetchInit(), this::handleInitFetched, e1 -> {
            LogUtils.debug("init:"+e1);
        });
    }

    /**
     * Same handling as handleInitResponse: keep the data, rewrite the cache row, mark loaded.
     */
    private void handleInitFetched(ResponseJson<InitEntity> json) {
        if (json.isOk()) {
            final InitEntity initEntity = json.data;
            this.initEntity = initEntity;
            ViewClicks.subscribe(cacheInitEntity(initEntity), b1 -> {}, e1 -> {});
            loaded = true;
        }
    }

    /**
     * Replaces the init cache: deletes every matching row, inserts the entity as pretty JSON with
     * id and ts set to the current millis, and emits true. The database work runs only when the
     * observable is subscribed.
     */
    public static Observable<Boolean> cacheInitEntity(final InitEntity data) {
        return Observable.create(emitter -> {
            CacheConfigDao cacheConfigDao = DatabaseHelper.getInstance().getCacheConfigDao();
            List<CacheConfigEntity> cacheConfigEntities = cacheConfigDao.queryCacheConfigs(0L, "INIT_CACHE_ID", "INIT_CACHE_TYPE");
            if (cacheConfigEntities != null && cacheConfigEntities.size() > 0) {
                cacheConfigDao.deleteCacheConfigs(cacheConfigEntities);
            }
            CacheConfigEntity cacheConfigEntity = new CacheConfigEntity();
            cacheConfigEntity.cacheData = GsonUtil.toPrettyJson(data);
            cacheConfigEntity.cacheId = "INIT_CACHE_ID";
            cacheConfigEntity.cacheType = "INIT_CACHE_TYPE";
            cacheConfigEntity.id = System.currentTimeMillis();
            cacheConfigEntity.ts = System.currentTimeMillis();
            cacheConfigDao.insertCacheConfigs(cacheConfigEntity);
            emitter.onNext(true);
            emitter.onCompleted();
        });
    }

    /**
     * POSTs the upgrade check. On an OK reply it replaces the TYPE_UPGRADE row with the reply data
     * as JSON and emits true; cacheData is null when the data is null. A non-OK reply writes
     * nothing and emits false.
     */
    public static Observable<Boolean> checkUpgrade() {

        return RequestBuilder
                .<ResponseJson<UpgradeEntity>>builder()
                .restMethod(RestMethodEnum.POST)
                .url("/isNeedUpgrade")
                .setToJsonType(new TypeToken<ResponseJson<UpgradeEntity>>() {
                }.getType())
                .requestJson()
                .observeOn(rx.schedulers.Schedulers.io())
                .map(json -> {
                    // The observeOn(io) above moves this map, and its database writes, onto an IO
                    // thread instead of the thread that delivered the reply.
                    if (json.isOk()) {
                        CacheConfigDao cacheConfigDao = DatabaseHelper.getInstance().getCacheConfigDao();
                        List<CacheConfigEntity> cacheConfigEntities = cacheConfigDao.queryCacheConfigs(0L, "TYPE_UPGRADE", "TYPE_UPGRADE");
                        if (cacheConfigEntities != null && cacheConfigEntities.size() > 0) {
                            cacheConfigDao.deleteCacheConfigs(cacheConfigEntities);
                        }

                        CacheConfigEntity cacheConfigEntity = new CacheConfigEntity();
                        cacheConfigEntity.cacheData = json.data == null ? null : GsonUtil.toPrettyJson(json.data);
                        cacheConfigEntity.cacheType = "TYPE_UPGRADE";
                        cacheConfigEntity.cacheId = "TYPE_UPGRADE";
                        cacheConfigEntity.ts = System.currentTimeMillis();
                        cacheConfigEntity.id = System.currentTimeMillis();
                        cacheConfigDao.insertCacheConfigs(cacheConfigEntity);
                        return true;
                    }
                    return false;
                });
    }

    /**
     * Consumes the stored upgrade: when the TYPE_UPGRADE row parses, its version is saved as the
     * last seen version and the TYPE_UPGRADE rows are deleted. It emits true in every case,
     * including no row or JSON that fails to parse, since parse errors are swallowed.
     */
    public static Observable<Boolean> loadCachedUpgrade() {
        return Observable.create(emitter -> {
            CacheConfigDao cacheConfigDao = DatabaseHelper.getInstance().getCacheConfigDao();
            List<CacheConfigEntity> cacheConfigEntities = cacheConfigDao.queryCacheConfigs(0L, "TYPE_UPGRADE", "TYPE_UPGRADE");
            CacheConfigEntity cacheConfigEntity = null;

            if (cacheConfigEntities != null && cacheConfigEntities.size() > 0) {
                cacheConfigEntity = cacheConfigEntities.get(0);
            }

            UpgradeEntity upgradeEntity = null;
            try {
                if (cacheConfigEntity != null) {
                    upgradeEntity = GsonUtil.fromJson2(cacheConfigEntity.cacheData, new com.google.gson.reflect.TypeToken<UpgradeEntity>() {
                    }.getType());
                }
            } catch (Exception ex) {
            }

            if (upgradeEntity != null) {
                saveUpgradeVersion(upgradeEntity.version);
                cacheConfigDao.deleteCacheConfigs(cacheConfigEntities);
            }

            emitter.onNext(true);
            emitter.onCompleted();
        });
    }

    /**
     * Reads the TYPE_UPGRADE_VERSION row's data; with no row, or null or empty data, the result is
     * "0.0.0".
     */
    private static String getCachedVersion() {
        CacheConfigDao cacheConfigDao = DatabaseHelper.getInstance().getCacheConfigDao();
        List<CacheConfigEntity> cacheConfigEntities = cacheConfigDao.queryCacheConfigs(0L, "TYPE_UPGRADE_VERSION", "TYPE_UPGRADE_VERSION");
        String version = "";

        if (cacheConfigEntities != null && cacheConfigEntities.size() > 0) {
            CacheConfigEntity cacheConfigEntity = cacheConfigEntities.get(0);
            version = cacheConfigEntity.cacheData;
        }

        return TextUtils.isEmpty(version) ? "0.0.0" : version;
    }

    /**
     * POST of the secondary home-page data, with appChannel fixed to APP and the current user id.
     */
    public static Observable<ResponseJson<HomeOtherEntity>> fetchHomeOther() {
        return RequestBuilder
                .<ResponseJson<HomeOtherEntity>>builder()
                .url("/homepage/indexOther")
                .addBody("appChannel", "APP")
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<HomeOtherEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * POST of the main home-page data; depotProduct is always sent as false.
     */
    public static Observable<ResponseJson<HomeEntity>>  fetchHome() {
        return RequestBuilder
                .<ResponseJson<HomeEntity>>builder()
                .url("/homepage/new/index")
                .addBody("depotProduct", false)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<HomeEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * POST to the init endpoint with the current user id; its reply reaches initEntity through
     * handleInitResponse or handleInitFetched.
     */
    public static Observable<ResponseJson<InitEntity>> fetchInit() {


        return RequestBuilder
                .<ResponseJson<InitEntity>>builder()
                .url("/init/app")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<InitEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * Each reply goes through ResponseCheck.INSTANCE before subscribers receive it.
     */
    public static Observable<ResponseJson<HomeAdvertisementEntity>> fetchAdvertisement() {
        return RequestBuilder
                .<ResponseJson<HomeAdvertisementEntity>>builder()
                .url("/init/appByLocation")
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<HomeAdvertisementEntity>>() {}.getType())
                .requestJson()
                .map(ResponseCheck.INSTANCE);
    }

    /**
     * Wraps readCachedInit, so the cache is read anew on each subscription and the observable
     * errors when nothing usable is cached.
     */
    public static Observable<InitEntity> loadCachedInit() {
        return Observable.create(inner -> readCachedInit(inner));
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * locked recheck stops two threads from both constructing one.
     */
    public static ApiRequests getInstance() {
        if (instance == null) {
            synchronized (ApiRequests.class) {
                if (instance == null) {
                    instance = new ApiRequests();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the cached upgrade with the version check turned on.
     */
    public static Observable<UpgradeEntity> fetchUpgrade() {
        return loadUpgrade(true);
    }

    /**
     * Emits the UpgradeEntity parsed from the TYPE_UPGRADE row, or null when there is no row or it
     * fails to parse. When requestCheckVersionCache is set, an entity whose version does not
     * compare above the stored version (default "0.0.0") is replaced by an empty UpgradeEntity.
     */
    public static Observable<UpgradeEntity> loadUpgrade(boolean requestCheckVersionCache) {
        return Observable.create(emitter -> {
            CacheConfigDao cacheConfigDao = DatabaseHelper.getInstance().getCacheConfigDao();
            List<CacheConfigEntity> cacheConfigEntities = cacheConfigDao.queryCacheConfigs(0L, "TYPE_UPGRADE", "TYPE_UPGRADE");

            CacheConfigEntity cacheConfigEntity = null;

            if (cacheConfigEntities != null && cacheConfigEntities.size() > 0) {
                cacheConfigEntity = cacheConfigEntities.get(0);
            }

            UpgradeEntity upgradeEntity = null;
            try {
                if (cacheConfigEntity != null) {
                    upgradeEntity = GsonUtil.fromJson2(cacheConfigEntity.cacheData, new com.google.gson.reflect.TypeToken<UpgradeEntity>() {
                    }.getType());
                }
            } catch (Exception ex) {
            }

            // Any exception here is swallowed, including the one from reading version on a null
            // upgradeEntity, and the entity is emitted as it stands.
            try {
                if (requestCheckVersionCache) {
                    Version version1 = new Version(ApiRequests.getCachedVersion());
                    Version version2 = new Version(upgradeEntity.version);
                    if (version1.compareTo(version2) >= 0) {
                        upgradeEntity = new UpgradeEntity();
                    }
                }
            } catch (Exception e) {
            }

            emitter.onNext(upgradeEntity);
            emitter.onCompleted();
        });
    }

    /**
     * On an OK reply it stores the data as the singleton's advertisement and posts an
     * AdvertisementEvent on the default EventBus; the reply is returned unchanged either way.
     */
    static ResponseJson handleAdvertisementResponse(ResponseJson json) {
        if (json.isOk()) {
            getInstance().setAdvertisement((HomeAdvertisementEntity) json.data);
            EventBus.getDefault().post(new AdvertisementEvent());
        }
        return json;
    }

    public void setAdvertisement(HomeAdvertisementEntity advertisement) {
        this.advertisement = advertisement;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public HomeAdvertisementEntity getAdvertisement() {
        return advertisement;
    }

    public String getPopupPictureUrl() {
        // refreshIfStale can only start a request; the read below sees the value held now, and
        // refreshed data shows up on a later call.
        refreshIfStale();
        InitEntity initEntity = getInitEntity();
        // The catch turns a null initEntity or appConfig into "" instead of a
        // NullPointerException; a present field can still be null.
        try {
            return initEntity.appConfig.popupAdvertisementPictureUrl;
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * Null when no init data is held, otherwise the entity's own list.
     */
    public ArrayList<CategoriesEntity> getCategories() {
        refreshIfStale();
        InitEntity initEntity = getInitEntity();
        return initEntity != null ? initEntity.categories : null;
    }

    public String getEvaluationFinishPictureUrl() {
        refreshIfStale();
        final InitEntity initEntity = getInitEntity();
        try {
            return initEntity.appConfig.evaluationFinishPictureUrl;
        } catch (Exception ignore) {
        }
        return "";
    }

    public String getEvaluationFinishUrl() {
        refreshIfStale();
        final InitEntity initEntity = getInitEntity();
        try {
            return initEntity.appConfig.evaluationFinishUrl;
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * Splits the hotKeywords string on spaces. It returns null when no init data is held, or when
     * the split or the ArrayList cast throws.
     */
    public ArrayList<String> getHotKeywords() {
        refreshIfStale();

        final InitEntity initEntity = getInitEntity();
        if (initEntity != null) {
            try {
                return (ArrayList<String>) StringSplitter.split(initEntity.appConfig.hotKeywords, " ", false);
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    public InitEntity getInitEntity() {
        return initEntity;
    }


    /**
     * Checks initEntity directly instead of catching, so "" comes back only when no init data is
     * held; a held entity's prefix may itself be null.
     */
    public String getOssResourceUri() {
        refreshIfStale();
        if (initEntity == null) {
            return "";
        }

        return initEntity.prefixOssResourceUri;
    }

    public String getDetailIcon() {
        refreshIfStale();
        final InitEntity initEntity = getInitEntity();
        try {
            return initEntity.appConfig.detailIcon;
        } catch (Exception ignore) {
        }
        return "";
    }

    public String getContent() {
        refreshIfStale();
        final InitEntity initEntity = getInitEntity();
        try {
            return initEntity.appConfig.content;
        } catch (Exception ignore) {
        }
        return "";
    }

    public String getIcon() {
        refreshIfStale();
        final InitEntity initEntity = getInitEntity();
        try {
            // The icon value goes through ImageUrls.getImageUrl, and a failure there also yields
            // "".
            return ImageUrls.getImageUrl(initEntity.appConfig.icon);
        } catch (Exception ignore) {
        }
        return "";
    }

    public String getTitle() {
        refreshIfStale();
        final InitEntity initEntity = getInitEntity();
        try {
            return initEntity.appConfig.title;
        } catch (Exception ignore) {
        }
        return "";
    }

    public String getShareUrl() {
        refreshIfStale();
        final InitEntity initEntity = getInitEntity();
        try {
            return initEntity.appConfig.shareUrl;
        } catch (Exception ignore) {
        }
        return "";
    }

    /** The logged-in member who shares, or "" when nobody is logged in. */
    public String getShareUserId() {
        final long userId = UserManager.getInstance().getUserId();
        return userId > 0 ? String.valueOf(userId) : "";
    }

    public String getShareUserName() {
        final UserEntity user = UserManager.getInstance().getUserInfo();
        return user == null ? "" : user.nickName;
    }

    public String getShareUserAvatar() {
        final UserEntity user = UserManager.getInstance().getUserInfo();
        return user == null ? "" : user.portraitUrl;
    }

    /** The member's invite code is only fetched on demand and kept nowhere, so none is known here. */
    public String getShareInviteCode() {
        return "";
    }

    /** The mini program a shared card opens. */
    public String getShareAppId() {
        return AppContextHolder.getInstance().getString(R.string.wechat_mini_program_id);
    }

    /**
     * Starts an init request only when not loaded and at least 5000 ms have passed since the last
     * attempt. For example, a last attempt at 10000 and now at 13000 gives 3000 < 5000, so nothing
     * is sent. With a positive user id it requests init directly; otherwise it loads the user and
     * requests init from onUserLoaded.
     */
    public void refreshIfStale() {
        if (loaded) {
            return;
        }
        // at most one init request every 5 seconds
        final long now = System.currentTimeMillis();
        if (now - lastFetchTime < 5000) {
            return;
        }

        // Stamped before the request, so a failing request is still throttled and the next try
        // comes no sooner than 5 s later.
        lastFetchTime = now;
        final long userId = UserManager.getInstance().getUserId();
        if (userId > 0) {
            ViewClicks.subscribe(fetchInit(), this::handleInitResponse, e1 -> {
                LogUtils.debug("init:" + e1);
            });
        } else {
            ViewClicks.subscribe(UserManager.loadUser(), this::onUserLoaded);
        }
    }
}
