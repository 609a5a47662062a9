/*
 * Checks HuaweiOaidHelper on a Robolectric device whose OAID and ad-tracking limit sit in
 * Settings.Global, where AdvertisingIdClient reads them. Each test seeds those keys through device
 * and then calls one helper method. Callback methods go through await, which runs the main looper
 * until the answer arrives, while getOaidSync is checked directly. Two more tests check a
 * TracingConfig builder and a binder made through Outline.
 */
package com.midarix.friends

import android.os.Looper
import android.provider.Settings
import android.webkit.TracingConfig
import androidx.transition.`CanvasUtils$$ExternalSyntheticApiModelOutline0` as Outline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HuaweiOaidHelperTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun device(oaid: String, limit: String) {
        Settings.Global.putString(context.contentResolver, "pps_oaid", oaid)
        Settings.Global.putString(context.contentResolver, "pps_track_limit", limit)
    }

    /** Runs [call], idles the main looper until its callback comes, and checks it came on the main thread. */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val results = ArrayList<T>()
        var onMain = false
        // The callback notes whether it ran on the main looper's thread; a second call would add a
        // second result, and results.single() would then fail the test.
        call { onMain = Looper.getMainLooper().isCurrentThread; results.add(it) }
        // Waits at most 5000 ms, running queued main-looper work every 10 ms so that posted
        // callbacks can run.
        val end = System.currentTimeMillis() + 5000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // If no callback came, onMain is still false, so a timeout fails here before single() is
        // reached.
        assertTrue(onMain)
        return results.single()
    }

    @Test
    fun getOaidDeliversTheDeviceIdOnTheMainThread() {
        device("a1b2-c3d4", "false")
        assertEquals("a1b2-c3d4", await<String?> { HuaweiOaidHelper.getOaid(context, it) })
    }

    @Test
    fun getOaidSyncReadsTheId() {
        device("e5f6", "false")
        assertEquals("e5f6", HuaweiOaidHelper.getOaidSync(context))
    }

    @Test
    fun isOaidSupportedWhenTheIdCanBeRead() {
        device("e5f6", "false")
        assertEquals(true, await<Boolean> { HuaweiOaidHelper.isOaidSupported(context, it) })
    }

    @Test
    fun getOaidInfoMapsIdAndLimitFlag() {
        device("0a0b", "true")
        val info = await<Map<String, Any>> { HuaweiOaidHelper.getOaidInfo(context, it) }
        // "true" becomes true, while Boolean.parseBoolean gives false for any other text,
        // including null.
        assertEquals(mapOf("oaid" to "0a0b", "isLimitAdTrackingEnabled" to true, "isSupported" to true), info)
    }

    @Test
    fun aDeviceWithNoOaidGivesEmptyResults() {
        // With no device call, Robolectric starts the test with fresh settings, so pps_oaid is
        // null and the client throws IOException, which each helper turns into empty or false
        // values.
        assertEquals("", await<String?> { HuaweiOaidHelper.getOaid(context, it) })
        assertEquals("", HuaweiOaidHelper.getOaidSync(context))
        assertEquals(false, await<Boolean> { HuaweiOaidHelper.isOaidSupported(context, it) })
        val info = await<Map<String, Any>> { HuaweiOaidHelper.getOaidInfo(context, it) }
        assertEquals("", info["oaid"])
        assertEquals(false, info["isSupported"])
        assertEquals(false, info["isLimitAdTrackingEnabled"])
        // The failure shows up as an added error entry, not as a thrown exception.
        assertTrue(info.containsKey("error"))
    }

    @Test
    fun tracingConfigBuilderSettingsReachTheConfig() {
        val config = Outline.createTracingConfigBuilder()
            .addCategories(TracingConfig.CATEGORIES_WEB_DEVELOPER)
            .setTracingMode(TracingConfig.RECORD_CONTINUOUSLY)
            .build()
        assertEquals(TracingConfig.RECORD_CONTINUOUSLY, config.tracingMode)
        assertEquals(TracingConfig.CATEGORIES_WEB_DEVELOPER, config.predefinedCategories)
    }

    @Test
    fun binderCarriesTheGivenDescriptor() {
        assertEquals("com.midarix.IOaid", Outline.createBinder("com.midarix.IOaid").interfaceDescriptor)
    }
}
