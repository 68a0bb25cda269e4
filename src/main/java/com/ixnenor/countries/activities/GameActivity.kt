/*
 * Runs a four-choice quiz round. The view model supplies four countries and the index `rand` of
 * the right one. The activity shows one attribute of that country as the question and another
 * attribute of all four as the answers. A right tap loads new countries, adds one to the score and
 * redraws. A wrong tap, or the progress value going negative, opens a loss dialog that can
 * continue through a rewarded ad, restart at score zero, or quit. The model's `pause` and `error`
 * flags tie this to the lifecycle, so a loss dialog dismissed in `onPause` is shown again in
 * `onResume`.
 */
package com.ixnenor.countries.activities

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.games.Games
import com.ixnenor.countries.R
import com.ixnenor.countries.databinding.ActivityGameBinding
import com.ixnenor.countries.databinding.DialogLooseBinding
import com.ixnenor.countries.utils.ChooseType
import com.ixnenor.countries.utils.ChooseType.*
import com.ixnenor.countries.utils.getMySerializable
import com.ixnenor.countries.viewmodels.GameViewModel
import java.text.DecimalFormat

/**
 * Overrides `continueGame` and `loseGame` from `AdsActivity`; each calls the parent version first
 * and then updates this round's state.
 */
class GameActivity : AdsActivity() {

    companion object {
        const val TAG = "GameActivity"
    }

