package com.sybero.gram.artwork;

import java.util.Stack;

/**
 * Stack of pending download tasks; callers lock on it themselves.
 */
final class TaskQueue {
	Stack tasks = new Stack();
}
