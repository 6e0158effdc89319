package com.biz.event;

public class UserViewResetEvent {
}
