/*
 * Turns billing service response bundles into value objects. Each method first rejects a nonzero
 * RESPONSE_CODE, then decodes JSON strings with Gson. parsePurchase handles a single purchase
 * result and keeps its signature, while parsePurchaseList handles the owned-items bundle that
 * BillingServiceConnection.getPurchases fetches. Both report failures as
 * InAppBillingServiceException.
 */
package peltaren.android.common.google.billing;

import android.os.Bundle;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PurchaseParser {
	/**
	 * A bundle without RESPONSE_CODE reads as 0, because Bundle.getInt defaults to 0, so such a
	 * bundle passes the check.
	 */
	public static InAppPurchaseVO parsePurchase(Bundle responseBundle) throws InAppBillingServiceException {
		String inappDataJson;
		InAppPurchaseDataVO inAppPurchaseData;
		
		// check response code
		int response = responseBundle.getInt("RESPONSE_CODE");
		if(response != 0) {
			throw new InAppBillingServiceException("in-app service error : " + response);
		}
		
		// get inapp result data
		InAppPurchaseVO inAppPurchaseVo = new InAppPurchaseVO();
		inAppPurchaseVo.setInappDataSignature(responseBundle.getString("INAPP_DATA_SIGNATURE"));
		
		// parsing inapp data
		inappDataJson = responseBundle.getString("INAPP_PURCHASE_DATA");
		try {
			// If INAPP_PURCHASE_DATA is absent, Gson returns null for the null string, and the
			// result carries no purchase data.
			inAppPurchaseData = new Gson().fromJson(inappDataJson, InAppPurchaseDataVO.class);
			inAppPurchaseVo.setInappPurchaseData(inAppPurchaseData);
		}
		catch(Exception e) {
			throw new InAppBillingServiceException("in-app response parse error", e);
		}
		return inAppPurchaseVo;
	}
	
	public static List<InAppPurchasedDataVO> parsePurchaseList(Bundle responseBundle) throws InAppBillingServiceException {
		ArrayList<String> inappDataList;
		InAppPurchasedDataVO inAppPurchaseData;
		List<InAppPurchasedDataVO> purchaseList = new ArrayList<InAppPurchasedDataVO>();
		
		// check response code
		int response = responseBundle.getInt("RESPONSE_CODE");
		if(response != 0) {
			throw new InAppBillingServiceException("in-app service error : " + response);
		}
		
		// get result data list
		inappDataList = responseBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		
		// parsing inapp data
		if(!inappDataList.isEmpty()) {
			String dataJson;
			Gson gson = new Gson();
			// A single malformed entry aborts the whole list, so no partial result is ever
			// returned.
			for(int i = 0; i < inappDataList.size(); i++) {
				dataJson = inappDataList.get(i);
				try {
					inAppPurchaseData = gson.fromJson(dataJson, InAppPurchasedDataVO.class);
					purchaseList.add(inAppPurchaseData);
				}
				catch(Exception e) {
					throw new InAppBillingServiceException("in-app response parse error", e);
				}
			}
		}
		return purchaseList;
	}
}
