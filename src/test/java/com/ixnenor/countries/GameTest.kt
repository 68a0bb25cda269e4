/*
 * Plays the quiz through GameActivity under Robolectric. QuizGame starts the activity with guess
 * and choose extras, binds its view model and layout and taps cards, while file-level helpers idle
 * the main looper, fetch and press the latest AlertDialog and let the timer tick. The tests cover
 * a right answer raising the score and dealing new countries, loss by timeout or wrong tap, the
 * loss dialog's continue, new game and quit buttons with and without the ad, a pause and resume
 * that replaces the loss dialog, and back opening a dialog that stops the timer. The @After hook
 * closes every game started.
 */
package com.ixnenor.countries

import android.content.DialogInterface.*
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.ixnenor.countries.activities.*
import com.ixnenor.countries.databinding.*
import com.ixnenor.countries.utils.ChooseType
import com.ixnenor.countries.utils.ChooseType.*
import com.ixnenor.countries.viewmodels.GameViewModel
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** A GameActivity started by the intent Play sends; closeAll() ends every one started. */
class QuizGame(guess: ChooseType, choose: ChooseType) {
    /**
     * setup() carries the activity through resume, so its timer is already running when the test
     * begins.
     */
    val controller: ActivityController<GameActivity> = Robolectric.buildActivity(GameActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GameActivity::class.java).putExtra("guess", guess).putExtra("choose", choose)).setup()
    /**
     * Each game is recorded so closeAll() can close it after the test.
     */
    val activity: GameActivity = controller.get().also { started += this }
    /**
     * The provider returns the activity's own GameViewModel, so tests read and change the state
     * the screen shows.
     */
    val model = ViewModelProvider(activity)[GameViewModel::class.java]
    /**
     * The first child of the content frame is the inflated activity layout, which the binding
     * attaches to.
     */
    val b = ActivityGameBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    /**
     * Card indexes 0 to 3 map to gameCard1 to gameCard4.
     */
    fun tap(card: Int) = with(b.gameLayout) { listOf(gameCard1, gameCard2, gameCard3, gameCard4)[card].performClick() }
    /**
     * rand is the right card's index, so (rand + 1) % 4 is always another card; rand 3 taps card
     * 0.
     */
    fun tapWrong() = tap((model.rand + 1) % 4)

    companion object {
        private val started = mutableListOf<QuizGame>()
        // clear() after closing empties the list, so a later closeAll does not close the same
        // controllers again.
        fun closeAll() = started.apply { forEach { it.controller.close() } }.clear()
    }
}

private fun idle() = shadowOf(Looper.getMainLooper()).idle()
private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog
/**
 * Idling lets the button's handler and anything it posts run before the test asserts.
 */
private fun AlertDialog.press(which: Int) { getButton(which).performClick(); idle() }
private fun AlertDialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
/** Lets the game's timer (real time, 100 ms a tick) run a few ticks. */
private fun tick() { Thread.sleep(300); idle() }

