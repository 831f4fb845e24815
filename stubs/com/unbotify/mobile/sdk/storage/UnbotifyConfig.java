// Stand-in for the bot-detection SDK's configuration type (com.unbotify, not served), which the
// shell's UnbotifyConfig hands out; the SDK itself is not part of the build.
package com.unbotify.mobile.sdk.storage;

public class UnbotifyConfig {
}
