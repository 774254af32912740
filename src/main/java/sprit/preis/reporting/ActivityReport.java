/*
 * Hosts the three-step report flow. onCreate installs the ReportingStepperAdapter on the stepper
 * layout, registers this activity as its listener, and shows a back arrow in the action bar.
 * Finishing the stepper or pressing the arrow closes the activity. Step errors, step changes and
 * returns are received here but cause no action.
 */
package sprit.preis.reporting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import sprit.preis.R;

public class ActivityReport extends AppCompatActivity implements StepperLayout.StepperListener {

    private static final int REQUEST_IMAGE_CAPTURE = 100;
    private StepperLayout mStepperLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        mStepperLayout = findViewById(R.id.stepperLayout);
        // The adapter builds the three step fragments with the activity's support fragment
        // manager.
        mStepperLayout.setAdapter(new ReportingStepperAdapter(getSupportFragmentManager(), this));
        // The listener is registered so that onCompleted can close the activity when the user
        // finishes the last step.
        mStepperLayout.setListener(this);

        // The action bar is used without a null check, so the theme for R.layout.activity_report
        // must provide one.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            // The up arrow closes this activity instead of moving back through the stepper.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCompleted(View completeButton) {
        // The activity is closed with no further handling of the report.
        finish();
    }

    @Override
    public void onError(VerificationError verificationError) {
    }

    @Override
    public void onStepSelected(int newStepPosition) {
    }

    @Override
    public void onReturn() {
    }
}
