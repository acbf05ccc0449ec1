/*
 * Abstract ContentProvider base that keeps a separate Boolean for each calling thread.
 */
package com.ixlerel.dev535927.app750025;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
