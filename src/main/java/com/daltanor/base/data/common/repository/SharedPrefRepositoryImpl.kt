/*
 * Typed read, write and remove helpers over one private SharedPreferences file, named at
 * construction. Each call takes a Context and reopens the file by that name, so no preferences
 * handle is held between calls. Writes use apply, so they return before the change reaches disk.
 */
package com.daltanor.base.data.common.repository

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class SharedPrefRepositoryImpl @Inject constructor(private val prefFile: String) :
	SharedPrefRepository {

	fun savePrefData(context: Context, key: String, data: Long) {
		sharedPref(context).edit()
			.putLong(key, data)
			.apply()
	}

	/**
	 * A missing key reads as 0. A value of another type stored under the key makes Android throw
	 * ClassCastException.
	 */
	fun getPrefLong(context: Context, key: String): Long {
		return sharedPref(context).getLong(key, 0)
	}

	fun getPrefInt(context: Context, key: String): Int {
		return sharedPref(context).getInt(key, 0)
	}

	fun savePrefData(context: Context, key: String, data: String) {
		sharedPref(context).edit()
			.putString(key, data)
			.apply()
	}

	fun savePrefData(context: Context, key: String, data: Int) {
		sharedPref(context).edit()
			.putInt(key, data)
			.apply()
	}

	fun getPrefString(context: Context, key: String): String {
		// A missing key reads as "", and the elvis keeps the result non-null.
		return sharedPref(context).getString(key, "") ?: ""
	}

	fun removePref(context: Context, key: String) {
		sharedPref(context).edit().remove(key).apply()
	}

	private fun sharedPref(context: Context): SharedPreferences {
		return context.getSharedPreferences(prefFile, Context.MODE_PRIVATE)
	}
}
