// Stand-in for the Dropbox Sync SDK's DbxDatastore (not served): a small working datastore. sync()
// sends this datastore's changes to the account's shared store, a file that every datastore opened
// for the account reads, and takes in what others sent there.
package com.dropbox.sync.android;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class DbxDatastore {

	public interface SyncStatusListener {
		void onDatastoreStatusChange(DbxDatastore datastore);
	}

	/**
	 * Only hasIncoming is kept; the Sync SDK's status also reports connection, uploading,
	 * downloading and outgoing changes.
	 */
	public static class SyncStatus {
		public final boolean hasIncoming;

		SyncStatus(boolean hasIncoming) {
			this.hasIncoming = hasIncoming;
		}

		@Override
		public String toString() {
			return "hasIncoming=" + hasIncoming;
		}
	}

	/** The account's shared copy: table name, then record id, then the record's fields. */
	static class Store implements Serializable {
		int version;
		HashMap<String, HashMap<String, HashMap<String, Object>>> tables = new HashMap<String, HashMap<String, HashMap<String, Object>>>();
	}

	private final DbxAccount account;
	private final HashMap<String, DbxTable> tables = new HashMap<String, DbxTable>();
	private final LinkedHashSet<DbxRecord> changes = new LinkedHashSet<DbxRecord>();
	private final LinkedHashSet<SyncStatusListener> listeners = new LinkedHashSet<SyncStatusListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int seenVersion;
	private boolean open = true;
	private boolean notifying;

	private DbxDatastore(DbxAccount account) {
		this.account = account;
	}

	/** Opens the account's datastore holding what was last synced to it. */
	public static DbxDatastore openDefault(DbxAccount account) throws DbxException {
		if (account == null) {
			throw new DbxException("No linked Dropbox account");
		}
		DbxDatastore datastore = new DbxDatastore(account);
		datastore.takeIn(datastore.load());
		return datastore;
	}

	public DbxTable getTable(String name) {
		DbxTable table = tables.get(name);
		if (table == null) {
			table = new DbxTable(this, name);
			tables.put(name, table);
		}
		return table;
	}

	/**
	 * Runs at once on the calling thread against a local file, where the SDK's sync exchanges
	 * changes with Dropbox's servers; a pending local change simply overwrites or removes the
	 * shared record.
	 */
	public void sync() throws DbxException {
		checkOpen();
		Store store = load();
		for (DbxRecord record : changes) {
			HashMap<String, HashMap<String, Object>> shared = store.tables.get(record.table.name);
			if (shared == null) {
				shared = new HashMap<String, HashMap<String, Object>>();
				store.tables.put(record.table.name, shared);
			}
			if (record.deleted) {
				shared.remove(record.getId());
			} else {
				shared.put(record.getId(), new HashMap<String, Object>(record.values));
			}
		}
		boolean moved = !changes.isEmpty();
		if (moved) {
			store.version++;
			save(store);
			changes.clear();
		}
		if (takeIn(store) || moved) {
			notifyListeners();
		}
	}

	/** Makes the local tables match the shared copy; true if anything changed. */
	private boolean takeIn(Store store) {
		boolean moved = false;
		for (String name : store.tables.keySet()) {
			getTable(name);
		}
		for (DbxTable table : tables.values()) {
			HashMap<String, HashMap<String, Object>> shared = store.tables.get(table.name);
			if (shared == null) {
				shared = new HashMap<String, HashMap<String, Object>>();
			}
			moved |= table.records.keySet().retainAll(shared.keySet());
			for (Map.Entry<String, HashMap<String, Object>> entry : shared.entrySet()) {
				DbxRecord record = table.records.get(entry.getKey());
				if (record == null) {
					record = new DbxRecord(table, entry.getKey());
					table.records.put(entry.getKey(), record);
				}
				if (!record.values.equals(entry.getValue())) {
					record.values.clear();
					record.values.putAll(entry.getValue());
					moved = true;
				}
			}
		}
		seenVersion = store.version;
		return moved;
	}

	/** Listeners hear of a sync that moved something later, on the main thread. */
	private void notifyListeners() {
		if (notifying) {
			return;
		}
		notifying = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				notifying = false;
				for (SyncStatusListener listener : new ArrayList<SyncStatusListener>(listeners)) {
					if (open) {
						listener.onDatastoreStatusChange(DbxDatastore.this);
					}
				}
			}
		});
	}

	/**
	 * Reads the shared file on each call and reports a failed read as no incoming changes.
	 */
	public SyncStatus getSyncStatus() {
		try {
			return new SyncStatus(load().version > seenVersion);
		} catch (DbxException e) {
			return new SyncStatus(false);
		}
	}

	public void addSyncStatusListener(SyncStatusListener listener) {
		listeners.add(listener);
	}

	public void removeSyncStatusListener(SyncStatusListener listener) {
		listeners.remove(listener);
	}

	public void close() {
		open = false;
	}

	void changed(DbxRecord record) {
		changes.add(record);
	}

	void checkOpen() throws DbxException {
		if (!open) {
			throw new DbxException("Datastore is closed");
		}
	}

	private Store load() throws DbxException {
		if (!account.storeFile.exists()) {
			return new Store();
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(account.storeFile))) {
			return (Store) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new DbxException(e.toString());
		}
	}

	private void save(Store store) throws DbxException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(account.storeFile))) {
			out.writeObject(store);
		} catch (IOException e) {
			throw new DbxException(e.toString());
		}
	}
}
