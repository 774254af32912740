/*
 * Gates FragmentGPS's startGPSSearch behind the fine-location runtime permission, with its own
 * request code. FragmentGPS forwards its permission results to onRequestPermissionsResult. That
 * method starts the search on a grant, calls onNeverAskAgain when the system will no longer show a
 * rationale, and calls onPermissionDenied otherwise.
 */
package sprit.preis.fragments;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FragmentGPSPermissionsDispatcher {

    /**
     * Weakly holds the fragment while its rationale dialog is shown: proceed asks the system again
     * and cancel counts as a denial. Each does nothing if the fragment has already been collected.
     */
    private static final class FragmentGPSStartGPSSearchPermissionRequest implements PermissionRequest {
        private final WeakReference<FragmentGPS> weakTarget;

        private FragmentGPSStartGPSSearchPermissionRequest(FragmentGPS target) {
            this.weakTarget = new WeakReference<FragmentGPS>(target);
        }

        @Override
        public void proceed() {
            FragmentGPS target = this.weakTarget.get();
            if (target == null) {
                return;
            }

            target.requestPermissions(PERMISSION_STARTGPSSEARCH, REQUEST_STARTGPSSEARCH);
        }

        @Override
        public void cancel() {
            FragmentGPS target = this.weakTarget.get();
            if (target == null) {
                return;
            }

            target.onPermissionDenied();
        }
    }

    private FragmentGPSPermissionsDispatcher() {
    }

    private static final String[] PERMISSION_STARTGPSSEARCH = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Differs from the code 0 used for location fetching, so only results of this request match
     * the case below; any other code is ignored.
     */
    private static final int REQUEST_STARTGPSSEARCH = 1;

    static void startGPSSearchWithPermissionCheck(FragmentGPS target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTGPSSEARCH)) {
            target.startGPSSearch();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTGPSSEARCH)) {
                target.onShowRationale(new FragmentGPSStartGPSSearchPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_STARTGPSSEARCH, REQUEST_STARTGPSSEARCH);
            }
        }
    }

    static void onRequestPermissionsResult(FragmentGPS target, int requestCode,
            int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTGPSSEARCH:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startGPSSearch();
                } else {
                    // Example: the user refuses with "don't ask again" ticked. The rationale check
                    // then returns false, so FragmentGPS.onNeverAskAgain shows the settings
                    // dialog.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTGPSSEARCH)) {
                        target.onNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
