/*
 * Turns a JSON response string into an IngameStatus. CONVERTER builds a full response object per
 * body and hands back only the parsed status.
 */
package com.kakao.reach.ingame.response;

import com.kakao.network.response.JSONObjectResponse;
import com.kakao.network.response.ResponseStringConverter;
import com.kakao.reach.ingame.response.model.IngameStatus;
import com.teltarix.Logger;

public class IngameStatusResponse extends JSONObjectResponse
{
	private static final String TAG = "IngameStatusResponse";
	public static final ResponseStringConverter<IngameStatus> CONVERTER = new ResponseStringConverter<IngameStatus>() {
		@Override
		public final IngameStatus convert(final String body) {
			return new IngameStatusResponse(body).getIngameStatus();
		}
	};

	private final IngameStatus ingameStatus;

	public IngameStatusResponse(final String jsonStr)
	{
		super(jsonStr);
		// Logs the raw string followed by the parsed body, which is available once the super
		// constructor has run.
		Logger.d(TAG, "response: " + jsonStr + this.getBody().toString());
		// The status is built from the parsed body, so it can only be created after
		// super(jsonStr).
		this.ingameStatus = new IngameStatus(this.getBody());
	}

	public IngameStatus getIngameStatus()
	{
		return this.ingameStatus;
	}
}
