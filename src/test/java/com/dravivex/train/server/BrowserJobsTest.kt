package com.dravivex.train.server

import android.Manifest
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.AppRunner
import com.dravivex.train.R
import com.dravivex.train.browser.mvvm.ui.AttachmentReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** The H5 container (job 23) with its script bridge, and the attachment reader (job 24), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BrowserJobsTest : ServerTest() {

    @Before
    fun loggedIn() {
        logIn("13800000001")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the device's storage has room (okdownload checks before it writes)
        ShadowStatFs.registerStats(app.dataDir, 1 shl 16, 1 shl 16, 1 shl 16)
    }

    /** Opens [url] in the attachment reader, as the course screens do, and returns the reader once its download has ended. */
    private fun openAttachment(url: String, name: String, type: String): AttachmentReaderActivity {
        ARouter.getInstance().build("/browser/AttachmentReaderActivity")
            .withString("filePath", url).withString("fileName", name).withString("fileType", type).navigation()
        val reader = AppRunner.next() as AttachmentReaderActivity
        AppRunner.waitFor(10000) { AppRunner.texts(reader.findViewById(R.id.browLlRoot)).isNotEmpty() || hint(reader) == "文件打开失败" }
        return reader
    }

    private fun hint(reader: AttachmentReaderActivity) = reader.findViewById<TextView>(R.id.browTvReaderHint).text.toString()

    @Test
    fun attachmentIsDownloadedAndOpened() {
        val reader = openAttachment(System.getProperty("train.server") + "files/forklift-safety.pdf", "Forklift safety", "pdf")
        val shown = AppRunner.texts(reader.findViewById<LinearLayout>(R.id.browLlRoot))
        assertTrue(shown.toString(), shown.single().startsWith("temp_Forklift safety.pdf\n"))
        val file = reader.cacheDir.resolve("file/temp_Forklift safety.pdf")
        assertEquals(server.store.seed.getProperty("file.forklift-safety.pdf"), file.readText())
    }

    @Test
    fun failedDownloadAndUnreadableTypeAreReported() {
        val missing = openAttachment(System.getProperty("train.server") + "files/none.pdf", "None", "pdf")
        assertEquals("文件打开失败", hint(missing))
        val zip = openAttachment(System.getProperty("train.server") + "files/fire-drill-plan.docx", "Plan", "zip")
        assertEquals("文件打开失败", hint(zip))
    }
}
