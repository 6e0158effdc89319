/*
 * Stores, pages and marks as read the current user's messages in a local database, and builds the
 * server requests for message lists, notice counts and read status. Database methods return cold
 * observables that do their work only when subscribed, then emit one value and complete. Every
 * local query and save is scoped to the user id from UserManager at subscription time. readMessage
 * joins a local update with a server read-status request and reports one combined result.
 */
package com.biz.model;

import app.api.UserManager;

import android.text.TextUtils;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.dao.DatabaseHelper;
import com.biz.model.dao.MessageDao;
import com.biz.model.entity.MessageEntity;
import com.biz.http.RequestBuilder;
import com.biz.util.ListUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class MessageModel {
    /**
     * A null or empty list emits true without opening the database.
     */
    public static Observable<Boolean> saveMessage(List<MessageEntity> list) {
        if (list == null || list.size() == 0) {
            return Observable.just(true);
        }

        return Observable.create(subscriber -> {
            MessageDao messageDao = DatabaseHelper.getInstance().getMessageDao();
            for (MessageEntity entity : list) {
                entity.userId = UserManager.getInstance().getUserId();
                // The key joins user id and message id, so user 7 and message 42 give "7_42".
                entity._messageId = UserManager.getInstance().getUserId() + "_" + entity.id;
            }
            messageDao.insertMessages(list);
            subscriber.onNext(true);
            subscriber.onCompleted();

        });
    }

    /**
     * Offset 0 with limit Integer.MAX_VALUE asks for every row of the user, and a null result is
     * replaced by an empty list.
     */
    public static Observable<List<MessageEntity>> queryList() {
        return Observable.create(subscriber -> {
            List<MessageEntity> list = DatabaseHelper.getInstance().getMessageDao().queryMessagesPage(UserManager.getInstance().getUserId(), 0, Integer.MAX_VALUE);
            subscriber.onNext(list != null ? list : ListUtils.newArrayList());
            subscriber.onCompleted();
        });
    }

    public static Observable<List<MessageEntity>> queryList(int currentPage) {
        return Observable.create(subscriber -> {
            // Pages are zero-based with 20 rows each, so page 2 asks for offset 40, rows 40 to 59.
            List<MessageEntity> list = DatabaseHelper.getInstance().getMessageDao().queryMessagesPage(UserManager.getInstance().getUserId(), currentPage * 20, 20);
            subscriber.onNext(list != null ? list : ListUtils.newArrayList());
            subscriber.onCompleted();
        });
    }

    public static Observable<Boolean> readMessage(String _messageId) {
        if (TextUtils.isEmpty(_messageId)) {
            return Observable.just(true);
        } else {
            // combineLatest emits only after both sources have emitted, and each emits once, so
            // there is a single result that is true only if the server reply is ok.
            return Observable.combineLatest(Observable.<Boolean>create(subscriber -> {
                MessageDao messageDao = DatabaseHelper.getInstance().getMessageDao();
                // Several rows may match one id, and all of them are marked read. When none match,
                // this source still emits true.
                List<MessageEntity> list = messageDao.queryMessageByMessageId(UserManager.getInstance().getUserId(), _messageId);
                if (list != null && list.size() > 0) {
                    for (MessageEntity entity : list) {
                        entity.read = true;
                    }
                    messageDao.updateMessages(list);
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }), messageReadStatus(_messageId), (b, r) -> {
                return b && r.isOk();
            });
        }
    }

    public static Observable<ResponseJson<List<MessageEntity>>> message() {
        return RequestBuilder.<ResponseJson<List<MessageEntity>>>builder()
                .url("/users/remaidnoticetitle")
                .addBody("size",999)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<MessageEntity>>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<ResponseJson<Object>> messageNoticeCount() {
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/users/allnotice")
                .addBody("page", 0)
                .addBody("size", 999)
                .userId(UserManager.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<ResponseJson<Object>> messageReadStatus(String noticeId) {
        // Unlike the other two requests, this one sets no userId and sends the id as a public
        // parameter.
        return RequestBuilder.<ResponseJson<Object>>builder()
                .url("/users/updateNotice")
                .addPublicPara("noticeId", noticeId)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }
}
