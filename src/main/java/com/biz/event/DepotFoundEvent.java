package com.biz.event;

public class DepotFoundEvent {
}
