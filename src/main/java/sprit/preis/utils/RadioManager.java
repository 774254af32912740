/*
 * Single shared holder of two UI choices: which stations to show ("all" or "open") and which fuel
 * type ("SUP", "DIE" or "GAS"). Each prepare method first checks the radio buttons to match the
 * stored value, then attaches a click listener. That listener writes the button the user picks
 * back into the same fields. Any screen that calls the prepare methods therefore sees the last
 * choice made on any other screen.
 */
package sprit.preis.utils;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import sprit.preis.R;

public class RadioManager
{
    /**
     * Created eagerly when the class loads; the private constructor leaves this the only instance
     * getInstance hands out.
     */
    private static RadioManager instance = new RadioManager();

    public static RadioManager getInstance()
    {
        return instance;
    }

    /**
     * Public and mutable; the compareTo calls below throw NullPointerException if either field is
     * set to null.
     */
    public String currentShow = "all";
    public String currentType = "SUP";

    private RadioManager()
    {
    }

    public void prepareRadioGroupShow(RadioGroup rg)
    {
        RadioButton rBAll = rg.findViewById(R.id.radioShowAll);
        RadioButton rBOpen = rg.findViewById(R.id.radioShowOpen);
        // Listeners are detached while the checked states are set in code and reattached at the
        // end of the method.
        rBAll.setOnClickListener(null);
        rBOpen.setOnClickListener(null);
        if (currentShow.compareTo("all") == 0)
        {
            rBAll.setChecked(true);
            rBOpen.setChecked(false);
        }
        else
        {
            rBAll.setChecked(false);
            rBOpen.setChecked(true);
        }

        OnCheckedChangeListenerShow ccl = new OnCheckedChangeListenerShow();
        rBAll.setOnClickListener(ccl);
        rBOpen.setOnClickListener(ccl);
    }

    public void prepareRadioGroupType(RadioGroup rg)
    {
        RadioButton rBBenzin = rg.findViewById(R.id.radioBenzin);
        RadioButton rBDiesel = rg.findViewById(R.id.radioDiesel);
        RadioButton rBGas = rg.findViewById(R.id.radioGas);

        rBBenzin.setOnClickListener(null);
        rBDiesel.setOnClickListener(null);
        rBGas.setOnClickListener(null);

        // Anything other than "SUP" or "DIE" falls to the last branch and checks the gas button.
        if (currentType.compareTo("SUP") == 0)
        {
            rBBenzin.setChecked(true);
            rBDiesel.setChecked(false);
            rBGas.setChecked(false);

        }
        else if (currentType.compareTo("DIE") == 0)
        {
            rBBenzin.setChecked(false);
            rBDiesel.setChecked(true);
            rBGas.setChecked(false);
        }
        else
        {
            rBBenzin.setChecked(false);
            rBDiesel.setChecked(false);
            rBGas.setChecked(true);
        }

        OnCheckedChangeListenerType ccl = new OnCheckedChangeListenerType();
        rBDiesel.setOnClickListener(ccl);
        rBBenzin.setOnClickListener(ccl);
        rBGas.setOnClickListener(ccl);
    }

    private class OnCheckedChangeListenerType implements View.OnClickListener
    {
        private OnCheckedChangeListenerType()
        {
        }

        @Override
        public void onClick(View view)
        {
            // Precondition: each button must be a direct child of a RadioGroup, otherwise this
            // cast throws ClassCastException.
            RadioGroup rgType = (RadioGroup) view.getParent();
            // A RadioButton toggles itself before its click listener runs, so this id already
            // reflects the new choice.
            int selectedID = rgType.getCheckedRadioButtonId();

            if (R.id.radioBenzin == selectedID)
            {
                currentType = "SUP";
            }
            else if (R.id.radioDiesel == selectedID)
            {
                currentType = "DIE";
            }
            else
            {
                // Any other id, including -1 when nothing is checked, maps to "GAS".
                currentType = "GAS";
            }

            RadioManager.getInstance().currentType = currentType;
        }
    }

    private class OnCheckedChangeListenerShow implements View.OnClickListener
    {
        private OnCheckedChangeListenerShow()
        {
        }

        @Override
        public void onClick(View view)
        {
            RadioGroup rgType = (RadioGroup) view.getParent();
            int selectedID = rgType.getCheckedRadioButtonId();

            if (R.id.radioShowAll == selectedID)
            {
                currentShow = "all";
            }
            else
            {
                // Every id that is not the show-all button, including -1, is stored as "open".
                currentShow = "open";
            }

            RadioManager.getInstance().currentShow = currentShow;
        }
    }
}
