/*
 * Describes one map element type read with Gson; icon_type picks both the drawable and the default
 * color, giving tree for "8" and pole for any other value.
 */
package com.alteren.osmobile.ui.mapStep

import com.google.gson.annotations.SerializedName
import com.alteren.osmobile.R

class Element {
    companion object {
        const val ELEMENT_TYPE_POLE = "1"
        const val ELEMENT_TYPE_TREE = "8"
    }

    var name: String = ""

    @SerializedName("icon_type")
    var elementType: String? = ELEMENT_TYPE_POLE

    @SerializedName("filter_by_distance")
    var filterByDistance: Boolean = true

    var items: List<ItemElement> = arrayListOf()

    fun getElementIcon(): Int {
        // equals on a nullable String is Kotlin's null-safe equals, so a null elementType falls to
        // the pole branch.
        return if (elementType.equals(ELEMENT_TYPE_TREE)) {
            R.drawable.ic_tree_element
        } else {
            R.drawable.ic_pole_element
        }
    }

    fun getElementDefaultColor(): String {
        return if (elementType.equals(ELEMENT_TYPE_TREE)) "#FF32CD32" else "#FF00FFFF"
    }
}
