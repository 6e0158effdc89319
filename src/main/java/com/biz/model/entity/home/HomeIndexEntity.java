/*
 * Home index payload holding advertisement lists, buttons, letter content with its url, and page
 * promotions, each in a public field.
 */
package com.biz.model.entity.home;

import java.util.List;

public class HomeIndexEntity {
    public AdvertiseEntity fullAdv;
    public List<AdvertiseEntity> solidAdv;
    public List<AdvertiseEntity> nineAdv;
    public static class LetterEntity{
        public String url;
        public List<LettersEntity> lettersContent;
    }
    public List<AdvertiseEntity> buttons;
    public LetterEntity letters;
    public List<PagePromotionEntity> pagePromotions;
}
