/*
 * Keeps one shared client whose interactors answer from static state set by tests: a product
 * catalogue, a set of paid product ids and one-shot failure flags, all cleared by reset(). Each
 * task comes back already finished, and no call reaches a store or shows a payment screen.
 */
package ru.rustore.sdk.pay;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.pay.model.*;
import ru.rustore.sdk.review.RuStoreReviewManager;

/**
 * Stand-in for RuStore's pay client and its interactors: talks to no store. Its static members
 * are the test hooks for the whole stand-in SDK; reset() clears them all.
 */
public final class RuStorePayClient {
    public static final Companion Companion = new Companion();
    private static final RuStorePayClient instance = new RuStorePayClient();

    /** When true, getPurchaseAvailability() answers Unavailable. */
    public static volatile boolean unavailable;
    /** Every intent passed to proceedIntent, in order. */
    public static final List<Intent> proceededIntents = new CopyOnWriteArrayList<>();

    private static final Map<String, Product> catalogue = new LinkedHashMap<>();
    private static final Set<String> paid = new LinkedHashSet<>();
    private static boolean failNextConfirm, failNextPurchases;

    public static final class Companion {
        private Companion() {}
        public RuStorePayClient getInstance() { return instance; }
    }

    private final PurchaseInteractor purchaseInteractor = new PurchaseInteractor();
    private final ProductInteractor productInteractor = new ProductInteractor();
    private final IntentInteractor intentInteractor = new IntentInteractor();

    private RuStorePayClient() {}

    public PurchaseInteractor getPurchaseInteractor() { return purchaseInteractor; }
    public ProductInteractor getProductInteractor() { return productInteractor; }
    public IntentInteractor getIntentInteractor() { return intentInteractor; }

    public static synchronized void addProduct(Product product) {
        catalogue.put(product.getProductId().getValue(), product);
    }

    /**
     * Lets purchases of the product succeed and lists it among the paid purchases. Its ids are
     * "purchase-", "invoice-" and "order-" followed by the product id; sandbox true, TWO_STEP.
     */
    public static synchronized void markPaid(String productId) { paid.add(productId); }

    /** Makes the next confirmTwoStepPurchase fail. */
    public static synchronized void failNextConfirm() { failNextConfirm = true; }

    /** Makes the next getPurchases fail. */
    public static synchronized void failNextPurchases() { failNextPurchases = true; }

    public static synchronized void reset() {
        unavailable = false;
        proceededIntents.clear();
        catalogue.clear();
        paid.clear();
        failNextConfirm = false;
        failNextPurchases = false;
        RuStoreReviewManager.launchedReviews.clear();
    }

    public static final class PurchaseInteractor {
        private PurchaseInteractor() {}

        public Task<PurchaseAvailabilityResult> getPurchaseAvailability() {
            return Task.success(unavailable ? new PurchaseAvailabilityResult.Unavailable()
                : new PurchaseAvailabilityResult.Available());
        }

        public Task<ProductPurchaseResult> purchase(ProductPurchaseParams params, PreferredPurchaseType type) {
            String id = params.getProductId().getValue();
            synchronized (RuStorePayClient.class) {
                if (!paid.contains(id))
                    return Task.failure(new IllegalStateException("Purchase of " + id + " failed"));
            }
            return Task.success(new ProductPurchaseResult("purchase-" + id, id, "invoice-" + id,
                "order-" + id, true, PurchaseType.TWO_STEP));
        }

        /** Answers every paid purchase, whatever type and status are asked for. */
        public Task<List<Purchase>> getPurchases(ProductType type, PurchaseStatus status) {
            List<Purchase> list = new ArrayList<>();
            synchronized (RuStorePayClient.class) {
                if (failNextPurchases) {
                    failNextPurchases = false;
                    return Task.failure(new IllegalStateException("Purchases failed"));
                }
                for (String id : paid)
                    list.add(new Purchase("purchase-" + id, id, "invoice-" + id, "order-" + id,
                        true, PurchaseType.TWO_STEP));
            }
            return Task.success(list);
        }

        public Task<Unit> confirmTwoStepPurchase(PurchaseId purchaseId, Object developerPayload) {
            synchronized (RuStorePayClient.class) {
                if (failNextConfirm) {
                    failNextConfirm = false;
                    return Task.failure(new IllegalStateException("Confirm failed"));
                }
            }
            return Task.success(Unit.INSTANCE);
        }
    }

    public static final class ProductInteractor {
        private ProductInteractor() {}

        /** Answers the catalogue's products among the ids, leaving unknown ids out. */
        public Task<List<Product>> getProducts(List<ProductId> productIds) {
            List<Product> list = new ArrayList<>();
            synchronized (RuStorePayClient.class) {
                for (ProductId id : productIds)
                    if (catalogue.containsKey(id.getValue())) list.add(catalogue.get(id.getValue()));
            }
            return Task.success(list);
        }
    }

    public static final class IntentInteractor {
        private IntentInteractor() {}

        /**
         * Unlike the RuStore client, which uses this intent to carry on a payment flow, this only
         * appends it to proceededIntents.
         */
        public void proceedIntent(Intent intent) { proceededIntents.add(intent); }
    }
}
