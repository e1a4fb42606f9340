package com.sybero.gram.artwork;

import java.util.Stack;

/**
 * The manager argument is not kept. Callers lock on tasks themselves.
 */
final class TaskQueue {
	Stack tasks = new Stack();

	TaskQueue(DownloadManager pManager) {
	}

}
