package com.g5e;

import androidx.core.util.Consumer;

import org.json.JSONException;

/**
 * The engine's view of an in-app store. A Provider is made with a Context and then called by the
 * engine; request state changes go back through Context.onRequestStateChanged.
 */
public final class KDNativeStore
{
	public interface Provider
	{
		void Close();

		Product GetProduct(String productId);

		Request BeginPurchase(Product product);

		void FinishPurchaseAsync(Request request, boolean success, Consumer<Integer> onFinished);

		Request RestorePurchases();

		void AskReview();

		String GetTitle();

		String GetAppLink();
	}

	public static abstract class Product
	{
		public abstract String GetID();

		public abstract String GetCurrencyCode();

		public abstract String GetLocalizedDescription();

		public abstract String GetLocalizedTitle();

		public abstract String GetLocalizedPrice();

		public abstract String GetIconURL();

		/**
		 * 0 for stores whose products carry no reward.
		 */
		public int GetRewardAmount() { return 0; }

		public abstract Object GetNativeObject();
	}

	public static abstract class Request
	{
		public abstract int GetState();

		public abstract String GetProductID();

		public abstract Object GetNativeObject();

		public abstract String GetLocalizedError();

		public abstract String GetReceipt();

		public abstract String GetOrderID() throws JSONException;
	}

	public static class Context
	{
		private final KDNativeContext m_NativeContext;

		public Context(KDNativeContext nativeContext)
		{
			m_NativeContext = nativeContext;
		}

		public KDNativeContext getNative()
		{
			return m_NativeContext;
		}

		/**
		 * The app's string resource of that name, such as purchase_canceled.
		 */
		public String getString(String name)
		{
			android.content.Context context = m_NativeContext.getActivity();
			return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
		}

		public native void onRequestStateChanged(Request request);
	}
}
