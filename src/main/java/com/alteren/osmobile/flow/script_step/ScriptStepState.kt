package com.alteren.osmobile.flow.script_step

// Описание состояний нашего экрана
sealed class ScriptStepState {
    /**
     * Held until executeScript is called, which switches straight to Loading.
     */
    data object Empty : ScriptStepState() // Начальное пустое состояние
    data object Loading : ScriptStepState() // Состояние загрузки, пока выполняется скрипт
    data object Success : ScriptStepState() // Состояние успеха
    /**
     * Carries the message shown to the user when the script fails.
     */
    data class Failure(val errorMessage: String) : ScriptStepState() // Состояние ошибки
}
