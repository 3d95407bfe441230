// Stand-in for RichText (com.zzhoujay.richtext, not served): shows HTML in a TextView through the
// platform's Html parser; images are not fetched.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichText {
    private final String source;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MIN_VALUE;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** The size range images are scaled into. */
    public RichText setSizeRange(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return this;
    }

    public void into(TextView textView) {
        textView.setText(Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_LEGACY));
    }
}
