package com.biz.event;

public class LocationCompleteEvent {
}
