/*
 * Six choice categories, with ordinals following declaration order from FLAG.
 */
package com.ixnenor.countries.utils

enum class ChooseType {
    FLAG,
    EMBLEM,
    COUNTRY,
    CAPITAL,
    POPULATION,
    AREA
}
