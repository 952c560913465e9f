/*
 * Purchase record that Gson decodes in PurchaseParser.parsePurchase. It adds an autoRenewing flag
 * to the fields inherited from InAppPurchasedDataVO, and toString prints all of them for logging.
 * Gson fills autoRenewing from a JSON key of the same name and leaves it false when that key is
 * absent.
 */
package peltaren.android.common.google.billing;

public class InAppPurchaseDataVO extends InAppPurchasedDataVO {
	private boolean autoRenewing;

	public boolean isAutoRenewing() {
		return autoRenewing;
	}
	public void setAutoRenewing(boolean autoRenewing) {
		this.autoRenewing = autoRenewing;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
        buffer.append("InAppPurchaseDataVO :: ");
        buffer.append("autoRenewing [").append(autoRenewing).append("], ");
        buffer.append("orderId [").append(getOrderId()).append("], ");
        buffer.append("packageName [").append(getPackageName()).append("], ");
        buffer.append("productId [").append(getProductId()).append("], ");
        buffer.append("purchaseTime [").append(getPurchaseTime()).append("], ");
        buffer.append("purchaseState [").append(getPurchaseState()).append("], ");
        buffer.append("developerPayload [").append(getDeveloperPayload()).append("], ");
        buffer.append("purchaseToken [").append(getPurchaseToken()).append("]");
		return buffer.toString();
	}
}
