/*
 * Runs the face check screen under Robolectric with the learner logged in and the camera
 * permission granted. A test starts the screen either from the My tab item and its confirm dialog,
 * or by router with a face type and a record id. startScan waits until the title shows the user's
 * name, taps start, and returns the latest toast, which carries the SDK's answer. The tests then
 * read the face orders the server recorded to check the face type, outcome, error description,
 * record id and channel.
 */
package com.dravivex.train.server

import android.Manifest
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.AppRunner
import com.dravivex.train.R
import com.dravivex.train.mpublic.mvvm.ui.face.ScanFaceStartActivity
import com.dravivex.train.server.MyJobsTest.Companion.openMyTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The face check through its screen, against the stand-in server and the face SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class FaceJobsTest : ServerTest() {


    @Before
    fun loggedInWithCamera() {
        logIn("13800000001")
        // Every test taps start, so the camera permission is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    /** Taps start on [screen] and waits for the SDK's answer, shown as a toast. */
    private fun startScan(screen: ScanFaceStartActivity): String {
        // Waiting for the name means the user's data has loaded before start is tapped.
        AppRunner.waitFor { screen.findViewById<TextView>(R.id.pubTvTitle).text.contains("Zhang Wei") }
        screen.findViewById<View>(R.id.pubBtnStart).performClick()
        AppRunner.waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun faceTestFromTheMyTabIsRefusedByTheSdkLicence() {
        // Dialogs from earlier work are cleared so that getLatestDialog below finds this test's
        // confirm dialog.
        ShadowDialog.reset()
        openMyTab().findViewById<View>(R.id.pubItemFaceMatchTest).performClick()
        AppRunner.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialogTvMessageConfirm) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogTvMessageConfirm).performClick()
        val screen = AppRunner.next() as ScanFaceStartActivity
        // The licence refusal comes back from the SDK as the toast text.
        assertEquals("licence not valid", startScan(screen))
        // the server issued an order for the test (face type 3); the test is still not passed
        assertEquals(3, server.face.orders.values.single().faceType)
        // The user is still not marked face-checked, and the screen stays open.
        assertFalse(server.store.user("13800000001").faceChecked)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun coursePunchReportsTheRefusalToTheServer() {
        // Face type 1 with record 42 is the course punch route, and the record id travels into the
        // order.
        ARouter.getInstance().build("/public/ScanFaceStartActivity")
            .withInt("pub_match_face_type", 1).withLong("recordId", 42L).navigation()
        startScan(AppRunner.next() as ScanFaceStartActivity)
        // Some order's contrast becomes non-null once the refusal has been reported.
        AppRunner.waitFor { server.face.orders.values.any { it.contrast != null } }
        val order = server.face.orders.values.single { it.faceType == 1 }
        assertEquals(false, order.contrast)
        assertEquals("WBFaceErrorCodeKeyLicenceError", order.describe)
        assertEquals(42L, order.recordId)
        // The channel is sent as the string "1".
        assertEquals("1", order.channelType)
    }
}
