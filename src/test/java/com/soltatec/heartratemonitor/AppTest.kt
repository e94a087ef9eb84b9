package com.soltatec.heartratemonitor

import android.app.Dialog
import androidx.lifecycle.ViewModelProvider
import com.appodeal.ads.Appodeal
import com.soltatec.heartratemonitor.db.HRRoomDatabase
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * Base of the tests that run the app: Robolectric gives each test a new application and files,
 * but the singletons live on in the class loader, so they are dropped after each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    @After
    fun dropSingletons() {
        Launch.controllers.clear()
        val database = HRRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (database.get(null) as HRRoomDatabase?)?.close()
        database.set(null, null)
        // the view models' factory keeps the first test's application
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Appodeal::class.java.getDeclaredField("appKey").apply { isAccessible = true }.set(null, null)
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** A private field of [target], for reaching the parts that the app joins inside itself. */
    @Suppress("UNCHECKED_CAST")
    fun <T> field(target: Any, name: String): T =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target) as T
}
