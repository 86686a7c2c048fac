/*
 * Works with Cloud Firestore through a named FirebaseApp built from the given settings, reading,
 * adding and updating documents under conversations/{room}/messages. Every public method goes
 * through getFirestore, which looks up the app registered under projectName and creates it on
 * first use, so callers need no setup step. Writes do not observe their returned Tasks, so
 * failures are not reported to the caller here.
 */
package com.alteren.chat.communication

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.alteren.chat.model.FirebaseSettings
import com.alteren.osmobile.ApplicationContext

class FirebaseManager(val firebaseSettings: FirebaseSettings) {
    /**
     * The !! calls throw if applicationId, apiKey, databaseUrl or projectName is null;
     * applicationId also serves as the project id.
     */
    private fun initializeFireBaseApp(firebaseSettings: FirebaseSettings): FirebaseApp {
        val firebaseOptions: FirebaseOptions = FirebaseOptions.Builder()
                .setApplicationId(firebaseSettings.applicationId!!)
                .setApiKey(firebaseSettings.apiKey!!)
                .setDatabaseUrl(firebaseSettings.databaseUrl!!)
                .setProjectId(firebaseSettings.applicationId)
                .build()

        FirebaseApp.initializeApp(ApplicationContext.getAppContext(), firebaseOptions, firebaseSettings.projectName!!)

        return FirebaseApp.getInstance(firebaseSettings.projectName)
    }

    private fun getFirestore(): FirebaseFirestore {
        var firestoreApp: FirebaseApp
        try {
            firestoreApp = FirebaseApp.getInstance(firebaseSettings.projectName!!)
        }
        catch (e: Exception){
            // The named app is not registered yet, so create it from the settings
            firestoreApp = initializeFireBaseApp(firebaseSettings)
        }

        return FirebaseFirestore.getInstance(firestoreApp)
    }

    /**
     * Newest first by sentAt and capped at 100, so older messages fall outside the query.
     */
    fun getChatRoomQuery(room: String): Query{
        return getFirestore()
                .collection("conversations")
                .document(room)
                .collection("messages")
                .orderBy("sentAt", Query.Direction.DESCENDING)
                .limit(100)
    }

    fun send(message: Map<String, Any>, chatRoom: String){
        getFirestore().collection("conversations").document(chatRoom).collection("messages")
                .add(message)
    }

    fun setStatusReaded(chatRoom: String, messageId: String){
        getFirestore().collection("conversations").document(chatRoom).collection("messages")
                .document(messageId)
                .update(mapOf("status" to 1))
    }
}
