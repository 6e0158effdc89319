package com.biz.event;

public class WebReloadEvent {
}
