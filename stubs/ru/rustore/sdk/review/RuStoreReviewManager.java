package ru.rustore.sdk.review;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.review.model.ReviewInfo;

/**
 * Stand-in for RuStore's review manager: shows nothing, and keeps each launched review info in
 * launchedReviews (cleared by RuStorePayClient.reset()).
 */
public final class RuStoreReviewManager {
    public static final List<ReviewInfo> launchedReviews = new CopyOnWriteArrayList<>();

    RuStoreReviewManager() {}

    public Task<ReviewInfo> requestReviewFlow() { return Task.success(new ReviewInfo()); }

    public Task<Unit> launchReviewFlow(ReviewInfo info) {
        launchedReviews.add(info);
        return Task.success(Unit.INSTANCE);
    }
}
