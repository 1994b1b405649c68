package com.yg.common;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class GooglePlayCore {
    private static final String TAG = "GooglePlayCore";

    public interface GooglePlayFlowListener {
        void OnCompleteListener();
        void OnErrorListener();
    }

    /**
     * Starts the Play in-app review flow. If the review request fails, nothing is shown and
     * nothing is reported.
     */
    public static void launchGooglePlay(@NonNull Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                // The ReviewInfo must come from a successful requestReviewFlow before the flow can
                // be launched. The completion result does not tell whether a review was given.
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            }
        });
    }
}
