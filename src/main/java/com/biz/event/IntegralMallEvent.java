/*
 * Parcelable holder of a depot code and name, the province, city and district ids and names, and
 * four region and depot lists. The Parcel constructor must read in exactly the order writeToParcel
 * writes, eight strings and then four lists, because Parcel stores values by position and any
 * mismatch shifts every later field.
 */
package com.biz.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.RegionEntity;

import java.util.List;

/**
 * The depot chosen for the points mall, with the region lists it was chosen from.
 */
public class IntegralMallEvent implements Parcelable {
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String districtId;
    public String districtName;
    public String depotCode;
    public String depotName;
    public List<RegionEntity> provinces;
    public List<RegionEntity> cities;
    public List<RegionEntity> districts;
    public List<DepotEntity> depots;

    /**
     * Depot only; the region fields and all four lists stay null.
     */
    public IntegralMallEvent(String depotCode, String depotName) {
        this.depotCode = depotCode;
        this.depotName = depotName;
    }

    public IntegralMallEvent(String provinceId, String provinceName, String cityId, String cityName,
                             String districtId, String districtName, String depotCode, String depotName,
                             List<RegionEntity> provinces, List<RegionEntity> cities,
                             List<RegionEntity> districts, List<DepotEntity> depots) {
        // Keeps the caller's list objects rather than copies, so later changes to those lists show
        // here.
        this(depotCode, depotName);
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.cityId = cityId;
        this.cityName = cityName;
        this.districtId = districtId;
        this.districtName = districtName;
        this.provinces = provinces;
        this.cities = cities;
        this.districts = districts;
        this.depots = depots;
    }

    protected IntegralMallEvent(Parcel in) {
        provinceId = in.readString();
        provinceName = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        districtId = in.readString();
        districtName = in.readString();
        depotCode = in.readString();
        depotName = in.readString();
        // This class's loader lets readArrayList resolve the element classes stored in the lists.
        ClassLoader loader = getClass().getClassLoader();
        provinces = in.readArrayList(loader);
        cities = in.readArrayList(loader);
        districts = in.readArrayList(loader);
        depots = in.readArrayList(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provinceId);
        dest.writeString(provinceName);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(districtId);
        dest.writeString(districtName);
        dest.writeString(depotCode);
        dest.writeString(depotName);
        // Each list element must be a type Parcel can write; a null list is read back as null.
        dest.writeList(provinces);
        dest.writeList(cities);
        dest.writeList(districts);
        dest.writeList(depots);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Used by Android to rebuild an instance through the Parcel constructor.
     */
    public static final Creator<IntegralMallEvent> CREATOR = new Creator<IntegralMallEvent>() {
        @Override
        public IntegralMallEvent createFromParcel(Parcel in) {
            return new IntegralMallEvent(in);
        }

        @Override
        public IntegralMallEvent[] newArray(int size) {
            return new IntegralMallEvent[size];
        }
    };
}
