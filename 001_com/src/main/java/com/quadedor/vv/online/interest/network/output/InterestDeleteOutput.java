/*
 * Holds a numeric success flag; check() is true only when the flag equals 1, so 0 or any other
 * value means failure.
 */
package com.quadedor.vv.online.interest.network.output;

import androidx.annotation.Keep;

@Keep
public class InterestDeleteOutput {

  public int isSuccess;
  private static final int SUCCESS = 1;

  public InterestDeleteOutput(int isSuccess) {
    this.isSuccess = isSuccess;
  }

  public boolean check() {
    return isSuccess == SUCCESS;
  }

}
