/*
 * Guards the location fetch behind runtime permissions for ThirdStepFragment. The first entry
 * point fetches at once if both location permissions are already held, and otherwise starts a
 * permission request. The result of that request comes back to onRequestPermissionsResult, which
 * fetches only if the grants pass verification.
 */
package sprit.preis.reporting;

import permissions.dispatcher.PermissionUtils;

final class ThirdStepFragmentPermissionsDispatcher {
  /**
   * The request code links a permission request to its result and must not clash with other
   * requests made by the same fragment.
   */
  private static final int REQUEST_FETCHLOATIONFORREPORTING = 2;
  private static final String[] PERMISSION_FETCHLOATIONFORREPORTING = {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};

  private ThirdStepFragmentPermissionsDispatcher() {
  }

  static void fetchLoationForReportingWithPermissionCheck(ThirdStepFragment target) {
    // The permission check is done against the fragment's activity.
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_FETCHLOATIONFORREPORTING)) {
      target.fetchLoationForReporting();
    } else {
      // Asks for both fine and coarse location. The answer arrives through the fragment's
      // onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_FETCHLOATIONFORREPORTING, REQUEST_FETCHLOATIONFORREPORTING);
    }
  }

  static void onRequestPermissionsResult(ThirdStepFragment target, int requestCode,
      int[] grantResults) {
    // Request codes other than REQUEST_FETCHLOATIONFORREPORTING are ignored here.
    switch (requestCode) {
      case REQUEST_FETCHLOATIONFORREPORTING:
      // If the grants fail verification, nothing happens, so no location is fetched and no message
      // is shown.
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.fetchLoationForReporting();
      }
        break;
      default:
        break;
    }
  }
}
