/*
 * Parses the reply that lists orders not yet completed. The data array becomes Order models
 * through Order's converter, and status and message are read the same way as in the
 * order-completion reply, with status 0 meaning success.
 */
package com.kakao.gameshop.sdk.response;

import com.kakao.gameshop.sdk.response.model.Order;
import com.kakao.network.response.ApiResponseStatusError;
import com.kakao.network.response.JSONObjectResponse;
import com.kakao.network.response.ResponseBody;
import com.kakao.network.response.ResponseStringConverter;
import com.teltarix.Logger;

import java.util.List;

public class OrderListResponse extends JSONObjectResponse {
    private static final String TAG = "OrderListResponse";
    public static final ResponseStringConverter<OrderListResponse> CONVERTER = new ResponseStringConverter<OrderListResponse>() {
        @Override
        public final OrderListResponse convert(String bodyString) throws ResponseBody.ResponseBodyException {
            return new OrderListResponse(bodyString);
        }
    };
    /**
     * All fields are final and set once in the constructor, so a response never changes after it
     * is parsed.
     */
    private final boolean isSuccess;
    private final String message;
    private final int status;
    private final List<Order> userOrderList;

    public OrderListResponse(String resultJsonString) throws ResponseBody.ResponseBodyException, ApiResponseStatusError {
        super(resultJsonString);
        Logger.d(TAG, resultJsonString);
        // When the body has no data array, the fallback null is passed to convertList, so what the
        // list holds in that case depends on how convertList treats null.
        this.userOrderList = Order.CONVERTER.convertList(getBody().optJSONArray("data", null));
        // A missing status defaults to -3103, so isSuccess is false unless the server sent 0; for
        // example {"status":0,"data":[]} gives isSuccess true.
        this.status = getBody().optInt("status", -3103);
        this.message = getBody().optString("message", "");
        this.isSuccess = this.status == 0;
    }

    public List<Order> getUserOrderList() {
        return this.userOrderList;
    }

    public int getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }
}
