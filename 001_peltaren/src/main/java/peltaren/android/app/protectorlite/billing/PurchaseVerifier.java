/*
 * Accepts a purchase as the ad-free product only when its product id matches the ad-free string
 * resource, its package is this app's and its state is 0; the second overload unpacks an
 * InAppPurchasedDataVO into the same check.
 */
package peltaren.android.app.protectorlite.billing;

import android.content.Context;

import peltaren.android.app.protectorlite.R;
import peltaren.android.common.google.billing.InAppPurchasedDataVO;

public class PurchaseVerifier {

	public static final boolean isAdFreePurchase(Context ctx, String productId, String packageId, int purchaseState) {
		// productId.equals throws NullPointerException when productId is null.
		if(productId.equals(ctx.getString( R.string.inapp_product_id_ad_free )) == false)
			return false;
		
		if(packageId.equals(ctx.getPackageName()) == false)
			return false;
		
		// 0 is the purchased state
		if(purchaseState != 0)
			return false;
		
		return true;
	}
	
	public static final boolean isAdFreePurchase(Context ctx, InAppPurchasedDataVO vo) {
		return isAdFreePurchase(ctx, vo.getProductId(), vo.getPackageName(), vo.getPurchaseState());
	}
}
