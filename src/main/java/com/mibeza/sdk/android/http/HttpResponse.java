/*
 * Holds a status code, a reason message, a length and an optional body, as produced by HttpClient.
 */
package com.mibeza.sdk.android.http;

public class HttpResponse {
   public byte[] body;
   public int code;
   public String message;
   /**
    * This is not always the body's size: it can be a streamed chunk's byte count within a larger
    * buffer, or the server's content length (-1 if unknown) when there is no body.
    */
   public int length;

   public HttpResponse(int code,String message,int length,byte[] body) {
      this.body = body;
      this.code = code;
      this.message = message;
      this.length = length;
   }

   /**
    * Decodes with the platform default charset.
    */
   public String getText() {
      if (body == null) {
         return "";
      }
      return new String(body);
   }

   public byte[] getBody() {
      return body;
   }

   public int getCode() {
      return code;
   }

   public String getMessage() {
      return message;
   }

   public int getLength() {
      return length;
   }
}
