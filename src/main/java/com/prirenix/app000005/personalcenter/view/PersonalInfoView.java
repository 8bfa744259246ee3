/*
 * Contract for the personal info settings screen: displays the info, reacts to edit, avatar and
 * save taps, and exposes edited name and phone.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.bean.PersonalInfo;

/**
 * Description: 个人信息设置
 */

public interface PersonalInfoView {

    void showPersonalInfo(PersonalInfo personalInfo);

    void onEditClick();

    void onAvatarClick();

    void onSaveClick();

    String getName();

    String getPhone();

    void showProgress();

    void hideProgress();

}
