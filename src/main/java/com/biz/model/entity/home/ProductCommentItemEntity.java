/*
 * One product review with author, score, text, reply and times; getImages turns the stored image
 * names into full URLs.
 */
package com.biz.model.entity.home;

import android.text.TextUtils;

import com.biz.app.ImageUrls;
import com.biz.util.ListUtils;
import com.biz.util.StringSplitter;

import java.util.List;

public class ProductCommentItemEntity {
    public String userName;
    public int score;
    public String content;
    public String images;
    public String platformReply;
    public String userLogo;
    public Long purchaseTime;//购买时间
    public Long evaluationTime;//评价时间
    /**
     * Splits images with StringSplitter, skips empty names and maps each remaining name through
     * ImageUrls.getImageUrl; returns a new list on each call.
     */
    public List<String> getImages() {
        List<String> names= StringSplitter.split(images);
        List<String> results= ListUtils.newArrayList();
        for(String name:names){
            if(!TextUtils.isEmpty(name)){
                String url= ImageUrls.getImageUrl(name);
                results.add(url);
            }
        }
        return results;
    }
}
