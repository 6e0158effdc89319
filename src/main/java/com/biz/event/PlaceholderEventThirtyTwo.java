package com.biz.event;

public class PlaceholderEventThirtyTwo {
}
