/*
 * Holds a review manager and, when the review-info request it is attached to succeeds, launches
 * the review flow with that result; KDStore.AskReview attaches it to requestReviewFlow.
 */
package com.g5e.rustore;

import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.review.RuStoreReviewManager;
import ru.rustore.sdk.review.model.ReviewInfo;

public final class ReviewFlowListener implements OnSuccessListener {

    public final RuStoreReviewManager reviewManager;

    public ReviewFlowListener(RuStoreReviewManager manager) {
        this.reviewManager = manager;
    }

    /**
     * Launches the review flow with the review info the request gave.
     */
    @Override
    public void onSuccess(Object info) {
        reviewManager.launchReviewFlow((ReviewInfo) info);
    }

}
