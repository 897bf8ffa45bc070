package com.g5e.rustore;

import ru.rustore.sdk.core.tasks.OnSuccessListener;

/**
 * Keeps the owning store; one is attached to each store task.
 */
public final class StoreSuccessListener implements OnSuccessListener {
    public final KDStore store;

    public StoreSuccessListener(KDStore store) {
        this.store = store;
    }

}
