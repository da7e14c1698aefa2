/*
 * Declares an empty public class with no fields or methods.
 */
package com.android.baseline.util;

public class ImageLoadUtils {}
