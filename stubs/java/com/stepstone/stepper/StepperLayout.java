/*
 * Stand-in for material-stepper's StepperLayout (not served by the registry): shows the title and
 * fragment of the current step above a Back and a Next button; Next turns into Complete on the
 * last step. A step that does not verify gets the error instead of being left.
 */
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

public class StepperLayout extends LinearLayout {

    public interface StepperListener {
        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    public class OnNextClickedCallback {
        public void goToNextStep() {
            showStep(currentStep + 1);
        }

        public StepperLayout getStepperLayout() {
            return StepperLayout.this;
        }
    }

    public class OnCompleteClickedCallback {
        public void complete() {
            listener.onCompleted(nextButton);
        }

        public StepperLayout getStepperLayout() {
            return StepperLayout.this;
        }
    }

    public class OnBackClickedCallback {
        public void goToPrevStep() {
            showStep(currentStep - 1);
        }

        public StepperLayout getStepperLayout() {
            return StepperLayout.this;
        }
    }

    private final TextView title;
    private final FrameLayout content;
    private final Button backButton;
    private final Button nextButton;
    private AbstractFragmentStepAdapter adapter;
    /**
     * Must be set before any click here, since onNext and onBack call it unchecked;
     * material-stepper starts with a no-op listener.
     */
    private StepperListener listener;
    private Step step;
    private int currentStep;

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        backButton = new Button(context);
        backButton.setText("Back");
        nextButton = new Button(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(backButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(nextButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(title);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(buttons);
        backButton.setOnClickListener(v -> onBack());
        nextButton.setOnClickListener(v -> onNext());
    }

    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        showStep(0);
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    public int getCurrentStepPosition() {
        return currentStep;
    }

    /**
     * Empty here; in material-stepper it hides the progress message that showProgress put up.
     */
    public void hideProgress() {
    }

    private void showStep(int position) {
        currentStep = position;
        // Makes a fresh step on every visit, so going back rebuilds its fragment; material-stepper
        // keeps step fragments in a ViewPager.
        step = adapter.createStep(position);
        adapter.getFragmentManager().beginTransaction().replace(content.getId(), (Fragment) step).commitNow();
        title.setText(adapter.getViewModel(position).getTitle());
        nextButton.setText(position == adapter.getCount() - 1 ? "Complete" : "Next");
        step.onSelected();
        if (listener != null) {
            listener.onStepSelected(position);
        }
    }

    private void onNext() {
        VerificationError error = step.verifyStep();
        if (error != null) {
            step.onError(error);
            listener.onError(error);
            return;
        }
        boolean last = currentStep == adapter.getCount() - 1;
        if (step instanceof BlockingStep) {
            if (last) {
                ((BlockingStep) step).onCompleteClicked(new OnCompleteClickedCallback());
            } else {
                ((BlockingStep) step).onNextClicked(new OnNextClickedCallback());
            }
        } else if (last) {
            listener.onCompleted(nextButton);
        } else {
            showStep(currentStep + 1);
        }
    }

    private void onBack() {
        if (currentStep == 0) {
            listener.onReturn();
        } else if (step instanceof BlockingStep) {
            ((BlockingStep) step).onBackClicked(new OnBackClickedCallback());
        } else {
            showStep(currentStep - 1);
        }
    }
}
