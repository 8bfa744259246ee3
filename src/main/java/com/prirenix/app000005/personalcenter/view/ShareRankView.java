/*
 * Contract for a ranking screen: receives a rank list and reports which rank type it shows.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.bean.ShareRankList;

/**
 * 排行榜
 */

public interface ShareRankView {
    void setRankList(ShareRankList shareRankList);

    int getRankType();
}
