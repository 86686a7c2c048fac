/*
 * Streams one chat room's messages from Firestore into a LiveData that holds a loading, success or
 * error state. The first getMessages call registers a snapshot listener, and every callback of
 * that listener shares one message list. The first snapshot fills the list from all of its
 * documents. Later snapshots append only the added documents. Messages with status 0 are marked
 * read through FirebaseManager as they load. The listener is removed in onCleared.
 */
package com.alteren.chat.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.alteren.chat.communication.FirebaseManager
import com.alteren.chat.model.FirebaseSettings
import com.alteren.chat.model.LiveDataResource
import com.alteren.chat.model.Message
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils
import java.util.Date

class MessagesViewModel(val firebaseSettings: FirebaseSettings) : ViewModel() {
    private val firebaseManager: FirebaseManager = FirebaseManager(firebaseSettings)
    var messages: MutableLiveData<LiveDataResource<MutableList<Message>>> = MutableLiveData()
    private lateinit var listenerRegistration: ListenerRegistration

    fun getMessages(chatRoom: String): LiveData<LiveDataResource<MutableList<Message>>> {
        // The listener lambda captures this list, so the same instance is changed by every
        // snapshot for as long as the listener lives.
        val initialLimit: MutableList<Message> = mutableListOf()
        // A listener is registered only while messages holds no value.
        if (messages.value == null) {
            listenerRegistration = firebaseManager.getChatRoomQuery(chatRoom).addSnapshotListener { queryDocumentSnapshots, _ ->
                getMessagesFromSnapshots(queryDocumentSnapshots, initialLimit, chatRoom)
            }
            // Only the first call posts loading; a repeat call keeps the messages already loaded.
            messages.postValue(LiveDataResource.loading())
        }
        return messages
    }

    private fun getMessagesFromSnapshots(queryDocumentSnapshots: QuerySnapshot?, messageList: MutableList<Message>, chatRoom: String) {
        // A null snapshot from the listener is posted as an error state.
        if (queryDocumentSnapshots != null)
            populateMessageList(queryDocumentSnapshots, messageList, chatRoom)
        else
            messages.postValue(LiveDataResource.error())
    }

    private fun populateMessageList(queryDocumentSnapshots: QuerySnapshot, messageList: MutableList<Message>, chatRoom: String) {
        // The list also serves as the first-load flag: if the first snapshot yielded no messages,
        // the next snapshot is again read in full instead of as changes.
        if (messageList.isEmpty()) {
            loadDocumentMessages(queryDocumentSnapshots.documents, messageList, chatRoom)
        } else {
            loadDocumentChangeMessages(queryDocumentSnapshots.documentChanges, messageList, chatRoom)
        }
    }

    private fun loadDocumentMessages(documents: MutableList<DocumentSnapshot>, messageList: MutableList<Message>, chatRoom: String) {
        for (doc in documents)
            try {
                val message = doc.toObject(Message::class.java)

                if (message != null) {
                    // A document without sentAt gets the current local time.
                    if (message.sentAt == null)
                        message.sentAt = Date()

                    // Inserting at index 0 reverses the order of the documents: A, B, C end up as
                    // C, B, A.
                    messageList.add(0, message)
                    setStatusReaded(message, chatRoom, doc)
                }
            } catch (e: Exception) {
                FirebaseCrashlyticsUtils.saveException(e)
            }

        messages.postValue(LiveDataResource.success(messageList))
    }

    private fun loadDocumentChangeMessages(documents: MutableList<DocumentChange>, messageList: MutableList<Message>, chatRoom: String) {
        // Changes are walked in reverse and appended, so if X is added and then Y, the list ends
        // with Y, X.
        for (dc in documents.reversed()) {
            if (dc.type == DocumentChange.Type.ADDED) {
                try {
                    var message: Message
                    // A document with pending writes has not yet been confirmed by the server. It
                    // is built from its raw field map, stamped with the current time and not
                    // marked read.
                    if (dc.document.metadata.hasPendingWrites()) {
                        val userData = dc.document.data
                        message = Message(userData)
                        message.sentAt = Date()
                    } else {
                        message = dc.document.toObject(Message::class.java)
                        setStatusReaded(message, chatRoom, dc.document)
                    }
                    messageList.add(message)
                } catch (e: Exception) {
                    FirebaseCrashlyticsUtils.saveException(e)
                }
            }
            // Posts after every change, including ones that are not ADDED, and each time posts the
            // same list instance.
            messages.postValue(LiveDataResource.success(messageList))
        }
    }

    private fun setStatusReaded(message: Message, chatRoom: String, doc: DocumentSnapshot) {
        // Status 0 counts as unread; messages with any other status are left as they are.
        if (message.status == 0L)
            firebaseManager.setStatusReaded(chatRoom, doc.id)
    }

    override fun onCleared() {
        super.onCleared()
        // The listener only exists once getMessages has registered it
        if (::listenerRegistration.isInitialized)
            listenerRegistration.remove()
    }

}
