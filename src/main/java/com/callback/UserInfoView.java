/*
 * Receives three strings to show: local user name, integral and banner.
 */
package com.callback;

public interface UserInfoView {

    void setLocalUserName(String userName);

    void setLocalUserIntegral(String userIntegral);

    void setBanner(String banner);
}
