package com.biz.event;

public class PlaceholderEventThirtyFour {
}
