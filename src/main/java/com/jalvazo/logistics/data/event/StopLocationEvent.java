package com.jalvazo.logistics.data.event;

// 停止定位
public class StopLocationEvent {
}
