package com.sellerex.titan;

/*
 * This interface can be used to configure an Unbotify SDK.
 * */
public interface UnbotifyConfig {
    /**
     * Returns the configuration of the Unbotify SDK.
     *
     * @return {@link com.unbotify.mobile.sdk.storage.UnbotifyConfig} object
     */
    com.unbotify.mobile.sdk.storage.UnbotifyConfig getConfiguration();
}
