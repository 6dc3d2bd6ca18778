package com.solbebex.yqba.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbebex.yqba.bean.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's city database: one table city (cityid, cityname), created when missing.
 */
public class DBManager {

	private static final String DB_NAME = "city.db";

	private SQLiteDatabase db;

	public DBManager(Context context) {
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS city (cityid TEXT, cityname TEXT)");
	}

	/**
	 * 查询所有城市
	 * @return an ArrayList of City, empty when the table has no rows
	 */
	public List<City> queryCity() {
		ArrayList<City> cities = new ArrayList<City>();
		Cursor c = db.rawQuery("SELECT cityid, cityname FROM city", null);
		while (c.moveToNext()) {
			City city = new City();
			city.cityid = c.getString(c.getColumnIndex("cityid"));
			city.cityname = c.getString(c.getColumnIndex("cityname"));
			cities.add(city);
		}
		c.close();
		return cities;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		db.close();
	}
}
