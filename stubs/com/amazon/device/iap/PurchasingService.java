package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Amazon IAP's PurchasingService: no billing. Answers come from a catalogue and paid
 * list that only tests fill, and are posted to the main thread through the registered listener.
 */
public final class PurchasingService {
    public static final boolean IS_SANDBOX_MODE = true;
    public static final String USER_ID = "stand-in-user";
    /** Receipts per updates page; 0 puts them all in one page. */
    public static volatile int pageSize = 0;
    /** receiptId to result, in the order notifyFulfillment was called. */
    public static final Map<String, FulfillmentResult> fulfillments =
            Collections.synchronizedMap(new LinkedHashMap<String, FulfillmentResult>());

    private static final Map<String, Product> catalogue = new HashMap<>();
    private static final Set<String> paid = new HashSet<>();
    private static final List<Receipt> receipts = new ArrayList<>();
    private static volatile PurchasingListener listener;
    private static boolean failNextUpdates;
    private static int cursor;
    private static int nextRequest;
    private static int nextReceipt;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static synchronized RequestId getProductData(Set<String> skus) {
        RequestId id = newRequestId();
        Map<String, Product> found = new HashMap<>();
        Set<String> unavailable = new HashSet<>();
        for (String sku : skus) {
            if (catalogue.containsKey(sku)) {
                found.put(sku, catalogue.get(sku));
            } else {
                unavailable.add(sku);
            }
        }
        ProductDataResponse response = new ProductDataResponse(id, found, unavailable);
        post(response);
        return id;
    }

    public static synchronized RequestId purchase(String sku) {
        RequestId id = newRequestId();
        PurchaseResponse response = paid.contains(sku)
                ? new PurchaseResponse(id, PurchaseResponse.RequestStatus.SUCCESSFUL,
                        newReceipt(sku, false), new UserData(USER_ID))
                : new PurchaseResponse(id, PurchaseResponse.RequestStatus.FAILED, null, null);
        post(response);
        return id;
    }

    public static synchronized RequestId getPurchaseUpdates(boolean reset) {
        RequestId id = newRequestId();
        PurchaseUpdatesResponse response;
        if (failNextUpdates) {
            failNextUpdates = false;
            response = new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.FAILED,
                    new ArrayList<Receipt>(), null, false);
        } else {
            int start = reset ? 0 : Math.min(cursor, receipts.size());
            int end = pageSize > 0 ? Math.min(start + pageSize, receipts.size()) : receipts.size();
            cursor = end;
            response = new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
                    new ArrayList<>(receipts.subList(start, end)), new UserData(USER_ID),
                    end < receipts.size());
        }
        post(response);
        return id;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        fulfillments.put(receiptId, result);
    }

    /** Test hook: puts a product in the catalogue, keyed by its SKU. */
    public static synchronized void addProduct(Product product) {
        catalogue.put(product.getSku(), product);
    }

    /** Test hook: same as markPaid(sku, false). */
    public static void markPaid(String sku) {
        markPaid(sku, false);
    }

    /**
     * Test hook: adds a receipt for the SKU to the purchase updates. Unless cancelled, purchases
     * of the SKU then succeed. Returns the new receipt.
     */
    public static synchronized Receipt markPaid(String sku, boolean cancelled) {
        if (!cancelled) {
            paid.add(sku);
        }
        Receipt receipt = newReceipt(sku, cancelled);
        receipts.add(receipt);
        return receipt;
    }

    /** Test hook: the next getPurchaseUpdates answers FAILED. */
    public static synchronized void failNextUpdates() {
        failNextUpdates = true;
    }

    /** Test hook: clears catalogue, paid SKUs, receipts, fulfillments, flags and counters. */
    public static synchronized void reset() {
        catalogue.clear();
        paid.clear();
        receipts.clear();
        fulfillments.clear();
        failNextUpdates = false;
        pageSize = 0;
        cursor = 0;
        nextRequest = 0;
        nextReceipt = 0;
    }

    private static RequestId newRequestId() {
        return new RequestId("request-" + ++nextRequest);
    }

    private static Receipt newReceipt(String sku, boolean cancelled) {
        return new Receipt("receipt-" + ++nextReceipt, sku, cancelled);
    }

    /** Delivers on the main thread to the listener registered at that time, if any. */
    private static void post(final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                PurchasingListener to = listener;
                if (to == null) {
                    return;
                }
                if (response instanceof ProductDataResponse) {
                    to.onProductDataResponse((ProductDataResponse) response);
                } else if (response instanceof PurchaseResponse) {
                    to.onPurchaseResponse((PurchaseResponse) response);
                } else {
                    to.onPurchaseUpdatesResponse((PurchaseUpdatesResponse) response);
                }
            }
        });
    }
}
