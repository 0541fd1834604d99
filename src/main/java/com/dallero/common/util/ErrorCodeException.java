/*
 * Checked exception carrying a NativeErrorCode, whose toString becomes the message.
 */
package com.dallero.common.util;

import com.dallero.nativeads.NativeErrorCode;

public class ErrorCodeException extends Exception {
  public NativeErrorCode errorCode;

  public ErrorCodeException(NativeErrorCode errorCode) {
    super(errorCode.toString());
    this.errorCode = errorCode;
  }

  public NativeErrorCode getErrorCode() {
    return errorCode;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Equal only to an instance of exactly this class whose errorCode is the same by ==. The
    // message and cause are ignored.
    if (o == null || ErrorCodeException.class != o.getClass()) return false;

    ErrorCodeException that = (ErrorCodeException) o;

    return errorCode == that.errorCode;
  }

  @Override
  public int hashCode() {
    return this.errorCode != null ? this.errorCode.hashCode() : 0;
  }
}
