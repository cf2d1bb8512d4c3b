// Stand-in for the Dropbox Sync SDK's DbxAccountManager (not served): account linking is a sign-in
// service and is not rebuilt; DbxAuthActivity links a local account at once.
package com.dropbox.sync.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;

public class DbxAccountManager {
	private static final String DISPLAY_NAME = "display_name";
	private final Context context;

	private DbxAccountManager(Context context) {
		this.context = context;
	}

	/**
	 * Ignores the app key and secret, which the Sync SDK uses to identify the app, and builds a
	 * new manager on each call.
	 */
	public static DbxAccountManager getInstance(Context context, String appKey, String appSecret) {
		return new DbxAccountManager(context.getApplicationContext());
	}

	static SharedPreferences links(Context context) {
		return context.getSharedPreferences("dropbox_links", Context.MODE_PRIVATE);
	}

	public void startLink(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, DbxAuthActivity.class), requestCode);
	}

	public boolean hasLinkedAccount() {
		return getLinkedAccount() != null;
	}

	public DbxAccount getLinkedAccount() {
		String name = links(context).getString(DISPLAY_NAME, null);
		return name == null ? null : new DbxAccount(new File(context.getFilesDir(), "dropbox_datastore"), name);
	}

	static void link(Context context, String displayName) {
		links(context).edit().putString(DISPLAY_NAME, displayName).commit();
	}
}
