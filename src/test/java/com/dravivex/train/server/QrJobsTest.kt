/*
 * Drives the QR scanner opened from the main screen's title bar, and the sign-in screen a sign-in
 * code leads to. Codes reach the scanner in two ways. Album picks return PNGs drawn with zxing and
 * written to the cache, and the camera path calls the barcode view's private decode callback, read
 * by reflection. The scene in each code decides what the server answers: the sign-in screen, the
 * exam page in the browser, or a refusal as a toast or dialog. opened and toast wait up to ten
 * seconds for the next started screen or a toast. setUp logs the learner in and empties the
 * server's sign-in and sign-out records, so each test sees only its own.
 */
package com.dravivex.train.server

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravivex.train.AppRunner
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.browser.mvvm.ui.BrowserActivity
import com.dravivex.train.mcourse.mvvm.ui.clock.ClockInActivity
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.ui.zxing.QrCodeScanActivity
import com.dravivex.train.mvvm.ui.MainActivity
import com.dravivex.train.server.GxJobsTest.Companion.nextScreen
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import java.io.File
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import com.dravivex.train.mcourse.R as CourseR

/**
 * The QR scanner from the home tab's scan button, and the offline sign-in it leads to,
 * against the stand-in server. The camera is a device: the codes come as pictures from
 * the album, decoded by zxing (native graphics), or as the camera's decode callback.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrJobsTest : ServerTest() {
    /**
     * The learner's mobile also keys the server's sign-in records, joined to the session id as
     * "13800000001|S001".
     */
    private val learner = "13800000001"
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        GxJobsTest.loggedInWithFrontCamera()
        logIn(learner)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Cleared so the status and emptiness checks on these maps see only this test's requests.
        server.qr.signIns.clear()
        server.qr.signOuts.clear()
        // the beep's sound, as the device's media player would play it
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
    }

    @After
    fun tearDown() = GxJobsTest.closeScreens()

    /** The scanner, opened by the home tab's scan button. */
    private fun openScanner(): QrCodeScanActivity {
        val main = AppRunner.start(Intent(app, MainActivity::class.java))
        // The title bar must exist before its third child, the scan icon, can be clicked.
        AppRunner.waitFor { main.findViewById<View>(R.id.pubTitle) != null }
        // Drops the starts recorded so far, so AppRunner.next returns the scanner and not the main
        // screen's own starts.
        shadowOf(app).clearNextStartedActivities()
        // the title bar's right icon
        (main.findViewById<ViewGroup>(R.id.pubTitle).getChildAt(2)).performClick()
        return AppRunner.next() as QrCodeScanActivity
    }

    /** A PNG of the QR code of [text] (or of nothing, a white picture), in the app's cache. */
    private fun picture(text: String?): File {
        // A white 300×300 background, so a null text yields a picture with no code. The encode
        // size matches, so each matrix cell maps to one pixel.
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // For a null text the let chain stops before encoding, and no black pixel is set.
        text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 300, 300) }?.let { matrix ->
            for (x in 0 until 300) for (y in 0 until 300) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        // nanoTime in the name gives each picture its own file in the cache.
        return File(app.cacheDir, "qr-${System.nanoTime()}.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /**
     * Only the scene value changes between tests; it selects which answer the server gives.
     */
    private fun code(scene: String) = "https://qr.example/miniprogram?scene=$scene"

    /** Picks [file] in the album that the scanner's album button opens. */
    private fun pick(scanner: QrCodeScanActivity, file: File) {
        scanner.findViewById<View>(R.id.pubIvAlbum).performClick()
        val album = shadowOf(scanner).nextStartedActivityForResult
        // The album launch must be an ACTION_OPEN_DOCUMENT request before its result is faked.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.intent.action)
        // Cleared so opened() sees only what the scanner starts after decoding the picked file.
        shadowOf(app).clearNextStartedActivities()
        // Returns the file's URI as the picked document, as the album would.
        shadowOf(scanner).receiveResult(album.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** The screen the scanner opens next. */
    private fun opened(): Intent {
        AppRunner.waitFor(10000) { shadowOf(app).peekNextStartedActivity() != null }
        // peek leaves the intent in place, so opened can be called twice on the same start, as the
        // sign-in test does.
        return shadowOf(app).peekNextStartedActivity()!!
    }

    private fun toast(): String? {
        AppRunner.waitFor(10000) { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun aSignInCodeFromTheAlbumOpensTheSignInWhereTheLearnerSignsInThenOut() {
        val scanner = openScanner()
        pick(scanner, picture(code("Q1001")))
        // Code Q1001 leads to the sign-in screen for plan T001, and the scanner closes itself.
        assertEquals(ClockInActivity::class.java.name, opened().component!!.className)
        assertEquals("T001", opened().getStringExtra("trainPlanId"))
        assertTrue(scanner.isFinishing)

        // nextScreen takes the sign-in screen that the peeked intent started.
        val (_, signIn) = nextScreen()
        // A lambda, so each wait rereads the screen's current texts.
        val texts = { AppRunner.texts(signIn.window.decorView) }
        AppRunner.waitFor { "Forklift Safety Briefing" in texts() }
        signIn.findViewById<View>(CourseR.id.courseBtnClockIn).performClick()
        AppRunner.waitFor { "已签到" in texts() }
        // Signing in sets status 1 on the record keyed by learner and session S001.
        assertEquals(1, server.qr.signIns["$learner|S001"]!!.status)
        val button = signIn.findViewById<TextView>(CourseR.id.courseBtnClockIn)
        // The same button serves the second step; its text is checked before it is clicked again.
        assertEquals("签退", button.text.toString())
        button.performClick()
        AppRunner.waitFor { "已签退" in texts() }
        assertEquals(1, server.qr.signOuts["$learner|S001"]!!.status)
    }

    @Test
    fun anExamCodeOpensTheExamPage() {
        pick(openScanner(), picture(code("Q1002")))
        val page = opened()
        assertEquals(BrowserActivity::class.java.name, page.component!!.className)
        val url = page.getStringExtra("url")!!
        // Code Q1002 opens the browser on the exam entrance page of the server, with PA002 as the
        // paper id in the query.
        assertTrue(url, url.startsWith(System.getProperty("train.server")!! + "browser/static-examine-entrance.html?"))
        assertTrue(url, "paperId=PA002" in url)
    }

    @Test
    fun anotherCompanysCodeFromTheCameraIsRefused() {
        val scanner = openScanner()
        // the camera's continuous decoding reports the code
        val view = scanner.findViewById<DecoratedBarcodeView>(R.id.pubZxingBarcodeScanner).barcodeView
        // The callback field is private to BarcodeView, so reflection reads the one the scanner
        // registered. A result is then handed straight to it, as continuous decoding would.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback
        callback.barcodeResult(BarcodeResult(Result(code("Q2001"), null, null, BarcodeFormat.QR_CODE), null))
        // A code from another company gets a toast only: no screen is started, and the scanner
        // stays open.
        assertEquals(scanner.getString(R.string.pub_qrcode_company_different), toast())
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        assertFalse(scanner.isFinishing)
    }

    @Test
    fun aPictureWithoutACodeIsReported() {
        val scanner = openScanner()
        pick(scanner, picture(null))
        // A white picture gives the album error toast.
        assertEquals(scanner.getString(R.string.pub_get_album_error), toast())
    }

    @Test
    fun aCodeOfATrainingWithoutSubsidyIsRefusedAndClosesTheScanner() {
        val scanner = openScanner()
        pick(scanner, picture(code("Q1005")))
        val message = scanner.getString(R.string.pub_no_subsidy_qrcode)
        // Looks through every shown dialog for one still showing that holds the message, rather
        // than trusting the latest dialog.
        val find = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && message in AppRunner.texts(it.window!!.decorView) } }
        AppRunner.waitFor(10000) { find() != null }
        find()!!.findViewById<View>(R.id.dialogTvMessageConfirm).performClick()
        // Confirming the no-subsidy dialog closes the scanner without starting any screen.
        assertTrue(scanner.isFinishing)
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun aSessionWithoutAStartTimeIsShown() {
        // Answers T9's session list with one session whose in-sign start and end are both 30 and
        // whose out-sign times are 0. The screen must still list it.
        server.on("training/person/signUp/sceneInfo/T9") {
            listOf(TrainServer.map("id", "S9", "courseName", "Open Session", "inSignedStartTime", 30, "inSignedEndTime", 30,
                "outSignedStartTime", 0, "outSignedEndTime", 0, "signed", false, "openOutSigned", false))
        }
        // Opened directly with plan T9, not through the scanner.
        val signIn = AppRunner.start(Intent(app, ClockInActivity::class.java).putExtra("trainPlanId", "T9"))
        AppRunner.waitFor { "Open Session" in AppRunner.texts(signIn.window.decorView) }
        assertTrue("Open Session" in AppRunner.texts(signIn.window.decorView))
    }

    @Test
    fun theMinutesToASignInWindowSpanWholeYears() {
        val day = { year: Int -> Calendar.getInstance().apply { clear(); set(year, Calendar.JANUARY, 1) }.timeInMillis }
        // Calendar.clear zeroes the time fields, so both instants fall at midnight. 1 Jan 2023 to
        // 1 Jan 2025 spans 365 + 366 days (2024 is a leap year), so 731 × 1440 = 1,052,640
        // minutes. The later date goes first for a positive result.
        assertEquals(731 * 24 * 60, DateTimeUtil.minuteDiff(day(2025), day(2023)))
        assertEquals(-731 * 24 * 60, DateTimeUtil.minuteDiff(day(2023), day(2025)))
    }

    @Test
    fun signingOutBeforeSigningInIsRefused() {
        val signIn = AppRunner.start(Intent(app, ClockInActivity::class.java).putExtra("trainPlanId", "T001")) as ClockInActivity
        AppRunner.waitFor { "Forklift Safety Briefing" in AppRunner.texts(signIn.window.decorView) }
        // Calls clockIn straight on the view model for S001 with type "2", before any sign-in. The
        // toast is the refusal, and no sign-out is recorded.
        signIn.viewModel!!.clockIn("T001", "S001", "2")
        assertEquals("请先签到", toast())
        assertTrue(server.qr.signOuts.isEmpty())
    }
}
