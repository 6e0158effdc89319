package com.biz.event;

public class UserHeaderRefreshEvent {
}
