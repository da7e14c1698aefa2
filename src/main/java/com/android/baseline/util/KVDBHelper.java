package com.android.baseline.util;

/**
 * Key-value storage helper the application creates at start; nothing reads it yet.
 */
public class KVDBHelper {
}
