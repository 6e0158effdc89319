/*
 * Wraps a single DepotEntity in a public field set by the constructor.
 */
package com.biz.event;

import com.biz.model.entity.DepotEntity;

public class DepotEntityHolder {
    public DepotEntity depot;

    public DepotEntityHolder(DepotEntity depot) {
        this.depot = depot;
    }
}
