/*
 * Shows a tabbed pager of continents and, for a chosen country, a bottom sheet of its facts with
 * links to the detail screen and an anthem player. The player dialog streams an mp3 through
 * ExoPlayer. Its download button is enabled only while adLiveData reports a loaded rewarded ad;
 * pressing it checks runtime permissions first and then shows that ad. When the superclass calls
 * downloadFile, the last name passed to showSoundPlayer is handed to a DownloadWorker, and the
 * result is reported by toast. onPause closes both dialogs and releases the player.
 */
package com.ixnenor.countries.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.ixnenor.countries.R
import com.ixnenor.countries.adapters.PagerAdapter
import com.ixnenor.countries.databinding.ActivityContentBinding
import com.ixnenor.countries.databinding.BottomSheetBinding
import com.ixnenor.countries.databinding.CustomTabBinding
import com.ixnenor.countries.databinding.DialogExoplayerBinding
import com.ixnenor.countries.utils.Country
import com.ixnenor.countries.utils.DownloadWorker

import java.text.DecimalFormat

class ContentActivity : AdsActivity() {

    /**
     * Created once in onCreate and reused; each showBottomSheet call swaps in a newly inflated
     * layout.
     */
    private var bottomDialog: BottomSheetDialog? = null

    /**
     * At most one player dialog exists at a time, because showSoundPlayer dismisses the previous
     * one before building a new one.
     */
    private var playerDialog: AlertDialog? = null

    /**
     * Holds the last anthem name given to showSoundPlayer, so a later downloadFile call fetches
     * that track even after the dialog has closed.
     */
    private var name: String? = null

    /**
     * Rebuilt for every anthem and released on Close, Download, playback error and onPause.
     */
    private var exoplayer: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.navigationBarColor = Color.WHITE

        // The banner goes into adViewContent; the rewarded ad starts loading now so the download
        // button can be enabled once it is ready.
        initYandexAds(binding.adViewContent)
        initYandexRewardedAd()

        bottomDialog = BottomSheetDialog(this)

