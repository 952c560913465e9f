/*
 * Encodes SMS text into a 3GPP SMS-DELIVER PDU, delivers it as an ordered SMS_RECEIVED broadcast
 * and checks which lock service starts or stops follow. setUp turns the remote feature on and
 * stores the MD5 hash of "1234" as the app password. Only commands ending in 1234 act; commands
 * with another password start nothing, stop nothing and set no stop flag.
 */
package peltaren.android.app.protectorlite.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.hash.MessageDigester;
import peltaren.android.app.protectorlite.SingletonReset;
import peltaren.android.app.protectorlite.service.AppLockService;

/**
 * The SMS remote: "@ap start|stop PASSWORD" starts or stops the lock service, only with the app's
 * password.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceReceiverTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		SingletonReset.reset();
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The stored password is MessageDigester's MD5 hash of the digits, not the digits
		// themselves.
		prefs.edit().putBoolean("preferences.service.remote.running.use", true)
				.putString("preferences.appprotector.passwd", new MessageDigester("MD5").hashString("1234", "UTF-8"))
				.commit();
	}

	/** A GSM SMS-DELIVER PDU from +15551234567 with the text in the 7-bit default alphabet. */
	private static byte[] deliverPdu(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[] head = { 0x00, 0x04, 0x0B, 0x91, 0x51, 0x55, 0x21, 0x43, 0x65, 0xF7, 0x00, 0x00,
				0x32, 0x40, 0x11, 0x21, 0x43, 0x65, 0x00 };
		for (int b : head) {
			out.write(b);
		}
		// The user-data length counts characters, one septet each, not packed bytes.
		out.write(text.length());
		// Packs each character's 7 bits straight after the previous ones; acc gathers bits and
		// every full byte is written, low byte first. Example: "@a" puts 0 in bits 0 to 6 and 'a'
		// (0x61) in bits 7 to 13, giving acc 0x3080, so 0x80 is written and 0x30 remains.
		int acc = 0;
		int bits = 0;
		for (char c : text.toCharArray()) {
			// '@' is septet 0 in the GSM default alphabet; other characters go in as their ASCII
			// codes, which match that alphabet for letters, digits and space.
			acc |= (c == '@' ? 0 : c) << bits;
			bits += 7;
			while (bits >= 8) {
				out.write(acc & 0xFF);
				acc >>>= 8;
				bits -= 8;
			}
		}
		// Flushes the leftover bits, 6 in the "@a" example, as a final byte.
		if (bits > 0) {
			out.write(acc & 0xFF);
		}
		return out.toByteArray();
	}

	private void sms(String text) {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { deliverPdu(text) });
		// Tells the framework to parse the PDU as GSM rather than CDMA.
		intent.putExtra("format", "3gpp");
		app.sendOrderedBroadcast(intent, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wrongPasswordDoesNothing() {
		sms("@ap start 9999");
		sms("@ap stop 9999");

		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(app).getNextStoppedService());
		// The stop flag stays unset, so a wrong password leaves no record of a remote stop.
		assertFalse(prefs.getBoolean("preferences.is.remote.app.lock.service.stop", false));
	}

	@Test
	public void rightPasswordStartsAndStops() {
		sms("@ap start 1234");
		assertEquals(AppLockService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		sms("@ap stop 1234");
		assertEquals(AppLockService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
