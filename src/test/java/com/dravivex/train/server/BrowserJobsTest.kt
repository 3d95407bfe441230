/*
 * Exercises the in-app web page container against the local server. A test signs in, opens the
 * help page from the "my" tab, and then calls the page's script bridge directly with URL-encoded
 * JSON, checking the screens started, stored values, log files and dialogs that result. Other
 * tests open the attachment reader by its route and wait until its download ends, either with the
 * file shown or with the failure hint. Storage permissions and free space are set before each test
 * so downloads can be written.
 */
package com.dravivex.train.server

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.AppRunner
import com.dravivex.train.JsInvokeDispatcher
import com.dravivex.train.KeyValueStore
import com.dravivex.train.R
import com.dravivex.train.analytics.AnalyticsDataApi
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.browser.mvvm.ui.AttachmentReaderActivity
import com.dravivex.train.browser.mvvm.ui.BrowserActivity
import com.dravivex.train.mcourse.mvvm.ui.detail.RandomPunchClockFailActivity
import com.dravivex.train.mpublic.mvvm.ui.face.ScanFaceStartActivity
import com.dravivex.train.mpublic.mvvm.ui.login.LoginActivity
import com.dravivex.train.mpublic.mvvm.ui.logan.PushLoganActivity
import com.dravivex.train.mpublic.mvvm.ui.picture.PicturePreviewActivity
import com.dravivex.train.server.AccountJobsTest.Companion.asked
import com.dravivex.train.server.MyJobsTest.Companion.openMyTab
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/** The H5 container with its script bridge, and the attachment reader, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BrowserJobsTest : ServerTest() {

    /**
     * Read on each use; file paths are appended to it directly, as in base + "files/none.pdf".
     */
    private val base get() = System.getProperty("train.server")!!

    @Before
    fun loggedIn() {
        // Each test starts signed in as this user; the help page URL carries that user's access
        // token.
        logIn("13800000001")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the device's storage has room (okdownload checks before it writes)
        ShadowStatFs.registerStats(app.dataDir, 1 shl 16, 1 shl 16, 1 shl 16)
    }

    /** Opens the help page from the "my" tab; returns the page's screen. */
    private fun openHelpPage(): BrowserActivity {
        openMyTab().findViewById<View>(R.id.pubItemHelp).performClick()
        val page = AppRunner.next() as BrowserActivity
        AppRunner.idle()
        return page
    }

    /** The page's web view, in the fragment's root view. */
    private fun webView(page: BrowserActivity): WebView {
        // The fragment's root is the container's first child; single() fails unless exactly one of
        // its children is a WebView.
        val root = page.findViewById<ViewGroup>(R.id.browWebFragment).getChildAt(0) as ViewGroup
        return (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<WebView>().single()
    }

    /** Sends [json] to the page's handler [name], URL-encoded, as the page's script does. */
    private fun script(page: BrowserActivity, name: String, json: String) {
        // The object registered as "JsInvokeDispatcher" is called directly in place of the page's
        // script, and the looper is idled afterwards so posted work runs.
        val bridge = shadowOf(webView(page)).getJavascriptInterface("JsInvokeDispatcher") as JsInvokeDispatcher
        bridge.invoke(name, URLEncoder.encode(json, "UTF-8"))
        AppRunner.idle()
    }

    /**
     * The info argument is inserted as raw JSON, so callers pass an object literal, not a quoted
     * string.
     */
    private fun openurl(page: BrowserActivity, action: String, info: String) =
        script(page, "openurl", """{"data":{"action":"$action","info":$info}}""")

    private fun hint(reader: AttachmentReaderActivity) = reader.findViewById<TextView>(R.id.browTvReaderHint).text.toString()

    /** Waits until [reader]'s download has ended: the file is shown or the failure is. */
    private fun opened(reader: AttachmentReaderActivity): AttachmentReaderActivity {
        // Polls up to ten seconds: any visible text under the reader's root means a file is shown,
        // and the hint switching to its failure text means the download or opening failed.
        AppRunner.waitFor(10000) { AppRunner.texts(reader.findViewById(R.id.browLlRoot)).isNotEmpty() || hint(reader) == "文件打开失败" }
        return reader
    }

    @Test
    fun helpPageFromTheMyTabGetsItsParametersAndTheLogUpload() {
        val page = openHelpPage()
        // The expected URL appends the access token and a URL-encoded statistics object holding
        // the current analytics session id and type 1.
        val statistics = URLEncoder.encode("""{"session_id":"${AnalyticsDataApi.getSessionId()}","type":1}""", "UTF-8")
        assertEquals(H5Constants.buildWifiHelpUrl("A000A5") + "&accesstoken=" + KeyValueStore.getString("accessToken") + "&statistics=" + statistics,
            shadowOf(webView(page)).lastLoadedUrl)
        // The help URL is built on the server address the tests point the app at.
        assertTrue(H5Constants.buildWifiHelpUrl("A000A5").startsWith(System.getProperty("train.server")!!))
        // the help page's right icon opens the log upload
        val bar = page.findViewById<TitleBar>(R.id.browTitle)
        (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<ImageView>().single { it != bar.leftView && it.drawable != null }.performClick()
        assertEquals(PushLoganActivity::class.java.name, asked())
    }

    @Test
    fun pageScriptHandlersRun() {
        val page = openHelpPage()
        script(page, "imgPreview", """{"data":{"current":1,"imgs":["${base}a.png","${base}b.png"]}}""")
        assertEquals(PicturePreviewActivity::class.java.name, asked())
        // The preview's index and URL list are handed over through KeyValueStore.
        assertEquals(1, KeyValueStore.getInt("pub_picture_index"))
        assertEquals("""["${base}a.png","${base}b.png"]""", KeyValueStore.getString("pub_picture_datas"))

        // Reload counts are compared before and after, so only the reload caused by refreshView is
        // measured.
        val reloads = shadowOf(webView(page)).reloadInvocations
        script(page, "refreshView", """{"data":{"type":"homePageRefresh"}}""")
        assertEquals(reloads + 1, shadowOf(webView(page)).reloadInvocations)

        script(page, "saveData", """{"data":{"key":"writeLog","type":"logTypeAction","info":"exam page opened"}}""")
        AppRunner.idle()
        // The log lives under the app's external files in logan/, in a file named by today's date
        // in yyyy-MM-dd form.
        val log = page.getExternalFilesDir(null)!!.resolve("logan/" + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        // The message is written form-encoded, so its spaces appear as "+".
        assertTrue(log.readText().contains("exam+page+opened"))

        script(page, "backToLastView", "{}")
        assertTrue(page.isFinishing)

        // Logout is sent to a freshly opened help page, because backToLastView has finished the
        // first one.
        script(openHelpPage(), "logout", "{}")
        assertEquals(LoginActivity::class.java.name, asked())
        assertEquals("", KeyValueStore.getString("accessToken"))
    }

    @Test
    fun openurlActionsReachTheirScreens() {
        val page = openHelpPage()
        openurl(page, "train://module/start_course_detail",
            """{"index":0,"courseId":"K001","courseType":1,"tabSource":1,"learningPlanId":"P001","curriculumType":"1","gxRecord":false}""")
        // a course outside the regulatory record goes to the course route, whose interceptor stops it
        assertEquals("该适岗项目已结训，无法继续学习", ShadowToast.getTextOfLatestToast())
        // After the refusal toast no screen has been asked for.
        assertNull(asked())

        openurl(page, "train://module/click_on_the_clock", """{"index":0,"courseType":1,"tabSource":1,"punchNo":"N001"}""")
        // The punch action starts the face scan for a result, so it is read from the page's
        // for-result queue rather than through asked().
        val punch = shadowOf(page).nextStartedActivityForResult
        assertEquals(ScanFaceStartActivity::class.java.name, punch.intent.component!!.className)
        assertEquals(2, punch.intent.getIntExtra("pub_match_face_type", 0))
        assertEquals("N001", punch.intent.getStringExtra("pub_punchNo"))

        // An image type such as "PNG" opens the picture preview with a one-item list instead of
        // the attachment reader.
        openurl(page, "ehr://module/preview/single/files", """{"index":0,"courseType":1,"tabSource":1,"url":"${base}p.PNG","filename_ext":"PNG"}""")
        assertEquals(PicturePreviewActivity::class.java.name, asked())
        assertEquals("""["${base}p.PNG"]""", KeyValueStore.getString("pub_picture_datas"))
    }

    @Test
    fun regulatedCourseFromThePageStartsTheRegulatoryCheck() {
        val page = openHelpPage()
        // Clearing dialogs first makes getLatestDialog below return only one opened by this test.
        ShadowDialog.reset()
        // the route and the user info come from the server; the user has no ID card on record, which the check refuses
        val card = server.store.seed.remove("gx.person.450102199003071238")
        try {
            openurl(page, "train://module/start_course_detail",
                """{"index":0,"courseId":"K002","courseType":1,"tabSource":1,"learningPlanId":"P001","curriculumType":"1","gxRecord":true}""")
            // Waits until a dialog with the course module's positive button is showing.
            AppRunner.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(com.pingan.course.module.ai.R.id.zn_sdk_tv_positive) != null }
        } finally {
            server.store.seed["gx.person.450102199003071238"] = card
        }
        val refusal = ShadowDialog.getLatestDialog()
        assertEquals("身份证号为空，无法进行监管认证", refusal.findViewById<TextView>(com.pingan.course.module.ai.R.id.zn_sdk_tv_content).text.toString())
        refusal.findViewById<View>(com.pingan.course.module.ai.R.id.zn_sdk_tv_positive).performClick()
        // Confirming the refusal sends a log to the server; the test waits until one has arrived.
        AppRunner.waitFor { server.training.logs.isNotEmpty() }
        // the answer is logged to the server and no course opens
        val log = (server.training.logs.single() as Map<*, *>)["result"] as Map<*, *>
        // The logged result carries the user's name and success false.
        assertEquals(listOf("Zhang Wei", false), listOf(log["name"], log["success"]))
        assertEquals("认证失败", ShadowToast.getTextOfLatestToast())
        assertNull(asked())
    }

    @Test
    fun randomReportFromThePagePunchesThenChecksTheFace() {
        val page = openHelpPage()
        ShadowDialog.reset()
        // The random report action first shows a dialog; pressing its report button performs the
        // punch, and the success toast is awaited.
        openurl(page, "train://module/start_random_report", """{"index":0,"courseType":1,"tabSource":1,"courseId":"K001","coursewareId":"W003",
            "channelId":"CH9","punchNo":"N001","punchType":0,"recordId":7,"faceRecognition":true,"faceType":2,"gxRecord":false}""")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogBtnGoReport).performClick()
        AppRunner.waitFor { ShadowToast.getTextOfLatestToast() == "打卡成功" }
        // After the punch the face scan is started for a result, carrying the punch number and the
        // record id as a long.
        val face = shadowOf(page).nextStartedActivityForResult
        assertEquals(ScanFaceStartActivity::class.java.name, face.intent.component!!.className)
        assertEquals("N001", face.intent.getStringExtra("pub_punchNo"))
        assertEquals(7L, face.intent.getLongExtra("recordId", 0))
        // a failed face check opens the punch failure screen
        shadowOf(page).receiveResult(face.intent, Activity.RESULT_OK, Intent().putExtra("pub_is_success", false))
        // A result with pub_is_success false must start the punch failure screen, again for a
        // result.
        assertEquals(RandomPunchClockFailActivity::class.java.name, shadowOf(page).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun attachmentFromThePageIsDownloadedAndOpened() {
        val page = openHelpPage()
        // Index 1 picks the second file in the list, the PDF.
        openurl(page, "ehr://module/preview/files", """{"index":1,"courseType":1,"tabSource":1,"list":[
            {"url":"${base}files/fire-drill-plan.docx","filename":"Fire drill","filename_ext":"docx"},
            {"url":"${base}files/forklift-safety.pdf","filename":"Forklift safety","filename_ext":"pdf"}]}""")
        val reader = opened(AppRunner.next() as AttachmentReaderActivity)
        val shown = AppRunner.texts(reader.findViewById<LinearLayout>(R.id.browLlRoot))
        // The reader shows the cached file's name, prefixed with temp_, then a newline; the cached
        // file's content must equal the seeded text.
        assertTrue(shown.toString(), shown.single().startsWith("temp_Forklift safety.pdf\n"))
        assertEquals(server.store.seed.getProperty("file.forklift-safety.pdf"), reader.cacheDir.resolve("file/temp_Forklift safety.pdf").readText())
    }

    @Test
    fun anAttachmentSentWithoutALengthIsOpened() {
        val text = server.store.seed.getProperty("file.forklift-safety.pdf")
        // a file host that streams the file in chunks, without a Content-Length
        val host = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        host.createContext("/") { exchange -> exchange.sendResponseHeaders(200, 0); exchange.responseBody.use { it.write(text.toByteArray()) } }
        host.start()
        try {
            // The reader is opened by its route with path, name and type extras.
            ARouter.getInstance().build("/browser/AttachmentReaderActivity")
                .withString("filePath", "http://${host.address.hostString}:${host.address.port}/forklift-safety.pdf")
                .withString("fileName", "Chunked").withString("fileType", "pdf").navigation()
            val reader = opened(AppRunner.next() as AttachmentReaderActivity)
            // The cached file is named temp_, then the given name, then the type.
            assertEquals(text, reader.cacheDir.resolve("file/temp_Chunked.pdf").readText())
        } finally {
            host.stop(0)
        }
    }

    @Test
    fun pageMessagesWithoutDataOrWithUnknownActionsDoNothing() {
        val page = openHelpPage()
        // These messages have no data, an unknown action, an empty file list, an unknown handler
        // and no imgs; none may start a screen or finish the page.
        script(page, "openurl", "{}")
        openurl(page, "train://module/unknown", "{}")
        openurl(page, "ehr://module/preview/files", """{"index":2,"courseType":1,"tabSource":1,"list":[]}""")
        script(page, "unknownHandler", """{"data":{}}""")
        script(page, "imgPreview", """{"data":{"current":0}}""")
        assertNull(asked())
        assertTrue(!page.isFinishing)
    }

    @Test
    fun failedDownloadAndUnreadableTypeAreReported() {
        // Opens the reader by its route for a file on the local server and waits until its
        // download has ended.
        fun open(url: String, type: String): AttachmentReaderActivity {
            ARouter.getInstance().build("/browser/AttachmentReaderActivity")
                .withString("filePath", base + url).withString("fileName", "File").withString("fileType", type).navigation()
            return opened(AppRunner.next() as AttachmentReaderActivity)
        }
        // A missing file and a docx given the type zip both end on the failure hint.
        assertEquals("文件打开失败", hint(open("files/none.pdf", "pdf")))
        assertEquals("文件打开失败", hint(open("files/fire-drill-plan.docx", "zip")))
    }
}
