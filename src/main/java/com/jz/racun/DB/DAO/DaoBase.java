/*
 * Holds a SQLiteDatabase handle, taken from ApplicationRacun when each subclass instance is built.
 */
package com.jz.racun.DB.DAO;

import android.database.sqlite.SQLiteDatabase;

import com.jz.racun.ApplicationRacun;

public class DaoBase {
    SQLiteDatabase database = ApplicationRacun.Database();
}
