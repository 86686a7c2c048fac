package com.alteren.osmobile.flow.productivity

import com.google.gson.annotations.SerializedName

// Request para Login
data class Authentication(
    @SerializedName("CompanyId")
    val companyId: String = "",
    @SerializedName("UserName")
    val userName: String = "",
    @SerializedName("Password")
    val password: String = "",
    @SerializedName("SubscriberId")
    val subscriberId: Long = 0,
    @SerializedName("Imei")
    val imei: String = "m"
)
