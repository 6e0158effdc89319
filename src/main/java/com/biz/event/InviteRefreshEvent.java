package com.biz.event;

public class InviteRefreshEvent {
}
