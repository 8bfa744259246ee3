package com.prirenix.app000005.common.utils;

import android.net.Uri;

/**
 * A link of the form scheme://name?key=value&amp;...
 */
public class Schema {

    private final Uri uri;

    public Schema(String link) {
        uri = Uri.parse(link);
    }

    public String getScheme() {
        return uri.getScheme();
    }

    public String getName() {
        return uri.getHost();
    }

    /**
     * The query parameter's value, or null when the link has none.
     */
    public String getQueryPart(String key) {
        return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
    }
}
