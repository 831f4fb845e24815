// Stand-in for the LINE SDK (not served): the answer of an API call, its data or its error.
package com.linecorp.linesdk;

public class LineApiResponse<R> {
    private final LineApiResponseCode responseCode;
    private final R responseData;
    private final String errorData;

    private LineApiResponse(LineApiResponseCode responseCode, R responseData, String errorData) {
        this.responseCode = responseCode;
        this.responseData = responseData;
        this.errorData = errorData;
    }

    public static <T> LineApiResponse<T> createAsSuccess(T responseData) {
        return new LineApiResponse<>(LineApiResponseCode.SUCCESS, responseData, null);
    }

    /**
     * Error data here is a plain string, whereas the LINE SDK carries a LineApiError object.
     */
    public static <T> LineApiResponse<T> createAsError(LineApiResponseCode responseCode, String errorData) {
        return new LineApiResponse<>(responseCode, null, errorData);
    }

    public boolean isSuccess() {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public R getResponseData() {
        return responseData;
    }

    public String getErrorData() {
        return errorData;
    }
}
