/*
 * Adds two optional fields to the friend record that the parent class parses, reading them from
 * the same JSON object. CONVERTER lets code that converts JSON build these records directly.
 */
package com.kakao.game.response.model;

import com.kakao.friends.response.model.FriendInfo;
import com.kakao.network.response.JSONObjectConverter;
import com.kakao.network.response.ResponseBody;

import org.json.JSONObject;

public class ExtendedFriendInfo extends FriendInfo {
    public static final JSONObjectConverter<ExtendedFriendInfo> CONVERTER = new JSONObjectConverter<ExtendedFriendInfo>() {
        @Override
        public final ExtendedFriendInfo convert(JSONObject jsonObject) throws ResponseBody.ResponseBodyException {
            return new ExtendedFriendInfo(jsonObject);
        }
    };
    private final String impressionId;
    private final int recommended;

    public ExtendedFriendInfo(JSONObject json) throws ResponseBody.ResponseBodyException {
        super(json);
        // A missing impression_id gives an empty string and a missing recommended gives 0, so
        // neither getter returns null and a friend without these keys still parses.
        this.impressionId = json.optString("impression_id", "");
        this.recommended = json.optInt("recommended", 0);
    }

    public String getImpressionId() {
        return this.impressionId;
    }

    public int getRecommended() {
        return this.recommended;
    }
}
