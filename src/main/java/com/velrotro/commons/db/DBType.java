/*
 * Chooses which helper DBManager builds when opening a database file.
 */
package com.velrotro.commons.db;

public enum DBType {
	main,
	UnZip
}
