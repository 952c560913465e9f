/*
 * Checks with the billing service whether an ad-free purchase exists and applies the answer to the
 * stored config and the ad settings. doInBackground creates the connection with this task as its
 * listener and binds it. The result arrives in onConnected, which scans the purchases, writes the
 * flag to ConfigStore and AdSettings, and sends a scan broadcast.
 */
package peltaren.android.app.protectorlite.task;

import android.content.Context;

import app.device.system.ParallelAsyncTask;
import java.util.List;

import peltaren.android.app.protectorlite.billing.PurchaseVerifier;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.receiver.broadcast.ScanBroadcastSender;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;
import peltaren.android.common.google.billing.BillingServiceConnection;
import peltaren.android.common.google.billing.InAppPurchasedDataVO;

public class BillingCheckTask extends ParallelAsyncTask<Void[], Integer, Void> implements BillingServiceConnection.BillingListener {

	private final Context context;
	private BillingServiceConnection billingClient;
	/**
	 * When true, the connection is unbound and dropped after onConnected finishes, whether the
	 * check succeeds or throws.
	 */
	private final boolean releaseOnDone;

	public BillingCheckTask(Context context, boolean releaseOnDone) {
		this.context = context;
		this.releaseOnDone = releaseOnDone;
	}

	@Override
	public void onDisconnected() {
		if (billingClient != null) {
			billingClient = null;
		}
	}

	@Override
	public void onConnected() {
		try {
			// When billing is unsupported the stored flags stay as they were, but the finally
			// block still unbinds.
			if (!billingClient.isBillingSupported())
				return;

			boolean hasFreeVersion = false;
			// 애드 프리 구매 정보 체크..
			List<InAppPurchasedDataVO> purchases = billingClient.getPurchases();
			// One verified ad-free purchase is enough; a null or empty list leaves the flag false,
			// so false is written.
			if (purchases != null && !purchases.isEmpty()) {
				for (InAppPurchasedDataVO purchase : purchases) {
					if (PurchaseVerifier.isAdFreePurchase(context, purchase)) {
						hasFreeVersion = true;
						break;
					}
				}
			}
			ConfigStore.getInstance(context).setAdFreePurchased(hasFreeVersion);
			AdSettings.getInstance().setAdsDisabled(hasFreeVersion);
			ScanBroadcastSender.send(context);

		} catch (Exception e) {
			if (releaseOnDone && billingClient != null) {
				billingClient.unbind();
				billingClient = null;
			}
		} finally {
			if (releaseOnDone && billingClient != null) {
				billingClient.unbind();
				billingClient = null;
			}
		}
	}

	@Override
	protected Void doInBackground(Void[]... params) {
		billingClient = new BillingServiceConnection(context, this);
		billingClient.bind();
		return null;
	}
}
