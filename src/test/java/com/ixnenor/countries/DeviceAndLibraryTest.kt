/*
 * Checks, under Robolectric, that DeviceUtil reports the decor view's pixel width and the
 * configured dp width, that TraceApiHelper's factory and setter calls hand their arguments on to
 * the framework objects they build or change, and that the card view library's resource ids
 * resolve back to their own names and types. Each test builds its own activity or objects. The
 * only shared state is the application and a static View flag, which the second test turns on and
 * then off again.
 */
package com.ixnenor.countries

import android.app.job.JobInfo
import android.graphics.Region
import android.media.AudioManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.tracing.TraceApiHelper
import androidx.viewpager2.widget.ViewPager2
import com.ixnenor.countries.activities.MainActivity
import com.ixnenor.countries.databinding.GameLayoutBinding
import com.ixnenor.countries.utils.DeviceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DeviceAndLibraryTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    @Config(qualifiers = "w411dp-h891dp-420dpi")
    fun deviceWidthIsTheWindowWidthInPxAndRoundedDp() {
        // setup() carries the activity through resume and makes it visible, so the decor view has
        // been laid out and its width is not zero.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(activity.window.decorView.width, DeviceUtil.getWidth(activity))
        assertEquals(411, DeviceUtil.getWidthDp(activity))
    }

    @Test
    fun traceApiHelperPassesItsArgumentsThrough() {
        val uri = Uri.parse("content://media")
        // The trigger must carry both the uri and the descendants flag it was built with.
        val trigger = TraceApiHelper.createTriggerContentUri(uri, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS)
        assertEquals(uri, trigger.uri)
        assertEquals(JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS, trigger.flags)

        val focus = TraceApiHelper.createAudioFocusRequestBuilder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build()
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, focus.focusGain)
        // A builder made from an existing request keeps that request's focus gain.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, TraceApiHelper.createAudioFocusRequestBuilder(focus).build().focusGain)

        val user = TraceApiHelper.createRemoteUserInfo("com.example", 12, 34)
        // Package name, pid and uid must come back unchanged and in the order they were passed.
        assertEquals(listOf<Any>("com.example", 12, 34), listOf(user.packageName, user.pid, user.uid))

        val region = Region(0, 0, 10, 10)
        val touch = TraceApiHelper.createTouchDelegateInfo(mapOf(region to View(app)))
        // One region mapped to one view yields exactly one region, at index 0.
        assertEquals(1, touch.regionCount)
        assertEquals(region, touch.getRegionAt(0))

        val editor = EditorInfo()
        val types = arrayOf("image/png")
        TraceApiHelper.setContentMimeTypes(editor, types)
        // assertSame requires the editor to keep the very array passed, not an equal copy.
        assertSame(types, editor.contentMimeTypes)

        // Views keep attribute data only with the "view attribute inspection" developer setting on.
        ReflectionHelpers.setStaticField(View::class.java, "sDebugViewAttributes", true)
        val pager = ViewPager2(app)
        val attrs = intArrayOf(android.R.attr.textColor)
        val style = android.R.style.TextAppearance
        // With a null attribute set and no default attribute, textColor can only come from the
        // TextAppearance style given as the default style.
        val ta = app.obtainStyledAttributes(null, attrs, 0, style)
        TraceApiHelper.saveAttributeData(pager, app, attrs, null, ta, 0, style)
        // Recycled only after saveAttributeData, which reads the typed array during the call.
        ta.recycle()
        // The attribute's source is the style that set it; Robolectric's theme gives no resolution stack to read back.
        assertEquals(style, pager.attributeSourceResourceMap[android.R.attr.textColor])
        ReflectionHelpers.setStaticField(View::class.java, "sDebugViewAttributes", false)
    }

    @Test
    fun cardViewIdsNameTheirResources() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val card = GameLayoutBinding.inflate(activity.layoutInflater).gameCard1
        // With no background set in the layout, the card falls back to the library's light
        // background color.
        assertEquals(activity.getColor(androidx.cardview.R.color.cardview_light_background), card.cardBackgroundColor.defaultColor)
        val res = activity.resources
        // For every id in the library's color, dimen and style classes, the field name, the
        // resource type and a lookup by name must all agree.
        for (type in listOf(androidx.cardview.R.color::class.java, androidx.cardview.R.dimen::class.java, androidx.cardview.R.style::class.java)) {
            for (field in type.fields) {
                val id = field.getInt(null)
                // Resource names may hold dots while R field names cannot, so a style entry named
                // A.B appears as the field A_B.
                assertEquals(field.name, res.getResourceEntryName(id).replace('.', '_'))
                assertEquals(type.simpleName, res.getResourceTypeName(id))
                // The lookup uses the app's own package, since library resources are merged into
                // it.
                assertEquals(id, res.getIdentifier(res.getResourceEntryName(id), type.simpleName, app.packageName))
            }
        }
    }
}
