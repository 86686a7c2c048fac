/*
 * Works out which branded build is running and answers feature questions for each brand.
 * getFromBuildConfig lowercases the build flavor name and matches it against each constant's
 * flavor string, falling back to PRIMEBUILDER. Each constant overrides showMapInMenu with its own
 * answer.
 */
package com.alteren.osmobile.config

import com.alteren.osmobile.BuildConfig
import java.util.Locale

enum class Flavor(val flavor: String) {
    /**
     * ABTM is the only constant whose showMapInMenu returns false.
     */
    ABTM("abtm") {
        override fun showMapInMenu(): Boolean {
            return false
        }
    },
    ENLOOX("enloox") {
        override fun showMapInMenu(): Boolean {
            return true
        }
    },
    MICROCITY("microcity") {
        override fun showMapInMenu(): Boolean {
            return true
        }
    },
    MOURA("moura") {
        override fun showMapInMenu(): Boolean {
            return true
        }
    },
    SEMEAR("semear") {
        override fun showMapInMenu(): Boolean {
            return true
        }
    },
    PRIMEBUILDER("primebuilder") {
        override fun showMapInMenu(): Boolean {
            return true
        }
    };

    abstract fun showMapInMenu(): Boolean

    companion object {
        @JvmStatic
        fun getFromBuildConfig(): Flavor {
            // Locale.ROOT keeps the lowercasing independent of the device locale, so a flavor such
            // as "Moura" still matches "moura".
            val flavor = BuildConfig.FLAVOR.lowercase(Locale.ROOT)
            return try {
                // PRIMEBUILDER has no branch of its own: both it and any unrecognised name reach
                // else.
                when (flavor) {
                    ENLOOX.flavor -> ENLOOX
                    SEMEAR.flavor -> SEMEAR
                    MICROCITY.flavor -> MICROCITY
                    ABTM.flavor -> ABTM
                    MOURA.flavor -> MOURA
                    else -> PRIMEBUILDER
                }
            } catch (exception: Exception) {
                PRIMEBUILDER
            }
        }
    }
}
