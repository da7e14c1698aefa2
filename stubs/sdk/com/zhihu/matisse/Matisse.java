// Stand-in for Matisse (com.zhihu.matisse, not served): reads the picked Uris from a picker's result Intent.
// Nothing in the app starts the picker.
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }
}
