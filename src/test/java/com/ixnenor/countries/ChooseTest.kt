/*
 * Tests the game-type chooser: opening it from the start screen, its pager of a swipe hint
 * followed by ten game types, the pair of kinds each type plays, keeping the page across
 * recreation, and that rounds draw four distinct countries. assertRound checks a page's sample
 * round against the ChooseViewModel that made it, and gameTypes lists the expected title and kinds
 * for each type, with type n at index n - 1.
 */
package com.ixnenor.countries

import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.ixnenor.countries.activities.*
import com.ixnenor.countries.databinding.*
import com.ixnenor.countries.utils.ChooseType
import com.ixnenor.countries.utils.ChooseType.*
import com.ixnenor.countries.utils.Country
import com.ixnenor.countries.viewmodels.ChooseViewModel
import java.text.DecimalFormat
import java.time.Duration
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Game types 1..10 as (title, kind shown, kind to pick). */
private val gameTypes = listOf(Triple(R.string.one_flag_four_countries, FLAG, COUNTRY), Triple(R.string.one_country_four_flags, COUNTRY, FLAG),
    Triple(R.string.one_emblem_four_countries, EMBLEM, COUNTRY), Triple(R.string.one_country_four_emblems, COUNTRY, EMBLEM),
    Triple(R.string.one_country_four_capitals, COUNTRY, CAPITAL), Triple(R.string.one_capital_four_countries, CAPITAL, COUNTRY),
    Triple(R.string.one_flag_four_capitals, FLAG, CAPITAL), Triple(R.string.one_capital_four_flags, CAPITAL, FLAG),
    Triple(R.string.one_country_four_populations, COUNTRY, POPULATION), Triple(R.string.one_country_four_areas, COUNTRY, AREA))

/** Asserts the question and the four answers show countries in the kinds given. */
fun assertRound(q: GameLayoutBinding, countries: List<Country>, rand: Int, guess: ChooseType, choose: ChooseType) {
    val app = RuntimeEnvironment.getApplication()
    // An image kind passes when the text is hidden and the drawable came from the country's flag
    // or emblem resource; a text kind passes when the image is hidden and the text starts with the
    // name, the capital, or a number grouped by thousands, e.g. 1234567 as 1,234,567 in an English
    // locale.
    fun shows(image: ImageView, text: TextView, c: Country, k: ChooseType) = when (k) {
        FLAG, EMBLEM -> text.visibility == View.INVISIBLE &&
            shadowOf(image.drawable).createdFromResId == (if (k == FLAG) c.flag else c.emblem)
        else -> image.visibility == View.INVISIBLE && text.text.startsWith(when (k) {
            COUNTRY -> app.getString(c.name)
            CAPITAL -> app.getString(c.capital)
            POPULATION -> DecimalFormat("###,###").format(c.population)
            else -> DecimalFormat("###,###").format(c.area)
        })
    }
    // countries[rand] is the question, and the four answers follow list order, so answer i shows
    // countries[i].
    assertTrue(shows(q.gameImageQuestion, q.gameTextQuestion, countries[rand], guess))
    val answers = listOf(q.gameImage1 to q.gameText1, q.gameImage2 to q.gameText2, q.gameImage3 to q.gameText3, q.gameImage4 to q.gameText4)
    answers.forEachIndexed { i, (image, text) -> assertTrue(shows(image, text, countries[i], choose)) }
}

