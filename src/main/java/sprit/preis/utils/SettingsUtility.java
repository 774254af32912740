package sprit.preis.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import sprit.preis.R;

/**
 * we need a reusable way to display settings thether in outlets at the drawer, or in the
 * settings button on first screen. His utility takes care of that. "It" refers to settings like
 * "show closed stations" or "fuel type"
 */
public class SettingsUtility {
    // non-init class
    private SettingsUtility()
    {

    }

    /**
     * This is the same as {@link #prepareViewsWithListener(Activity, SettingsChangedListener)} but with null listener.
     * @param d Dialog to start in
     * @param a Activity it will be displayed
     */
    public static void prepareViews(Dialog d,Activity a)
    {
        CheckBox box = d.findViewById(R.id.checkboxShowClosed);
        RadioGroup group = d.findViewById(R.id.radioGasType);

        prepareCheckboxShowAll(box,a,null);
        prepareRadioGroupType(group,a,null);
    }

    /**
     * Read saved settings from disk and apply them to the radiogroup and checkboxes.
     * @param a Activity to start in
     * @param l Listener to be notified when settings are chagned
     */
    public static void prepareViewsWithListener(Activity a, SettingsChangedListener l)
    {
        CheckBox box = a.findViewById(R.id.checkboxShowClosed);
        RadioGroup group = a.findViewById(R.id.radioGasType);

        prepareCheckboxShowAll(box,a,l);
        prepareRadioGroupType(group,a,l);
    }

    /**
     * Read saved settings from disk and apply them to the radiogroup and checkboxes.
     * @param v View to start in
     * @param a Activity to start in
     */
    public static void prepareViews(View v, Activity a)
    {
        CheckBox box = v.findViewById(R.id.checkboxShowClosed);
        RadioGroup group = v.findViewById(R.id.radioGasType);

        prepareCheckboxShowAll(box,a, null);
        prepareRadioGroupType(group,a, null);
    }

    // Private Helpers

    private static void prepareCheckboxShowAll(final CheckBox checkboxShowAll, final Activity activity,
                                               final SettingsChangedListener listener)
    {
        // The old listener is removed first so that setChecked below cannot trigger a stale
        // handler.
        checkboxShowAll.setOnClickListener(null);
        checkboxShowAll.setChecked(PreferencesManager.getInstance(activity).getIncludeClosed());

        // A click listener is used instead of a checked-change listener so that only user taps,
        // not the programmatic setChecked, save the setting and notify.
        checkboxShowAll.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesManager.getInstance(activity).setIncludeClosed(
                        checkboxShowAll.isChecked());

                // The listener is optional; the prepareViews overloads always pass null.
                if(listener != null)
                    listener.onSettingsChanged();
            }
        });
    }

    private static void prepareRadioGroupType(final RadioGroup group,
                                              final Activity activity,
                                              final SettingsChangedListener listener)
    {

        RadioButton rbPetrol = group.findViewById(R.id.radioBenzin);
        RadioButton rbDiesel = group.findViewById(R.id.radioDiesel);
        RadioButton rbGas = group.findViewById(R.id.radioGas);

        // remove old listeners
        rbPetrol.setOnClickListener(null);
        // Clearing the listeners before setting the checked state keeps the programmatic
        // setChecked calls from writing back to preferences.
        rbDiesel.setOnClickListener(null);
        rbGas.setOnClickListener(null);

        // First the current setting
        String type = PreferencesManager.getInstance(activity).getFuelType();
        // Any value other than "SUP" or "DIE" checks the gas button.
        if(type.compareTo("SUP") == 0)
        {
            rbPetrol.setChecked(true);
            rbDiesel.setChecked(false);
            rbGas.setChecked(false);
        }else if(type.compareTo("DIE") == 0)
        {
            rbPetrol.setChecked(false);
            rbDiesel.setChecked(true);
            rbGas.setChecked(false);
        }else // GAS
        {
            rbPetrol.setChecked(false);
            rbDiesel.setChecked(false);
            rbGas.setChecked(true);
        }

        // now install a listener
        rbDiesel.setOnClickListener(new OnCheckedChangeListenerType(activity,listener));
        // Each button gets its own listener instance; all of them read the group's checked id
        // rather than which button was clicked.
        rbPetrol.setOnClickListener(new OnCheckedChangeListenerType(activity,listener));
        rbGas.setOnClickListener(new OnCheckedChangeListenerType(activity,listener));

    }

    /**
     * Little interface to notify people about settings changes. There is checkedlistener fot
     * Settings change. NOTE: Please do not use normal onCheckedChangeListener, they work with
     * programatical changes too!
     */
    public interface SettingsChangedListener
    {
        /**
         * Listene for Settings changes outside.
         */
        void onSettingsChanged();
    }

    private static class OnCheckedChangeListenerType implements View.OnClickListener {

        private SettingsChangedListener listener;
        private Activity activity;

        public OnCheckedChangeListenerType(Activity a, SettingsChangedListener newListener)
        {
            super();
            activity = a;
            listener = newListener;
        }
        @Override
        public void onClick(View v) {

            // Assumes the clicked button's direct parent is the RadioGroup; if no button is
            // checked, the id does not match and the type falls through to "GAS".
            int checkedRadio = ((RadioGroup)v.getParent()).getCheckedRadioButtonId();
            String type;
            if(R.id.radioBenzin == checkedRadio)
            {
                type = "SUP";
            }else if(R.id.radioDiesel == checkedRadio)
            {
                type = "DIE";
            }else
            {
                type = "GAS";
            }
            // Saved before the listener runs so that onSettingsChanged already sees the new fuel
            // type.
            PreferencesManager.getInstance(activity).setFuelType(type);
            if(listener!= null)
                listener.onSettingsChanged();

        }
    }
}
