/*
 * Implements the native store provider on top of the in-app purchasing service. Product lookups
 * start an asynchronous product-data request and throw until the listener callback caches the
 * result. Purchases and restores return a request object at once, keyed by the service's
 * RequestId, and the purchase and purchase-updates callbacks fill in its state and notify the
 * store context. The three maps are shared between provider calls and these callbacks.
 */
package com.g5e.amazon;

import androidx.core.util.Consumer;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.CoinsReward;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.g5e.KDNativeError;
import com.g5e.KDNativeStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class KDStore implements PurchasingListener, KDNativeStore.Provider
{
	static class StoreProduct extends KDNativeStore.Product
	{
		final Product product;

		StoreProduct(Product product)
		{
			this.product = product;
		}

		@Override
		public String GetID() { return product.getSku(); }

		@Override
		public String GetCurrencyCode() { return null; }

		@Override
		public String GetLocalizedDescription() { return product.getDescription(); }

		@Override
		public String GetLocalizedTitle() { return product.getTitle(); }

		@Override
		public String GetLocalizedPrice() { return product.getPrice(); }

		@Override
		public String GetIconURL() { return product.getSmallIconUrl(); }

		@Override
		public int GetRewardAmount()
		{
			CoinsReward rewardCoins = product.getCoinsReward();
			if(rewardCoins != null)
			{
				return rewardCoins.getAmount();
			}
			return 0;
		}

		@Override
		public Object GetNativeObject() { return product; }
	} // class StoreProduct

	/**
	 * States set here: -1 before any response, 0 purchased, 1 already owned, 2 restored, and 3
	 * failed or canceled.
	 */
	static class PurchaseRequest extends KDNativeStore.Request
	{
		private int state = -1;
		private String error = null;
		final String productId;

		PurchaseRequest(String productId)
		{
			this.productId = productId;
		}

		final void setResult(int state, String error)
		{
			this.state = state;
			this.error = error;
		}

		@Override
		public int GetState() { return state; }

		@Override
		public String GetProductID() { return productId; }

		@Override
		public Object GetNativeObject() { return error; }

		@Override
		public String GetLocalizedError() { return error; }

		@Override
		public String GetReceipt()
		{
			// On success or restore the error field holds the receipt JSON
			return (state == 0 || state == 2) ? error : null;
		}

		@Override
		public String GetOrderID() throws JSONException
		{
			// Only requests in state 0 or 2 carry a receipt to parse.
			return new JSONObject(GetReceipt()).getString("receiptId");
		}
	} // class PurchaseRequest

	/**
	 * SKUs whose product data has been requested but not yet answered, so that repeated lookups
	 * send only one request.
	 */
	final Set<String> m_ProductRequests = new HashSet<>();
	/**
	 * A key mapped to null marks a SKU reported unavailable, which GetProduct tells apart from a
	 * SKU that has not been answered yet.
	 */
	final Map<String, StoreProduct> m_Products = new HashMap<>();

	/**
	 * Open purchase and restore requests, looked up by the RequestId that each callback carries.
	 */
	final Map<RequestId, PurchaseRequest> m_Requests = new HashMap<>();

	private final KDNativeStore.Context context;

	public KDStore(KDNativeStore.Context context)
	{
		this.context = context;

		PurchasingService.registerListener(context.getNative().getActivity(), this);
	}

	private String receiptToString(Receipt receipt, UserData userData)
	{
		if(receipt == null)
		{
			return null;
		}
		String receiptID = receipt.getReceiptId();
		String productID = receipt.getSku();
		// userData is read without a check, so it must be non-null whenever a receipt is.
		String userID = userData.getUserId();

		// Builds the JSON whose receiptId field GetOrderID and FinishPurchaseAsync read later; the
		// values are inserted without escaping.
		return String.format("{\"iapVersion\":\"2.0\",\"sandbox\":%s,\"userId\":\"%s\",\"productId\":\"%s\",\"receiptId\":\"%s\"}",
		                     PurchasingService.IS_SANDBOX_MODE, userID, productID, receiptID);
	}

	@Override
	public void Close()
	{
		// NOP
	}

	@Override
	public KDNativeStore.Product GetProduct(String product_id)
	{
		// The first lookup of an unknown SKU sends a request and throws 5. Later lookups throw 5
		// without resending until the response arrives; after that they return the product, or
		// throw 24 if it was unavailable.
		if(m_Products.containsKey(product_id) == false)
		{
			if(m_ProductRequests.contains(product_id) == false)
			{
				Set<String> requestSet = new HashSet<String>();
				requestSet.add(product_id);
				PurchasingService.getProductData(requestSet);
				m_ProductRequests.add(product_id);
			}
			throw new KDNativeError(5);
		}
		KDNativeStore.Product result = m_Products.get(product_id);
		if(result == null)
		{
			throw new KDNativeError(24);
		}
		return result;
	}

	@Override
	public KDNativeStore.Request BeginPurchase(KDNativeStore.Product product)
	{
		RequestId requestId = PurchasingService.purchase(product.GetID());

		PurchaseRequest result = new PurchaseRequest(product.GetID());
		// Stored under the returned ID, so onPurchaseResponse updates the same object the caller
		// holds.
		m_Requests.put(requestId, result);
		return result;
	}

	@Override
	public void FinishPurchaseAsync(KDNativeStore.Request request, boolean success,
	                                Consumer<Integer> errorConsumer)
	{
		String receipt = request.GetReceipt();
		// Requests in state -1, 1 or 3 have no receipt, so fulfillment is refused with 17.
		if(receipt == null)
		{
			errorConsumer.accept(17);
			return;
		}

		try
		{
			String receiptId = new JSONObject(receipt).optString("receiptId", null);
			PurchasingService.notifyFulfillment(receiptId, FulfillmentResult.FULFILLED);

			errorConsumer.accept(0);
		}
		catch(Throwable errorCause)
		{
			// Any failure, from parsing through notifyFulfillment, is reported as 29 instead of
			// being thrown.
			errorCause.printStackTrace();
			errorConsumer.accept(29);
		}
	}

	@Override
	public KDNativeStore.Request RestorePurchases()
	{
		RequestId requestId = PurchasingService.getPurchaseUpdates(true);

		// Has no SKU because the restore covers all purchases; each item is reported through a
		// separate request.
		PurchaseRequest request = new PurchaseRequest(null);
		m_Requests.put(requestId, request);
		return request;
	}

	@Override
	public void AskReview()
	{
		throw new KDNativeError(31);
	}

	@Override
	public String GetTitle()
	{
		return "Amazon Appstore";
	}

	@Override
	public String GetAppLink()
	{
		return "http://www.amazon.com/gp/mas/dl/android?p=" +
		       context.getNative().getActivity().getPackageName();
	}

	@Override
	public void onUserDataResponse(UserDataResponse userDataResponse)
	{
		// NOP
	}

	@Override
	public void onProductDataResponse(ProductDataResponse response)
	{
		// A received product replaces any cached entry and clears its in-flight mark, so
		// GetProduct can return it.
		for(Map.Entry<String, Product> productEntry : response.getProductData().entrySet())
		{
			String product_id = productEntry.getKey();

			StoreProduct product = new StoreProduct(productEntry.getValue());
			m_Products.put(product_id, product);

			m_ProductRequests.remove(product_id);
		}

		for(String unavailable_product_id : response.getUnavailableSkus())
		{
			m_Products.put(unavailable_product_id, null);

			m_ProductRequests.remove(unavailable_product_id);
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse)
	{
		RequestId requestId = purchaseResponse.getRequestId();
		// A response whose ID was not issued here gets a new request built from its receipt's SKU.
		if(m_Requests.containsKey(requestId) == false)
		{
			m_Requests.put(requestId,
					new PurchaseRequest(purchaseResponse.getReceipt().getSku()));
		}

		PurchaseRequest purchaseResult = m_Requests.get(requestId);

		int oldState = purchaseResult.GetState();

		switch(purchaseResponse.getRequestStatus())
		{
		case SUCCESSFUL:
		{
			purchaseResult.setResult(0,
					receiptToString(purchaseResponse.getReceipt(), purchaseResponse.getUserData()));
		}
		break;
		case ALREADY_PURCHASED:
			purchaseResult.setResult(1,
					"Failure to purchase since item is already owned");
			break;
		case FAILED:
		case INVALID_SKU:
		case NOT_SUPPORTED:
		default:
			purchaseResult.setResult(3,
					context.getString("purchase_canceled"));
		break;
		}

		// Notifies only on a state change: a first SUCCESSFUL moves -1 to 0 and notifies, while a
		// repeated SUCCESSFUL for the same ID stays at 0 and does not notify.
		if(oldState != purchaseResult.GetState())
		{
			context.onRequestStateChanged(purchaseResult);
		}
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse updatesResult)
	{
		RequestId requestId = updatesResult.getRequestId();
		if(m_Requests.containsKey(requestId) == false)
		{
			m_Requests.put(requestId, new PurchaseRequest(null));
		}

		PurchaseRequest restoreResult = m_Requests.get(requestId);

		switch(updatesResult.getRequestStatus())
		{
		case SUCCESSFUL:
		{
			for(Receipt receipt : updatesResult.getReceipts())
			{
				// Canceled receipts are skipped; each remaining one is reported as its own state-2
				// request carrying its receipt JSON.
				if(receipt.isCanceled() != false)
				{
					continue;
				}

				PurchaseRequest itemResult = new PurchaseRequest(receipt.getSku());
				itemResult.setResult(2,
						receiptToString(receipt, updatesResult.getUserData()));
				context.onRequestStateChanged(itemResult);
			}
			// When more pages remain, the same request object is stored under the next page's ID,
			// so the final page completes the object the caller holds; until then its state does
			// not change.
			if(updatesResult.hasMore() != false)
			{
				m_Requests.remove(requestId);
				m_Requests.put(PurchasingService.getPurchaseUpdates(false), restoreResult);
			}
			else
			{
				restoreResult.setResult(2, null);
			}
		}
		break;
		case FAILED:
		case NOT_SUPPORTED:
		default:
			restoreResult.setResult(3,
					context.getString("purchase_canceled"));
			break;
		}

		// For packages ending in ".amzn.full", every updates response, successful or not, also
		// reports a restored ".unlock" product named after the package.
		if(context.getNative().getActivity().getPackageName().endsWith(".amzn.full"))
		{
			PurchaseRequest ll_unlock = new PurchaseRequest(
					context.getNative().getActivity().getPackageName() + ".unlock");
			ll_unlock.setResult(2, null);
			context.onRequestStateChanged(ll_unlock);
		}

		// The aggregate request is reported after every page, including intermediate pages where
		// its state has not changed.
		context.onRequestStateChanged(restoreResult);
	}
} // class KDStore
