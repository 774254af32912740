/*
 * Second report step, where the user takes a photo and can enlarge it. A button starts the camera
 * through an intent, and the photo is written to a new file under the app's internal "shared"
 * folder, which is exposed through a FileProvider. A tap on the image switches its size between
 * wrapping its content and filling its parent. Pressing next moves straight to the following step,
 * with no check.
 */
package sprit.preis.reporting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.stepstone.stepper.BlockingStep;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

import java.io.File;

import sprit.preis.R;

public class SecondFragmentSample extends Fragment implements BlockingStep {

    private static final int REQUEST_IMAGE_CAPTURE = 100;
    /**
     * Set by takePicture to the file the camera should write to. It is replaced on every shot.
     */
    File imageFile = null;
    View v;
    Button buttonCamera;
    ImageView imageTakenPicture;
    /**
     * Tracks which of the two image sizes is showing, so each tap can switch to the other one.
     */
    boolean imageIsZoomed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.reporting_fragment_middle, container, false);

        imageTakenPicture = v.findViewById(R.id.imageTakenPicture);
        imageTakenPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The layout params are cast to LinearLayout.LayoutParams, so the image's parent
                // in the layout has to be a LinearLayout.
                if(imageIsZoomed){
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageTakenPicture.getLayoutParams();

                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;

                    imageTakenPicture.setLayoutParams(params);

                    imageIsZoomed = false;
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageTakenPicture.getLayoutParams();

                    params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;

                    imageTakenPicture.setLayoutParams(params);
                    imageIsZoomed = true;
                }
            }
        });

        // Each tap on this button starts a new capture with a new target file.
        buttonCamera = v.findViewById(R.id.buttonCamera);

        buttonCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });

        return v;
    }

    /**
     * The capture result is passed to the superclass only. The photo file is not read here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNextClicked(StepperLayout.OnNextClickedCallback callback) {
        // As a BlockingStep, this step advances only when the callback is called. It calls
        // goToNextStep and then hides the stepper's progress indicator.
        callback.goToNextStep();
        callback.getStepperLayout().hideProgress();
    }

    @Override
    public void onCompleteClicked(StepperLayout.OnCompleteClickedCallback callback) {
    }

    @Override
    public void onBackClicked(StepperLayout.OnBackClickedCallback callback) {
    }

    /**
     * Builds a content URI for a new file, because the camera app cannot write to a plain path
     * inside this app's private storage.
     */
    private void takePicture() {
        File imagePath = new File(getActivity().getFilesDir(), "shared");
        // The result of mkdir is ignored. If the folder already exists, the call simply does
        // nothing.
        imagePath.mkdir();

        // The file is named after the current time in milliseconds. For example, a clock value of
        // 12345 gives 12345.jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        imageFile = new File(imagePath.getPath(), fileName);

        // The package name is used as the FileProvider authority, so the manifest must declare a
        // provider under that authority that covers the "shared" folder.
        Uri imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName(), imageFile);

        // EXTRA_OUTPUT asks the camera app to write its image to imageUri, and the flag passes a
        // URI permission along with the intent.
        Intent intent = ShareCompat.IntentBuilder.from(getActivity())
                .getIntent()
                .putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                .setAction(MediaStore.ACTION_IMAGE_CAPTURE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The result comes back to onActivityResult with REQUEST_IMAGE_CAPTURE as its request
        // code.
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public VerificationError verifyStep() {
        //return null if the user can go to the next step, create a new VerificationError instance otherwise
        return null;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
    }
}
