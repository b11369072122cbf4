/*
 * Extends the delete response, so the success flag and check() come from there, and adds a
 * first-time flag and a task reminder object that no constructor sets.
 */
package com.quadedor.vv.online.interest.network.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.net.output.ActivityTaskCompleteRemind;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = {"UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class InterestAddOutput extends InterestDeleteOutput {
  public int isFirstTime;
  public ActivityTaskCompleteRemind taskCompleteRemind;

  public InterestAddOutput(int isSuccess, int isFirstTime) {
    super(isSuccess);
    this.isFirstTime = isFirstTime;
  }

}
