// Stand-in for the Dropbox Sync SDK's DbxFields (not served): named values of a record or a query.
package com.dropbox.sync.android;

import java.util.HashMap;

public class DbxFields {
	final HashMap<String, Object> values = new HashMap<String, Object>();

	public DbxFields set(String name, String value) {
		return put(name, value);
	}

	public DbxFields set(String name, long value) {
		return put(name, value);
	}

	DbxFields put(String name, Object value) {
		values.put(name, value);
		return this;
	}

	public String getString(String name) {
		return (String) values.get(name);
	}

	public long getLong(String name) {
		return (Long) values.get(name);
	}
}
