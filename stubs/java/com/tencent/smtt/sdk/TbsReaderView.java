// Stand-in for Tencent TBS's TbsReaderView (com.tencent.tbs:tbssdk is served, but it renders files
// with the X5 core that it downloads onto the device at run time, so its preOpen always fails here):
// takes the document types TBS reads and shows the opened file's name and size instead of its pages.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsReaderView extends FrameLayout {

    private static final List<String> TYPES = Arrays.asList("doc", "docx", "ppt", "pptx", "xls", "xlsx", "pdf", "txt", "epub");

    private final TextView fileView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        fileView = new TextView(context);
        fileView.setGravity(Gravity.CENTER);
        addView(fileView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether files of this type (an extension) can be opened. */
    public boolean preOpen(String type, boolean download) {
        return type != null && TYPES.contains(type.toLowerCase(Locale.ROOT));
    }

    /** Opens the file at the bundle's "filePath": shows its name and size. */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath", ""));
        fileView.setText(file.getName() + "\n" + Formatter.formatShortFileSize(getContext(), file.length()));
    }

    public void onStop() {
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
