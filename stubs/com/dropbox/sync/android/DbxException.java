// Stand-in for the Dropbox Sync SDK's DbxException (not served): a failure of the datastore stand-in.
package com.dropbox.sync.android;

public class DbxException extends Exception {

	public DbxException(String message) {
		super(message);
	}
}
