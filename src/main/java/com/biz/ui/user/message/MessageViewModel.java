/*
 * Loads notices for the message center in pages and reports them to the fragment through LiveData.
 * loadFirstPage fetches unread notices from the server, saves them locally with
 * MessageApi.saveMessages, and reloads page 0 from local storage. Later pages are read from local
 * storage by pageIndex. A failed request still reloads page 0 from local storage, and an error is
 * sent as well.
 */
package com.biz.ui.user.message;

import androidx.lifecycle.MutableLiveData;

import app.api.MessageApi;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.model.entity.MessageEntity;

import java.util.List;

public class MessageViewModel extends BaseViewModel {
    protected MutableLiveData<List<MessageEntity>> firstPage = new MutableLiveData<>();
    protected MutableLiveData<List<MessageEntity>> nextPage = new MutableLiveData<>();
    protected MutableLiveData<Object> actionResult = new MutableLiveData<>();
    /**
     * Next local page to request. reloadFirstPage resets it to 0 and each page callback advances
     * it, so once the first page loads, a following loadNextPage asks for page 1.
     */
    private int pageIndex = 0;

    private void postResponse(ResponseJson json){
        actionResult.postValue(json);
    }
    private void onNextPageLoaded(List msgs){
        pageIndex++;
        nextPage.postValue(msgs);
    }
    private void onMarkedDone(Boolean done){
        reloadFirstPage();
    }
    private void onLoadFailed(Throwable e){
        reloadFirstPage();
    }
    private void onFirstPageLoaded(List msgs){
        pageIndex++;
        firstPage.postValue(msgs);
    }
    /**
     * The local list is reloaded right away. On success it is reloaded again after saving
     * finishes, through onMarkedDone or onLoadFailed.
     */
    private void onListResponse(ResponseJson json){
        boolean ok = json.isOk();
        reloadFirstPage();
        if (ok){
            // store the fetched notices locally, then reload the list
            submitRequest(MessageApi.saveMessages((List) json.data),this::onMarkedDone,this::onLoadFailed);
        }else {
            sendError(json);
        }

    }
    private void onRequestError(Throwable e){
        reloadFirstPage();
        sendError(getErrorInfo(e).message);
    }
    private void reloadFirstPage(){
        pageIndex = 0;
        submitRequest(MessageApi.getLocalMessages(pageIndex),this::onFirstPageLoaded);
    }
    public MutableLiveData<List<MessageEntity>> getFirstPage(){
        return firstPage;
    }
    public MutableLiveData<List<MessageEntity>> getNextPage(){
        return nextPage;
    }
    public MutableLiveData<Object> getActionResult(){
        return actionResult;
    }
    /**
     * Posts the raw response to actionResult for any observer of that stream.
     */
    public void fetchCount(){
        submitRequest(MessageApi.getAllNotices(),this::postResponse);
    }
    public void loadNextPage(){
        submitRequest(MessageApi.getLocalMessages(pageIndex),this::onNextPageLoaded);
    }
    public void loadFirstPage(){
        submitRequest(MessageApi.getUnreadNoticeTitles(),this::onListResponse,this::onRequestError);
    }

     /**
      * The response is ignored and the list is not reloaded after marking.
      */
     public void markRead(String source){
        submitRequest(MessageApi.markMessagesReadBySource(source),done -> {});
     }
}
