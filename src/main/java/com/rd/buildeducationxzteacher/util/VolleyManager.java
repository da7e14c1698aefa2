/*
 * Declares an empty class with no fields or methods.
 */
package com.rd.buildeducationxzteacher.util;

public class VolleyManager {
}
