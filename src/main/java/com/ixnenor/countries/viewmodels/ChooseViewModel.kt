/*
 * Holds one round of a four-option quiz: on creation it draws four distinct countries from a
 * World, stores them in countries and picks one slot index in rand. getChooseType turns a mode
 * number into the pair of attributes to show and ask about. choose and guess start null and are
 * left for callers to set.
 */
package com.ixnenor.countries.viewmodels

import androidx.lifecycle.ViewModel
import com.ixnenor.countries.utils.ChooseType
import com.ixnenor.countries.utils.Country
import com.ixnenor.countries.utils.World
import kotlin.random.Random

class ChooseViewModel : ViewModel() {

    private val world = World()
    var countries = arrayListOf<Country>()

    /**
     * Draws random indexes until four distinct ones are collected, so World must hold at least
     * four countries or the loop never ends; a fresh clock-seeded Random is made on each call.
     */
    private fun getFourCountries() {
        val total = world.all.size
        val list = arrayListOf<Int>()
        val random = Random(System.currentTimeMillis())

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
     * Modes 1 to 10 each fill both slots, e.g. 5 gives [COUNTRY, CAPITAL]; any other number
     * returns two nulls.
     */
    fun getChooseType(method: Int): Array<ChooseType?> {
        val arr: Array<ChooseType?> = arrayOfNulls(2)

        when (method) {
            1 -> {
                arr[0] = ChooseType.FLAG
                arr[1] = ChooseType.COUNTRY
            }
            2 -> {
                arr[0] = ChooseType.COUNTRY
                arr[1] = ChooseType.FLAG
            }
            3 -> {
                arr[0] = ChooseType.EMBLEM
                arr[1] = ChooseType.COUNTRY
            }
            4 -> {
                arr[0] = ChooseType.COUNTRY
                arr[1] = ChooseType.EMBLEM
            }
            5 -> {
                arr[0] = ChooseType.COUNTRY
                arr[1] = ChooseType.CAPITAL
            }
            6 -> {
                arr[0] = ChooseType.CAPITAL
                arr[1] = ChooseType.COUNTRY
            }
            7 -> {
                arr[0] = ChooseType.FLAG
                arr[1] = ChooseType.CAPITAL
            }
            8 -> {
                arr[0] = ChooseType.CAPITAL
                arr[1] = ChooseType.FLAG
            }
            9 -> {
                arr[0] = ChooseType.COUNTRY
                arr[1] = ChooseType.POPULATION
            }
            10 -> {
                arr[0] = ChooseType.COUNTRY
                arr[1] = ChooseType.AREA
            }
        }
        return arr
    }

    /**
     * Declared above init, so this initializer runs first and the value set by getFourCountries is
     * kept.
     */
    var rand = 0

    init {
        getFourCountries()
    }

    var choose: ChooseType? = null
    var guess: ChooseType? = null
}
