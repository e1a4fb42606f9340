/*
 * Fixed set of event names; the analytics calls report the constant names as written, such as
 * logEvent SHARE.
 */
package com.sybero.gram.util;

/**
 * Screens and actions reported to analytics.
 */
public enum AnalyticsEvent {
	DEFAULT, GRAM_VIEW, GRAM_FINISH, SHARE, SHARE_INFO, SAVE, SAVE_INFO
}
