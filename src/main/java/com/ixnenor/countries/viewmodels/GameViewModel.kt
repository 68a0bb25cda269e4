/*
 * Runs a timed country quiz with Google Play Games support. Creation starts a 100 ms ticker that
 * drains progress, draws the first four countries and tries a silent sign-in. A successful sign-in
 * builds the achievement, leaderboard and player clients and publishes the account through signIn.
 * Each later getFourCountries call first checks score milestones, then refills progress and draws
 * a new round. When the ViewModel is cleared, the score is saved and submitted and the timer is
 * stopped.
 */
package com.ixnenor.countries.viewmodels

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.games.AchievementsClient
import com.google.android.gms.games.Games
import com.google.android.gms.games.LeaderboardsClient
import com.google.android.gms.games.PlayersClient
import com.ixnenor.countries.MyApplication
import com.ixnenor.countries.R
import com.ixnenor.countries.utils.ChooseType
import com.ixnenor.countries.utils.Country
import com.ixnenor.countries.utils.SharedHelper.INSTANCE as SharedHelper
import com.ixnenor.countries.utils.World
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random

class GameViewModel : ViewModel() {

    private val tag = "GameViewModel"
    private val world = World()
    private val timer = Timer()

    var countries = arrayListOf<Country>()

    val progress = MutableLiveData(100)
    val score = MutableLiveData(0)
    val signIn = MutableLiveData<GoogleSignInAccount>()

    /**
     * Ticks every 100 ms from the start, so a full bar of 100 empties in about 10 seconds while
     * pause and error stay false. The Timer thread posts to the main looper because a LiveData
     * value may only be set there. The value keeps falling past zero until getFourCountries resets
     * it.
     */
    private fun startTimer() {
        timer.schedule(object : TimerTask() {
            override fun run() {
                if (!pause && !error) {
                    // In case this runs in some extra thread
                    Handler(Looper.getMainLooper()).post(Runnable {
                        progress.value = progress.value?.minus(1)
                    })
                }
            }
        }, 0, 100)
    }

    /**
     * End of the game: the score is persisted and submitted, and the timer is cancelled so no more
     * ticks are posted.
     */
    override fun onCleared() {
        super.onCleared()
        Log.d(tag, "onCleared")
        updateLeaderboards()
        timer.cancel()
    }


    fun getFourCountries() {
        // Checked before the new round, so the score reached so far is compared with the
        // milestones.
        unlockAchieve()
        progress.value = 100
        val total = world.all.size
        val list = arrayListOf<Int>()
        val random = Random(System.currentTimeMillis())

        // Needs at least four countries in World, otherwise this never ends.
        while (list.size < 4) {
            val value = random.nextInt(0, total)
            if (!list.contains(value)) {
                list.add(value)
            }
        }

        countries.clear()

        for (j in list) {
            countries.add(world.all[j])
        }

        // Range 0..3, one position in countries.
        rand = random.nextInt(0, 4)
    }

    /**
     * Declared above init, so its initializer runs before getFourCountries sets it.
     */
    var rand = 0
    private var mGoogleSignInClient: GoogleSignInClient? = null

    init {
        Log.d(tag, "init")

        startTimer()

        getFourCountries()

        val signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build()

        mGoogleSignInClient =
            GoogleSignIn.getClient(MyApplication.instance, signInOptions)

        signInSilently()
    }

    var choose: ChooseType? = null
    var guess: ChooseType? = null
    var pause = false
    var error = false

    var mAchievementsClient: AchievementsClient? = null
    var mLeaderboardsClient: LeaderboardsClient? = null
    private var mPlayersClient: PlayersClient? = null

    private fun signInSilently() {
        // The call is asynchronous; the listener either builds the Games clients or clears them.
        mGoogleSignInClient?.silentSignIn()?.addOnCompleteListener {
            if (it.isSuccessful) {
                Log.d(tag, "signInSilently success")
                onConnected(it.result)
            } else {
                Log.d(tag, "signInSilently failure", it.exception)
                onDisconnected()
            }
        }
    }

    private fun onConnected(googleSignInAccount: GoogleSignInAccount) {
        Log.d(tag, "connected to Google APIs")

        mAchievementsClient = Games.getAchievementsClient(MyApplication.instance, googleSignInAccount)
        mLeaderboardsClient = Games.getLeaderboardsClient(MyApplication.instance, googleSignInAccount)
        mPlayersClient = Games.getPlayersClient(MyApplication.instance, googleSignInAccount)
        // A failed player lookup still publishes the account; only the logged name falls back to
        // ???.
        mPlayersClient?.currentPlayer?.addOnCompleteListener {
            var displayName = "???"
            if (it.isSuccessful) {
                displayName = it.result.displayName
            }
            Log.d(tag, MyApplication.instance.getString(R.string.hello) + " " + displayName + "!")
            // In case this runs in some extra thread
            Handler(Looper.getMainLooper()).post(Runnable {
                signIn.value = googleSignInAccount
            })
        }

        // Runs once per successful connection, so each ViewModel creation counts one game towards
        // both play-count achievements.
        incrementAchieve()
    }

    private fun onDisconnected() {
        Log.d(tag, "onDisconnected()")
        mAchievementsClient = null
        mLeaderboardsClient = null
        mPlayersClient = null
    }

    /**
     * Checks the last signed-in account rather than the clients, which may still be null; this is
     * why the calls below use ?.
     */
    private fun isSignedIn(): Boolean {
        return GoogleSignIn.getLastSignedInAccount(MyApplication.instance) != null
    }

    private fun incrementAchieve() {
        if (isSignedIn()) {
            mAchievementsClient?.increment(MyApplication.instance.getString(R.string.achievement_play_100_games), 1)
            mAchievementsClient?.increment(MyApplication.instance.getString(R.string.achievement_play_1000_games), 1)
        }
    }

    private fun unlockAchieve() {
        if (isSignedIn()) {
            var achieve_id = ""
            // Only the exact scores 50, 100 and 200 match; any other score, e.g. 60, matches no
            // branch and nothing is unlocked.
            when(score.value) {
                50 -> achieve_id = MyApplication.instance.getString(R.string.achievement_50_points_earned)
                100 -> achieve_id = MyApplication.instance.getString(R.string.achievement_100_points_earned)
                200 -> achieve_id = MyApplication.instance.getString(R.string.achievement_200_points_earned)
            }
            // The flag saved through SharedHelper stops the same achievement from being unlocked
            // again in later games.
            if (achieve_id.isNotEmpty() && !SharedHelper.achieve(achieve_id)) {
                mAchievementsClient?.unlock(achieve_id)
                SharedHelper.saveAchieve(achieve_id, true)
            }
        }
    }

    fun updateLeaderboards() {
        // The submitted value is read back from SharedHelper after saving, not taken straight from
        // score; while signed out the client is null and nothing is submitted.
        score.value?.let { SharedHelper.saveScore(it) }
        Log.d(tag, "updateLeaderboards ${SharedHelper.score()}")
        mLeaderboardsClient?.submitScore(MyApplication.instance.getString(R.string.leaderboard_globalplayerrating), SharedHelper.score())
    }
}
