// Stand-in for Rong IM 2.x's io.rong.imlib.model.Group (the SDK is not served here).
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    private final String name;
    private final Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
