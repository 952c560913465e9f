/*
 * Fakes the billing service by registering an IInAppBillingService.Stub as the binder answered for
 * the vending BIND intent. BillingCheckTask then runs either through
 * SmartLockApplication.initialize() or directly. The ad-free state is checked in both ConfigStore,
 * which is persisted, and AdSettings. SingletonReset.reset() drops the cached singletons, so a
 * read after it shows what a new start would load. The tests change product id, package name and
 * purchase state one at a time.
 */
package peltaren.android.app.protectorlite.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.system.ParallelAsyncTask;
import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.SmartLockApplication;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;

/**
 * Restoring the ad-free purchase: the check the app starts (SmartLockApplication.initialize())
 * asks the billing service for the owned purchases and keeps ads off only for a verified one.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingCheckTaskTest {

	/**
	 * The billing service as the test sets it: it owns the given purchases.
	 */
	private static class OwnedPurchases extends IInAppBillingService.Stub {
		/**
		 * Every getPurchases call returns this same list and sets no continuation token, so the
		 * whole answer comes in one page.
		 */
		private final ArrayList<String> purchases = new ArrayList<String>();

		OwnedPurchases(String purchaseJson) {
			purchases.add(purchaseJson);
		}

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			// A code of 0 for any type or API version, so billing always reads as supported.
			return 0;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) {
			Bundle bundle = new Bundle();
			// A nonzero code and no intent in the bundle, so no buy flow can start from this fake.
			bundle.putInt("RESPONSE_CODE", 7);
			return bundle;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle bundle = new Bundle();
			// Code 0 with the purchase data list.
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
			return bundle;
		}
	}

	private Application app;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private String purchase(String productId, String packageName, int state) {
		// For example purchase("x", "p", 0) gives
		// {"orderId":"GPA.1","packageName":"p","productId":"x","purchaseTime":1,"purchaseState":0,"purchaseToken":"token"}.
		// The values are pasted in without escaping, so they must not contain quotes.
		return "{\"orderId\":\"GPA.1\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + productId
				+ "\",\"purchaseTime\":1,\"purchaseState\":" + state + ",\"purchaseToken\":\"token\"}";
	}

	private String adFree() {
		// The product id is read from the app's own string resource, so the test asks for the same
		// id the app checks.
		return app.getString(R.string.inapp_product_id_ad_free);
	}

	/** The billing service the app binds to answers with the given binder. */
	private void serve(IBinder binder) {
		// Action and package must equal the intent the app binds with, because the shadow answers
		// only that exact intent with this binder.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), binder);
	}

	private void runCheck() throws InterruptedException {
		BillingCheckTask task = new BillingCheckTask(app, true);
		task.executeOnExecutor(ParallelAsyncTask.THREAD_POOL_EXECUTOR, new Void[0][]);
		// Up to 500 times 10 ms. The main looper is idled each time so onPostExecute runs, then
		// once more after the loop before the status is asserted.
		for (int i = 0; i < 500 && task.getStatus() != ParallelAsyncTask.Status.FINISHED; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(task.getStatus() == ParallelAsyncTask.Status.FINISHED);
	}

	@Test
	public void restoreFindsTheStoredPurchaseAndTurnsAdsOff() throws Exception {
		serve(new OwnedPurchases(purchase(adFree(), app.getPackageName(), 0)));
		assertFalse(AdSettings.getInstance().isAdsDisabled());

		((SmartLockApplication) app).initialize();
		// initialize() starts the check itself, so the test waits up to about five seconds for
		// ConfigStore to flip.
		for (int i = 0; i < 500 && !ConfigStore.getInstance(app).isAdsDisabled(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}

		assertTrue(ConfigStore.getInstance(app).isAdsDisabled());
		assertTrue(AdSettings.getInstance().isAdsDisabled());
		// the next start reads it back
		SingletonReset.reset();
		// After the reset AdSettings is created anew and must still read ads as disabled from what
		// was stored.
		assertTrue(AdSettings.getInstance().isAdsDisabled());
	}

	@Test
	public void refundedPurchaseTakesTheAdFreeStateBack() throws Exception {
		// A prior purchase is stored and the singletons are reset, so AdSettings starts out
		// ad-free as on a start after buying. The owned purchase then has state 2, and that must
		// clear both stores.
		ConfigStore.getInstance(app).setAdFreePurchased(true);
		SingletonReset.reset();
		assertTrue(AdSettings.getInstance().isAdsDisabled());
		serve(new OwnedPurchases(purchase(adFree(), app.getPackageName(), 2)));

		runCheck();

		assertFalse(ConfigStore.getInstance(app).isAdsDisabled());
		assertFalse(AdSettings.getInstance().isAdsDisabled());
	}

	@Test
	public void purchaseOfAnotherAppDoesNotCount() throws Exception {
		// Right product and state, but the purchase names another package.
		serve(new OwnedPurchases(purchase(adFree(), "other.app", 0)));

		runCheck();

		assertFalse(ConfigStore.getInstance(app).isAdsDisabled());
		assertFalse(AdSettings.getInstance().isAdsDisabled());
	}

	@Test
	public void anotherProductDoesNotCount() throws Exception {
		// Right package and state, but the product is gold_theme rather than the ad-free id.
		serve(new OwnedPurchases(purchase("gold_theme", app.getPackageName(), 0)));

		runCheck();

		assertFalse(AdSettings.getInstance().isAdsDisabled());
	}
}
