/*
 * Stores lamp records in one SQLite table through a single shared instance. `init` must run with a
 * `Context` before any other method, because `db` is only assigned there. Each row flattens a
 * `LedItem`: its `LedEntity` becomes `isOn`, `bri` and `temp`, `type` is stored as the enum name,
 * and `lastLedColor` as the enum ordinal. Reads rebuild these through `LedType.valueOf` and
 * `LedCommand.valueof`. The `ip` column is the duplicate check and lookup key, `name` keys mode
 * and id lookups, and `_id` keys the full update and delete.
 */
package cn.beltevex.wifiled.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.beltevex.wifiled.modal.LedItem;
import cn.beltevex.wifiled.modal.LedType;
import cn.beltevex.wifiled.protocol.LedCommand;
import cn.beltevex.wifiled.protocol.LedEntity;

import java.util.ArrayList;
import java.util.List;

public class LedDB {

	public static final String BELTEVEX_DBNAME = "beltevex.db";
	private static final String BELTEVEX_TABLE_NAME = "leds";
	private SQLiteDatabase db;

	/**
	 * Created eagerly and handed out by `getInstance`, so every caller shares the `db` handle
	 * opened by `init`.
	 */
	static final LedDB m_instance = new LedDB();

	/**
	 * Opens the private database file, creating it if absent, then ensures the table exists. The
	 * `mode` column is never written by the inserts, only by `updateMode`.
	 */
	public void init(Context context) {
		db = context.openOrCreateDatabase(BELTEVEX_DBNAME,
				Context.MODE_PRIVATE, null);
		// `IF NOT EXISTS` keeps existing rows across launches, so a column added to this statement
		// reaches only tables created afterwards.
		db.execSQL("CREATE table IF NOT EXISTS "
				+ BELTEVEX_TABLE_NAME
				+ " ("
				+
				// int 数据库中不强制指定大小
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT," + "macAddress TEXT," + "ip TEXT," + "ssid TEXT,"
				+ "password TEXT," + "isOn INTEGER," + "bri INTEGER,"
				+ "temp INTEGER," + "type TEXT," + "lastLedColor INTEGER,"
				+ "degree text," + "mode INTEGER)");
	}

	private LedDB() {

	}

	public static LedDB getInstance() {
		return m_instance;
	}

	/**
	 * Touches only `ip` and `macAddress` of the row with this `_id`; the other columns keep their
	 * stored values.
	 */
	public void updateLed(String macAddress, String ip, int id) {
		db.execSQL("update " + BELTEVEX_TABLE_NAME + " set ip=?,macAddress=? where _id=?", new Object[] { ip, macAddress, id });
	}
	
