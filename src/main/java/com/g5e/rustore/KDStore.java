/*
 * Adapts the RuStore pay SDK to the KDNativeStore provider interface. Its calls return at once,
 * and SDK task results come back through listener objects built with this store;
 * StoreSuccessListener, for one, routes availability results and product or purchase lists to the
 * on* handlers. Products load lazily: GetProduct starts a load and throws 5 until a result is
 * cached, then returns the product or throws 24 after a failure. Purchase and restore requests are
 * kept in a map keyed by product id, with the null key holding the restore request, and are
 * reported to the context as their state changes.
 */
package com.g5e.rustore;

import android.app.Activity;
import android.content.Intent;

import androidx.core.util.Consumer;

import com.g5e.KDNativeContext;
import com.g5e.KDNativeError;
import com.g5e.KDNativeStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.rustore.sdk.pay.RuStorePayClient;
import ru.rustore.sdk.pay.model.PreferredPurchaseType;
import ru.rustore.sdk.pay.model.Product;
import ru.rustore.sdk.pay.model.ProductId;
import ru.rustore.sdk.pay.model.ProductPurchaseParams;
import ru.rustore.sdk.pay.model.ProductPurchaseResult;
import ru.rustore.sdk.pay.model.ProductType;
import ru.rustore.sdk.pay.model.Purchase;
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult;
import ru.rustore.sdk.pay.model.PurchaseId;
import ru.rustore.sdk.pay.model.PurchaseStatus;
import ru.rustore.sdk.pay.model.PurchaseType;
import ru.rustore.sdk.review.RuStoreReviewManager;
import ru.rustore.sdk.review.RuStoreReviewManagerFactory;

/**
 * RuStore store provider. While open, it forwards each new activity intent to the pay client. It
 * closes itself when the store reports purchases unavailable; after that, loads, purchases and
 * restores throw 31.
 */
public class KDStore implements KDNativeStore.Provider, KDNativeContext.OnNewIntentListener {

    /**
     * A purchase or restore request. State starts at -1; onPurchaseResult sets 0 with the purchase
     * result, failures set 1 with the Throwable, and restores set 2 with a Purchase or with no
     * payload.
     */
    static class PurchaseRequest extends KDNativeStore.Request {
        final String productId;
        private int state = -1;
        private Object payload = null;

        PurchaseRequest(String productId) {
            this.productId = productId;
        }

        @Override
        public String GetLocalizedError() {
            // Only a failure payload yields a message, and the message of a wrapped cause, one
            // level deep, is preferred.
            if (!(payload instanceof Throwable)) return null;
            Throwable e = (Throwable) payload;
            if (e.getCause() != null) e = e.getCause();
            return e.getLocalizedMessage();
        }

        @Override
        public Object GetNativeObject() {
            return payload;
        }

        /**
         * Reads the order id from either SDK payload type; the result is null when the payload is
         * neither type or carries no order id.
         */
        @Override
        public String GetOrderID() {
            String orderId = null;
            if (payload instanceof ProductPurchaseResult) {
                ProductPurchaseResult r = (ProductPurchaseResult) payload;
                orderId = r.getOrderId() != null ? r.getOrderId().getValue() : null;
            } else
            if (payload instanceof Purchase) {
                Purchase r = (Purchase) payload;
                orderId = r.getOrderId() != null ? r.getOrderId().getValue() : null;
            }
            return orderId;
        }

        @Override
        public String GetProductID() {
            return productId;
        }

        /**
         * Builds a receipt only in states 0 and 2 and only with a purchase payload, so the restore
         * request itself, whose payload is null, has none. Example output:
         * {"sandbox":false,"purchaseId":"p","productId":"x","orderId":"o","invoiceId":"i"}; the
         * Boolean is printed unquoted.
         */
        @Override
        public String GetReceipt() {
            if(state != 0 && state != 2) return null;

            Boolean isSandbox = null;
            String purchaseId = null;
            String productId = null;
            String invoiceId = null;

            if (payload instanceof ProductPurchaseResult) {
                ProductPurchaseResult r = (ProductPurchaseResult) payload;
                isSandbox = r.getSandbox();
                purchaseId = r.getPurchaseId().getValue();
                productId = r.getProductId().getValue();
                invoiceId = r.getInvoiceId().getValue();
            } else
            if (payload instanceof Purchase) {
                Purchase r = (Purchase) payload;
                isSandbox = r.getSandbox();
                purchaseId = r.getPurchaseId().getValue();
                productId = r.getProductId().getValue();
                invoiceId = r.getInvoiceId().getValue();
            } else
                return null;

            return String.format("{\"sandbox\":%s,\"purchaseId\":\"%s\",\"productId\":\"%s\",\"orderId\":\"%s\",\"invoiceId\":\"%s\"}",
                isSandbox, purchaseId, productId, GetOrderID(), invoiceId);
        }

        @Override
        public int GetState() {
            return state;
        }

