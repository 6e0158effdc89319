package com.biz.event;

public class ProductConsultEvent {
}
