package testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import stub.backend.StubBackend

/**
 * Starts the stand-in backend once per JVM and points the app's local-server setting at it; call
 * start() before the application is created (from a @BeforeClass).
 */
object TestBackend {
    val backend: StubBackend by lazy {
        StubBackend().also {
            it.start(0)
            System.setProperty("avvpn.localServer", it.baseUrl() + " " + it.pushUrl())
        }
    }

    fun start(): StubBackend = backend

    /** The texts of the visible text views under view, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the activity's window into target/<name>.png. */
    fun screenshot(activity: Activity, name: String): File {
        val v = activity.window.decorView
        val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        val file = File("target/$name.png")
        FileOutputStream(file).use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
