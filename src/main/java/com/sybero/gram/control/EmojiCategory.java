/*
 * Pairs a folder name with its raw list of asset path strings; it is built by the load task and
 * read by the adapters.
 */
package com.sybero.gram.control;

import java.util.List;

/**
 * One emoji folder: its name and the asset paths of its images.
 */
final class EmojiCategory {
	final String name;
	final List files;

	EmojiCategory(String name, List files) {
		this.name = name;
		this.files = files;
	}
}
