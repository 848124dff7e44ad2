/*
 * Chooses a Retrofit base URL from a mode number: NEW_URL builds an app-api host on the domain
 * DomainManager currently reports, and OTHER_URL uses the fixed bd_api address.
 */
package com.velbedor.image.creation.net;

import app.net.common.DomainManager;

public final class QBApiConfigKt {

   public static final boolean IS_DEBUG = true;
   public static final int NEW_URL = 2;
   public static final int OTHER_URL = 3;
   public static final String bd_api = "https://aip.baidubce.com/";


   public static final String getHost(int urlModel) {

      String host = DomainManager.INSTANCE.getDomain();
      String url = "https://app-api."+host+"/";
      String urlTest = "https://t-app-api."+host+"/";
      // Any mode other than NEW_URL or OTHER_URL leaves this null, and since IS_DEBUG is true,
      // NEW_URL always resolves to the t-app-api host.
      String local_host = null;
      switch (urlModel) {
         case NEW_URL:
            local_host = IS_DEBUG ? urlTest : url;
            break;
         case OTHER_URL:
            local_host = bd_api;
            break;
      }
      return local_host;
   }
}
