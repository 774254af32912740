/*
 * Moves a Snackbar's view to the top edge of its parent by setting top gravity on the layout
 * params it already has.
 */
package sprit.preis.utils;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils
{
    public static void convertToTopVersion(Snackbar snackbar) {
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        // Gravity is a field of each parent's own LayoutParams subclass, so the params are cast to
        // the matching type first.
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.TOP;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
        } else {
            // LinearLayout
            ((LinearLayout.LayoutParams) params).gravity = Gravity.TOP;
        }
        // Setting the params back asks for a new layout, so the changed gravity takes effect.
        snackbar.getView().setLayoutParams(params);
    }
}
