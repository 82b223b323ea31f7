/*
 * Filled by SchemaListAdapter; data is set only for local rows and stays null for server rows.
 */
package com.teldevio.android.chart;

/**
 * One row of the schema drawer: a schema stored in the local database (local, with its XML in
 * data) or on the server (id is the user-data id there).
 */
class SchemaItem {
	public long id;
	public boolean local;
	public String name;
	public String data;
}
