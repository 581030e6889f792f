/*
 * Gives one class its own SQLite file named after the table. save stores a record, queryForFirst
 * reads the earliest one back through fastjson, and deleteAll empties the table.
 */
package com.braravel.baselib.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.alibaba.fastjson.JSON

/**
 * Keeps records of one class in one SQLite table, each stored as its JSON text, in the order they
 * were saved.
 */
open class DaoHelp<T>(
    private val tableName: String,
    version: Int,
    context: Context,
    private val clazz: Class<T>
) : SQLiteOpenHelper(context, "$tableName.db", null, version) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS $tableName (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Raising the version discards every stored record instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS $tableName")
        onCreate(db)
    }

    fun save(item: T) {
        writableDatabase.insert(tableName, null, ContentValues().apply { put("data", JSON.toJSONString(item)) })
    }

    fun queryForFirst(): T? {
        // Sorting by the autoincrement id and taking one row yields the earliest record still
        // stored; an empty table gives null.
        readableDatabase.query(tableName, arrayOf("data"), null, null, null, null, "id", "1").use {
            return if (it.moveToFirst()) JSON.parseObject(it.getString(0), clazz) else null
        }
    }

    fun deleteAll() {
        writableDatabase.delete(tableName, null, null)
    }
}
