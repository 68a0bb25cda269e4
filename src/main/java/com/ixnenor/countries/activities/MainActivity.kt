/*
 * Shows the start screen: two buttons open ContentActivity and ChooseActivity, the window goes
 * immersive, a rating dialog may appear, and a looping video from a raw resource plays in the
 * player view. onCreate wires the buttons, then calls reviewDialog and hideSystemUI, then posts
 * initializePlayer to run 50 ms later on the main thread. The ExoPlayer built there is kept in
 * simpleExoplayer, which onDestroy releases. If the activity is destroyed before the delayed call,
 * the field stays null and the release is skipped.
 */
package com.ixnenor.countries.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.ixnenor.countries.R
import com.ixnenor.countries.databinding.ActivityMainBinding
import com.ixnenor.countries.utils.AppStore
import com.ixnenor.countries.utils.SharedHelper.INSTANCE as SharedHelper
import com.ixnenor.countries.utils.UpdateUtil

class MainActivity : AppCompatActivity() {

    private var simpleExoplayer: ExoPlayer? = null
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        UpdateUtil(this)

        // On API 30 and above, hideSystemUI is called below and replaces this black with the
        // background_transparent colour.
        window.navigationBarColor = Color.BLACK

        binding.mainGoToContent.setOnClickListener {
            startActivity(Intent(this, ContentActivity::class.java))
        }

        binding.mainGoToGame.setOnClickListener {
            startActivity(Intent(this, ChooseActivity::class.java))
        }

        reviewDialog()

        hideSystemUI()

        // The player is built on the main thread 50 ms after onCreate returns, not inside onCreate
        // itself, and not at all once the activity is destroyed.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isDestroyed) initializePlayer()
        }, 50)
    }

    /**
     * Builds the player, attaches it to the view and loops the earth_rotation raw resource;
     * binding must already be set, so this runs only after onCreate.
     */
    private fun initializePlayer() {

        binding.mainExoplayerView.player = ExoPlayer.Builder(this).build()
            .also { exoPlayer ->
                simpleExoplayer = exoPlayer
            }

        val uri = RawResourceDataSource.buildRawResourceUri(R.raw.earth_rotation)
        val dataSpec = DataSpec(uri)
        val dataSource = RawResourceDataSource(this)
        // The resource is opened and closed once before playback is set up; a failure here is only
        // printed, and setup goes on.
        try {
            dataSource.open(dataSpec)
            dataSource.close()
        } catch (e: RawResourceDataSource.RawResourceDataSourceException) {
            e.printStackTrace()
        }

        // DefaultDataSource.Factory lets the player read the rawresource URI built above.
        val factory = DefaultDataSource.Factory(this)
        val mediaSource = ProgressiveMediaSource.Factory(factory)
            .createMediaSource(MediaItem.fromUri(uri))

        simpleExoplayer?.apply {
            setMediaSource(mediaSource)
            // REPEAT_MODE_ALL restarts the single item each time it ends, so the video loops until
            // the player is released.
            repeatMode = Player.REPEAT_MODE_ALL
            prepare()
            play()
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        simpleExoplayer?.release()

    }

    private fun reviewDialog() {
        // The dialog appears only when the stored count is above 15 and no review is saved. For
        // example, a count of 16 with no review shows it, and a count of 15 does not. OK and
        // Cancel both save the review, so this check then stays false; Later resets the count
        // instead. The dialog can't be cancelled, so one of the three buttons must be pressed.
        if (SharedHelper.count() > 15 && !SharedHelper.review()) {

            AlertDialog.Builder(this)
                .setTitle(R.string.review)
                .setMessage(R.string.rate_message)
                .setIcon(R.drawable.ic_star)
                .setPositiveButton(R.string.ok) { _, _ ->
                    SharedHelper.saveReview()
                    review()
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    SharedHelper.saveReview()
                }
                .setNeutralButton(R.string.later) { _, _ ->
                    SharedHelper.resetCount()
                }
                .setCancelable(false)
                .create()
                .show()

        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun review() {

        when(UpdateUtil.appStore) {
            AppStore.GOOGLE -> {
                // The market scheme is tried first. If starting it throws, such as when no app
                // handles that link, the web page for the same package opens instead.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                }
                catch (e: Exception) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
            }
            // The RuStore and NashStore branches have no fallback, so a failed startActivity here
            // is not caught.
            AppStore.RUSTORE -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://apps.rustore.ru/app/$packageName")
                    )
                )
            }
            AppStore.NASHSTORE -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://store.nashstore.ru/store/NASHSTORE_APP_ID")
                    )
                )
            }
            else -> {}
        }

    }

    /**
     * API 30 and above use the insets controller, and older versions set the legacy visibility
     * flags; hidden bars come back for a while on a swipe from the edge.
     */
    private fun hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = window.insetsController

            if (insetsController != null) {
                insetsController.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

                window.navigationBarColor = getColor(R.color.background_transparent)

                insetsController.hide(WindowInsets.Type.systemBars())

            }
        } else {
            // These flags hide both bars and let the content draw beneath them. IMMERSIVE keeps
            // the bars hidden until the user swipes.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                    // Set the content to appear under the system bars.
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

    }

}
