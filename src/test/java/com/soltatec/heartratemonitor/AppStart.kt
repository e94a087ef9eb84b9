package com.soltatec.heartratemonitor

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.soltatec.heartratemeter.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: does the host's part under Robolectric, as Android would from the launcher, prints
 * what the screen shows and writes target/start.png. Run by the README's start command, not by
 * the test suite (its name is not a test's).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val main = Launch.mainScreen()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        println("Screen: " + main.javaClass.simpleName)
        println("Title: " + main.findViewById<Toolbar>(R.id.toolbar).title)
        println("Tabs: " + (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        println("Page ${tabs.selectedTabPosition} shows: " + Launch.texts(main.supportFragmentManager.fragments
            .first { it.tag == "android:switcher:${R.id.container}:${tabs.selectedTabPosition}" }.requireView()))
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the window: " + file.absolutePath)
    }
}
