/*
 * Tests the ad-free purchase path from AdFreeDialog through the in-app billing binder to the
 * activity result. serve sets the binder that a bind to the billing intent returns. buy opens the
 * dialog, picks the purchase option and presses Select. The tests then feed a result back with
 * callOnActivityResult. Both AdSettings and ConfigStore are checked, so the outcome must reach
 * memory as well as the stored configuration. setUp turns automatic time on before the activity
 * starts; the last test turns it off to reach the date-settings prompt.
 */
package peltaren.android.app.protectorlite.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AdSettings;
import peltaren.android.app.protectorlite.resource.preferences.ConfigStore;

/**
 * Buying ad-free from the main screen: the dialog starts the purchase on the billing service, and
 * only a verified purchase that comes back turns ads off.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFreeDialogTest {

	/**
	 * The billing service as the test sets it: it sells the product through its purchase screen.
	 */
	private static class SellingService extends IInAppBillingService.Stub {
		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			// 0 is the billing API's OK response code, so billing counts as supported.
			return 0;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) {
			// The buy intent is a PendingIntent for a test-only action that carries the requested
			// sku. The test never follows it and checks only that the activity was asked to start
			// it for a result.
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("test.billing.PURCHASE_SCREEN").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
			return bundle;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			// An empty purchase list, so no earlier purchase is found.
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			return bundle;
		}
	}

	private Application app;
	private MainAct act;

	@Before
	public void setUp() {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		// Both settings tables are set because the table that holds AUTO_TIME depends on the
		// platform level.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
		Settings.System.putInt(app.getContentResolver(), Settings.System.AUTO_TIME, 1);
		act = Robolectric.buildActivity(MainAct.class).setup().get();
	}

	/** The billing service the app binds to answers with the given binder. */
	private void serve(IBinder binder) {
		// The billing bind action, restricted to the store package. The shadow matches bindService
		// calls by this intent, so it must equal the intent the app builds, or this binder is not
		// the one returned.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), binder);
	}

	/** Opens the dialog and buys: the purchase choice, then Select. */
	private void buy() {
		AdFreeDialog dialog = new AdFreeDialog(act);
		dialog.show();
		// lySelectInapp picks the purchase option and btnSelect confirms. Whatever the billing
		// outcome, the dialog must be closed afterwards.
		dialog.findViewById(R.id.lySelectInapp).performClick();
		dialog.findViewById(R.id.btnSelect).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	private String purchase(String productId) {
		// Builds the purchase JSON that the result intent carries: this app's package, the given
		// productId and a purchaseState of 0.
		return "{\"orderId\":\"GPA.1\",\"packageName\":\"" + app.getPackageName() + "\",\"productId\":\"" + productId
				+ "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token\"}";
	}

	/** What the purchase screen hands back for a bought product. */
	private Intent bought(String productId) {
		// RESPONSE_CODE 0, the purchase data and a signature: the extras a completed purchase
		// hands back.
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase(productId))
				.putExtra("INAPP_DATA_SIGNATURE", "signature");
	}

	@Test
	public void unpaidStandInEndsTheFlowUnpaid() {
		// A bare Binder implements no billing interface, so no purchase screen is requested and
		// ads stay on.
		serve(new Binder());

		buy();

		assertNull(shadowOf(act).getLastIntentSenderRequest());
		assertFalse(AdSettings.getInstance().isAdsDisabled());
		assertFalse(ConfigStore.getInstance(app).isAdsDisabled());
	}

	@Test
	public void verifiedPurchaseTurnsAdsOff() {
		serve(new SellingService());

		buy();

		ShadowActivity.IntentSenderRequest request = shadowOf(act).getLastIntentSenderRequest();
		assertNotNull(request);
		// The purchase screen is started for a result with request code 4610, and the result is
		// delivered back under that same code.
		assertEquals(4610, request.requestCode);
		shadowOf(act).callOnActivityResult(4610, Activity.RESULT_OK,
				bought(app.getString(R.string.inapp_product_id_ad_free)));

		assertTrue(AdSettings.getInstance().isAdsDisabled());
		assertTrue(ConfigStore.getInstance(app).isAdsDisabled());
	}

	@Test
	public void purchaseOfAnotherProductLeavesAdsOn() {
		serve(new SellingService());

		buy();
		// Same flow, but the returned product id differs from the ad-free id in the resources, so
		// ads stay on.
		shadowOf(act).callOnActivityResult(4610, Activity.RESULT_OK, bought("gold_theme"));

		assertFalse(AdSettings.getInstance().isAdsDisabled());
		assertFalse(ConfigStore.getInstance(app).isAdsDisabled());
	}

	@Test
	public void cancelledPurchaseLeavesAdsOn() {
		serve(new SellingService());

		buy();
		// A cancelled result carries no data; only the in-memory flag is checked here.
		shadowOf(act).callOnActivityResult(4610, Activity.RESULT_CANCELED, null);

		assertFalse(AdSettings.getInstance().isAdsDisabled());
	}

	@Test
	public void adsOptionWithoutAutomaticTimeAsksForTheDateSettings() {
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.AUTO_TIME, 0);
		AdFreeDialog dialog = new AdFreeDialog(act);
		dialog.show();
		// Clears the recorded dialogs so that the latest one afterwards is the prompt the click
		// opens, not AdFreeDialog.
		ShadowDialog.reset();

		dialog.findViewById(R.id.lySelectAds).performClick();

		ConfirmDialog prompt = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals(act.getString(R.string.str_dlg_datetime_settings_not_auto_msg),
				prompt.getMessageView().getText().toString());
		// Confirming the prompt must open the system date settings screen.
		prompt.findViewById(R.id.positiveButton).performClick();
		assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
	}
}
