package com.dravivex.train

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.dravivex.train.server.TrainServer
import com.tencent.mmkv.MMKV
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (`mvn test -Dtest=StartApp`): starts the stand-in server, then the
 * app from its launcher activity, lets it run, and prints the screen it shows with its visible
 * texts; the window is drawn to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        // before the application starts: the app reads its server address then
        @JvmStatic
        @org.junit.BeforeClass
        fun pointAtServer() {
            TestSettings.pointAt(Integer.getInteger("train.port", 8089))
        }
    }

    @Test
    fun start() {
        val server = TrainServer()
        server.start(Integer.getInteger("train.port", 8089))
        try {
            // the device's storage: the app's store outlives the run, in target/app-state
            val app = RuntimeEnvironment.getApplication()
            val saved = File("target/app-state/mmkv.default")
            val store = File(app.filesDir, "mmkv/mmkv.default")
            if (saved.exists()) saved.copyTo(store, overwrite = true)
            MMKV.initialize(app)
            var activity = AppRunner.launch()
            // follows the screens the app opens by itself (the splash waits two seconds)
            for (step in 0 until 5) {
                AppRunner.waitFor(2500) { false }
                activity = AppRunner.next() ?: break
            }
            val root: View = activity.window.decorView
            println("Screen: ${activity.javaClass.name}")
            AppRunner.texts(root).forEach { println("  text: $it") }
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target").mkdirs()
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Window: target/screen.png")
            if (store.exists()) store.copyTo(saved, overwrite = true)
        } finally {
            server.stop()
        }
    }
}
