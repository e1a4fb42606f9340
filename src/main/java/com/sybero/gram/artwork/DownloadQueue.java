/*
 * A stack of pending downloads; the last pushed is popped first.
 */
package com.sybero.gram.artwork;

import java.util.Stack;

final class DownloadQueue {
	Stack pending = new Stack();
}
