/*
 * Holds one immutable order record, read either from a JSON object or from plain strings.
 * CONVERTER lets a JSONObjectConverter-based caller turn a response body into an Order through the
 * JSON constructor.
 */
package com.kakao.gameshop.sdk.response.model;

import com.kakao.network.response.JSONObjectConverter;
import com.kakao.network.response.ResponseBody;

import org.json.JSONObject;

public class Order {

    public static final JSONObjectConverter<Order> CONVERTER = new JSONObjectConverter<Order>() {
        @Override
        public final Order convert(final JSONObject body) throws ResponseBody.ResponseBodyException {
            return new Order(body);
        }
    };


    private final Long orderId;
    private final String orderToken;
    private final String itemCode;
    private final String developerPayload;
    private final String approvalTime;


    public Order(final JSONObject body) throws ResponseBody.ResponseBodyException {
        // optLong yields 0 when "order_id" is absent or not numeric, so this path never leaves
        // orderId null.
        this.orderId = body.optLong("order_id");
        // The null fallback keeps a missing key as null rather than an empty string; the next
        // three fields follow the same rule.
        this.orderToken = body.optString("order_token", null);
        this.approvalTime = body.optString("approval_time", null);
        this.itemCode = body.optString("item_code", null);
        this.developerPayload = body.optString("developer_payload", null);
    }

    public Order(final String orderId, final String orderToken, final String itemCode, final String developerPayload, final String approvalTime)
    {
        // Long.parseLong throws NumberFormatException on null or non-numeric input: "42" gives 42,
        // while "12a" fails before any field is set.
        this.orderId = Long.parseLong(orderId);
        this.orderToken = orderToken;
        this.itemCode = itemCode;
        this.developerPayload = developerPayload;
        this.approvalTime = approvalTime;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public String getApprovalTime() {
        return approvalTime;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
