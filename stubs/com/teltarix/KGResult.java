// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// The outcome of one partner SDK call: a code, a description and, on success, the content.
package com.teltarix;

public class KGResult<T> {
    public static final int SUCCESS = 200;
    public static final int NOT_AVAILABLE = 3000;

    private final int code;
    private final String description;
    private final T content;

    public KGResult(int code, String description, T content) {
        this.code = code;
        this.description = description;
        this.content = content;
    }

    public static <T> KGResult<T> getSuccessResult(T content) {
        return new KGResult<>(SUCCESS, "", content);
    }

    public static <T> KGResult<T> getSuccessResult() {
        return getSuccessResult(null);
    }

    public static <T> KGResult<T> getResult(int code, String description, T content) {
        return new KGResult<>(code, description, content);
    }

    public static <T> KGResult<T> getResult(int code, String description) {
        return new KGResult<>(code, description, null);
    }

    public static <T> KGResult<T> getResult(int code) {
        return new KGResult<>(code, "", null);
    }

    /** The code and description of another result, without its content. */
    public static <T> KGResult<T> getResult(KGResult<?> result) {
        return new KGResult<>(result.code, result.description, null);
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public T getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "KGResult{code=" + code + ", description=" + description + ", content=" + content + "}";
    }
}
