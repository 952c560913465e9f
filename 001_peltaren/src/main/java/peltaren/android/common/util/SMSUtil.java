package peltaren.android.common.util;

import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

public class SMSUtil {
	/**
	 * "pdus" holds one byte[] per PDU; a long message arrives as several, and each becomes its own
	 * SmsMessage.
	 */
	public static SmsMessage[] getSmsMessages(final Bundle bundle) {
		/*
		 * SMS 수신 후 Bundle로부터 SMS 메시지를 추출한다.
		 * 수신된 SMS가 없는 경우 null을 반환한다.
		 */
		SmsMessage[] msgs = null;

		/*
		 * bundle로부터 pdus를 참조한다.
		 */
		Object[] pdus = (Object[]) bundle.get("pdus");

		// pdus check
		if (pdus != null && pdus.length > 0) {
			/*
			 * 수신된 각 PDU를 SmsMessage로 변환해 리턴 한다. 
			 */
			msgs = new SmsMessage[pdus.length];

			for (int i = 0; i < pdus.length; i++) {
				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
			}
		}

		return msgs;
	}

	/**
	 * Only the first PDU is converted, so later parts of a multi-part message are dropped.
	 */
	public static SmsMessage getSmsMessage(final Bundle bundle) {
		/*
		 * SMS 수신 후 Bundle로부터 SMS 메시지를 추출한다.
		 * 수신된 SMS가 없는 경우 null을 반환한다.
		 */
		SmsMessage msg = null;

		/*
		 * bundle로부터 pdus를 참조한다.
		 */
		Object[] pdus = (Object[]) bundle.get("pdus");

		// pdus check
		if (pdus != null && pdus.length > 0) {
			/*
			 * 첫 번째 PDU만 SmsMessage로 변환한다. 
			 */

			for (int i = 0; i < 1; i++) {
				msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
			}
		}

		return msg;
	}

	public static void sendTextSMS(final String destAddr, final String scAddr, final String text) {
		SmsManager smsManager = SmsManager.getDefault();
		// Null intents mean no sent or delivery callbacks are reported.
		smsManager.sendMultipartTextMessage(destAddr, scAddr, smsManager.divideMessage(text), null, null);
	}
}
