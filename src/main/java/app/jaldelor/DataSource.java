/*
 * Tags a delivered asset's origin: memory, its disk file, or freshly put bytes.
 */
package app.jaldelor;

public enum DataSource {
	CACHE,
	PERSISTENT_STORAGE,
	EXTERNAL
}
