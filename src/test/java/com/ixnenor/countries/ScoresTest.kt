/*
 * Checks the Play Games wiring of QuizGame together with the local score and launch-count limits.
 * signIn plants a games account before a game is built. idle then lets the sign-in and client
 * setup posted to the main looper finish. Taps, button clicks and closing the controller drive
 * score submission and achievement unlocks, which are read back from the clients' bestScores and
 * unlocked collections. close runs after every test, passed or failed.
 */
package com.ixnenor.countries

import android.os.Looper
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.ixnenor.countries.utils.ChooseType.*
import com.ixnenor.countries.utils.SharedHelper.INSTANCE as SharedHelper
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

private fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class ScoresTest {

    private val app = RuntimeEnvironment.getApplication()
    // A getter, so the resource is read only when used; the string is the key under which
    // bestScores holds the submitted score.
    private val board get() = app.getString(R.string.leaderboard_globalplayerrating)

    /** Plants a games account where play-services-auth keeps the last sign-in, so silentSignIn succeeds offline. */
    private fun signIn() = zbn.zbc(app).zbe(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN, GoogleSignInAccount.zab(
        """{"id":"1","displayName":"Ann","obfuscatedIdentifier":"1","expirationTime":"${Long.MAX_VALUE / 2000}",
        "grantedScopes":["https://www.googleapis.com/auth/games_lite"]}"""))

    @After
    fun close() {
        QuizGame.closeAll()
        zbn.zbc(app).zbd()
    }

    @Test
    fun signedInPlayerGetsBoardsAndTheBestScoreSubmitted() {
        signIn()
        val game = QuizGame(COUNTRY, CAPITAL)
        idle()
        val m = game.model
        assertEquals(View.VISIBLE, game.b.leaderboard.visibility)
        assertEquals(View.VISIBLE, game.b.achievement.visibility)

        // Each tap on m.rand adds one point here: two taps give 2, which the leaderboard click
        // saves and submits.
        game.tap(m.rand)
        game.tap(m.rand)
        game.b.leaderboard.performClick()
        idle()
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadowOf(game.activity).nextStartedActivity.action)
        assertEquals(2, SharedHelper.score())
        assertEquals(2L, m.mLeaderboardsClient!!.bestScores[board])
        game.b.achievement.performClick()
        idle()
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(game.activity).nextStartedActivity.action)

        game.tap(m.rand)
        // The reference is held so the check after close reads the client that was given the
        // score.
        val boards = m.mLeaderboardsClient!!
        game.controller.close()
        // Closing saves and submits the third point: 3 locally and 3L on the board.
        assertEquals(3, SharedHelper.score())
        assertEquals(3L, boards.bestScores[board])
    }

    @Test
    fun withoutAccountBoardsStayHiddenAndNothingIsSubmitted() {
        val game = QuizGame(COUNTRY, AREA)
        idle()
        game.tap(game.model.rand)
        assertEquals(View.GONE, game.b.leaderboard.visibility)
        assertEquals(View.GONE, game.b.achievement.visibility)
        // The elvis chain is null only when both clients are null.
        assertNull(game.model.mLeaderboardsClient ?: game.model.mAchievementsClient)
        game.controller.close()
        assertEquals(1, SharedHelper.score())
    }

    @Test
    fun achievementsUnlockOnceEachAtExactly50And100And200Points() {
        signIn()
        val m = QuizGame(COUNTRY, POPULATION).model
        idle()
        val ids = listOf(R.string.achievement_50_points_earned, R.string.achievement_100_points_earned,
            R.string.achievement_200_points_earned).map(app::getString)
        val unlocked = m.mAchievementsClient!!.unlocked
        // At the end of this sequence exactly the 50, 100 and 200 point ids are unlocked.
        for (points in listOf(49, 50, 51, 100, 150, 200)) {
            m.score.value = points
            m.getFourCountries()
        }
        assertEquals(ids.toSet(), unlocked)
        assertTrue(ids.all(SharedHelper::achieve))
        // unlocked is the client's live set, so clearing it shows whether the next call at 200
        // points unlocks again; the saved achieve flags stop it.
        unlocked.clear()
        m.getFourCountries()
        assertTrue(unlocked.isEmpty())
    }

    @Test
    fun bestScoreAndLaunchCountKeepTheirBounds() {
        SharedHelper.saveScore(5)
        // saveScore keeps the larger value: 5 then 3 leaves 5.
        SharedHelper.saveScore(3)
        assertEquals(5, SharedHelper.score())
        assertEquals(1, SharedHelper.count())
        // Starting from 1, 120 more saves would give 121, but the count stops at 100.
        repeat(120) { SharedHelper.saveCount() }
        assertEquals(100, SharedHelper.count())
    }
}
