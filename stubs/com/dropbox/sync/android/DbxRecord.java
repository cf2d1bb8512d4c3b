// Stand-in for the Dropbox Sync SDK's DbxRecord (not served): one record of a table; each change
// waits for the datastore's next sync.
package com.dropbox.sync.android;

public class DbxRecord extends DbxFields {
	final DbxTable table;
	private final String id;
	boolean deleted;

	DbxRecord(DbxTable table, String id) {
		this.table = table;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	DbxFields put(String name, Object value) {
		super.put(name, value);
		table.datastore.changed(this);
		return this;
	}

	public void deleteRecord() {
		deleted = true;
		table.records.remove(id);
		table.datastore.changed(this);
	}
}
