/*
 * Keeps a cache of signed-day lists per month, keyed "yyyy-MM" in GMT+8 and filled by sign-in for
 * the current month and by monthSign for others. request() builds every call as a POST carrying
 * the current user id, and load posts the result through a callback or straight into a LiveData.
 * Sign-in also posts a UserRefreshEvent on the EventBus. Receiving a gift posts the gift that was
 * passed in, not the server's reply.
 */
package com.biz.ui.user.sign;

import androidx.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.event.UserRefreshEvent;
import com.biz.http.RequestBuilder;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.sign.SignMainEntity;
import com.biz.model.entity.sign.SignPromotionEntity;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.api.UserManager;
import de.greenrobot.event.EventBus;

/**
 * Daily sign-in: signs the user in for today and loads the month (/sign/signIn), a month's signed
 * days (/sign/monthSign, kept per month), the sign gifts (/sign/giftList) and receiving one
 * (/sign/receiveGift). Months are the calendar's, in China time.
 */
public class SignViewModel extends BaseViewModel {

    private final MutableLiveData<SignMainEntity> signMainLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<Long>> signListLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<SignPromotionEntity>> giftListLiveData = new MutableLiveData<>();
    private final MutableLiveData<SignPromotionEntity> receiveGiftLiveData = new MutableLiveData<>();
    /**
     * Keyed by month(date): an instant late on a month's last day in UTC already falls in the next
     * month's key here.
     */
    private final Map<String, List<Long>> months = new HashMap<>();

    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe; the fixed GMT+8
     * zone and Locale.CHINA keep the key independent of the device's zone and locale.
     */
    private static String month(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(date);
    }

    /**
     * Shared by all four requests; the callers only add the body fields and pick the response
     * type.
     */
    private <T> RequestBuilder<ResponseJson<T>> request(String url, TypeToken<ResponseJson<T>> type) {
        return RequestBuilder.<ResponseJson<T>>builder()
                .url(url)
                .restMethod(RestMethodEnum.POST)
                .userId(UserManager.getInstance().getUserId())
                .setToJsonType(type.getType());
    }

    public void loadSignInfo() {
        load(request("/sign/signIn", new TypeToken<ResponseJson<SignMainEntity>>() {
        }).requestJson(), data -> {
            // Today's sign-in replaces the current month's cached list with the server's fresh
            // one.
            months.put(month(new Date()), data.getSignList());
            signMainLiveData.postValue(data);
            EventBus.getDefault().post(new UserRefreshEvent());
        });
    }

    /**
     * True only when a list for that month is cached, from sign-in or an earlier loadMonth.
     */
    public boolean hasMonthData(Date date) {
        return months.containsKey(month(date));
    }

    public void loadMonth(Date date) {
        String month = month(date);
        // A cached month is posted at once with no request; a month stored with a null list still
        // counts as cached.
        if (months.containsKey(month)) {
            signListLiveData.postValue(months.get(month));
            return;
        }
        load(request("/sign/monthSign", new TypeToken<ResponseJson<SignMainEntity>>() {
        }).addBody("month", month).requestJson(), data -> {
            // The fetched month is cached before posting, so a later loadMonth for it makes no
            // request.
            months.put(month, data.getSignList());
            signListLiveData.postValue(months.get(month));
        });
    }

    public void loadGiftList() {
        load(request("/sign/giftList", new TypeToken<ResponseJson<List<SignPromotionEntity>>>() {
        }).requestJson(), giftListLiveData);
    }

    public void receiveGift(SignPromotionEntity gift) {
        // Only promotionId is sent; on success the given gift object is posted so observers know
        // which gift was received.
        load(request("/sign/receiveGift", new TypeToken<ResponseJson<Object>>() {
        }).addBody("promotionId", gift.promotionId).requestJson(), data -> receiveGiftLiveData.postValue(gift));
    }

    public MutableLiveData<SignMainEntity> getSignMainLiveData() {
        return signMainLiveData;
    }

    public MutableLiveData<List<Long>> getSignListLiveData() {
        return signListLiveData;
    }

    public MutableLiveData<List<SignPromotionEntity>> getGiftListLiveData() {
        return giftListLiveData;
    }

    public MutableLiveData<SignPromotionEntity> getReceiveGiftLiveData() {
        return receiveGiftLiveData;
    }
}