    private lateinit var binding: ActivityGameBinding
    /**
     * Lazy, so the provider is only asked once the activity exists; the model is scoped to this
     * activity, so the score and countries outlive a configuration change.
     */
    private val model: GameViewModel by lazy {
        ViewModelProvider(this).get(GameViewModel::class.java)
    }
    /**
     * Maps the four cards, in layout order, to indexes 0 to 3, the same positions `setupQuestion`
     * uses to fill them from `model.countries`.
     */
    private val listener: View.OnClickListener = View.OnClickListener { view ->
        val i: Int = when (view.id) {
            R.id.game_card_1 -> 0
            R.id.game_card_2 -> 1
            R.id.game_card_3 -> 2
            R.id.game_card_4 -> 3
            else -> -1
        }
        // Example: tapping `game_card_3` gives 2; if `rand` is 2, the score goes from 4 to 5 and a
        // new question is drawn, otherwise the loss dialog opens with the normal title.
        if (i == model.rand) {
            // This must run before `setupQuestion`, which reads the new list and `rand`.
            model.getFourCountries()
            // If score holds null, `plus` is skipped and null is written back.
            model.score.value = model.score.value?.plus(1)
            setupQuestion()
        } else {
            showLooseDialog(false)
        }
    }
    /**
     * Both launchers are created as fields because `registerForActivityResult` must be called
     * before the activity reaches STARTED.
     */
    private val leaderboardsResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            Log.d(TAG, "leaderboardsResultLauncher success")
        }
    }
    private val achievementsResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            Log.d(TAG, "achievementsResultLauncher success")
        }
    }
    /**
     * Holds only the latest loss dialog, so `onPause` can dismiss it; the quit dialog built on
     * back press is not kept here.
     */
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.navigationBarColor = Color.WHITE
        // Back never leaves directly; it opens a quit dialog with three choices.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The game stays paused while this dialog is open. Cancel, or closing the dialog by
                // back or a tap outside it, unpauses it; the other buttons finish the activity.
                model.pause = true
                AlertDialog.Builder(this@GameActivity)
                    .setIcon(R.drawable.ic_exit)
                    .setTitle(R.string.quit_game)
                    .setPositiveButton(R.string.quit_to_choose) { dialog, _ ->
                        dialog.dismiss()
                        // Opens the chooser, then finishes this activity so back from the chooser
                        // does not return to this round.
                        startActivity(Intent(this@GameActivity, ChooseActivity::class.java))
                        finish()
                    }
                    .setNegativeButton(R.string.quit_to_main) { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    .setNeutralButton(R.string.cancel) { dialog, _ ->
                        model.pause = false
                        dialog.dismiss()
                    }
                    .setOnCancelListener { model.pause = false }
                    .create()
                    .show()
            }
        })

        binding.leaderboard.setOnClickListener {
            showLeaderboardsRequested()
        }
        binding.achievement.setOnClickListener {
            showAchievementsRequested()
        }
        // When an account is present, the leaderboard and achievement buttons are shown and Play
        // Games popups are placed at top centre over `allLayout`. A null account changes nothing.
        model.signIn.observe(this) { account ->
            if (account != null) {
                binding.leaderboard.visibility = View.VISIBLE
                binding.achievement.visibility = View.VISIBLE
                val client = Games.getGamesClient(this, model.signIn.value!!)
                client.setGravityForPopups(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
                client.setViewForPopups(binding.allLayout)
            }
        }
        // Sets up the banner in `adViewGame` and the rewarded ad that the loss dialog's continue
        // button depends on.
        initYandexAds(binding.adViewGame)
        initYandexRewardedAd()
        // The "guess" extra picks what the question shows, and "choose" picks what the four
        // answers show. Both must be set before `setupView` and `setupQuestion` run below.
        model.guess = intent.getMySerializable("guess", ChooseType::class.java)
        model.choose = intent.getMySerializable("choose", ChooseType::class.java)

        with(binding.gameLayout) {
            gameCard1.setOnClickListener(listener)
            gameCard2.setOnClickListener(listener)
            gameCard3.setOnClickListener(listener)
            gameCard4.setOnClickListener(listener)
            // The platform autosize call exists from API 26; older versions go through
            // `TextViewCompat` with the same 12 to 48 sp range.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Text autosizes from 12 to 48 sp in steps of 1.
                gameTextQuestion.setAutoSizeTextTypeUniformWithConfiguration(12, 48, 1, TypedValue.COMPLEX_UNIT_SP)
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    gameTextQuestion,
                    12,
                    48,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }
            // `setupView` hides the unused views once; `setupQuestion` fills in content and is
            // called again for every new question.
            setupView()
            setupQuestion()
        }
        // Zero or more drives the bar. A negative value means time has run out, so the dialog
        // opens with the time-ends title.
        model.progress.observe(this) { progress ->
            if (progress >= 0) {
                binding.gameProgress.progress = progress
            } else {
                showLooseDialog(true)
            }
        }
        // Shows the current score right away; the observer then updates it on every change.
        binding.gameCount.text = model.score.value.toString()
        model.score.observe(this) { score ->
            binding.gameCount.text = score.toString()
        }
    }

    private fun showLooseDialog(isTimeEnds: Boolean) {
        // `error` is set first so that, if `onPause` dismisses this dialog, `onResume` can rebuild
        // it through `loseGame`.
        model.error = true
        val looseBinding = DialogLooseBinding.inflate(layoutInflater)
        if (isTimeEnds) {
            looseBinding.looseTitle.text = getText(R.string.time_ends)
        }
        // `###,###` groups thousands with the default locale's separator, e.g. 1234567 becomes
        // "1,234,567" in English.
        val formatter = DecimalFormat("###,###")
        with(looseBinding) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                looseText.setAutoSizeTextTypeUniformWithConfiguration(12, 48, 1, TypedValue.COMPLEX_UNIT_SP)
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    looseText,
                    12,
                    48,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }
            // Reveals the right answer in the same form as the answer cards: an image for FLAG or
            // EMBLEM, text for the others.
            when (model.choose) {
                FLAG -> looseImage.setImageResource(model.countries[model.rand].flag)
                EMBLEM -> looseImage.setImageResource(model.countries[model.rand].emblem)
                COUNTRY -> looseText.text = getString(model.countries[model.rand].name)
                CAPITAL -> looseText.text = getString(model.countries[model.rand].capital)
                POPULATION -> looseText.text = formatter.format(model.countries[model.rand].population) + " " +
                        getString(R.string.people)
                AREA -> looseText.text = "${model.countries[model.rand].area} ${getString(R.string.km)}"
                else -> {}
            }
        }
        // Not cancelable, so back or an outside tap cannot close it; the player must pick one of
        // the three buttons.
        val myDialog = AlertDialog.Builder(this)
            .setView(looseBinding.root)
            .setPositiveButton(R.string.continue_game) { dialog, _ ->
                showYandexRewardedAd()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.new_game) { dialog, _ ->
                model.getFourCountries()
                model.score.value = 0
                model.error = false
                setupQuestion()
                dialog.dismiss()
            }
            .setNeutralButton(R.string.quit_game) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .setCancelable(false)
            .create()
        dialog = myDialog
        myDialog.show()
        // "Continue" is only available while a rewarded ad is loaded
        val button = myDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Example: with no rewarded ad loaded, Continue starts out disabled and turns on once
        // `adLiveData` emits true.
        button?.isEnabled = mRewardedAd?.isLoaded == true
        val observer = Observer<Boolean> { isEnabled ->
            button?.isEnabled = isEnabled == true
        }
        // The dialog is the lifecycle owner here, and the observer is also removed on cancel or
        // dismiss, so old dialogs stop changing their buttons.
        adLiveData.observe(myDialog, observer)
        myDialog.setOnCancelListener {
            adLiveData.removeObserver(observer)
        }
        myDialog.setOnDismissListener {
            adLiveData.removeObserver(observer)
        }
    }

    /**
     * Only `error` and the question are reset; the score is kept, so the streak goes on after the
     * ad.
     */
    override fun continueGame() {
        super.continueGame()
        model.error = false
        model.getFourCountries()
        setupQuestion()
    }

    override fun loseGame() {
        super.loseGame()
        // The time-ends title is used when progress is null or not positive; e.g. progress 0 gives
        // true, and progress 35 gives the wrong-answer title.
        showLooseDialog((model.progress.value ?: 0) <= 0)
    }

    /**
     * Dismissing here means no dialog is left attached to a paused window. `error` stays set, so
     * `onResume` shows the dialog again.
     */
    override fun onPause() {
        super.onPause()
        model.pause = true
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        model.pause = false
        // Example: the player leaves during the loss dialog, comes back, and `loseGame` rebuilds
        // the dialog with the same right answer, since `rand` and `countries` are unchanged.
        if (model.error) {
            loseGame()
        }
    }

    /**
     * FLAG and EMBLEM use the image views and the other four types use text, so the unused kind is
     * hidden. INVISIBLE keeps the layout space of the hidden views.
     */
    private fun setupView() {
        when (model.guess) {
            FLAG -> hideGuessText()
            EMBLEM -> hideGuessText()
            COUNTRY -> hideGuessImage()
            CAPITAL -> hideGuessImage()
            POPULATION -> hideGuessImage()
            AREA -> hideGuessImage()
            else -> {}
        }
        when (model.choose) {
            FLAG -> hideChooseTexts()
            EMBLEM -> hideChooseTexts()
            COUNTRY -> hideChooseImages()
            CAPITAL -> hideChooseImages()
            POPULATION -> hideChooseImages()
            AREA -> hideChooseImages()
            else -> {}
        }
    }

    private fun hideGuessImage() {
        binding.gameLayout.gameImageQuestion.visibility = View.INVISIBLE
    }

    private fun hideGuessText() {
        binding.gameLayout.gameTextQuestion.visibility = View.INVISIBLE
    }

    private fun hideChooseImages() {
        with (binding.gameLayout) {
            gameImage1.visibility = View.INVISIBLE
            gameImage2.visibility = View.INVISIBLE
            gameImage3.visibility = View.INVISIBLE
            gameImage4.visibility = View.INVISIBLE
        }
    }

    private fun hideChooseTexts() {
        with(binding.gameLayout) {
            gameText1.visibility = View.INVISIBLE
            gameText2.visibility = View.INVISIBLE
            gameText3.visibility = View.INVISIBLE
            gameText4.visibility = View.INVISIBLE
        }
    }

    /**
     * The question comes from `countries[rand]` and the answers from `countries[0]` to `[3]` in
     * card order. The list needs at least four entries and `rand` must fall inside it.
     */
    private fun setupQuestion() {
        val formatter = DecimalFormat("###,###")
        when (model.guess) {
            FLAG -> binding.gameLayout.gameImageQuestion.setImageResource(model.countries[model.rand].flag)
            EMBLEM -> binding.gameLayout.gameImageQuestion.setImageResource(model.countries[model.rand].emblem)
            COUNTRY -> binding.gameLayout.gameTextQuestion.text =
                getString(model.countries[model.rand].name)
            CAPITAL -> binding.gameLayout.gameTextQuestion.text =
                getString(model.countries[model.rand].capital)
            POPULATION -> binding.gameLayout.gameTextQuestion.text =
                formatter.format(model.countries[model.rand].population) + " " +
                        getString(R.string.people)
            AREA -> binding.gameLayout.gameTextQuestion.text = formatter.format(model.countries[model.rand].area) + " " +
                    getString(R.string.km)
            else -> {}
        }
        with(binding.gameLayout) {
            when (model.choose) {
                FLAG -> {
                    gameImage1.setImageResource(model.countries[0].flag)
                    gameImage2.setImageResource(model.countries[1].flag)
                    gameImage3.setImageResource(model.countries[2].flag)
                    gameImage4.setImageResource(model.countries[3].flag)
                }
                EMBLEM -> {
                    gameImage1.setImageResource(model.countries[0].emblem)
                    gameImage2.setImageResource(model.countries[1].emblem)
                    gameImage3.setImageResource(model.countries[2].emblem)
                    gameImage4.setImageResource(model.countries[3].emblem)
                }
                COUNTRY -> {
                    gameText1.text = getString(model.countries[0].name)
                    gameText2.text = getString(model.countries[1].name)
                    gameText3.text = getString(model.countries[2].name)
                    gameText4.text = getString(model.countries[3].name)
                }
                CAPITAL -> {
                    gameText1.text = getString(model.countries[0].capital)
                    gameText2.text = getString(model.countries[1].capital)
                    gameText3.text = getString(model.countries[2].capital)
                    gameText4.text = getString(model.countries[3].capital)
                }
                POPULATION -> {
                    // The answer cards put "people" on a new line, while the question keeps it on
                    // the same line with a space.
                    gameText1.text = formatter.format(model.countries[0].population) + "\n" +
                            getString(R.string.people)
                    gameText2.text = formatter.format(model.countries[1].population) + "\n" +
                            getString(R.string.people)
                    gameText3.text = formatter.format(model.countries[2].population) + "\n" +
                            getString(R.string.people)
                    gameText4.text = formatter.format(model.countries[3].population) + "\n" +
                            getString(R.string.people)
                }
                AREA -> {
                    gameText1.text =
                        formatter.format(model.countries[0].area) + " " + getString(R.string.km)
                    gameText2.text =
                        formatter.format(model.countries[1].area) + " " + getString(R.string.km)
                    gameText3.text =
                        formatter.format(model.countries[2].area) + " " + getString(R.string.km)
                    gameText4.text =
                        formatter.format(model.countries[3].area) + " " + getString(R.string.km)
                }
                else -> {}
            }
        }
    }

    private fun showAchievementsRequested() {
        // With no achievements client, the safe calls skip everything and no toast is shown; a
        // failure shows a short toast instead.
        model.mAchievementsClient?.achievementsIntent?.addOnSuccessListener { intent ->
            Log.d(TAG, "showAchievementsRequested success")
            achievementsResultLauncher.launch(intent)
        }?.addOnFailureListener {
            Log.d(TAG, "showAchievementsRequested failure")
            Toast.makeText(this, R.string.achievements_exception, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showLeaderboardsRequested() {
        // Asks the model to update the leaderboards before requesting the intent that shows them
        // all.
        model.updateLeaderboards()
        model.mLeaderboardsClient?.allLeaderboardsIntent?.addOnSuccessListener { intent ->
            Log.d(TAG, "showLeaderboardsRequested success")
            leaderboardsResultLauncher.launch(intent)
        }?.addOnFailureListener {
            Log.d(TAG, "showLeaderboardsRequested failure")
            Toast.makeText(this, R.string.leaderboards_exception, Toast.LENGTH_SHORT).show()
        }
    }
}
