package ru.rustore.sdk.review;

import android.content.Context;

/**
 * Stand-in for RuStore's review manager factory: each call makes a new manager.
 */
public final class RuStoreReviewManagerFactory {
    public static final RuStoreReviewManagerFactory INSTANCE = new RuStoreReviewManagerFactory();

    private RuStoreReviewManagerFactory() {}

    public RuStoreReviewManager create(Context context) { return new RuStoreReviewManager(); }
}
