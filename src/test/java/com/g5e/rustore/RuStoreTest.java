/*
 * Tests the RuStore store against RuStorePayClient, whose answers are delivered when the main
 * looper is idled. Each test resets RuStorePayClient, launches MainActivity, clears Engine and
 * opens a store, idling so the store's availability check is answered before the test body runs.
 * The store reports changes to the engine with a KDStore.PurchaseRequest as the third argument,
 * read back by heard() and last(). Some tests call StoreSuccessListener directly to hand the store
 * an answer without going through RuStorePayClient.
 */
package com.g5e.rustore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.rustore.sdk.pay.model.ProductType.*;

import android.content.Intent;
import android.os.Looper;

import com.g5e.*;
import com.g5e.KDNativeStore.Request;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import ru.rustore.sdk.pay.RuStorePayClient;
import ru.rustore.sdk.pay.model.*;
import ru.rustore.sdk.review.RuStoreReviewManager;

@RunWith(RobolectricTestRunner.class)
public class RuStoreTest {
    ActivityController<MainActivity> app;
    KDStore store;

    @Before
    public void open() {
        RuStorePayClient.reset();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        Engine.clear();
        // newStore() builds a store on the current Engine.nativeContext;
        // intentsReachThePayClientUntilTheStoreCloses makes a second one this way.
        store = newStore();
        idle();
    }

    static KDStore newStore() { return new KDStore(new KDNativeStore.Context(Engine.nativeContext)); }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static int code(Runnable call) { return assertThrows(KDNativeError.class, call::run).m_Code; }

    static Product product(String id, ProductType type) { return new Product(id, type, "RUB", "Gem", "Shiny", "99 RUB", "icon"); }

    KDNativeStore.Product load(String id, ProductType type) {
        RuStorePayClient.addProduct(product(id, type));
        assertEquals(5, code(() -> store.GetProduct(id)));
        idle();
        return store.GetProduct(id);
    }

    Request buy(String id, boolean paid) {
        if (paid) RuStorePayClient.markPaid(id);
        var r = store.BeginPurchase(load(id, CONSUMABLE_PRODUCT));
        idle();
        return r;
    }

    List<Integer> finish(Request r) {
        List<Integer> got = new ArrayList<>();
        store.FinishPurchaseAsync(r, true, got::add);
        return got;
    }

    /** "id=state orderId" per change heard, states read now. */
    static List<String> heard() {
        List<String> out = new ArrayList<>();
        for (Object[] a : Engine.args) {
            var r = (KDStore.PurchaseRequest) a[2];
            out.add(r.GetProductID() + "=" + r.GetState() + (r.GetReceipt() == null ? "" : " " + r.GetOrderID()));
        }
        return out;
    }

    static Request last() { return (Request) Engine.args.get(Engine.args.size() - 1)[2]; }

    @Test
    public void intentsReachThePayClientUntilTheStoreCloses() {
        var open = new Intent("open");
        app.newIntent(open);
        store.Close();
        RuStorePayClient.unavailable = true;
        newStore(); // open until the availability answer
        var pending = new Intent("pending");
        app.newIntent(pending);
        idle();
        app.newIntent(new Intent("closed"));
        assertEquals(List.of(open, pending), RuStorePayClient.proceededIntents);
    }

    @Test
    public void storeClosedByAnUnavailableAnswerReportsErrors() {
        var r = buy("gem", true);
        var gem = store.GetProduct("gem");
        // An Unavailable answer closes the store: lookups, purchases and restores then throw 31,
        // and finishing a purchase made earlier gives 29.
        new StoreSuccessListener(store).onSuccess(new PurchaseAvailabilityResult.Unavailable());
        assertEquals(31, code(() -> store.GetProduct("coin")));
        assertEquals(31, code(() -> store.BeginPurchase(gem)));
        assertEquals(31, code(store::RestorePurchases));
        assertEquals(List.of(29), finish(r));
    }