@RunWith(RobolectricTestRunner::class)
class GameTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun close() = QuizGame.closeAll()

    @Test
    fun playAsksInTheChosenKindsScoresRightAnswersAndLosesOnWrongOrTimeOut() {
        val game = QuizGame(FLAG, COUNTRY)
        val m = game.model
        assertRound(game.b.gameLayout, m.countries, m.rand, FLAG, COUNTRY)
        // A copy, so the later comparison cannot pass by comparing the list with itself.
        val first = m.countries.toList()
        game.tap(m.rand)
        assertEquals("1", game.b.gameCount.text)
        assertNotEquals(first, m.countries)
        assertRound(game.b.gameLayout, m.countries, m.rand, FLAG, COUNTRY)

        tick()
        // The bar lasts 10 s at 100 ms a tick, so 300 ms costs a few points; 90..99 allows for a
        // slow sleep while still proving the bar was refilled and is running.
        assertTrue(game.b.gameProgress.progress in 90..99)
        m.progress.value = 0 // the bar's end, rather than waiting 10 s for it
        tick()
        assertEquals(app.getString(R.string.time_ends), latestDialog().text(R.id.loose_title))

        // A wrong tap replaces the timeout title and names the right country, taken from
        // countries[rand].
        game.tapWrong()
        assertEquals(app.getString(R.string.you_lose), latestDialog().text(R.id.loose_title))
        assertEquals(app.getString(m.countries[m.rand].name), latestDialog().text(R.id.loose_text))
    }

    @Test
    fun afterALossContinueNeedsTheAdNewGameResetsQuitFinishesAndPauseKeepsTheLoss() {
        val game = QuizGame(COUNTRY, FLAG)
        val m = game.model
        game.tap(m.rand)
        game.tapWrong()
        var loss = latestDialog()
        // When the guess is shown as a country and answered by flag, the loss dialog shows the
        // right country's flag.
        assertEquals(m.countries[m.rand].flag, shadowOf(loss.findViewById<ImageView>(R.id.loose_image)!!.drawable).createdFromResId)
        assertTrue(loss.getButton(BUTTON_POSITIVE).isEnabled)
        val before = m.countries.toList()
        // Continue closes the dialog, keeps the score of 1 and deals a new round.
        loss.press(BUTTON_POSITIVE)
        assertFalse(loss.isShowing)
        assertEquals(1, m.score.value)
        assertNotEquals(before, m.countries)

        game.tapWrong()
        loss = latestDialog()
        // Without a loaded ad, continue becomes disabled once the looper runs.
        game.activity.mRewardedAd = null // the ad is gone
        idle()
        assertFalse(loss.getButton(BUTTON_POSITIVE).isEnabled)
        // Pausing dismisses the loss dialog; resuming shows a new one, so the loss is not
        // forgotten.
        game.controller.pause()
        assertFalse(loss.isShowing)
        game.controller.resume()
        assertNotSame(loss, latestDialog())
        assertTrue(latestDialog().isShowing)

        // New game resets the count to 0 and closes the dialog.
        latestDialog().press(BUTTON_NEGATIVE)
        assertEquals("0", game.b.gameCount.text)
        assertFalse(latestDialog().isShowing)
        game.tapWrong()
        // Quit finishes the activity.
        latestDialog().press(BUTTON_NEUTRAL)
        assertTrue(game.activity.isFinishing)
    }

    @Test
    fun backPausesAndAsksWhereToGo() {
        val game = QuizGame(CAPITAL, COUNTRY)
        // Each back press opens the quit dialog, which this returns.
        fun back() = game.activity.onBackPressedDispatcher.onBackPressed().let { latestDialog() }
        val ask = back()
        assertEquals(app.getString(R.string.quit_game), ask.text(androidx.appcompat.R.id.alertTitle))
        // Two ticks with the dialog open leave the bar where it was: the timer is paused.
        tick()
        val p = game.b.gameProgress.progress
        tick()
        assertEquals(p, game.b.gameProgress.progress)
        // The neutral button resumes the timer, as does cancelling the dialog.
        ask.press(BUTTON_NEUTRAL)
        tick()
        assertTrue(game.b.gameProgress.progress < p)
        val again = back()
        tick()
        val q = game.b.gameProgress.progress
        again.cancel() // back again, or a tap outside the dialog
        idle()
        tick()
        assertTrue(game.b.gameProgress.progress < q)

        back().press(BUTTON_POSITIVE)
        // Confirming goes to ChooseActivity and finishes the game.
        assertEquals(ChooseActivity::class.java.name, shadowOf(game.activity).nextStartedActivity.component!!.className)
        assertTrue(game.activity.isFinishing)
        val other = QuizGame(CAPITAL, COUNTRY).activity
        other.onBackPressedDispatcher.onBackPressed()
        // The negative button finishes the game without starting any other screen.
        latestDialog().press(BUTTON_NEGATIVE)
        assertNull(shadowOf(other).nextStartedActivity)
        assertTrue(other.isFinishing)
    }
}
