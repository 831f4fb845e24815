package com.helpshift.userdb;

public interface UserDbSetting {
    /**
     * Reads the stored value of this setting.
     */
    String getValue();

    /**
     * Replaces the stored value of this setting.
     */
    void setValue(String value);
}
