/*
 * Builds an SmsMessage from the "pdus" array of a received-message bundle, returning null when the
 * array is missing or empty.
 */
package app.util;

import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsUtils
{
  public static SmsMessage createSmsFromBundle(Bundle paramBundle)
  {
    Object[] arrayOfObject = (Object[])paramBundle.get("pdus");
    SmsMessage localSmsMessage = null;
    int i;
    // only the first PDU is read
    if ((arrayOfObject != null) && (arrayOfObject.length > 0))
      for (i = 0; i < 1; ++i) {
          localSmsMessage = SmsMessage.createFromPdu((byte[])arrayOfObject[i]);
      }

    return localSmsMessage;
  }
}
