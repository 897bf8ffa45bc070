package com.g5e.rustore;

import java.util.List;

import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.pay.model.Product;
import ru.rustore.sdk.pay.model.Purchase;
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult;

/**
 * Keeps the owning store; one is attached to each store task.
 */
public final class StoreSuccessListener implements OnSuccessListener {
    public final KDStore store;

    public StoreSuccessListener(KDStore store) {
        this.store = store;
    }

    /**
     * Sends an availability result, a product list or a restored purchase list to the store. An
     * empty list goes to onProductsLoaded.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        if (result instanceof PurchaseAvailabilityResult) {
            store.onAvailabilityResult((PurchaseAvailabilityResult) result);
        } else if (result instanceof List) {
            List<?> list = (List<?>) result;
            if (!list.isEmpty() && list.get(0) instanceof Purchase)
                store.onPurchasesRestored((List<Purchase>) list);
            else
                store.onProductsLoaded((List<Product>) list);
        }
    }

}
