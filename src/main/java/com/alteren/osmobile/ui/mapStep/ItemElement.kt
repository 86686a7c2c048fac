/*
 * Holds one map item read with Gson and turns a drawable resource into a tinted bitmap icon.
 * getBitmapIcon parses the color text and tints a wrapped drawable. It then draws the drawable
 * onto a bitmap of its intrinsic size. Only VectorDrawable results are supported; other drawables
 * throw IllegalArgumentException.
 */
package com.alteren.osmobile.ui.mapStep

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.util.Log

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

import com.google.gson.annotations.SerializedName
import com.alteren.osmobile.ApplicationContext

class ItemElement {
    companion object {
        // Indexes into coordinates
        const val LONGITUDE = 0
        const val LATITUDE = 1

        const val TERM_TREE_KIND_ID = ", Espécie:"
    }

    var coordinates: List<Double> = arrayListOf()

    var id: String? = null

    /**
     * The getter appends the tree kind to the stored text, e.g. "Poste" with treeKindId 3 reads as
     * "Poste, Espécie:3"; a null stored value with a tree kind reads as "null, Espécie:3".
     */
    var properties: String? = null
        get() {
            var result = field

            if (treeKindId != null) {
                result += TERM_TREE_KIND_ID + treeKindId
            }

            return result
        }

    @SerializedName("icon_color")
    var iconColor: String? = null

    @SerializedName("treekind_id")
    var treeKindId: Int? = null

    fun getBitmapIcon(icon: Int, color: String): Bitmap? {
        // Color.parseColor throws IllegalArgumentException for color text it cannot parse.
        val asignedColor = Color.parseColor(color)
        val drawable =
            AppCompatResources.getDrawable(ApplicationContext.getAppContext(), icon)
        return if (drawable != null) {
            val wrappedDrawable: Drawable = DrawableCompat.wrap(drawable)
            DrawableCompat.setTint(wrappedDrawable, asignedColor)
            getBitmap(wrappedDrawable)
        } else {
            null
        }

    }

    private fun getBitmap(drawable: Drawable): Bitmap {
        Log.e("OsMobile", "getBitmap: 2")
        if (drawable is VectorDrawable) {
            // The smart cast selects the VectorDrawable overload, so this is not recursion into
            // this method.
            return getBitmap(drawable)
        } else {
            throw IllegalArgumentException("unsupported drawable type")
        }
    }

    private fun getBitmap(vectorDrawable: VectorDrawable): Bitmap {
        // The bitmap matches the drawable's intrinsic size, and the bounds are set to fill the
        // canvas before drawing.
        val bitmap = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return bitmap
    }
}
