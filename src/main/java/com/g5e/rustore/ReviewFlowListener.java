package com.g5e.rustore;

import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.review.RuStoreReviewManager;

/**
 * Keeps the review manager whose flow this listener is attached to.
 */
public final class ReviewFlowListener implements OnSuccessListener {

    public final RuStoreReviewManager reviewManager;

    public ReviewFlowListener(RuStoreReviewManager manager) {
        this.reviewManager = manager;
    }

}
