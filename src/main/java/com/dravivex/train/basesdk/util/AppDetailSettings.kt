package com.dravivex.train.basesdk.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.app.Activity
import androidx.fragment.app.Fragment

/** Opens the system's details page of this app (to grant a permission there); the result comes back to [fragment] under [requestCode]. */
fun jumpAppDetail(fragment: Fragment, requestCode: Int) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", fragment.requireContext().packageName, null))
    fragment.startActivityForResult(intent, requestCode)
}

/** The same for [activity]. */
fun jumpAppDetail(activity: Activity, requestCode: Int) {
    activity.startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)), requestCode)
}
