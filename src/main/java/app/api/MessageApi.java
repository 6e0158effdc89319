/*
 * Joins the server message endpoints with local storage in MessageDao. Remote calls are built with
 * RequestBuilder, while local work is wrapped in Observable.create so the database runs only when
 * subscribed. Each local observable emits one value and then completes. Stored rows are scoped to
 * the current UserManager user ID. markMessagesReadBySource pairs a local read update with the
 * server's updateNotice, and saveMessages stamps user-scoped keys on each entity before inserting
 * it.
 */
package app.api;

import android.text.TextUtils;

import com.biz.http.RequestBuilder;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.dao.DatabaseHelper;
import com.biz.model.dao.MessageDao;
import com.biz.model.entity.MessageEntity;
import com.biz.util.ListUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class MessageApi {

    /**
     * 获得消息标题 MessageEntity
     */
    public static Observable<ResponseJson<List<MessageEntity>>> getUnreadNoticeTitles() {
        // Asks for up to 999 titles in one POST, so no paging is done here.
        return RequestBuilder.<ResponseJson<List<MessageEntity>>>builder().url("/users/remaidnoticetitle")
                .addBody("size",999).userId(UserManager.getInstance().getUserId()).restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<MessageEntity>>>() {}.getType()).requestJson();
    }

    /**
     * 获得消息
     */
    public static Observable<ResponseJson<Object>> getAllNotices() {
        // A fixed page 0 of size 999 fetches the whole list in one call; the reply data is a plain
        // Object.
        return RequestBuilder.<ResponseJson<Object>>builder().url("/users/allnotice")
                .addBody("page", 0).addBody("size", 999).userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST).setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson();
    }

    /**
     * 更新消息
     * @param msgId 消息ID
     */
    public static Observable<ResponseJson<Object>> updateNotice(String msgId) {
        // Sends only noticeId as a public parameter and sets no user ID; markMessagesReadBySource
        // passes its source string here.
        return RequestBuilder.<ResponseJson<Object>>builder().url("/users/updateNotice").addPublicPara
                ("noticeId", msgId).restMethod(RestMethodEnum.POST).setToJsonType(new TypeToken<ResponseJson<Object>>
                () {}.getType()).requestJson();
    }

    /**
     * 获得本地消息
     */
    public static Observable<List<MessageEntity>> getLocalMessages(int page) {
        return Observable.create(emitter -> {
            final MessageDao mDao = DatabaseHelper.getInstance().getMessageDao();
            // Offset is page * 20 and the limit is 20, so page 0 reads rows 0–19 and page 2 reads
            // rows 40–59 for this user.
            List<MessageEntity> messages = mDao.queryMessagesPage(UserManager.getInstance().getUserId(), page * 20, 20);
            // A null DAO result becomes an empty list, so subscribers never receive null.
            emitter.onNext(messages == null ? ListUtils.newArrayList() : messages);
            emitter.onCompleted();
        });
    }

    /**
     * 改变消息已读状态,并同步到服务端
     */
    public static Observable<Boolean> markMessagesReadBySource(String source) {
        // A null or empty source returns true at once, without touching the database or the
        // server.
        if (TextUtils.isEmpty(source)) {
            return Observable.just(true);
        }
        // combineLatest emits once each source has emitted; both sources emit once, so there is a
        // single result. The local side always yields true, so the result equals
        // responseJson.isOk().
        return Observable.combineLatest(Observable.<Boolean>create(emitter -> {
            final MessageDao mDao = DatabaseHelper.getInstance().getMessageDao();
            List<MessageEntity> list = mDao.queryBySource(UserManager.getInstance().getUserId(), source);
            // With no matching rows nothing is written, but true is still emitted.
            if (list != null && list.size() > 0) {
                for (MessageEntity messageEntity : list) {
                    messageEntity.read = true;
                }
                mDao.updateMessages(list);
            }
            emitter.onNext(true);
            emitter.onCompleted();
        }), updateNotice(source), (aBoolean, responseJson) -> aBoolean && responseJson.isOk());
    }

    /**
     * 保存消息
     */
    public static Observable<Boolean> saveMessages(List<MessageEntity> messages) {
        // A null or empty list returns true at once without opening the DAO.
        if (messages == null || messages.size() == 0) {
            return Observable.just(true);
        }
        return Observable.create(emitter -> {
            final MessageDao mDao = DatabaseHelper.getInstance().getMessageDao();
            for (MessageEntity msg : messages) {
                // Changes the caller's entity objects in place before the insert.
                msg.userId = UserManager.getInstance().getUserId();
                // Builds a per-user key, for example user "u1" and id 7 give "u1_7", so the same
                // message id under two users stays distinct.
                msg._messageId = UserManager.getInstance().getUserId() + "_" + msg.id;
            }
            mDao.insertMessages(messages);
            emitter.onNext(true);
            emitter.onCompleted();
        });
    }
}
