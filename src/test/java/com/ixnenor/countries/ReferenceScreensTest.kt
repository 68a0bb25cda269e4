/*
 * Exercises the reference screens: the content screen's continent tabs and country grids, card
 * flipping, the bottom sheet with a country's figures, DetailActivity hosting the wiki page, the
 * native map and the web map, and World's sorting and uniqueness rules. Helpers open the content
 * screen, switch pager pages so each page's fragment exists, tap views with a real down and up
 * pair, and start DetailActivity with the intent the sheet sends. The map tests swap in
 * FakeGeocoder and a map built from recording proxies, then call the pending OnMapReadyCallback
 * themselves.
 */
package com.ixnenor.countries

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.ixnenor.countries.activities.ContentActivity
import com.ixnenor.countries.activities.DetailActivity
import com.ixnenor.countries.activities.MainActivity
import com.ixnenor.countries.fragments.MapsFragment
import com.ixnenor.countries.fragments.WebMapsFragment
import com.ixnenor.countries.fragments.WebWikiFragment
import com.ixnenor.countries.utils.Country
import com.ixnenor.countries.utils.MyWebViewMapsClient
import com.ixnenor.countries.utils.MyWebViewWikiClient
import com.ixnenor.countries.utils.World
import com.ixnenor.countries.viewmodels.ContentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.text.Collator
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ReferenceScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * The first African country; the sheet and detail tests expect it to be Algeria.
     */
    private val algeria get() = World().getCountries(World.AFRICA)[0]

    /** A geocoder that, while found is set, places any name at 28° N 3° E. */
    @Implements(Geocoder::class)
    class FakeGeocoder {
        /**
         * Static state shared with the shadow; each map test resets it before use.
         */
        companion object { val asked = mutableListOf<String>(); var found = true }
        @Implementation
        fun getFromLocationName(name: String, max: Int, listener: Geocoder.GeocodeListener) {
            asked += name
            // As on a device, the answer comes on a worker thread.
            Thread { listener.onGeocode(if (found) listOf(Address(Locale.US).apply { latitude = 28.0; longitude = 3.0 }) else emptyList()) }
                .apply { start(); join() }
        }
    }

    /**
     * Qualified, so it calls the top-level openContent rather than itself.
     */
    private fun openContent(): ContentActivity = com.ixnenor.countries.openContent().get().also { looper.idle() }

    private fun ContentActivity.page(i: Int): RecyclerView {
        // Jumping without animation and idling creates the page's fragment, which
        // FragmentStateAdapter tags "f" plus the item id, the position here.
        findViewById<ViewPager2>(R.id.content_pager).setCurrentItem(i, false)
        looper.idle()
        return supportFragmentManager.findFragmentByTag("f$i")!!.requireView().findViewById(R.id.content_recycler)
    }

    private fun RecyclerView.card(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView

    private fun View.tap() {
        val t = SystemClock.uptimeMillis()
        // A touch down and up at the same spot reach touch listeners as well as click handling,
        // which performClick alone would skip.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { dispatchTouchEvent(MotionEvent.obtain(t, t, it, 5f, 5f, 0)) }
        looper.idle()
    }

    /**
     * The alphas of the flag and emblem faces: [1, 0] shows the flag, [0, 1] the emblem.
     */
    private fun View.faces() = listOf(R.id.country_image_flag, R.id.country_image_emblem).map { findViewById<View>(it).alpha }

    private fun openSheet(content: ContentActivity): BottomSheetDialog {
        // Tapping the name text of the first African card opens the sheet, while a tap elsewhere
        // on the card flips it.
        content.page(0).card(0).findViewById<View>(R.id.country_text).tap()
        return ShadowDialog.getLatestDialog() as BottomSheetDialog
    }

    /** Starts DetailActivity by the intent the sheet's button sends for Algeria. */
    private fun openDetail(button: Int, type: Int): ActivityController<DetailActivity> {
        val content = openContent()
        openSheet(content).findViewById<View>(button)!!.tap()
        // The sheet's button must send the detail type and the country.
        val intent = shadowOf(content).nextStartedActivity
        assertEquals(type, intent.getIntExtra("TYPE", -1))
        assertEquals(algeria, intent.getSerializableExtra("COUNTRY", Country::class.java))
        // DetailActivity is built from that same intent, so it sees exactly what the sheet sent.
        return Robolectric.buildActivity(DetailActivity::class.java, intent).setup().also { looper.idle() }
    }

    private fun assertWebReports(page: View, client: WebViewClient, url: String) {
        val (web, progress, error) = listOf(R.id.web_view, R.id.web_progress, R.id.web_error).map { page.findViewById<View>(it) }
        // Once the page becomes visible the progress view is hidden.
        client.onPageCommitVisible(web as WebView, url)
        assertEquals(View.INVISIBLE, progress.visibility)
        // An error hides the web view and shows the error view.
        client.onReceivedError(web, webRequest(url), webError)
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(web.visibility, error.visibility))
    }

    @Test
    fun browse() {
        val content = openContent()
        val tabs = content.findViewById<TabLayout>(R.id.content_tab_layout)
        val icons = listOf(R.drawable.ic_africa, R.drawable.ic_asia, R.drawable.ic_australia,
            R.drawable.ic_europe, R.drawable.ic_north_america, R.drawable.ic_south_america)
        assertEquals(icons, (0 until tabs.tabCount).map {
            // Each tab's icon is read back from its custom view's background resource id.
            shadowOf(tabs.getTabAt(it)!!.customView!!.findViewById<View>(R.id.tab_icon).background).createdFromResId
        })
        for (i in icons.indices) {
            val list = content.page(i)
            // Tab index i doubles as the continent code, so the tabs must follow World's continent
            // order.
            val expected = World().getCountries(i)
            assertEquals(expected.size, list.adapter!!.itemCount)
            assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
            // Only cards already laid out are compared, in list order.
            assertEquals(expected.take(list.childCount).map { app.getString(it.name) },
                (0 until list.childCount).map { list.card(it).findViewById<TextView>(R.id.country_text).text.toString() })
        }
        val card = content.page(0).card(0)
        val images = listOf(R.id.country_image_flag, R.id.country_image_emblem).map { card.findViewById<ImageView>(it) }
        // Picasso decodes on its own threads and hands the batch back to the main looper.
        repeat(100) { if (images.any { it.drawable == null }) { Thread.sleep(20); looper.idleFor(Duration.ofMillis(200)) } }
        listOf(algeria.flag, algeria.emblem).zip(images).forEach { (res, view) ->
            assertTrue(BitmapFactory.decodeResource(app.resources, res).sameAs((view.drawable as BitmapDrawable).bitmap))
        }
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletShowsThreeColumns() {
        // On a screen at least 600 dp wide the grid uses 3 columns instead of 2.
        assertEquals(3, (openContent().page(0).layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun flip() {
        val content = openContent()
        val list = content.page(0)
        // Read from the view model's own World, since that is where the flip state is kept; a
        // fresh World would not see it.
        val country = ViewModelProvider(content)[ContentViewModel::class.java].world.getCountries(World.AFRICA)[0]
        list.card(0).tap()
        list.card(0).tap() // within 1 s: ignored
        // 600 ms lets the flip animation finish.
        looper.idleFor(Duration.ofMillis(600))
        assertEquals(listOf(0f, 1f), list.card(0).faces())
        assertEquals(false, country.isFlag)
        // Rebinding keeps the emblem showing because the state is kept on the country, not the
        // view.
        list.adapter!!.notifyDataSetChanged()
        looper.idleFor(Duration.ofMillis(400))
        assertEquals(listOf(0f, 1f), list.card(0).faces())
        list.card(0).tap()
        looper.idleFor(Duration.ofMillis(600))
        assertEquals(listOf(1f, 0f), list.card(0).faces())
        assertEquals(true, country.isFlag)
    }

    @Test
    fun sheet() {
        val sheet = openSheet(openContent())
        assertTrue(sheet.isShowing)
        // The sheet opens fully expanded.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.behavior.state)
        assertEquals(listOf("People's Democratic Republic of Algeria", "Algiers", "44,700,000 people", "2,381,741 km²"),
            listOf(R.id.bottom_full_name, R.id.bottom_capital, R.id.bottom_population, R.id.bottom_area)
                .map { sheet.findViewById<TextView>(it)!!.text.toString() })
    }

    @Test
    fun sheetGroupsNumbersByThousands() {
        val content = openContent()
        assertEquals(
            listOf("453 people", "1 km²", "1,411,778,724 people", "9,596,961 km²"),
            listOf("vatican_city", "china").flatMap { obj ->
                content.showBottomSheet(World().all.first { it.obj == obj })
                val sheet = ShadowDialog.getLatestDialog()
                listOf(R.id.bottom_population, R.id.bottom_area).map { sheet.findViewById<TextView>(it).text.toString() }
            })
    }

    @Test
    fun wiki() {
        val detail = openDetail(R.id.bottom_wiki, DetailActivity.WIKI).get()
        val page = (detail.supportFragmentManager.findFragmentById(R.id.detail_container) as WebWikiFragment).requireView()
        val web = page.findViewById<WebView>(R.id.web_view)
        // The wiki page is the English Wikipedia article named after the country.
        assertEquals("https://en.wikipedia.org/wiki/Algeria", shadowOf(web).lastLoadedUrl)
        assertWebReports(page, shadowOf(web).webViewClient as MyWebViewWikiClient, "https://en.wikipedia.org/wiki/Algeria")
    }

    private fun mapCallback(detail: DetailActivity): OnMapReadyCallback {
        val maps = detail.supportFragmentManager.findFragmentById(R.id.detail_container) as MapsFragment
        val map = maps.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // Without the renderer the callback waits in the fragment's lifecycle helper.
        val helper = map.javaClass.declaredFields.single().apply { isAccessible = true }.get(map)
        val pending = helper.javaClass.declaredFields.single { it.type == List::class.java }
            .apply { isAccessible = true }.get(helper) as List<*>
        // Exactly one callback is waiting, the one MapsFragment registered.
        return pending.single() as OnMapReadyCallback
    }

    private fun fakeMap(calls: MutableList<Pair<String, Any?>>): GoogleMap {
        // The proxy answers every call with its first argument wrapped, so the camera update
        // passed to moveCamera can be unwrapped back to its LatLng.
        CameraUpdateFactory.zza(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICameraUpdateFactoryDelegate::class.java))
            { _, _, args -> ObjectWrapper.wrap(args[0]) } as ICameraUpdateFactoryDelegate)
        // Every map call is recorded as its method name and first argument and returns null;
        // check() makes any call made off the main thread throw.
        return GoogleMap(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGoogleMapDelegate::class.java))
            { _, m, args -> check(Looper.getMainLooper().isCurrentThread); calls += m.name to args?.firstOrNull(); null } as IGoogleMapDelegate)
    }

    @Test
    @Config(shadows = [FakeGeocoder::class])
    fun map() {
        // Static state left by another test would corrupt the counts.
        FakeGeocoder.asked.clear(); FakeGeocoder.found = true
        val calls = mutableListOf<Pair<String, Any?>>()
        // Idling runs the geocoder's answer, which must reach the map on the main thread.
        mapCallback(openDetail(R.id.bottom_map, DetailActivity.MAP).get()).onMapReady(fakeMap(calls))
        looper.idle()
        val marker = calls.single { it.first == "addMarker" }.second as MarkerOptions
        assertEquals(listOf("Algeria"), FakeGeocoder.asked)
        assertEquals("Algeria" to LatLng(28.0, 3.0), marker.title to marker.position)
        // The camera moves to the same point where the marker is placed.
        assertEquals(LatLng(28.0, 3.0), ObjectWrapper.unwrap<LatLng>(calls.single { it.first == "moveCamera" }.second as ObjectWrapper<*>))
    }

    @Test
    @Config(shadows = [FakeGeocoder::class])
    fun mapRetriesEvery3sWhileResumed() {
        FakeGeocoder.asked.clear(); FakeGeocoder.found = false
        val controller = openDetail(R.id.bottom_map, DetailActivity.MAP)
        mapCallback(controller.get()).onMapReady(fakeMap(mutableListOf()))
        looper.idle()
        // The first failed lookup shows load_error.
        assertEquals(app.getString(R.string.load_error), ShadowToast.getTextOfLatestToast())
        val tries = { ShadowToast.shownToastCount() to FakeGeocoder.asked.size }
        // At 2.9 s there has still been one lookup and one toast; at 3 s there are two of each.
        // After pause, 6 more seconds bring no retries.
        looper.idleFor(Duration.ofMillis(2900))
        assertEquals(1 to 1, tries())
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(2 to 2, tries())
        controller.pause()
        looper.idleFor(Duration.ofSeconds(6))
        assertEquals(2 to 2, tries())
    }

    @Test
    fun webMap() {
        // A plain FragmentActivity host tests the fragment apart from DetailActivity.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WebMapsFragment.newInstance(algeria)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val web = fragment.requireView().findViewById<WebView>(R.id.web_view)
        // The place search URL is loaded with the space as it is; JavaScript must be on for it.
        assertEquals("https://www.google.com/maps/place/Algeria country", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        assertWebReports(fragment.requireView(), shadowOf(web).webViewClient as MyWebViewMapsClient, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun detailWithoutTypeOrCountryStaysEmpty() {
        val detail = Robolectric.buildActivity(DetailActivity::class.java).setup().get()
        // With neither type nor country, no fragment is added.
        assertEquals(0, detail.findViewById<ViewGroup>(R.id.detail_container).childCount)
        val wiki = Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java).putExtra("TYPE", DetailActivity.WIKI)).setup().get()
        // A type without a country leaves the WebView with no page loaded.
        assertNull(shadowOf(wiki.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun worldListsEachContinentSortedByShownName() {
        val world = World()
        // Continent codes run from 0 to 5.
        val lists = (0..5).map { world.getCountries(it) }
        lists.forEachIndexed { code, list ->
            val names = list.map { app.getString(it.name) }
            assertTrue(list.all { it.continent == code })
            // Each list must already be in the default locale's collation order of its shown
            // names.
            assertEquals(names.sortedWith(Collator.getInstance()), names)
        }
        // Each figure is its own: two equal populations would be two right answers in the quiz.
        assertEquals(world.all.size, world.all.map { it.population }.toSet().size)
        // Every country sits in some continent list, and no list holds a country outside all.
        assertEquals(world.all.toSet(), lists.flatten().toSet())
        // Codes outside 0..5, such as -1 and 6, give empty lists.
        assertEquals(listOf(0, 0), listOf(-1, 6).map { world.getCountries(it).size })
    }
}
