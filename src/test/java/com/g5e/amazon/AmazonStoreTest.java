/*
 * Tests the Amazon store against PurchasingService, which answers each request by posting to the
 * main looper. Each test starts from an emptied PurchasingService, a launched MainActivity and a
 * cleared Engine record, then builds a store on Engine.nativeContext. Nothing is delivered until
 * idle() runs the looper, so a first call often throws and a call after idle() sees the answer.
 * What the store tells the engine is read back from Engine.args, whose third element is the
 * request concerned; errors are read from the m_Code of the KDNativeError thrown.
 */
package com.g5e.amazon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.*;
import com.g5e.*;
import com.g5e.KDNativeStore.Request;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AmazonStoreTest {
    KDStore store;

    /**
     * PurchasingService's catalogue, receipts and counters are static, so they are emptied first;
     * Engine is cleared after the launch so the launch's own calls don't reach the asserts.
     */
    @Before
    public void open() {
        PurchasingService.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        Engine.clear();
        store = new KDStore(new KDNativeStore.Context(Engine.nativeContext));
    }

    /**
     * Runs every runnable queued on the main looper, which is where PurchasingService delivers its
     * responses.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Fails the test unless the call throws KDNativeError; returns that error's code.
     */
    static int code(Runnable call) { return assertThrows(KDNativeError.class, call::run).m_Code; }

    static Product product(String sku, CoinsReward reward) { return new Product(sku, "Gem", "Shiny", "$1", "icon", reward); }

    /**
     * The first GetProduct starts the product-data fetch and throws 5; once idle() delivers the
     * response, the second call returns the product.
     */
    KDNativeStore.Product load(String sku, CoinsReward reward) {
        PurchasingService.addProduct(product(sku, reward));
        assertEquals(5, code(() -> store.GetProduct(sku)));
        idle();
        return store.GetProduct(sku);
    }

    /**
     * markPaid first makes PurchasingService answer SUCCESSFUL with a new receipt; otherwise it
     * answers FAILED with no receipt.
     */
    Request buy(String sku, boolean paid) {
        if (paid) PurchasingService.markPaid(sku);
        var r = store.BeginPurchase(load(sku, null));
        idle();
        return r;
    }

    /**
     * The list is returned without idling, so it holds only codes given before FinishPurchaseAsync
     * returns, unless the caller idles later.
     */
    List<Integer> finish(Request r) {
        List<Integer> got = new ArrayList<>();
        store.FinishPurchaseAsync(r, true, got::add);
        return got;
    }

    /** "id=state receiptId" per change heard, states read now. */
    static List<String> heard() throws Exception {
        List<String> out = new ArrayList<>();
        for (Object[] a : Engine.args) {
            var r = (Request) a[2];
            out.add(r.GetProductID() + "=" + r.GetState() + (r.GetReceipt() == null ? "" : " " + r.GetOrderID()));
        }
        return out;
    }

    /**
     * The request named in the most recent change the engine heard.
     */
    static Object last() { return Engine.args.get(Engine.args.size() - 1)[2]; }

    @Test
    public void getProductFetchesThenReturnsTheProduct() {
        var p = load("gem", new CoinsReward(50));
        assertEquals(List.of("gem", "Gem", "Shiny", "$1", "icon"),
                List.of(p.GetID(), p.GetLocalizedTitle(), p.GetLocalizedDescription(), p.GetLocalizedPrice(), p.GetIconURL()));
        assertEquals(50, p.GetRewardAmount());
    }

    @Test
    public void getProductFetchesOnceAndRemembersUnavailableSkus() {
        assertEquals(5, code(() -> store.GetProduct("gem")));
        PurchasingService.addProduct(product("gem", null)); // a second fetch would find it
        assertEquals(5, code(() -> store.GetProduct("gem")));
        idle();
        assertEquals(24, code(() -> store.GetProduct("gem")));
        assertEquals(0, load("coin", null).GetRewardAmount());
    }

    @Test
    public void beginPurchaseFailsUnpaidAndGivesTheReceiptPaid() throws Exception {
        var failed = buy("coin", false);
        var bought = buy("gem", true);
        assertEquals(List.of("coin=3", "gem=0 receipt-2"), heard());
        assertSame(bought, last());
        assertEquals("The purchase was canceled.", failed.GetLocalizedError());
        assertEquals("{\"iapVersion\":\"2.0\",\"sandbox\":true,\"userId\":\"stand-in-user\",\"productId\":\"gem\",\"receiptId\":\"receipt-2\"}",
                bought.GetReceipt());
    }

    @Test
    public void repeatedPurchaseResponseIsHeardOnce() throws Exception {
        var answer = new PurchaseResponse(new RequestId("x"), PurchaseResponse.RequestStatus.SUCCESSFUL,
                new Receipt("r9", "gem", false), new UserData("u1"));
        store.onPurchaseResponse(answer);
        store.onPurchaseResponse(answer);
        assertEquals(List.of("gem=0 r9"), heard());
    }

    @Test
    public void finishNotifiesFulfillmentOnlyWithAReceipt() {
        assertEquals(List.of(17), finish(buy("coin", false)));
        assertEquals(List.of(0), finish(buy("gem", true)));
        assertEquals(Map.of("receipt-2", FulfillmentResult.FULFILLED), PurchasingService.fulfillments);
    }

    @Test
    public void restoreReportsEachPaidReceiptThenTheRestore() throws Exception {
        PurchasingService.markPaid("gem");
        PurchasingService.markPaid("coin", true);
        PurchasingService.markPaid("pack");
        var r = store.RestorePurchases();
        idle();
        assertEquals(List.of("gem=2 receipt-1", "pack=2 receipt-3", "null=2"), heard());
        assertSame(r, last());
    }

    @Test
    public void restoreFollowsPagesAndFailsOnAFailedUpdate() throws Exception {
        PurchasingService.pageSize = 1;
        for (var sku : List.of("a", "b", "c")) PurchasingService.markPaid(sku);
        store.RestorePurchases();
        idle();
        var h = heard();
        assertEquals("null=2", h.get(h.size() - 1));
        h.removeIf("null=2"::equals); // the restore is also heard, at -1, after each earlier page
        assertEquals(List.of("a=2 receipt-1", "b=2 receipt-2", "c=2 receipt-3"), h);
        Engine.clear();
        // A FAILED updates answer ends the restore in state 3 with nothing else heard.
        PurchasingService.failNextUpdates();
        store.RestorePurchases();
        idle();
        assertEquals(List.of("null=3"), heard());
    }

    @Test
    public void amznFullPackageAlsoRestoresTheUnlock() throws Exception {
        var full = new android.app.Activity() {
            @Override public String getPackageName() { return "a.b.amzn.full"; }
        };
        store = new KDStore(new KDNativeStore.Context(new KDNativeContext(full)));
        store.RestorePurchases();
        idle();
        assertEquals(List.of("a.b.amzn.full.unlock=2", "null=2"), heard());
    }

    @Test
    public void askReviewThrows31AndStoreNamesItself() {
        // AskReview is refused with 31; the app link ends with this test app's package as its p
        // parameter.
        assertEquals(31, code(store::AskReview));
        assertEquals("Amazon Appstore", store.GetTitle());
        assertTrue(store.GetAppLink().endsWith("?p=com.g5e"));
    }
}
