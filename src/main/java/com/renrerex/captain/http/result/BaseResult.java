package com.renrerex.captain.http.result;

/**
 * Parsed envelope of a server reply: data (cast by the caller to its TypeToken type), value (paging
 * cursor next_start as text, "" when absent) and hasMore.
 */
public class BaseResult {
    private int resultCode;
    private String message;
    private Object data;
    private String value = "";
    private boolean hasMore;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