        // The pager's fragments are tied to this activity's fragment manager and lifecycle.
        binding.contentPager.adapter = PagerAdapter(supportFragmentManager, lifecycle)
        TabLayoutMediator(
            binding.contentTabLayout, binding.contentPager
        ) { tab, position ->
            val tabBinding = CustomTabBinding.inflate(this.layoutInflater)
            // The icon is picked by tab position, so positions 0 to 5 map to these six icons in
            // this order, and any further position would throw IndexOutOfBoundsException.
            tabBinding.tabIcon.setBackgroundResource(listOf(
                R.drawable.ic_africa,
                R.drawable.ic_asia,
                R.drawable.ic_australia,
                R.drawable.ic_europe,
                R.drawable.ic_north_america,
                R.drawable.ic_south_america)[position]
            )
            tab.customView = tabBinding.root
        }.attach()

    }

    fun showBottomSheet(country: Country) {
        val bottomBinding = BottomSheetBinding.inflate(layoutInflater)
        bottomBinding.bottomFullName.setText(country.fullName)
        bottomBinding.bottomCapital.setText(country.capital)
        // Groups digits in threes with the default locale's separator, so in a comma-grouping
        // locale 1234567 becomes "1,234,567".
        val df = DecimalFormat("###,###")
        bottomBinding.bottomPopulation.text =
            "${df.format(country.population)} ${getString(R.string.people)}"
        bottomBinding.bottomArea.text =
            "${df.format(country.area)} ${getString(R.string.km)}"
        bottomBinding.bottomWiki.setOnClickListener {
            goToDetail(DetailActivity.WIKI, country)
        }
        bottomBinding.bottomMap.setOnClickListener {
            goToDetail(DetailActivity.MAP, country)
        }
        bottomBinding.bottomHymn.setOnClickListener {
            showSoundPlayer(country.obj)
        }
        // The sheet opens fully expanded instead of at its peek height.
        bottomDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomDialog?.setContentView(bottomBinding.root)
        bottomDialog?.show()
    }

    /**
     * The name is stored before anything else so downloadFile can use it later even if playback
     * fails.
     */
    private fun showSoundPlayer(name: String?) {
        this.name = name
        val audioUrl = "http://audio.example/files/$name.mp3"
        // Tearing down the old dialog and player first keeps only one stream playing.
        playerDialog?.dismiss()
        exoplayer?.release()
        val dialogPlayerBinding = DialogExoplayerBinding.inflate(layoutInflater)
        exoplayer = ExoPlayer.Builder(this).build()
        dialogPlayerBinding.dialogExoplayerView.player = exoplayer
        val mediaItem = MediaItem.Builder()
            .setUri(audioUrl)
            .build()
        // Playback starts right away, before the dialog is shown.
        exoplayer?.apply {
            setMediaItem(mediaItem)
            prepare()
            play()
        }
        exoplayer?.addListener(object : Player.Listener {
            // On a stream error the dialog is closed and the player released, so the user sees
            // only the toast.
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                playerDialog?.dismiss()
                exoplayer?.release()
                Toast.makeText(
                    this@ContentActivity,
                    R.string.playback_error,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })

        // Non-cancelable, so only the buttons or onPause close it.
        playerDialog = AlertDialog.Builder(this)
            .setView(dialogPlayerBinding.root)
            .setCancelable(false)
            .setPositiveButton(R.string.close) { _, _ ->
                playerDialog?.dismiss()
                exoplayer?.release()
            }
            .setNeutralButton(R.string.download) { _, _ ->
                // Request codes: 222 for notifications, 111 for storage
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // The ad is not shown here; it follows from onRequestPermissionsResult once
                    // notifications are granted.
                    requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 222)
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Below Android 10 the permissions are requested only when both storage
                    // permissions are missing; if either one is granted, the ad is shown directly.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE), 111)
                    } else {
                        showYandexRewardedAd()
                    }
                } else {
                    showYandexRewardedAd()
                }
                // Pressing Download closes the dialog and stops playback whichever branch ran.
                playerDialog?.dismiss()
                exoplayer?.release()
            }
            .create()
        playerDialog?.show()

        // The download button is only usable while a rewarded ad is loaded
        val download = playerDialog?.getButton(AlertDialog.BUTTON_NEUTRAL)
        // The initial state comes from the ad object itself, because the observer only reacts to
        // later changes.
        download?.isEnabled = mRewardedAd?.isLoaded == true
        val downloadObserver = Observer<Boolean> { ad ->
            download?.isEnabled = ad == true
        }
        playerDialog?.let {
            // The dialog serves as the lifecycle owner, so updates stop along with it.
            adLiveData.observe(it, downloadObserver)
        }
        playerDialog?.setOnCancelListener {
            adLiveData.removeObserver(downloadObserver)
        }
        // Dismissal, including the one done in onPause, removes the observer so it does not
        // outlive the dialog's button.
        playerDialog?.setOnDismissListener {
            adLiveData.removeObserver(downloadObserver)
        }
    }

    /**
     * If showSoundPlayer has never run, name is null and nothing is enqueued.
     */
    override fun downloadFile() {
        super.downloadFile()
        name?.let { download(it) }
    }

    private fun download(name: String) {
        // The anthem name is passed to the worker under the key "name".
        val data = Data.Builder()
            .putString("name", name)
            .build()

        val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
            .setInputData(data)
            .build()

        WorkManager.getInstance(this).enqueue(request)
        // Observed with the activity as lifecycle owner; only FAILED and SUCCEEDED produce a
        // toast, and the other states are ignored.
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(request.id)
            .observe(this) { work ->
                if (work.state == WorkInfo.State.FAILED) {
                    Toast.makeText(
                        this,
                        R.string.download_error,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else if (work.state == WorkInfo.State.SUCCEEDED) {
                    Toast.makeText(
                        this,
                        R.string.success_download,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Re-check the permissions after a short delay
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            // Request codes other than 111 and 222 are ignored.
            when (requestCode) {
                // 111 is the storage request. The rewarded ad, and after it the download, follows if
                // at least one of the two permissions is granted.
                111 -> {
                    if (ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        Toast.makeText(
                            this,
                            R.string.need_permission,
                            Toast.LENGTH_LONG
                        ).show()
                    } else showYandexRewardedAd()
                }
                // If notifications are denied, nothing further happens and no message is shown.
                222 -> if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    showYandexRewardedAd()
                }
            }
        }, 1000)
    }

    /**
     * The "TYPE" and "COUNTRY" keys must match the ones DetailActivity reads; type is
     * DetailActivity.WIKI or DetailActivity.MAP.
     */
    private fun goToDetail(type: Int, country: Country) {
        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra("TYPE", type)
        intent.putExtra("COUNTRY", country)
        startActivity(intent)
    }

    override fun onPause() {
        super.onPause()
        // Dismissing the player dialog also runs its dismiss listener, which detaches the ad
        // observer.
        bottomDialog?.dismiss()
        playerDialog?.dismiss()
        exoplayer?.release()
    }
}
