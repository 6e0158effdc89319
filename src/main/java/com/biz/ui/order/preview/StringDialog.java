package com.biz.ui.order.preview;

public class StringDialog {}
