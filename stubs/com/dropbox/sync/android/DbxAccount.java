// Stand-in for the Dropbox Sync SDK's DbxAccount (not served): a linked account and the file that
// holds its shared datastore.
package com.dropbox.sync.android;

import java.io.File;

public class DbxAccount {
	final File storeFile;
	private final AccountInfo accountInfo;

	DbxAccount(File storeFile, String displayName) {
		this.storeFile = storeFile;
		this.accountInfo = new AccountInfo(displayName);
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public static class AccountInfo {
		public final String displayName;

		AccountInfo(String displayName) {
			this.displayName = displayName;
		}
	}
}
