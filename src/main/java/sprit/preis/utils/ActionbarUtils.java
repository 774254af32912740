/*
 * Sets the title and optional subtitle of an activity's support action bar, or hides the title.
 * The activity must be an AppCompatActivity, since each method casts to it. The resource-id
 * overloads look up the strings and delegate to the String version.
 */
package sprit.preis.utils;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ActionbarUtils {

	public static void disableTitle(Activity activity) {
		((AppCompatActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	public static void updateSupportBarTitle(Activity activity, String mainTitle, String subTitle) {
		ActionBar ab = ((AppCompatActivity) activity).getSupportActionBar();
		if (ab != null) {
			ab.setTitle(mainTitle);
			// A null or empty subtitle is not applied, so any subtitle already shown stays in
			// place.
			if (subTitle != null && !subTitle.isEmpty()) {
				ab.setSubtitle(subTitle);
			}
		}
	}

	public static void updateSupportBarTitle(Activity activity, String mainTitle, int subTitleId) {
		updateSupportBarTitle(activity, mainTitle, activity.getResources().getString(subTitleId));
	}

	public static void updateSupportBarTitle(Activity activity, int mainTitleId) {
		updateSupportBarTitle(activity, activity.getResources().getString(mainTitleId), null);
	}
}
