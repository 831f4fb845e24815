// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// A player's coin balance.
package com.kakao.gameshop.sdk.response.model;

import com.kakao.network.response.ResponseBody;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CoinBalance {
    private final int amount;
    private final int amountPaid;
    private final int amountBonus;
    private final int amountEvent;
    private final Map<String, Integer> toBeExpired = new LinkedHashMap<>();
    private final int checkExpireDay;

    public CoinBalance(ResponseBody body) {
        amount = body.getInt("amount");
        amountPaid = body.optInt("amount_paid", 0);
        amountBonus = body.optInt("amount_bonus", 0);
        amountEvent = body.optInt("amount_event", 0);
        checkExpireDay = body.optInt("check_expire_day", 0);
        ResponseBody expired = body.optBody("to_be_expired");
        if (expired != null) {
            JSONObject json = expired.getJson();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                toBeExpired.put(key, json.optInt(key));
            }
        }
    }

    public int getAmount() {
        return amount;
    }

    public int getAmountPaid() {
        return amountPaid;
    }

    public int getAmountBonus() {
        return amountBonus;
    }

    public int getAmountEvent() {
        return amountEvent;
    }

    public Map<String, Integer> getToBeExpired() {
        return toBeExpired;
    }

    public int getCheckExpireDay() {
        return checkExpireDay;
    }
}
