/*
 * OkHttp interceptor that copies a fixed header map onto every outgoing request. When the host
 * cannot be resolved, it switches DomainManager to another domain and retries once with the URL
 * rewritten to that domain. The header map is captured at construction, so its values stay as they
 * were when the client was built. Only UnknownHostException triggers the retry. Other failures
 * propagate, and so does any failure of the retried call.
 */
package com.velbedor.image.creation.net;

import android.util.Log;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.net.common.DomainManager;
import app.net.common.domain.DomainSwitch;

import kotlin.text.StringsKt;

public final class QBCommonInterceptor implements Interceptor {
   public static final Companion Companion = new Companion();
   private final Map<String, Object> headMap;
   private static final String TAG = "okhttp";

   @Override
   public Response intercept(Chain chain) throws IOException {
      Request request = chain.request();
      // The builder keeps the copied headers, so the retry below reuses it and only swaps the URL.
      Request.Builder builder = QBReqHeaderHelper.getCommonHeaders(request, this.headMap);
      Request newRequest = builder.build();
      Response response;
      try {
         response = chain.proceed(newRequest);
      } catch (Exception e) {
         if (!(e instanceof UnknownHostException)) {
            throw e;
         }

         Request newRequest2;
         try {
            // Switch to the backup domain and retry the request against it
            DomainManager domainManager = DomainManager.INSTANCE;

            String oldDomain = domainManager.getDomain();
            // The old domain is read before switching so it can be located in the URL;
            // DomainManager decides which domain the switch produces.
            DomainSwitch domainSwitch = new DomainSwitch(true);
            domainManager.switchDomain(domainSwitch);
            String newDomain = domainManager.getDomain();

            String urlStr = newRequest.url().toString();
            // Case-sensitive replacement of every occurrence of the old domain; if the switch
            // leaves the domain unchanged, the same host is simply tried again.
            String newUrl = StringsKt.replace(urlStr, oldDomain, newDomain, false);

            newRequest2 = builder.url(newUrl).build();

            Log.e(TAG, newRequest2.url()+"=============新的请求url==============");

            response = chain.proceed(newRequest2);
         } catch (QBApiException e2) {
            throw e2;
         }
      }
      return response;
   }


   public QBCommonInterceptor(Map<String, ? extends Object> headMap) {
      // The unchecked cast stores the map as Map<String, Object>, and the map is kept by reference
      // rather than copied.
      this.headMap = (Map<String, Object>) headMap;
   }

   public static final class Companion{
      private Companion() {
      }
   }
}
