package account.tt_sdk_account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Http response.
 */
public final class HttpResponse {

    private final String url;
    private final int status;
    private final List<HttpHeader> headers;
    private final String body;
    private Object extraInfo;

    public HttpResponse(String url, int status, @NonNull List<HttpHeader> headers, @Nullable String body) {
        this.url = url;
        this.status = status;
        this.headers = Collections.unmodifiableList(new ArrayList<>(headers));

        this.body = body;
    }

    /**
     * Get http response url.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Get http response status.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Get http response headers collection.
     */
    @NonNull
    public List<HttpHeader> getHeaders() {
        return headers;
    }

    /**
     * Get http response header list by the specified name. The result may be null if not found by
     * the specified name.
     *
     * @param name The specified header name.
     */
    @Nullable
    public List<HttpHeader> headers(String name) {
        if (name == null || headers == null) {
            return null;
        }
        List<HttpHeader> result = null;
        for (HttpHeader header : headers) {
            if (name.equalsIgnoreCase(header.getName())) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(header);
            }
        }
        return result;
    }

    /**
     * Get http response body.
     */
    @Nullable
    public String getBody() {
        return body;
    }

    /**
     * Indicates whether http response is successful or not.
     */
    public boolean isSuccessful() {
        return 200 <= status && status < 300;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }
}
