/*
 * Shared test infrastructure. TestBackend owns one StubBackend per JVM and offers helpers for view
 * texts and screenshots. idleUntil polls a condition while running the main looper. ServiceHost
 * lets AVVpnService be bound and started under Robolectric. The backend is lazy, so whichever runs
 * first, start() or a field reading backend, starts it and sets the URLs the app will use.
 */
package testing

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import com.renrino.avvpn.AVVpnService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.backend.StubBackend

/**
 * Starts the stand-in backend once per JVM and points the app's local-server setting at it; call
 * start() before the application is created (from a @BeforeClass).
 */
object TestBackend {
    val backend: StubBackend by lazy {
        StubBackend().also {
            // The property is set after start(0), so baseUrl and pushUrl come from the running
            // backend.
            it.start(0)
            // Both URLs go into one property, separated by a space.
            System.setProperty("avvpn.localServer", it.baseUrl() + " " + it.pushUrl())
        }
    }

    /**
     * The first call forces the lazy start; later calls return the same instance.
     */
    fun start(): StubBackend = backend

    /** The texts of the visible text views under view, in layout order. */
    fun texts(view: View): List<String> = when {
        // A view that is not visible hides its whole subtree, so none of its texts count.
        view.visibility != View.VISIBLE -> emptyList()
        // A TextView ends the walk, and blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        // Children are taken in index order, which gives the texts in layout order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the activity's window into target/<name>.png. */
    fun screenshot(activity: Activity, name: String): File {
        val v = activity.window.decorView
        // coerceAtLeast(1) keeps the bitmap valid when the window is not laid out and measures 0
        // by 0.
        val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        // A relative path, so the file lands under target in the working directory;
        // FileOutputStream throws if that directory is missing.
        val file = File("target/$name.png")
        // PNG ignores the quality of 100, and use closes the stream.
        FileOutputStream(file).use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/** Idles the main looper until the condition holds, for up to ms of real time. */
fun idleUntil(ms: Long = 5000, condition: () -> Boolean = { false }): Boolean {
    // The limit is real time, not looper time. idle() runs only what is due now, so the sleeps
    // give other threads time to post results.
    val end = System.currentTimeMillis() + ms
    while (true) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Asked once a round: some conditions take what they test, such as the next started activity.
        if (condition()) return true
        // The condition is checked before the deadline in every round. With the default 5000 ms
        // and a false condition, that is about 250 rounds of 20 ms.
        if (System.currentTimeMillis() >= end) return false
        Thread.sleep(20)
    }
}

/**
 * Plays the system's part for AVVpnService, which Robolectric does not run by itself: binding the
 * activity to it and delivering the intents that start it. Make it before the activity starts.
 */
class ServiceHost(private val app: Application) {
    /**
     * create() runs onCreate once, and this same controller delivers every start.
     */
    val controller = Robolectric.buildService(AVVpnService::class.java).create()
    val service: AVVpnService get() = controller.get()

    init {
        // Every bindService to AVVpnService receives this binder from onBind, as the system would
        // hand it back.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AVVpnService::class.java), service.onBind(Intent(app, AVVpnService::class.java))
        )
    }

    /** Runs onStartCommand for each intent that started the service since the last call. */
    fun deliverStarts() {
        while (true) {
            // Drains the queue of started services; each read consumes one.
            val intent = shadowOf(app).nextStartedService ?: return
            // Starts for other services are dropped; each AVVpnService start goes through with
            // flags 0 and start id 1.
            if (intent.component?.className == AVVpnService::class.java.name) controller.withIntent(intent).startCommand(0, 1)
        }
    }
}
