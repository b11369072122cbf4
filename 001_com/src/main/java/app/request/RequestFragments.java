/*
 * Returns a RequestManager tied to an Activity or Fragment by attaching a fragment with no UI
 * under one shared tag. Each of the four methods checks that the host is usable and looks up an
 * existing fragment by that tag to reuse its manager. If none is found, it creates a new fragment,
 * takes its manager and adds the fragment in a transaction. The platform variants use
 * HBRequestFragment and the androidx variants use HBSupportRequestFragment, each with the matching
 * FragmentManager.
 */
package app.request;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import androidx.fragment.app.FragmentActivity;

import com.vivo.hiboard.network.RequestManager;
import com.vivo.mirafen.network.lifecycle.HBRequestFragment;
import com.vivo.mirafen.network.lifecycle.HBSupportRequestFragment;

public class RequestFragments {

  /**
   * Shared by all four lookups; the cast in each else branch assumes that only the matching
   * fragment type is ever stored under this tag in that manager.
   */
  private static String FRAGMENT_TAG = "hb-network-support-fragment";

  public static RequestManager getRequestManager(Activity activity) {

    // Rejects null, finishing or destroyed activities with IllegalArgumentException, so callers
    // must check the lifecycle before asking.
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      throw new IllegalArgumentException(
          "You cannot start a request for a destroyed activity");
    }

    final FragmentManager fragmentManager = activity.getFragmentManager();
    final Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);

    RequestManager result;
    if (fragment == null) {
      HBRequestFragment requestFragment = new HBRequestFragment();
      // The manager is taken from the new fragment before the commit, so it can be used right away
      // even though the commit only schedules the add.
      result = requestFragment.getRequestManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.add(requestFragment, FRAGMENT_TAG);
      // Allowing state loss keeps the add from throwing after the activity's state has been saved;
      // in that case the fragment may not be restored.
      fragmentTransaction.commitAllowingStateLoss();
    } else {
      result = ((HBRequestFragment)fragment).getRequestManager();
    }

    return result;
  }

  public static RequestManager getChildRequestManager(Fragment fragment) {

    if (fragment == null || fragment.isDetached()) {
      throw new IllegalArgumentException(
          "You cannot start a request for a destroyed fragmentGet");
    }

    // Uses the child manager, so the request fragment is nested under this fragment rather than
    // under its activity.
    final FragmentManager fragmentManager = fragment.getChildFragmentManager();
    final Fragment childFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);

    RequestManager result;
    if (childFragment == null) {
      HBRequestFragment requestFragment = new HBRequestFragment();
      result = requestFragment.getRequestManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.add(requestFragment, FRAGMENT_TAG);
      fragmentTransaction.commitAllowingStateLoss();
    } else {
      result = ((HBRequestFragment)childFragment).getRequestManager();
    }

    return result;
  }

  public static RequestManager getSupportChildRequestManager(androidx.fragment.app.Fragment fragment) {

    if (fragment == null || fragment.isDetached()) {
      throw new IllegalArgumentException(
          "You cannot start a request for a destroyed fragmentGet");
    }

    // Same steps as getChildRequestManager, but with androidx types throughout.
    final androidx.fragment.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
    final androidx.fragment.app.Fragment childFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);

    RequestManager result;
    if (childFragment == null) {
      HBSupportRequestFragment requestFragment = new HBSupportRequestFragment();
      result = requestFragment.getRequestManager();
      androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.add(requestFragment, FRAGMENT_TAG);
      fragmentTransaction.commitAllowingStateLoss();
    } else {
      result = ((HBSupportRequestFragment)childFragment).getRequestManager();
    }

    return result;
  }

  public static RequestManager getSupportRequestManager(FragmentActivity activity) {

    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      throw new IllegalArgumentException(
          "You cannot start a request for a destroyed fragmentActivity");
    }

    // androidx counterpart of getRequestManager, using the support fragment manager.
    final androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
    final androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);

    RequestManager result;
    if (fragment == null) {
      HBSupportRequestFragment requestFragment = new HBSupportRequestFragment();
      result = requestFragment.getRequestManager();
      androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.add(requestFragment, FRAGMENT_TAG);
      fragmentTransaction.commitAllowingStateLoss();
    } else {
      result = ((HBSupportRequestFragment)fragment).getRequestManager();
    }

    return result;
  }

}
