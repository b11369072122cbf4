/*
 * Carries per-lookup DNS options: an HTTP-only flag, a retry flag, IPs that already failed, and a
 * URL. Callers set the values on the Builder, and build() passes it to the constructor, which
 * reads each field. Only retry can change after that, through setRetry.
 */
package com.vivo.httpdns;

import java.util.Arrays;

public class DnsOptions {
   private boolean httpOnly;
   private boolean retry;
   private String[] failedIps;
   private String url;

   /**
    * Keeps the caller's array reference, so later writes to that array show through getFailedIps.
    */
   public DnsOptions(DnsOptions.Builder builder) {
      this.httpOnly = builder.httpOnly;
      this.retry = builder.retry;
      this.failedIps = builder.failedIps;
      this.url = builder.url;
   }

   public String getUrl() {
      return this.url;
   }

   public boolean isHttpOnly() {
      return this.httpOnly;
   }

   public boolean isRetry() {
      return this.retry;
   }

   public void setRetry(boolean retry) {
      this.retry = retry;
   }

   @Override
   public String toString() {
      // Arrays.toString prints the IP entries instead of the array's identity hash.
      return "[httpOnly=" + this.httpOnly + ", retry=" + this.retry + ", failedIps=" + Arrays.toString(this.failedIps) + ", url=" + this.url + "]";
   }

   public String[] getFailedIps() {
      return this.failedIps;
   }

   /**
    * Defaults are false flags, an empty failedIps array and an empty url, so an unset field is
    * never null.
    */
   @Exposed
   public static final class Builder {
      private boolean httpOnly = false;
      private boolean retry = false;
      private String[] failedIps = new String[0];
      private String url = "";

      public DnsOptions build() {
         return new DnsOptions(this);
      }

      public DnsOptions.Builder failedIps(String[] failedIps) {
         this.failedIps = failedIps;
         return this;
      }

      public DnsOptions.Builder httpOnly(boolean httpOnly) {
         this.httpOnly = httpOnly;
         return this;
      }

      public DnsOptions.Builder retry(boolean retry) {
         this.retry = retry;
         return this;
      }

      public DnsOptions.Builder url(String url) {
         this.url = url;
         return this;
      }
   }
}
