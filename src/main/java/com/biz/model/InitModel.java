/*
 * Keeps app-wide init configuration in one shared instance. getInit fetches an InitEntity, which
 * is held in memory and saved as a JSON row in the cache-config table, so the constructor can load
 * it back through getInitCache on a later start. Every getter calls init() first, then reads
 * fields of the held entity, giving "" or null when nothing usable is there. Other static methods
 * store the server's upgrade answer under TYPE_UPGRADE and the version the user dismissed under
 * TYPE_UPGRADE_VERSION; getUpgrade compares the two, and cancelUpgrade moves the cached version
 * into the dismissed slot. The remaining statics build plain requests for the homepage, notices
 * and location-based adverts.
 */
package com.biz.model;

import app.api.UserManager;

import android.text.TextUtils;

import com.biz.app.ImageUrls;
import com.biz.event.InitLoadedEvent;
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
import com.biz.model.entity.home.HomeEntity;
import com.biz.model.entity.home.HomeIndexEntity;
import com.biz.http.RequestBuilder;
import com.biz.ui.user.upgrade.Version;
import com.biz.util.GsonUtil;
import com.biz.util.StringSplitter;
import com.biz.util.LogUtils;
import com.biz.util.ViewClicks;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class InitModel {

  private static volatile InitModel mInitModel;

  /**
   * mInitEntity stays null until the cache emission arrives, and stays null if no cache row
   * parses, so until then the getters return their empty values.
   */
  public InitModel() {
    // Load the cached init data in the background
    ViewClicks.subscribe(getInitCache(), initEntity -> this.mInitEntity = initEntity);
  }

  /**
   * Double-checked creation of one shared instance; the field is volatile, so a reader never
   * sees a partly built instance.
   */
  public static InitModel getInstance(){

    if (mInitModel == null){

      synchronized (InitModel.class){
        if (mInitModel == null){
          mInitModel = new InitModel();
        }
      }
    }

    return mInitModel;
  }

  /**
   * Written by the cache load in the constructor and by each successful /init/app response in
   * init(); null until one of them lands.
   */
  private InitEntity mInitEntity;

  public InitEntity getInitEntity() {
    return mInitEntity;
  }

  /**
   * Set to true only after an ok getInit response. Once it is true, init() does nothing, and
   * setInit(false) re-enables fetching.
   */
  private boolean isInit = false;

  /**
   * Time of the last fetch attempt in milliseconds. It starts at 0, so the first call always
   * passes the five-second throttle.
   */
  private long ts;

  /**
   * Fire-and-forget refresh: it returns at once and the entity arrives later, so a caller that
   * reads right after calling it may still see the old value or null.
   */
  public void init(){

    if (!isInit) {

      // Example: an attempt at t=10000 sets ts. A call at t=12000 returns here because 2000 <
      // 5000, and a call at t=15000 tries again if the first attempt has not succeeded.
      if ((System.currentTimeMillis()-ts) < 5*1000){
        return;
      }

      ts = System.currentTimeMillis();

      // A positive user id means a user is already held, so the request goes out straight away
      // carrying that id.
      if (UserManager.getInstance().getUserId() > 0) {

        ViewClicks.subscribe(
            InitModel.getInit(), json -> {
              if (json.isOk()) {
                mInitEntity = json.data;
                // The cache save's result and errors are both ignored, because the in-memory
                // entity has already been updated.
                ViewClicks.subscribe(InitModel.saveInitCache(json.data),b->{},e->{});
                isInit = true;
              }
            }, e -> LogUtils.debug("init:" + e));

        return;
      }

      // With no user id yet, the stored user is loaded first. It is put into UserManager only when
      // none is held and the loaded entity is not null.
      ViewClicks.subscribe(UserManager.loadUser(), entity -> {

        if (UserManager.getInstance().getUserInfo() == null && entity != null) {
          UserManager.getInstance().saveUser(entity);
        }

        // getInit() is invoked here, after the save, because it reads the user id when the request
        // is built.
        ViewClicks.subscribe(InitModel.getInit(), json -> {
          if (json.isOk()) {
            mInitEntity = json.data;
            ViewClicks.subscribe(InitModel.saveInitCache(json.data),b->{},e->{});
            isInit = true;
          }
        }, e -> LogUtils.debug("init:" + e));

      });
    }
  }

  /**
   * Returns the entity's own list, not a copy, or null before any init data is loaded.
   */
  public ArrayList<CategoriesEntity> getCategories() {
    init();
    InitEntity entity = getInitEntity();
    if (entity != null){
      return entity.categories;
    }

    return null;
  }

  /**
   * As in the other appConfig getters below, a null entity or appConfig raises a
   * NullPointerException that the catch turns into "", while a null field is returned as null.
   */
  public String getShareUrl() {

    init();

    InitEntity entity = getInitEntity();

    try {
      return entity.appConfig.shareUrl;
    } catch (Exception e) {
      return "";
    }
  }

  public String getShareImageUrl() {

    init();

    InitEntity entity = getInitEntity();

    try {
      // Any exception thrown inside ImageUrls.getImageUrl also falls back to "".
      return ImageUrls.getImageUrl(entity.appConfig.icon);
    } catch (Exception e) {
      return "";
    }
  }

  public String getShareTitle() {
    init();

    InitEntity entity = getInitEntity();

    try {
      return entity.appConfig.title;
    } catch (Exception e) {
      return "";
    }
  }

  public String getShareContent() {

    init();

    InitEntity entity = getInitEntity();

    try {
      return entity.appConfig.content;
    } catch (Exception e) {
      return "";
    }
  }

  public ArrayList<String> getHotSearchKey() {

    init();

    InitEntity entity = getInitEntity();

    if (entity != null) {

      try {
        // hotKeywords is split with a single space as separator. A null appConfig, a failed split
        // or a result that is not an ArrayList all end in null rather than an exception.
        return (ArrayList<String>) StringSplitter.split(entity.appConfig.hotKeywords, " ", false);
      } catch (Exception e) {
        return null;
      }
    }

    return null;
  }

  /**
   * There is no catch here: a null entity gives "", but a loaded entity with no prefix gives null.
   */
  public String getOssUri() {
    init();
    return mInitEntity == null ? "" : mInitEntity.prefixOssResourceUri;
  }

  public String getCommentSuccessFinishImage() {

    init();

    InitEntity entity = getInitEntity();

    try {
      return entity.appConfig.evaluationFinishPictureUrl;
    } catch (Exception e) {
      return "";
    }
  }

  public String getCommentSuccessFinishUrl() {

    init();

    InitEntity entity = getInitEntity();

    try {
      return entity.appConfig.evaluationFinishUrl;
    } catch (Exception e) {
      return "";
    }
  }

  public String getOrderSuccessImage() {

    init();

    InitEntity entity = getInitEntity();

    try {
      return entity.appConfig.orderFinishPictureUrl;
    } catch (Exception e) {
      return "";
    }
  }

  public String getOrderSuccessUrl() {

    init();

    InitEntity entity = getInitEntity();

    try {
      return entity.appConfig.orderFinishUrl;
    } catch (Exception e) {
      return "";
    }
  }

  public String getAdvImage() {

    init();

    InitEntity entity = getInitEntity();

    try {
      return entity.appConfig.popupAdvertisementPictureUrl;
    } catch (Exception e) {
      return "";
    }
  }

  public String getAdvUrl() {

    init();

    InitEntity entity = getInitEntity();

    try {
      return entity.appConfig.popupAdvertisementUrl;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Passing false lets the next init() call fetch again, once five seconds have passed since the
   * last attempt.
   */
  public void setInit(boolean init) {
    isInit = init;
  }


  /**
   * Sends depotProduct=false and, unlike getHomepageNew, no user id.
   */
  public static Observable<ResponseJson<HomeIndexEntity>> getHomepage() {
    return RequestBuilder.<ResponseJson<HomeIndexEntity>>builder().url("/homepage/index")
        .addBody("depotProduct", false)
        .restMethod(RestMethodEnum.POST)
        .setToJsonType(new TypeToken<ResponseJson<HomeIndexEntity>>() {
        }.getType())
        .requestJson();
  }


  public static Observable<ResponseJson<HomeEntity>> getHomepageNew() {
    return RequestBuilder.<ResponseJson<HomeEntity>>builder().url("/homepage/new/index")
        .addBody("depotProduct", false)
        .userId(UserManager.getInstance().getUserId())
        .restMethod(RestMethodEnum.POST)
        .setToJsonType(new TypeToken<ResponseJson<HomeEntity>>() {
        }.getType())
        .requestJson();
  }




  public static Observable<ResponseJson<List<NoticeEntity>>> noticeList() {
    return RequestBuilder.<ResponseJson<List<NoticeEntity>>>builder().url("activity/list")
        .restMethod(RestMethodEnum.GET)
        .setToJsonType(new TypeToken<ResponseJson<List<NoticeEntity>>>() {
        }.getType())
        .requestJson();
  }


  /**
   * Side effect inside map: on an ok response the advert data is stored on the singleton and an
   * InitLoadedEvent is posted, and then the response is passed on unchanged. A response that is
   * not ok passes through with neither effect.
   */
  public static Observable<ResponseJson<HomeAdvertisementEntity>> getInitByLocation() {
    return RequestBuilder.<ResponseJson<HomeAdvertisementEntity>>builder().url("/init/appByLocation")
        .restMethod(RestMethodEnum.POST)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(
            new TypeToken<ResponseJson<HomeAdvertisementEntity>>() {
            }.getType())
        .requestJson()
        .map(entityResponseJson -> {

          if (entityResponseJson.isOk()) {
            getInstance().setAdvEntity(entityResponseJson.data);
            EventBus.getDefault().post(new InitLoadedEvent());
          }

          return entityResponseJson;
        });
  }

  /**
   * Filled only by getInitByLocation; null until that request succeeds.
   */
  private HomeAdvertisementEntity mAdvEntity;

  public HomeAdvertisementEntity getAdvEntity() {
    return mAdvEntity;
  }

  public void setAdvEntity(
      HomeAdvertisementEntity advEntity) {
    mAdvEntity = advEntity;
  }


  /**
   * Reads the user id at call time, so the user must be set before this is called, as init() does.
   */
  public static Observable<ResponseJson<InitEntity>> getInit() {
    return RequestBuilder.<ResponseJson<InitEntity>>builder().url("/init/app")
        .restMethod(RestMethodEnum.POST)
        .userId(UserManager.getInstance().getUserId())
        .setToJsonType(new TypeToken<ResponseJson<InitEntity>>() {
        }.getType())
        .requestJson();
  }

  /**
   * Together with the first argument 0L, these two keys select the init row in queryCacheConfigs.
   */
  public static final String INIT_CACHE_ID = "INIT_CACHE_ID";

  public static final String INIT_CACHE_TYPE = "INIT_CACHE_TYPE";

  /**
   * Emits the first matching row's JSON parsed into InitEntity, then completes.
   */
  public static Observable<InitEntity> getInitCache() {

    return Observable.create(subscriber -> {
      List<CacheConfigEntity> cacheConfigEntityList = DatabaseHelper.getInstance().getCacheConfigDao().queryCacheConfigs(
          0L, INIT_CACHE_ID, INIT_CACHE_TYPE);

      CacheConfigEntity entity = null;
      if (cacheConfigEntityList != null && cacheConfigEntityList.size() > 0) {
        entity = cacheConfigEntityList.get(0);

        if (entity != null) {
          InitEntity data = GsonUtil.fromJson2(entity.cacheData, new TypeToken<InitEntity>() {
          }.getType());

          if (data != null) {
            subscriber.onNext(data);
            subscriber.onCompleted();
            return;
          }
        }
      }

      // Reached only when no row exists or its JSON does not parse; a successful emit returns
      // above.
      throw new RuntimeException("null");
    });
  }

  /**
   * Replaces rather than updates: every existing init row is deleted, then one new row is inserted
   * with the current time as both id and ts, leaving a single row.
   */
  public static Observable<Boolean> saveInitCache(InitEntity data) {

    return Observable.create(subscriber -> {

      CacheConfigDao dao = DatabaseHelper.getInstance().getCacheConfigDao();

      List<CacheConfigEntity> cacheConfigEntityList = dao.queryCacheConfigs(0L, INIT_CACHE_ID,INIT_CACHE_TYPE);

      if (cacheConfigEntityList != null && cacheConfigEntityList.size() > 0){
        dao.deleteCacheConfigs(cacheConfigEntityList);
      }

      CacheConfigEntity cacheConfigEntity = new CacheConfigEntity();

      cacheConfigEntity.cacheData = GsonUtil.toPrettyJson(data);
      cacheConfigEntity.cacheId = INIT_CACHE_ID;
      cacheConfigEntity.cacheType = INIT_CACHE_TYPE;
      cacheConfigEntity.id = System.currentTimeMillis();
      cacheConfigEntity.ts = System.currentTimeMillis();

      dao.insertCacheConfigs(cacheConfigEntity);

      subscriber.onNext(true);
      subscriber.onCompleted();
    });
  }


  /**
   * Used as both id and type for the last server upgrade answer; TYPE_UPGRADE_VERSION keys the
   * version the user dismissed.
   */
  public static final String TYPE_UPGRADE = "TYPE_UPGRADE";

  public static final String TYPE_UPGRADE_VERSION = "TYPE_UPGRADE_VERSION";

  /**
   * Emits true after caching an ok response and false otherwise. An ok response with null data
   * still replaces the row, storing null cacheData.
   */
  public static Observable<Boolean> upgrade(){

    return RequestBuilder.<ResponseJson<UpgradeEntity>>builder()
        .restMethod(RestMethodEnum.POST)
        .url("/isNeedUpgrade")
        .setToJsonType(new TypeToken<ResponseJson<UpgradeEntity>>() {}.getType())
        .requestJson()
        .map(json->{

          if (json.isOk()) {

            CacheConfigDao dao = DatabaseHelper.getInstance().getCacheConfigDao();

            List<CacheConfigEntity> list = dao.queryCacheConfigs(0L, TYPE_UPGRADE, TYPE_UPGRADE);

            if (list != null && list.size() > 0){
              dao.deleteCacheConfigs(list);
            }

            CacheConfigEntity entity = new CacheConfigEntity();
            entity.cacheData = json.data==null?null:GsonUtil.toPrettyJson(json.data);
            entity.cacheType = TYPE_UPGRADE;
            entity.cacheId = TYPE_UPGRADE;
            entity.ts = System.currentTimeMillis();
            entity.id = System.currentTimeMillis();

            dao.insertCacheConfigs(entity);

            return true;
          }

          return false;
        });
  }

  /**
   * Defaults to checking the cached version against the dismissed one.
   */
  public static Observable<UpgradeEntity> getUpgrade(){
    return getUpgrade(true);
  }

  /**
   * Emits the cached UpgradeEntity, or null when no row exists or parsing fails. When checkVersion
   * is set and the dismissed version is equal to or newer than the cached one, it emits a new
   * empty UpgradeEntity instead.
   */
  public static Observable<UpgradeEntity> getUpgrade(boolean checkVersion){

    return Observable.create(subscriber -> {

      List<CacheConfigEntity> list = DatabaseHelper.getInstance().getCacheConfigDao().queryCacheConfigs(0L, TYPE_UPGRADE,
          TYPE_UPGRADE);

      CacheConfigEntity entity = null;
      if (list != null && list.size() > 0){
        entity = list.get(0);
      }

      UpgradeEntity upgradeEntity = null;

      if (entity != null){
        try {
          upgradeEntity = GsonUtil.fromJson2(entity.cacheData,new TypeToken<UpgradeEntity>(){}.getType());
        }catch (Exception e){

        }
      }
      try {

        // Example: dismissed "1.2.0" against cached "1.2.0" compares as 0, so the prompt is
        // suppressed; a null upgradeEntity throws here and is swallowed, leaving null.
        if (checkVersion && new Version(getHisUpgradeVersion()).compareTo(new Version(upgradeEntity.version)) >= 0) {
          upgradeEntity = new UpgradeEntity();
        }
      }catch (Exception e){

      }

      subscriber.onNext(upgradeEntity);
      subscriber.onCompleted();
    });
  }

  /**
   * Falls back to "0.0.0" when no row exists or its data is empty, so Version always gets a
   * version string rather than null or "".
   */
  private static String getHisUpgradeVersion(){

    List<CacheConfigEntity> list = DatabaseHelper.getInstance().getCacheConfigDao().queryCacheConfigs(0L, TYPE_UPGRADE_VERSION,
        TYPE_UPGRADE_VERSION);

    CacheConfigEntity entity = null;

    if (list != null && list.size() > 0){
      entity = list.get(0);
    }

    String data = "";

    if (entity != null){
      data = entity.cacheData;
    }

    if (TextUtils.isEmpty(data)){
      data = "0.0.0";
    }

    return data;
  }

  /**
   * Upserts: it updates the first matching row in place and keeps its id, or inserts a new row
   * with the current time as id when none exists.
   */
  private static void saveHisUpgradeVersion(String version){
    CacheConfigDao dao = DatabaseHelper.getInstance().getCacheConfigDao();

    List<CacheConfigEntity> list = dao.queryCacheConfigs(0L, TYPE_UPGRADE_VERSION,
        TYPE_UPGRADE_VERSION);

    CacheConfigEntity entity = null;

    if (list != null && list.size() > 0){
      entity = list.get(0);
    }

    if (entity == null){
      entity = new CacheConfigEntity();
      entity.id = System.currentTimeMillis();
    }

    entity.cacheId = TYPE_UPGRADE_VERSION;
    entity.cacheType = TYPE_UPGRADE_VERSION;
    entity.cacheData = version;
    entity.ts = System.currentTimeMillis();

    if (list != null && list.size() > 0){
      dao.updateCacheConfig(entity);
    }else{
      dao.insertCacheConfigs(entity);
    }
  }

  /**
   * Records the cached upgrade's version as dismissed, then deletes the cached upgrade rows. If no
   * row parses, nothing changes, and true is emitted either way.
   */
  public static Observable<Boolean> cancelUpgrade(){
    return Observable.create(subscriber -> {

      CacheConfigDao dao = DatabaseHelper.getInstance().getCacheConfigDao();

      List<CacheConfigEntity> list = dao.queryCacheConfigs(0L, TYPE_UPGRADE, TYPE_UPGRADE);

      CacheConfigEntity entity = null;

      if (list != null && list.size() > 0) {
        entity = list.get(0);
      }

      UpgradeEntity upgradeEntity = null;

      if (entity != null) {
        try {
          upgradeEntity = GsonUtil.fromJson2(entity.cacheData, new TypeToken<UpgradeEntity>() {
          }.getType());
        } catch (Exception e) {

        }
      }

      if (upgradeEntity != null){
        // After this, getUpgrade finds no row and emits null until upgrade() caches a new answer,
        // which is then compared against this saved version.
        saveHisUpgradeVersion(upgradeEntity.version);
        dao.deleteCacheConfigs(list);
      }

      subscriber.onNext(true);
      subscriber.onCompleted();
    });
  }
}
