/*
 * Robolectric tests that call Moment's open and close methods and check what appears on screen:
 * the dialog's WebView and the query of the page it loads, the confirm Alert, and the sizes
 * ViewSizeUtils sets. Work these calls post to the main looper waits until idle() drains it, so
 * each test idles before reading state. closeWithoutConfirmClosesNowOrOnceShown checks state both
 * before and after that idle. page(), alert() and click() read the latest dialog or Alert
 * fragment, so they need an open that has already been idled.
 */
package com.taptap.sdk.moment

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.cocos.game.AppActivity
import com.taptap.sdk.moment.legacy.utils.TapTapMomentPlatform
import com.taptap.sdk.moment.legacy.widget.dialog.Alert
import com.taptap.sdk.moment.model.Orientation
import com.taptap.sdk.moment.model.PublishMetaData
import com.taptap.sdk.moment.wrapper.ViewSizeUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MomentWindowTest {
    private lateinit var activity: AppActivity

    @Before
    fun setUp() {
        FeedHost.start()
        activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The !! and the cast both throw unless the latest dialog's content frame holds a WebView as
     * its first child.
     */
    private fun page(): WebView =
        ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView

    /**
     * Each term is truncated on its own: a 1080×1920 screen at density 2.625 gives 648 + 220 = 868
     * pixels, which is 60% of the shorter side plus 84 dp.
     */
    private fun panelSize(): Int {
        val metrics = activity.resources.displayMetrics
        return (0.6 * minOf(metrics.widthPixels, metrics.heightPixels)).toInt() + (84 * metrics.density).toInt()
    }

    /**
     * Looks in the framework fragment manager and gives null while no fragment is attached under
     * Alert.TAG.
     */
    private fun alert() = activity.fragmentManager.findFragmentByTag(Alert.TAG) as Alert?

    private fun click(button: Int) {
        (alert()!!.dialog as AlertDialog).getButton(button).performClick()
        // Idling lets the button's handling, and any close it starts, run before the caller
        // asserts.
        idle()
    }

    @Test
    fun openTapMomentShowsThePageWithItsQuery() {
        Moment.openTapMoment(3, Moment.idToJSONObject("42"), JSONObject().put("k", "v"))
        idle()
        assertTrue(TapTapMomentPlatform.isShowing())
        // The page is expected to be as tall as a view sized for PORTRAIT in
        // viewSizeFollowsOrientation.
        assertEquals(panelSize(), page().layoutParams.height)
        val url = Uri.parse(shadowOf(page()).lastLoadedUrl)
        assertEquals("moment.example", url.host)
        assertEquals("moment", url.getQueryParameter("type"))
        assertEquals("client-1", url.getQueryParameter("client_id"))
        assertEquals("3", url.getQueryParameter("show_type"))
        assertEquals("""{"id":"42"}""", url.getQueryParameter("data"))
        assertEquals("""{"k":"v"}""", url.getQueryParameter("params"))

        // With a null id and no params, data and params are expected to be left out of the query
        // entirely, not sent empty.
        Moment.openTapMoment(0, Moment.idToJSONObject(null))
        idle()
        val plain = Uri.parse(shadowOf(page()).lastLoadedUrl)
        assertEquals(setOf("type", "client_id", "show_type"), plain.queryParameterNames)
    }

    @Test
    fun videoMetaDataKeepsOnlyExistingFiles() {
        val video = File.createTempFile("clip", ".mp4")
        val image = File.createTempFile("pic", ".png")
        val json = Moment.videoMetaDataToJSONObject(
            PublishMetaData(listOf("/missing.mp4", video.path), listOf(image.path), "hello")
        )
        // org.json escapes each slash in a serialised string, so the slashes are put back before
        // comparing; getString below returns the path unescaped. Only the path that does not exist
        // is expected to be dropped.
        assertEquals("""["${video.path}"]""", json.getJSONArray("video_paths").toString().replace("\\/", "/"))
        assertEquals(image.path, json.getJSONArray("image_paths").getString(0))
        assertEquals("hello", json.getString("content"))

        val none = Moment.videoMetaDataToJSONObject(PublishMetaData(listOf("/missing.mp4"), emptyList(), ""))
        // With no file left, both path keys are expected to be absent, while an empty content is
        // still kept.
        assertEquals("""{"content":""}""", none.toString())
    }

    @Test
    fun closeWithConfirmAsksFirstAndWaitsForTheWindow() {
        Moment.openTapMoment(0)
        idle()
        Moment.closeMomentWithConfirmDialog { Alert("Close?", "Leave the feed") }
        idle()
        // Cancelling is expected to record 50000 and leave the window open; confirming below
        // records 50100 and closes it.
        click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(50000, FeedHost.codes.last().first)
        assertTrue(TapTapMomentPlatform.isShowing())

        Moment.closeMomentWithConfirmDialog { Alert("Close?", "Leave the feed") }
        idle()
        click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(50100, FeedHost.codes.last().first)
        assertFalse(TapTapMomentPlatform.isShowing())

        // With no window showing, the request is expected to wait, with no alert until the next
        // open has been idled.
        Moment.closeMomentWithConfirmDialog { Alert("Close?", "Leave the feed") }
        idle()
        assertNull(alert())
        Moment.openTapMoment(0)
        idle()
        assertNotNull(alert())
    }

    @Test
    fun closeWithoutConfirmClosesNowOrOnceShown() {
        Moment.openTapMoment(0)
        idle()
        Moment.closeMomentWithConfirmDialog()
        // Without a dialog factory, the close takes effect without idling.
        assertFalse(TapTapMomentPlatform.isShowing())

        // Asked while nothing is shown, the close is held: the open shows at once, and the held
        // close runs only when the looper idles.
        Moment.closeMomentWithConfirmDialog()
        Moment.openTapMoment(0)
        assertTrue(TapTapMomentPlatform.isShowing())
        idle()
        assertFalse(TapTapMomentPlatform.isShowing())
    }

    @Test
    fun viewSizeFollowsOrientation() {
        val view = View(activity).apply { layoutParams = ViewGroup.LayoutParams(1, 1) }
        ViewSizeUtils.update(view, Orientation.PORTRAIT)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams.width)
        assertEquals(panelSize(), view.layoutParams.height)
        ViewSizeUtils.update(view, Orientation.LANDSCAPE)
        assertEquals(panelSize(), view.layoutParams.width)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams.height)
        // A null view must be accepted; the test only checks that this call does not throw.
        ViewSizeUtils.update(null, Orientation.PORTRAIT)
    }
}
