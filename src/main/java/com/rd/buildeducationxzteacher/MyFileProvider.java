/*
 * Extends the AndroidX FileProvider with no overrides, inheriting its behavior.
 */
package com.rd.buildeducationxzteacher;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
