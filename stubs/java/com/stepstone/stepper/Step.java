/*
 * Stand-in for material-stepper's Step (not served by the registry).
 */
package com.stepstone.stepper;

public interface Step {
    VerificationError verifyStep();

    void onSelected();

    void onError(VerificationError error);
}
