/*
 * Supplies the reporting stepper with three steps: an intro fragment, a camera fragment and a
 * location fragment. createStep builds a new fragment for each position and stores the position in
 * that fragment's arguments. getViewModel gives each position its title from string resources.
 * getCount fixes the number of steps at three.
 */
package sprit.preis.reporting;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

import sprit.preis.R;

public class ReportingStepperAdapter extends AbstractFragmentStepAdapter {

    /**
     * Bundle key under which createStep stores each step's position.
     */
    public static final String CURRENT_STEP_POSITION_KEY = "current_step_position_key";

    public ReportingStepperAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    /**
     * Returns the new fragment as a Step, but it has to be handled as a Fragment to attach
     * arguments, so both views of the same object are kept.
     */
    @Override
    public Step createStep(int position) {
        final Step step;
        Fragment stepfragment;
        switch (position) {
            case 0:
                final FirstStepFragment firstStepFragment = new FirstStepFragment();
                step = firstStepFragment;
                stepfragment = firstStepFragment;
                break;
            case 1:
                final SecondFragmentSample secondFragmentSample = new SecondFragmentSample();
                step = secondFragmentSample;
                stepfragment = secondFragmentSample;
                break;
            // Every position other than 0 and 1 gets the third step. With getCount returning 3,
            // only position 2 reaches this branch in normal use.
            default:
                final ThirdStepFragment thirdStepFragment = new ThirdStepFragment();
                step = thirdStepFragment;
                stepfragment = thirdStepFragment;
                break;
        }

        // The arguments must be set before the fragment is attached. Position 1, for example,
        // stores 1 under CURRENT_STEP_POSITION_KEY.
        Bundle b = new Bundle();
        b.putInt(CURRENT_STEP_POSITION_KEY, position);
        stepfragment.setArguments(b);
        return step;
    }

    @Override
    public int getCount() {
        // Must match the cases in createStep and getViewModel, which treat every position past 1
        // as the last step.
        return 3;
    }

    /**
     * The title only depends on the position. As in createStep, any position past 1 gets the third
     * headline.
     */
    @Override
    public StepViewModel getViewModel(int position) {
        //Override this method to set Step title and subtitle dynamically (optional)
        StepViewModel step;
        switch (position) {
            case 0:
                step = new StepViewModel.Builder(context)
                        .setTitle(context.getString(R.string.reporting_headline_1))
                        .create();
                break;
            case 1:
                step = new StepViewModel.Builder(context)
                        .setTitle(context.getString(R.string.reporting_headline_2))
                        .create();
                break;
            default:
                step = new StepViewModel.Builder(context)
                        .setTitle(context.getString(R.string.reporting_headline_3))
                        .create();
        }
        return step;
    }
}
