/*
 * Serializable country record whose ten values are fixed at construction; only isFlag can change.
 */
package com.ixnenor.countries.utils

import java.io.Serializable

/**
 * isFlag defaults to true when the constructor omits it.
 */
data class Country(
    val obj: String,
    val continent: Int,
    val name: Int,
    val fullName: Int,
    val capital: Int,
    val population: Int,
    val area: Int,
    val wiki: Int,
    val flag: Int,
    val emblem: Int,
    var isFlag: Boolean = true,
) : Serializable
