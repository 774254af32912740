/*
 * Gates location fetching on a BaseLocationFragment behind the fine-location runtime permission.
 * startLocationFetchingWithPermissionCheck does one of three things: it runs startLocationFetching
 * at once, hands a PermissionRequest to onShowRationale, or asks the system directly. The fragment
 * must then forward its permission result to onRequestPermissionsResult, which starts fetching,
 * reports a plain denial, or reports a permanent refusal.
 */
package sprit.preis.fragments;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseLocationFragmentPermissionsDispatcher {

    /**
     * Handed to the fragment's rationale UI: proceed re-issues the system request and cancel
     * counts as a denial. It holds the fragment only weakly, so a pending dialog does not keep a
     * destroyed fragment alive, and both calls do nothing once the fragment has been collected.
     */
    private static final class BaseLocationFragmentStartLocationFetchingPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseLocationFragment> weakTarget;

        private BaseLocationFragmentStartLocationFetchingPermissionRequest(BaseLocationFragment target) {
            this.weakTarget = new WeakReference<BaseLocationFragment>(target);
        }

        @Override
        public void proceed() {
            BaseLocationFragment target = this.weakTarget.get();
            if (target == null) {
                return;
            }

            target.requestPermissions(PERMISSION_STARTLOCATIONFETCHING, REQUEST_STARTLOCATIONFETCHING);
        }

        @Override
        public void cancel() {
            BaseLocationFragment target = this.weakTarget.get();
            if (target == null) {
                return;
            }

            target.onPermissionDenied();
        }
    }

    private BaseLocationFragmentPermissionsDispatcher() {
    }

    private static final String[] PERMISSION_STARTLOCATIONFETCHING = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

    /**
     * onRequestPermissionsResult matches this code; results carrying any other code fall to the
     * default branch and are ignored.
     */
    private static final int REQUEST_STARTLOCATIONFETCHING = 0;

    static void startLocationFetchingWithPermissionCheck(BaseLocationFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTLOCATIONFETCHING)) {
            target.startLocationFetching();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATIONFETCHING)) {
                target.onShowRationale(new BaseLocationFragmentStartLocationFetchingPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_STARTLOCATIONFETCHING, REQUEST_STARTLOCATIONFETCHING);
            }
        }
    }

    static void onRequestPermissionsResult(BaseLocationFragment target, int requestCode,
            int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTLOCATIONFETCHING:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startLocationFetching();
                } else {
                    // After a refusal, no rationale being wanted means the user chose not to be
                    // asked again, so the fragment gets onNeverAskAgain instead of
                    // onPermissionDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTLOCATIONFETCHING)) {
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
