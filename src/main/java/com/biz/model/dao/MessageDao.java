/*
 * Room access to the message table, scoped by user: bulk insert and update, lookup by message id,
 * and paged reads with the newest id first.
 */
package com.biz.model.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.biz.model.entity.MessageEntity;

import java.util.List;

@Dao
public interface MessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessages(List<MessageEntity> messages);

    @Query("select * from message where userId=:userId and _messageId=:messageId")
    List<MessageEntity> queryMessageByMessageId(long userId,String messageId);

    /**
     * SQLite reads LIMIT a,b as offset a and count b, so page is a row offset. For example,
     * page=20 and pageSize=10 return the 21st to 30th newest rows.
     */
    @Query("select * from message where userId=:userId order by id desc limit :page,:pageSize")
    List<MessageEntity> queryMessagesPage(long userId,int page,int pageSize);

    @Update
    void updateMessages(List<MessageEntity> messages);

    @Query("select * from message where userId=:userId and id=:source")
    List<MessageEntity> queryBySource(long userId, String source);

}