    @Test
    public void getProductLoadsThenReturnsTheProduct() {
        var p = load("gem", CONSUMABLE_PRODUCT);
        assertEquals(List.of("gem", "RUB", "Gem", "Shiny", "99 RUB", "icon"), List.of(p.GetID(), p.GetCurrencyCode(),
                p.GetLocalizedTitle(), p.GetLocalizedDescription(), p.GetLocalizedPrice(), p.GetIconURL()));
    }

    @Test
    public void getProductLoadsOnceAndThrows24WhenNotLoaded() {
        assertEquals(5, code(() -> store.GetProduct("gem")));
        RuStorePayClient.addProduct(product("gem", CONSUMABLE_PRODUCT)); // a second load would find it
        assertEquals(5, code(() -> store.GetProduct("gem")));
        idle();
        assertEquals(24, code(() -> store.GetProduct("gem")));
    }

    @Test
    public void paidPurchaseGivesTheReceipt() {
        var r = buy("gem", true);
        assertEquals(List.of("gem=0 order-gem"), heard());
        assertSame(r, last());
        // Purchase, order and invoice ids in the receipt are built from the product id.
        assertEquals("{\"sandbox\":true,\"purchaseId\":\"purchase-gem\",\"productId\":\"gem\",\"orderId\":\"order-gem\",\"invoiceId\":\"invoice-gem\"}",
                r.GetReceipt());
    }

    @Test
    public void unpaidAndNonConsumablePurchasesFail() {
        // A failed purchase ends in state 1 with the error text; a non-consumable product throws
        // from BeginPurchase itself.
        var r = buy("gem", false);
        assertEquals(List.of("gem=1"), heard());
        assertEquals("Purchase of gem failed", r.GetLocalizedError());
        var car = load("car", NON_CONSUMABLE_PRODUCT);
        assertThrows(UnsupportedOperationException.class, () -> store.BeginPurchase(car));
    }

    @Test
    public void finishConfirmsTwoStepPurchases() {
        var r = buy("gem", true);
        var confirmed = finish(r);
        RuStorePayClient.failNextConfirm();
        var failed = finish(r);
        assertTrue(confirmed.isEmpty());
        idle();
        assertEquals(List.of(0), confirmed);
        assertEquals(List.of(29), failed);
    }

    @Test
    public void finishAnswersOtherTypesAtOnceAndRejectsFailures() {
        // A one-step purchase handed in directly finishes with 0 at once, without idling;
        // finishing a failed purchase throws 17 instead of calling back.
        new StoreSuccessListener(store).onSuccess(List.of(new Purchase("p", "gem", "i", "o", false, PurchaseType.ONE_STEP)));
        assertEquals(List.of(0), finish(last()));
        var failed = buy("coin", false);
        assertEquals(17, code(() -> finish(failed)));
    }

    @Test
    public void restoreReportsEachPaidPurchaseThenTheRestore() {
        RuStorePayClient.markPaid("gem");
        RuStorePayClient.markPaid("coin");
        var r = store.RestorePurchases();
        idle();
        assertEquals(List.of("gem=2 order-gem", "coin=2 order-coin", "null=2"), heard());
        assertSame(r, last());
    }

    @Test
    public void failedRestoreEndsInState1WithTheError() {
        // A failed purchases answer ends the restore in state 1 with that error text and nothing
        // else heard.
        RuStorePayClient.failNextPurchases();
        var r = store.RestorePurchases();
        idle();
        assertEquals(List.of("null=1"), heard());
        assertEquals("Purchases failed", r.GetLocalizedError());
    }

    @Test
    public void askReviewLaunchesTheFlowAndStoreNamesItself() {
        store.AskReview();
        idle();
        assertEquals(1, RuStoreReviewManager.launchedReviews.size());
        assertEquals("RuStore", store.GetTitle());
        assertTrue(store.GetAppLink().endsWith("/com.g5e"));
    }
}
