/*
 * Builds the Retrofit service for one host mode. The constructor stores the mode in a lazy holder,
 * and the first getService() call creates an OkHttpClient with three interceptors and a
 * Gson-backed Retrofit on the base URL from QBApiConfigKt.getHost. That lazy service is built once
 * and reused. Each direct call to the two-argument getService builds a fresh client and header
 * map. Header values, including reqtime, are fixed when that client is built.
 */
package com.velbedor.image.creation.net;

import android.annotation.SuppressLint;

import com.velbedor.image.creation.util.MmkvUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import com.blankj.utilcode.util.AppUtils;

import retrofit2.Retrofit;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlin.LazyKt;

public final class QBRetrofitClient {
   private final Lazy<QBApiService> service;
   public static final QBRetrofitClient.Companion Companion = new QBRetrofitClient.Companion();
   private static final int TIME_OUT = 20;
   @SuppressLint("BinaryOperationInTimber")
   private final Interceptor mLoggingInterceptor = new Interceptor() {
      @Override
      public Response intercept(Interceptor.Chain chain) throws IOException {
         Request request = chain.request();
         long t1 = System.nanoTime();

         Response response = chain.proceed(chain.request());
         long t2 = System.nanoTime();
         ResponseBody body = response.body();
         // The content type is captured before reading so the rebuilt body keeps the same media
         // type.
         MediaType contentType = body != null ? body.contentType() : null;

         String bodyString;
         if (body != null) {
            bodyString = body.string();
         } else {
            bodyString = null;
         }

         // The body was consumed above, so it is rebuilt from the read string
         ResponseBody newBody = bodyString != null ? ResponseBody.Companion.create(bodyString, contentType) : null;
         return response.newBuilder().body(newBody).build();
      }
   };

   private final OkHttpClient getClient() {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();

      HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
      logInterceptor.level(HttpLoggingInterceptor.Level.BASIC);
      QBCommonInterceptor commonInterceptor=new QBCommonInterceptor(this.getCommonHeadParams());
      // Interceptors run in the order added: the common one sets headers and handles the domain
      // retry first, then the basic logger, then mLoggingInterceptor nearest the network.
      builder.addInterceptor(commonInterceptor).addInterceptor(logInterceptor).addInterceptor(this.mLoggingInterceptor);
      TimeUnit timeUnit = TimeUnit.SECONDS;
      // Connecting may take 10 seconds, while reads and writes each allow TIME_OUT, which is 20
      // seconds.
      builder.connectTimeout(10L, timeUnit).readTimeout(TIME_OUT, timeUnit).writeTimeout(TIME_OUT, timeUnit).retryOnConnectionFailure(true);
      return builder.build();
   }


   public Map<String, Object> getCommonHeadParams() {
      Map<String, Object> headParams = new HashMap<>();


      long time = System.currentTimeMillis();
      String version = AppUtils.getAppVersionName();
      // The version name with its dots removed is parsed as an int, so "1.2.3" becomes 123; any
      // other non-digit character makes parseInt throw NumberFormatException.
      String versionCode = StringsKt.replace(version, ".", "", false);
      int versionNum = Integer.parseInt(versionCode);
      headParams.put("brand", "");
      // reqtime holds the milliseconds at the moment this map is built, not at each request.
      headParams.put("reqtime", time);
      headParams.put("reqAppSource", "camera_jm_zyspmy");
      headParams.put("appver", versionNum);
      headParams.put("reqimei", "");
      String channel = MmkvUtil.getString("dst_chl");
      // A null channel from MmkvUtil is sent as an empty string.
      headParams.put("channel", channel != null ? channel : "");
      return headParams;
   }


   public final QBApiService getService() {
      return this.service.getValue();
   }

   /**
    * Every host getHost builds ends in "/", as Retrofit requires of a base URL; an unknown mode
    * returns null, which Retrofit.Builder.baseUrl rejects.
    */
   public final  <S> S getService(Class<S> cls,int urlModel) {
      String baseUrl = QBApiConfigKt.getHost(urlModel);
      return new Retrofit.Builder().client(this.getClient()).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).baseUrl(baseUrl).build().create(cls);
   }


   public QBRetrofitClient(final int hostType) {
      // LazyKt.lazy uses synchronized initialization by default, so concurrent first calls to
      // getService() still create the service once, with the hostType captured here.
      this.service = LazyKt.lazy(new Function0<QBApiService>() {
         @Override
         public QBApiService invoke() {
            return QBRetrofitClient.this.getService(QBApiService.class, hostType);
         }
      });
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
