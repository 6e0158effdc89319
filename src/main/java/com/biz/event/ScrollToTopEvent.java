package com.biz.event;

public class ScrollToTopEvent {
}
