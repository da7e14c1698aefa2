/*
 * A FileProvider subclass with no members, so it behaves exactly like androidx FileProvider.
 */
package com.rd.buildeducationxzteacher;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
