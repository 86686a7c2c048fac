/*
 * Carries a workflow description read by Gson from its "Description" key.
 */
package com.alteren.osmobile.flow.productivity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Workflow(
    @SerializedName("Description")
    val description: String = ""
): Serializable
