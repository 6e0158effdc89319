package com.biz.event;

public class TakeGoodsAppliedEvent {
}
