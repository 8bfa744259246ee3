/*
 * Single callback through which a read record reaches the screen for display.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.bean.ReadRecord;

/**
 * 阅读记录
 */

public interface ReadRecordView {
    void showReadRecord(ReadRecord readRecord);
}
