/*
 * Contract for a user profile screen: empty, error and profile states, a follow action, refresh,
 * and accessors for the user id, follow state and profile fields shown.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.bean.UserProfile;

/**
 * Description: 个人信息
 */

public interface UserInfoView {
    void showEmpty();

    void showProfile(UserProfile userProfile);

    void showError();

    long getUserId();

    void onFollowClick();

    void refreshData();

    String getNickname();

    boolean isFollowed();

    String getAvatarUrl();

    String getSignature();

    String getCity();

    String getGender();

    String getBirthday();

}
