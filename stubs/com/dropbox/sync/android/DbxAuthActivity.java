// Stand-in for the Dropbox Sync SDK's sign-in screen (a sign-in service, not rebuilt): it links a
// local account at once and returns RESULT_OK to the screen that started the link.
package com.dropbox.sync.android;

import android.app.Activity;
import android.os.Bundle;

public class DbxAuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DbxAccountManager.link(this, "Local account");
		setResult(RESULT_OK);
		finish();
	}
}
