/*
 * Pairs the decoded purchase data with the signature string returned alongside it, as
 * PurchaseParser.parsePurchase assembles them; toString prints both for logging.
 */
package peltaren.android.common.google.billing;

public class InAppPurchaseVO {
	/**
	 * Taken as-is from the INAPP_DATA_SIGNATURE bundle entry; null when the bundle lacks that key.
	 */
	private String inappDataSignature;
	private InAppPurchaseDataVO inappPurchaseData;
	
	public String getInappDataSignature() {
		return inappDataSignature;
	}
	public InAppPurchaseDataVO getInappPurchaseData() {
		return inappPurchaseData;
	}
	public void setInappDataSignature(String inappDataSignature) {
		this.inappDataSignature = inappDataSignature;
	}
	public void setInappPurchaseData(InAppPurchaseDataVO inappPurchaseData) {
		this.inappPurchaseData = inappPurchaseData;
	}
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
        buffer.append("InAppPurchaseVO :: ");
        buffer.append("inappPurchaseData [").append(inappPurchaseData).append("], ");
        buffer.append("inappDataSignature [").append(inappDataSignature).append("]");
		return buffer.toString();
	}
}