	/**
	 * Inserts each lamp whose `ip` has no row yet; matching lamps are skipped, not updated.
	 * Example: for [A ip .5, B ip .5], A is inserted, then B finds A's row and is dropped. An
	 * exception on one item, such as a null `entity` or `type`, is printed and the loop continues
	 * with the next.
	 */
	public void saveLedList(List<LedItem> ledList) {
		for (LedItem led : ledList) {
			try {
				if (!ledIsExist(led.ip)) {
					// The value array must follow the column list order. `lastLedColor` is stored
					// as its ordinal, so reordering `LedCommand` constants changes what existing
					// rows mean.
					db.execSQL(
							"insert into "
									+ BELTEVEX_TABLE_NAME
									+ " (name,macAddress,ip,ssid,password,isOn,bri,temp,type,lastLedColor,degree) values(?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { led.name, led.macAddress, led.ip, led.ssid, led.password, led.entity.on, led.entity.bri, led.entity.temp, led.type.toString(), led.lastLedColor.ordinal(), led.degree });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Inserts with no `ip` check, so two calls add two rows. The new `_id` is not written back to
	 * `led.id`.
	 */
	public void saveLed(LedItem led) {
		db.execSQL(
				"insert into "
						+ BELTEVEX_TABLE_NAME
						+ " (name,macAddress,ip,ssid,password,isOn,bri,temp,type,lastLedColor,degree) values(?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { led.name, led.macAddress, led.ip, led.ssid, led.password, led.entity.on, led.entity.bri, led.entity.temp, led.type.toString(), led.lastLedColor.ordinal(), led.degree});

	}

	/**
	 * A null `led` is ignored. A null `entity` is replaced on the caller's object so the state
	 * fields can be read. Matches on `led.id`; an item never read from the table keeps id 0, which
	 * matches no row because AUTOINCREMENT ids start at 1. `mode` is not written here.
	 */
	public void updateLed(LedItem led) {

		if (led == null) {
			return;
		}
		if (led.entity == null) {
			led.entity = new LedEntity();
			
		}
		db.execSQL(
				"update "
						+ BELTEVEX_TABLE_NAME
						+ " set name=?,macAddress=?,ip=?,ssid=?,password=?,isOn=?,bri=?,temp=?,type=?,lastLedColor=?,degree=? where _id=?",
				new Object[] { led.name, led.macAddress, led.ip, led.ssid, led.password, led.entity.on, led.entity.bri, led.entity.temp, led.type.toString(), led.lastLedColor.ordinal(), led.degree, led.id });

	}

	public void deleteLed(int id) {

		db.execSQL("delete from " + BELTEVEX_TABLE_NAME + "  where _id=?",
				new Object[] { id });
	}

	/**
	 * Returns true as soon as one row has this `ip`; the cursor is closed before returning either
	 * way.
	 */
	public boolean ledIsExist(String ip) {
		boolean ret = false;
		// a null ip never matches a row
		if (ip == null) {
			return ret;
		}
		Cursor c = db.rawQuery("select macAddress from " + BELTEVEX_TABLE_NAME
				+ "  where ip=?", new String[] { ip });
		// The loop body runs at most once, so this only tests whether a first row exists.
		while (c.moveToNext()) {
			ret = true;
			break;
		}
		c.close();
		return ret;
	}

	/**
	 * Same first-row test as `ledIsExist`, keyed on `name`.
	 */
	public boolean nameIsExist(String name) {
		boolean ret = false;
		Cursor c = db.rawQuery("select name from " + BELTEVEX_TABLE_NAME
				+ "  where name=?", new String[] { name });
		while (c.moveToNext()) {
			ret = true;
			break;
		}
		c.close();
		return ret;
	}

	/**
	 * Returns the `_id` of the first row with this name, or -1 when there is none. With no ORDER
	 * BY and no unique constraint on `name`, duplicate names make the pick unspecified.
	 */
	public int getLedIdByName(String name) {
		int ret = -1;
		Cursor c = db.rawQuery("select * from " + BELTEVEX_TABLE_NAME
				+ "  where name=?", new String[] { name });
		while (c.moveToNext()) {
			ret = c.getInt(c.getColumnIndex("_id"));
			break;
		}
		c.close();
		return ret;
	}
	
	/**
	 * Builds a `LedItem` from the first row with this `ip`, or returns null when none matches.
	 * `LedType.valueOf` throws if the stored type text is not a constant name.
	 */
	public LedItem getLed(String ip) {
		
		LedItem ret = null;
	
		Cursor c = db.rawQuery("select * from " + BELTEVEX_TABLE_NAME + " where ip=?", new String[] { ip });
		while (c.moveToNext()) {
			
			ret = new LedItem();
			ret.macAddress = c.getString(c.getColumnIndex("macAddress"));
			ret.ip = c.getString(c.getColumnIndex("ip"));
			ret.type = LedType.valueOf(c.getString(c.getColumnIndex("type")));
			ret.name = c.getString(c.getColumnIndex("name"));
			ret.password = c.getString(c.getColumnIndex("password"));
			ret.ssid = c.getString(c.getColumnIndex("ssid"));
			ret.id = c.getInt(c.getColumnIndex("_id"));
			ret.mode = c.getInt(c.getColumnIndex("mode"));
			ret.lastLedColor = LedCommand.valueof(c.getInt(c.getColumnIndex("lastLedColor")));
			ret.degree = c.getDouble(c.getColumnIndex("degree"));
			LedEntity ent = new LedEntity();
			// Any nonzero stored value reads back as on.
			ent.on = c.getInt(c.getColumnIndex("isOn")) > 0;
			ent.bri = c.getInt(c.getColumnIndex("bri"));
			ent.temp = c.getInt(c.getColumnIndex("temp"));
			ret.entity = ent;
			
			break;
		}
		c.close();
		return ret;
	}
	
	/**
	 * Sets `mode` on every row with this name.
	 */
	public void updateMode(String name, int mode) {
		db.execSQL("update " + BELTEVEX_TABLE_NAME + " set mode=? where name=?", new Object[] { mode, name });
	}

	/**
	 * Returns null rather than an empty list when the table has no rows, because the list is only
	 * created on the first row, so callers must null-check. Row order is whatever SQLite returns.
	 */
	public List<LedItem> getLedList() {

		List<LedItem> ret = null;

		Cursor c = db.rawQuery("select * from " + BELTEVEX_TABLE_NAME, null);
		while (c.moveToNext()) {
			if (ret == null) {
				ret = new ArrayList<LedItem>();
			}
			LedItem item = new LedItem();
			item.macAddress = c.getString(c.getColumnIndex("macAddress"));
			item.type = LedType.valueOf(c.getString(c.getColumnIndex("type")));
			item.ip = c.getString(c.getColumnIndex("ip"));
			item.name = c.getString(c.getColumnIndex("name"));
			item.password = c.getString(c.getColumnIndex("password"));
			item.ssid = c.getString(c.getColumnIndex("ssid"));
			item.id = c.getInt(c.getColumnIndex("_id"));
			item.mode = c.getInt(c.getColumnIndex("mode"));
			item.lastLedColor = LedCommand.valueof(c.getInt(c.getColumnIndex("lastLedColor")));
			item.degree = c.getDouble(c.getColumnIndex("degree"));
			LedEntity ent = new LedEntity();
			ent.on = c.getInt(c.getColumnIndex("isOn")) > 0;
			ent.bri = c.getInt(c.getColumnIndex("bri"));
			ent.temp = c.getInt(c.getColumnIndex("temp"));
			item.entity = ent;
			ret.add(item);
		}
		c.close();
		return ret;
	}

	/**
	 * `db` is still null if `init` never ran.
	 */
	public void close() {
		if (db != null)
			db.close();
	}
}
