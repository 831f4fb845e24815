/*
 * Wraps a coin balance API reply. The parent constructor parses the body string, the raw string is
 * logged, and the parsed body becomes a CoinBalance model that is built once and exposed by a
 * getter.
 */
package com.kakao.gameshop.sdk.response;

import com.kakao.gameshop.sdk.response.model.CoinBalance;
import com.kakao.network.response.ApiResponseStatusError;
import com.kakao.network.response.JSONObjectResponse;
import com.kakao.network.response.ResponseBody;
import com.kakao.network.response.ResponseStringConverter;
import com.teltarix.Logger;

public class CoinBalanceResponse extends JSONObjectResponse {
    private static final String TAG = "CoinBalanceResponse";
    /**
     * GameShop.loadCoinBalance passes this to the network service, which uses it to build the
     * response from the raw body string.
     */
    public static final ResponseStringConverter<CoinBalanceResponse> CONVERTER = new ResponseStringConverter<CoinBalanceResponse>() {
        @Override
        public final CoinBalanceResponse convert(String bodyString) throws ResponseBody.ResponseBodyException {
            return new CoinBalanceResponse(bodyString);
        }
    };
    private final CoinBalance coinBalance;

    public CoinBalanceResponse(String resultJsonString) throws ResponseBody.ResponseBodyException, ApiResponseStatusError {
        super(resultJsonString);
        Logger.d(TAG, "stringData: " + resultJsonString);
        // getBody() is the JSON the parent constructor parsed, so the model comes from the same
        // body that was logged.
        this.coinBalance = new CoinBalance(getBody());
    }

    public CoinBalance getCoinBalance() {
        return this.coinBalance;
    }
}
