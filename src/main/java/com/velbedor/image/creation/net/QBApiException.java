/*
 * Unchecked exception carrying a numeric code and its own message field; super() gets no message,
 * so getMessage is overridden to return the field, and both values can be changed after
 * construction.
 */
package com.velbedor.image.creation.net;

public final class QBApiException extends RuntimeException {
   private int code;
   private String message;

   public QBApiException(int code, String message) {
      super();
      this.code = code;
      this.message = message;
   }

   public final int getCode() {
      return this.code;
   }

   @Override
   public String getMessage() {
      return this.message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   public final void setCode(int code) {
      this.code = code;
   }
}
