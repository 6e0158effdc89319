package com.biz.model.entity.preview;

import java.util.ArrayList;

public class PreviewShopOptionalDeliveryEntity {
    //门店配送. storeDelivery enable=1时候存在
    public ArrayList<PreviewStoreDeliveryTypeEntity> storeDelivery;
    //(当前选中的)配送方式type，EXPRESS(第三方配送)STORE_SELF(店配)STORE_PICK(自提)
    public String deliverType;
    //预约送达时间门槛
    public long reserveTime;
    //预约时间上限
    public long reserveTimeRight;
    //是否支持预约送达，true为支持
    public boolean isReserve;
    //是否支持预约配送，true为支持
    public boolean isAppointment;
    public String deliveriesTimes;
    //自提时间门槛
    public long startFetchAndReserveTime;
    //当前选中的送达时间
    public long selectedFetchTime;
    //第三方配送. expData enable=1的时候存在
    public ArrayList<PreviewThirdEntity> thirdDelivery;

    public String fetchAddress; //门店地址
    public String expressCode; //运费id
    public String expressName; //运费名称
    public int amount;//运费，单位分
    public boolean enable;//是否可用
    public String description;//描述：如店配（预计08:30-12:00送达）或不可用原因（当前未在配送时段或预计到达时间不可用）
    public String descriptionType;
}
