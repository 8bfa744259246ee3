package com.prirenix.app000005.reader.event;

/**
 * 阅读页广告被关闭
 */
public class AdCloseEvent {
}