@RunWith(RobolectricTestRunner::class)
class ChooseTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test so that a game left open doesn't carry into the next one.
     */
    @After
    fun close() = QuizGame.closeAll()

    @Test
    fun gameButtonOpensGameTypesAndPlayStartsTheChosenOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.main_go_to_game).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // A first chooser checks that its back button finishes it; a fresh one is used for the
        // rest.
        Robolectric.buildActivity(ChooseActivity::class.java, intent).setup().get().apply {
            findViewById<View>(R.id.choose_back).performClick()
            assertTrue(isFinishing)
        }
        val choose = Robolectric.buildActivity(ChooseActivity::class.java, intent).setup().get()
        val b = ActivityChooseBinding.bind(choose.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val model = ViewModelProvider(choose)[ChooseViewModel::class.java]
        // ViewPager2's fragment adapter tags page n's fragment "f" + n, and 50 ms of looper time
        // lets the page attach before its view is read.
        fun show(n: Int): View {
            b.choosePager.setCurrentItem(n, false)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            return choose.supportFragmentManager.findFragmentByTag("f$n")!!.requireView()
        }

        val swipe = show(0).findViewById<ImageView>(R.id.swipe_image_view).drawable as AnimationDrawable
        assertTrue(swipe.isRunning)
        // Pages are visited from 10 down to 1; each title and round must match gameTypes[n - 1],
        // and Play must be enabled on every game type.
        for (n in 10 downTo 1) {
            val page = FragmentGameTypeBinding.bind(show(n))
            val (title, guess, choose) = gameTypes[n - 1]
            assertEquals(app.getString(title), page.gameTypeLabel.text)
            assertRound(page.include, model.countries, model.rand, guess, choose)
            assertTrue(b.choosePlay.isEnabled)
        }
        // On the swipe hint, Play is disabled and clicking it only toasts that a type must be
        // chosen.
        show(0)
        assertFalse(b.choosePlay.isEnabled)
        b.choosePlay.performClick()
        assertEquals(app.getString(R.string.you_should_choose), ShadowToast.getTextOfLatestToast())

        // Page 1 plays flag against country, and starting the game finishes the chooser.
        show(1)
        b.choosePlay.performClick()
        val game = shadowOf(choose).nextStartedActivity
        assertEquals(GameActivity::class.java.name, game.component!!.className)
        assertEquals(FLAG, game.getSerializableExtra("guess"))
        assertEquals(COUNTRY, game.getSerializableExtra("choose"))
        assertTrue(choose.isFinishing)
    }

    @Test
    fun aRecreatedScreenKeepsItsPagesAndPlays() {
        val controller = Robolectric.buildActivity(ChooseActivity::class.java).setup()
        fun pager() = controller.get().findViewById<ViewPager2>(R.id.choose_pager)
        for (page in listOf(0, 3)) { // the swipe hint, then a game type
            pager().setCurrentItem(page, false)
            shadowOf(Looper.getMainLooper()).idle()
            // After each recreate, the pager comes back on the same page; page 3 then starts
            // emblem against country.
            controller.recreate()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(page, pager().currentItem)
        }
        controller.get().findViewById<View>(R.id.choose_play).performClick()
        val game = shadowOf(controller.get()).nextStartedActivity
        assertEquals(listOf(EMBLEM, COUNTRY), listOf("guess", "choose").map { game.getSerializableExtra(it) })
    }

    @Test
    fun gameTypesMapOneToTenAndNothingElse() {
        val model = ChooseViewModel()
        gameTypes.forEachIndexed { i, (_, guess, choose) -> assertEquals(listOf(guess, choose), model.getChooseType(i + 1).toList()) }
        // Numbers outside 1..10 give a pair of nulls.
        for (n in listOf(0, 11)) assertEquals(listOf(null, null), model.getChooseType(n).toList())
    }

    @Test
    fun eachRoundDrawsFourDistinctCountriesAndAnAnswerAmongThem() {
        val game = QuizGame(COUNTRY, FLAG).model
        val answers = mutableSetOf<Int>()
        // Twenty rounds, each from a new ChooseViewModel and from the same QuizGame model, must
        // hold four distinct countries with the answer index in 0..3, and the ChooseViewModel
        // answers must differ at least once.
        repeat(20) {
            Thread.sleep(2) // rounds are seeded from the clock
            val choose = ChooseViewModel()
            game.getFourCountries()
            for ((countries, rand) in listOf(choose.countries to choose.rand, game.countries to game.rand)) {
                assertEquals(4, countries.toSet().size)
                assertTrue(rand in 0..3)
            }
            answers += choose.rand
        }
        assertTrue(answers.size > 1) // the answer's place varies
    }
}
