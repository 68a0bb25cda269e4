/*
 * Gives a screen its own World instance that lives as long as the ViewModel.
 */
package com.ixnenor.countries.viewmodels

import androidx.lifecycle.ViewModel
import com.ixnenor.countries.utils.World

class ContentViewModel : ViewModel() {
    val world = World()
}
