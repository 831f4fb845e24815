/*
 * Parses the reply to an order-completion request and keeps the server's status code and message;
 * status 0 is treated as success.
 */
package com.kakao.gameshop.sdk.response;

import com.kakao.network.response.ApiResponseStatusError;
import com.kakao.network.response.JSONObjectResponse;
import com.kakao.network.response.ResponseBody;
import com.kakao.network.response.ResponseStringConverter;
import com.teltarix.Logger;

public class CompleteOrderResponse extends JSONObjectResponse {
    private static final String TAG = "CompleteOrderResponse";
    /**
     * GameShop.completeOrder passes this to the network service to turn the body string into this
     * response.
     */
    public static final ResponseStringConverter<CompleteOrderResponse> CONVERTER = new ResponseStringConverter<CompleteOrderResponse>() {
        @Override
        public final CompleteOrderResponse convert(String bodyString) throws ResponseBody.ResponseBodyException {
            return new CompleteOrderResponse(bodyString);
        }
    };
    String message;
    boolean isSuccess;
    int status;

    public CompleteOrderResponse(String resultJsonString) throws ResponseBody.ResponseBodyException, ApiResponseStatusError {
        super(resultJsonString);
        Logger.d(TAG, "stringData: " + resultJsonString);
        // A body without status gets -3103, which is not 0, so a missing status counts as failure;
        // for example {"status":0} gives isSuccess true and {"status":5} gives false. A missing
        // message becomes an empty string.
        this.status = getBody().optInt("status", -3103);
        this.message = getBody().optString("message", "");
        this.isSuccess = this.status == 0;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public int getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }
}
