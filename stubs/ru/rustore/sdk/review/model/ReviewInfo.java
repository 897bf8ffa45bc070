package ru.rustore.sdk.review.model;

/**
 * Stand-in for RuStore's review flow token; it carries nothing.
 */
public final class ReviewInfo {
}
