package me.taltato

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.io.File

import me.taltato.standin.StandInServer

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

import ru.privino.base.BuildConfig

/**
 * The app's start (`mvn -B test -Dtest=AppStart`): starts the stand-in server, launches the
 * launcher activity as Android does, prints the texts of the first screen and saves it as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    companion object {
        /** Runs before the application is created, so BuildConfig.SERVER_URL reads the server's URL. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            println("Stand-in server: ${StandInServer.start()}")
        }
    }

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The launcher's intent: ACTION_MAIN + CATEGORY_LAUNCHER, resolved from the manifest.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The class comes from the manifest, so the test follows whichever activity is the
        // launcher.
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // Work posted during creation runs before the screen is read.
        shadowOf(Looper.getMainLooper()).idle()
        println("The app's server URL: ${BuildConfig.SERVER_URL}")

        val root = activity.window.decorView
        println("First screen of ${context.javaClass.name} / ${activityClass.name}:")
        texts(root).forEach { println("  $it") }

        // setup() has laid out the decor view, so at 360x640 dp and xhdpi the bitmap is 720x1280
        // px.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // NATIVE graphics mode makes the draw produce real pixels.
        root.draw(Canvas(bitmap))
        // Resolved against the working directory.
        val file = File("target", "app-start.png").absoluteFile
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    /** Texts of the TextViews (buttons included) that are shown and on screen, in tree order. */
    private fun texts(view: View): List<String> = when {
        // A false visible rect means the view lies wholly off screen.
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
