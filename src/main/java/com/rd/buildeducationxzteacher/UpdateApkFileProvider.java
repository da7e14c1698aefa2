/*
 * Subclasses FileProvider unchanged, giving a separate provider class for serving files through
 * content URIs.
 */
package com.rd.buildeducationxzteacher;

import androidx.core.content.FileProvider;

public class UpdateApkFileProvider extends FileProvider {

}
