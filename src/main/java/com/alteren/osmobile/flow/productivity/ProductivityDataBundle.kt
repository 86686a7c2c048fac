package com.alteren.osmobile.flow.productivity

import java.io.Serializable

// Data class para passar dados entre telas na navegação
data class ProductivityDataBundle(
    var periodSelected: String = "",
    var codePeriodSelected: Int = 0,
    var workflowDescription: String = "",
    var workflowCode: String = "",
    var workflowId: Int = 0,
    var userName: String = "",
    var userId: Int = 0,
    var customerName: String = "",
    var office: String = "",
    var taskId: Long = 0,
) : Serializable