        /**
         * State and payload change together, so GetState, GetReceipt and GetNativeObject always
         * describe the same outcome.
         */
        final void update(int state, Object payload) {
            this.state = state;
            this.payload = payload;
        }

    }

    /**
     * Wraps an SDK Product and exposes each field by unwrapping its SDK value object with
     * getValue.
     */
    static class StoreProduct extends KDNativeStore.Product {

        final Product product;

        StoreProduct(Product product) {
            this.product = product;
        }

        @Override
        public String GetCurrencyCode() {
            return product.getCurrency().getValue();
        }

        @Override
        public String GetID() {
            return product.getProductId().getValue();
        }

        @Override
        public String GetIconURL() {
            return product.getImageUrl().getValue();
        }

        @Override
        public String GetLocalizedDescription() {
            return product.getDescription().getValue();
        }

        @Override
        public String GetLocalizedPrice() {
            return product.getAmountLabel().getValue();
        }

        @Override
        public String GetLocalizedTitle() {
            return product.getTitle().getValue();
        }

        @Override
        public Object GetNativeObject() {
            return product;
        }

    }

    private final KDNativeStore.Context m_Context;
    /**
     * Null once Close has run. Each method that uses the client checks this first and then throws
     * 31 or reports 29.
     */
    private RuStorePayClient m_Client;

    /**
     * Product ids with a load in flight, so repeated GetProduct calls start only one load per id.
     */
    final Set<String> m_ProductRequests = new HashSet<>();
    /**
     * Cached products by id; a null value marks a failed load and makes GetProduct throw 24.
     */
    final Map<String, StoreProduct> m_Products = new HashMap<>();
    /**
     * Latest request per product id. A new purchase of the same product replaces the entry.
     */
    final Map<String, PurchaseRequest> m_Requests = new HashMap<>();

    /**
     * Registers for new intents so that each later activity intent reaches the pay client. The
     * availability check runs asynchronously and may close the store shortly after construction.
     */
    public KDStore(KDNativeStore.Context ctx) {
        m_Context = ctx;
        m_Context.getNative().onNewIntentListeners.add(this);
        m_Client = RuStorePayClient.Companion.getInstance();
        m_Client.getPurchaseInteractor().getPurchaseAvailability()
            .addOnSuccessListener(new StoreSuccessListener(this));
    }

    /**
     * Only stores the result without notifying anyone; the context is told in onPurchaseDone once
     * the task completes.
     */
    static void onPurchaseResult(PurchaseRequest request, ProductPurchaseResult result) {
        request.update(0, result);
    }

    /**
     * On success it keeps the state that onPurchaseResult set, or -1 if no result arrived; in
     * either case the context is notified.
     */
    void onPurchaseDone(PurchaseRequest request, Throwable t) {
        if (t != null)
            request.update(1, t);
        m_Context.onRequestStateChanged(request);
    }

    /**
     * Turns the confirmation outcome into the code the finish callback receives: 29 on error, 0 on
     * success.
     */
    static void onFinishConfirmed(Consumer<Integer> callback, Throwable t) {
        if (t != null)
            callback.accept(29);
        else
            callback.accept(0);
    }

    /**
     * Adds or overwrites products under their own id. An empty list adds nothing, so the requested
     * id stays absent and GetProduct keeps throwing 5 for it.
     */
    void onProductsLoaded(List<Product> products) {
        for (Product p: products)
            m_Products.put(p.getProductId().getValue(), new StoreProduct(p));
    }

    /**
     * Keeps a product that loaded earlier. Otherwise the null entry makes GetProduct throw 24 from
     * now on without starting another load, because containsKey is now true.
     */
    void onProductsFailed(String productId, Throwable t) {
        // a null entry marks a product that could not be loaded
        if(!m_Products.containsKey(productId))
            m_Products.put(productId, null);
        m_ProductRequests.remove(productId);
    }

    /**
     * Each restored purchase updates the request for its product id, creating one if needed, and
     * notifies the context once per purchase. Two purchases of the same product update one request
     * twice, and the second becomes its payload.
     */
    void onPurchasesRestored(List<Purchase> purchases) {
        for (Purchase p: purchases) {
            String productId = p.getProductId().getValue();
            PurchaseRequest request = m_Requests.get(productId);
            if (request == null)
                m_Requests.put(productId, request = new PurchaseRequest(productId));
            request.update(2, p);
            m_Context.onRequestStateChanged(request);
        }
    }

    /**
     * The restore request ends with state 2 and no payload, so its receipt and order id are null;
     * the data sits in the per-product requests.
     */
    void onRestoreDone(PurchaseRequest request, Throwable t) {
        if (t != null)
            request.update(1, t);
        else
            request.update(2, null);
        m_Context.onRequestStateChanged(request);
    }

    /**
     * Any other availability result leaves the store open.
     */
    void onAvailabilityResult(PurchaseAvailabilityResult result) {
        if (result instanceof PurchaseAvailabilityResult.Unavailable)
            Close();
    }

