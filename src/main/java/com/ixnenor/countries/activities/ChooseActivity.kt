/*
 * Screen where the player makes two selections in a pager before starting a game. The selections
 * are held in ChooseViewModel as guess and choose. The pager adapter gets a callback that enables
 * the play button once both are set. Pressing play passes both values to GameActivity as extras
 * and closes this screen.
 */
package com.ixnenor.countries.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.ixnenor.countries.R
import com.ixnenor.countries.adapters.ChoosePagerAdapter
import com.ixnenor.countries.databinding.ActivityChooseBinding
import com.ixnenor.countries.viewmodels.ChooseViewModel

class ChooseActivity : AdsActivity() {

    /**
     * Lazy, so the ViewModel is fetched only after the activity exists; ViewModelProvider keeps
     * the same instance across configuration changes.
     */
    private val model by lazy {
        ViewModelProvider(this)[ChooseViewModel::class.java]
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityChooseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.navigationBarColor = Color.WHITE

        initYandexAds(binding.adViewChoose)

        binding.choosePlay.setOnClickListener {
            // Checked again on click, because the enabled state changes only when the adapter
            // invokes the callback.
            if (model.guess == null || model.choose == null) {
                Toast.makeText(this, R.string.you_should_choose, Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(this, GameActivity::class.java)
                intent.putExtra("guess", model.guess)
                intent.putExtra("choose", model.choose)
                startActivity(intent)
                // Finished so that going back from the game does not return here.
                finish()
            }
        }
        binding.chooseBack.setOnClickListener {
            finish()
        }

        val playButtonVisibilityChange = { binding.choosePlay.isEnabled = model.guess != null && model.choose != null }
        val pagerAdapter = ChoosePagerAdapter(supportFragmentManager, lifecycle, playButtonVisibilityChange)
        binding.choosePager.adapter = pagerAdapter

    }
}
