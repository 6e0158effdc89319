/*
 * Plain holder of one smart locker's store, order, lock identity and password fields, all strings
 * with no behavior.
 */
package com.biz.model.entity.order;

/**
 * des : 智能储物柜信息
 */
public class LockEntity {

    public String depotName;
    public String depotCode;
    public String id;
    public String password;
    public String intelligentLockKey;
    public String intelligentLockMac;
    public String intelligentLockName;
    public String orderCode;
    public String intelligentLockAccount;

}
