/*
 * Turns an existing request into a builder with extra headers set from a map.
 */
package com.velbedor.image.creation.net;

import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

public class QBReqHeaderHelper {
    public QBReqHeaderHelper() {
    }

    /**
     * 获取请求头
     */
    public static Request.Builder getCommonHeaders(Request request, Map<String, Object> headerMap) {
        // A null request yields null, not a builder.
        if (request == null) {
            return null;
        }
        Request.Builder builder = request.newBuilder();
        if (headerMap != null && headerMap.size() > 0) {
            for (String key : headerMap.keySet()) {
                Object value= headerMap.get(key);
                // header() replaces any existing value under the same name, and a null map value
                // throws NullPointerException through requireNonNull.
                builder.header(key, Objects.requireNonNull(value).toString());
            }
        }

        builder.method(request.method(), request.body());
        return builder;
    }
}
