/*
 * Plain startup holder for a resource URI prefix, a category list and app configuration.
 */
package com.biz.model.entity;

import java.util.ArrayList;

public class InitEntity implements Cloneable {

    public String prefixOssResourceUri;
    public ArrayList<CategoriesEntity> categories;
    public AppConfigEntity appConfig;
}
