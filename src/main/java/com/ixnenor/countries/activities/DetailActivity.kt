/*
 * Shows one country in a single fragment chosen by the "TYPE" extra, either its wiki page or its
 * map. The country itself comes from the "COUNTRY" extra, and both keys are set by
 * ContentActivity. A banner ad is set up alongside it.
 */
package com.ixnenor.countries.activities

import android.graphics.Color
import android.os.Bundle
import android.util.Log

import com.ixnenor.countries.R
import com.ixnenor.countries.databinding.ActivityDetailBinding
import com.ixnenor.countries.fragments.MapsFragment
import com.ixnenor.countries.fragments.WebWikiFragment
import com.ixnenor.countries.utils.Country
import com.ixnenor.countries.utils.getMySerializable

class DetailActivity : AdsActivity() {

    companion object {
        /**
         * These values are sent by ContentActivity as the "TYPE" extra.
         */
        const val WIKI = 0
        const val MAP = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Log.d("geocoder", "DetailActivity onCreate")
        window.navigationBarColor = Color.WHITE
        initYandexAds(binding.adViewDetail)
        val country = intent.getMySerializable(
            "COUNTRY",
            Country::class.java
        )
        // A missing extra defaults to -1, which matches neither branch, so the container stays
        // empty.
        val type = intent.getIntExtra("TYPE", -1)
        when (type) {
            // This runs on every onCreate, including recreation, so any restored fragment is
            // replaced by a new one built from the same country.
            WIKI -> supportFragmentManager.beginTransaction()
                .replace(R.id.detail_container, WebWikiFragment.newInstance(country))
                .commitAllowingStateLoss()

            MAP -> supportFragmentManager.beginTransaction()
                .replace(R.id.detail_container, MapsFragment.newInstance(country))
                .commitAllowingStateLoss()
        }
    }
}
