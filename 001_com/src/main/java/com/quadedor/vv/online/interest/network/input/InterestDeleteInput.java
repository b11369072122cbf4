/*
 * Reuses every field and both constructors of InterestAddInput unchanged, so both requests share
 * one body shape.
 */
package com.quadedor.vv.online.interest.network.input;

import androidx.annotation.Keep;

@Keep
public class InterestDeleteInput extends InterestAddInput {


  public InterestDeleteInput(String uploaderId, int userType) {
    super(uploaderId,userType);
  }

  public InterestDeleteInput(String uploaderId, String source) {
    super(uploaderId,source);
  }

}
