/*
 * Pairs a depot with an address. Both are set once through the constructor and stay public.
 */
package com.biz.model.entity;

public class LocationEntity {
    public DepotEntity depotEntity;
    public AddressEntity addressEntity;

    public LocationEntity(DepotEntity depotEntity, AddressEntity addressEntity) {
        this.depotEntity = depotEntity;
        this.addressEntity = addressEntity;
    }
}
