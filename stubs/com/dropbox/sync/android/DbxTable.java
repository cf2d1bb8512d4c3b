// Stand-in for the Dropbox Sync SDK's DbxTable (not served): the records of one table of a datastore.
package com.dropbox.sync.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class DbxTable {
	final DbxDatastore datastore;
	final String name;
	final LinkedHashMap<String, DbxRecord> records = new LinkedHashMap<String, DbxRecord>();

	DbxTable(DbxDatastore datastore, String name) {
		this.datastore = datastore;
		this.name = name;
	}

	public DbxRecord insert(DbxFields fields) {
		DbxRecord record = new DbxRecord(this, UUID.randomUUID().toString());
		record.values.putAll(fields.values);
		records.put(record.getId(), record);
		datastore.changed(record);
		return record;
	}

	public QueryResult query() throws DbxException {
		return query(new DbxFields());
	}

	/** The records that hold every field given, with the same value. */
	public QueryResult query(DbxFields match) throws DbxException {
		datastore.checkOpen();
		List<DbxRecord> found = new ArrayList<DbxRecord>();
		for (DbxRecord record : records.values()) {
			if (record.values.entrySet().containsAll(match.values.entrySet())) {
				found.add(record);
			}
		}
		return new QueryResult(found);
	}

	public static class QueryResult implements Iterable<DbxRecord> {
		private final List<DbxRecord> records;

		QueryResult(List<DbxRecord> records) {
			this.records = records;
		}

		@Override
		public Iterator<DbxRecord> iterator() {
			return records.iterator();
		}
	}
}