    @Override
    public void AskReview() {
        // Only a success listener is attached, so a failed review-info request ends silently; the
        // flow itself is launched by ReviewFlowListener.
        Activity activity = m_Context.getNative().getActivity();
        RuStoreReviewManager manager = RuStoreReviewManagerFactory.INSTANCE.create(activity);
        manager.requestReviewFlow().addOnSuccessListener(new ReviewFlowListener(manager));
    }

    @Override
    public KDNativeStore.Request BeginPurchase(KDNativeStore.Product _product) {
        // Only consumable products are accepted; other types throw UnsupportedOperationException
        // even before the closed-store check.
        Product nativeProduct = (Product) _product.GetNativeObject();
        if (!nativeProduct.getType().equals(ProductType.CONSUMABLE_PRODUCT))
            throw new UnsupportedOperationException();

        if (m_Client == null)
            throw new KDNativeError(31);
        final PurchaseRequest request = new PurchaseRequest(_product.GetID());

        // Only the product id is set; the other purchase parameters are passed as null.
        ProductPurchaseParams params = new ProductPurchaseParams(
            nativeProduct.getProductId(), null, null, null, null, null);

        // Two-step is only the preferred type, which is why FinishPurchaseAsync reads the type
        // actually used before confirming.
        m_Client.getPurchaseInteractor().purchase(params, PreferredPurchaseType.TWO_STEP)
            .addOnSuccessListener(new PurchaseResultListener(request))
            .addOnCompletionListener(new RequestCompletionListener(this, request));

        // Registered after the task starts, and it replaces any earlier request for the same
        // product.
        m_Requests.put(_product.GetID(), request);

        return request;
    }

    @Override
    public void Close() {
        // Tasks already started are not cancelled, so their listeners can still update requests
        // and products after this.
        m_Client = null;
        m_Context.getNative().onNewIntentListeners.remove(this);
    }

    @Override
    public void FinishPurchaseAsync(KDNativeStore.Request _request, boolean isSuccess, Consumer<Integer> _onFinished) {
        PurchaseId purchaseId;
        PurchaseType purchaseType;
        
        // The native object tells which SDK type holds the purchase id and type. A request without
        // one, such as a failed request or the restore request, throws 17.
        if (_request.GetNativeObject() instanceof Purchase) {
            Purchase p = (Purchase)_request.GetNativeObject();
            purchaseType = p.getPurchaseType();
            purchaseId = p.getPurchaseId();
        } else
        if (_request.GetNativeObject() instanceof ProductPurchaseResult) {
            ProductPurchaseResult r = (ProductPurchaseResult)_request.GetNativeObject();
            purchaseType = r.getPurchaseType();
            purchaseId = r.getPurchaseId();
        } else
            throw new KDNativeError(17);

        // Non-two-step purchases finish at once with 0. Two-step ones complete only after the
        // store confirms, or get 29 once the store has closed.
        if (!purchaseType.equals(PurchaseType.TWO_STEP))
            _onFinished.accept(0);
        else if (m_Client == null)
            _onFinished.accept(29);
        else
            m_Client.getPurchaseInteractor()
                .confirmTwoStepPurchase(purchaseId, null)
                .addOnCompletionListener(new ConfirmCompletionListener(_onFinished));
    }

    @Override
    public String GetAppLink() {
        // Builds the store catalog page link from the activity's package name.
        return "https://rustore.ru/catalog/app/" + m_Context.getNative().getActivity().getPackageName();
    }

    @Override
    public KDNativeStore.Product GetProduct(String _productId) {
        if (!m_Products.containsKey(_productId)) {
            if (!m_ProductRequests.contains(_productId)) {
                if (m_Client == null)
                    throw new KDNativeError(31);
                // StoreSuccessListener hands the product list to onProductsLoaded.
                m_Client.getProductInteractor().getProducts(Collections.singletonList(new ProductId(_productId)))
                    .addOnSuccessListener(new StoreSuccessListener(this))
                    .addOnCompletionListener(new ProductsCompletionListener(this, _productId));
                m_ProductRequests.add(_productId);
            }
            throw new KDNativeError(5);
        }
        KDNativeStore.Product res = m_Products.get(_productId);
        if (res == null)
            throw new KDNativeError(24);
        return res;
    }

    @Override
    public String GetTitle() {
        return "RuStore";
    }

    @Override
    public KDNativeStore.Request RestorePurchases() {
        if (m_Client == null)
            throw new KDNativeError(31);
        final PurchaseRequest request = new PurchaseRequest(null);
        m_Client.getPurchaseInteractor().getPurchases(ProductType.CONSUMABLE_PRODUCT, PurchaseStatus.PAID)
            .addOnSuccessListener(new StoreSuccessListener(this))
            .addOnCompletionListener(new RequestCompletionListener(this, request));
        // Stored under the null key, so a later restore replaces the previous restore request.
        m_Requests.put(null, request);
        return request;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // After Close, intents are no longer passed on to the pay client.
        if (m_Client != null)
            m_Client.getIntentInteractor().proceedIntent(intent);
    }

}
