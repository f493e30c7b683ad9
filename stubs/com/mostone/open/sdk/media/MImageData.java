/*
 * Replacement for the share SDK's MImageData, which no registry here serves: an image to share,
 * a local file or an http(s) address.
 */
package com.mostone.open.sdk.media;

import android.content.Context;

import java.io.File;

public class MImageData {
    public final String source;

    public MImageData(Context context, String source) {
        this.source = source;
    }

    public MImageData(Context context, File file) {
        this(context, file.getPath());
    }

    @Override
    public String toString() {
        return "image " + source;
    }
}
