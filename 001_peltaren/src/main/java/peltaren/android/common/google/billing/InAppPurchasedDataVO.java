/*
 * Gson fills the private fields by reflection, which is why there are getters but no setters or
 * constructor. A key missing from the JSON leaves its String field null and purchaseTime or
 * purchaseState at 0.
 */
package peltaren.android.common.google.billing;

/**
 * One purchase of In-app Billing v3 (INAPP_PURCHASE_DATA), read from its JSON by Gson. The field
 * names are the JSON keys.
 */
public class InAppPurchasedDataVO {
	private String orderId;
	private String packageName;
	private String productId;
	private long purchaseTime;
	/** 0 purchased, 1 canceled, 2 refunded */
	private int purchaseState;
	private String developerPayload;
	private String purchaseToken;

	public String getOrderId() {
		return orderId;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getProductId() {
		return productId;
	}
	public long getPurchaseTime() {
		return purchaseTime;
	}
	public int getPurchaseState() {
		return purchaseState;
	}
	public String getDeveloperPayload() {
		return developerPayload;
	}
	public String getPurchaseToken() {
		return purchaseToken;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order as name [value], including the payload and the
		// purchase token.
		StringBuffer buffer = new StringBuffer();
		buffer.append("InAppPurchasedDataVO :: ");
		buffer.append("orderId [").append(orderId).append("], ");
		buffer.append("packageName [").append(packageName).append("], ");
		buffer.append("productId [").append(productId).append("], ");
		buffer.append("purchaseTime [").append(purchaseTime).append("], ");
		buffer.append("purchaseState [").append(purchaseState).append("], ");
		buffer.append("developerPayload [").append(developerPayload).append("], ");
		buffer.append("purchaseToken [").append(purchaseToken).append("]");
		return buffer.toString();
	}
}
