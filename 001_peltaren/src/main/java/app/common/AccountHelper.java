package app.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Looks up the Google accounts registered on the device.
 */
public class AccountHelper
{
	/**
	 * Returns the accounts of type "com.google"
	 */
	public Account[] getGoogleAccounts(Context context)
	{
		// An empty array, not null, comes back when no such account is registered.
		final AccountManager manager = AccountManager.get(context);
		final Account[] accounts = manager.getAccountsByType("com.google");

		return accounts;
	}
}
