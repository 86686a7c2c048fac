/*
 * Shows a one-to-one chat conversation and lets the user send text and copy selected messages. The
 * contact, the user and the Firebase settings come from the launching intent, and from them it
 * builds a room id shared by both people. It then observes that room's messages through
 * MessagesViewModel and refreshes the adapter on each successful update. Sending builds a text
 * message map and passes it to FirebaseManager. A long press starts a selection held in
 * selectedMessageList, and later taps toggle rows; copying, back, or touching the input field
 * clears the selection and hides the row checkboxes.
 */
package com.alteren.chat.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FieldValue
import com.alteren.chat.communication.FirebaseManager
import com.alteren.chat.model.Contact
import com.alteren.chat.model.FirebaseSettings
import com.alteren.chat.model.FirebaseSettingsResponse
import com.alteren.chat.model.Message
import com.alteren.chat.model.Status
import com.alteren.chat.model.User
import com.alteren.chat.util.MessageTypeEnum
import com.alteren.chat.viewModel.MessagesViewModel
import com.alteren.message.ui.adapter.MessageAdapter
import com.alteren.osmobile.BaseActivityAlteRen
import com.alteren.osmobile.R
import com.alteren.osmobile.util.TextUtil
import java.util.Locale

class ChatMessagesActivity : BaseActivityAlteRen() {

    private lateinit var user: User
    private lateinit var contact: Contact
    private lateinit var firebaseSettings: FirebaseSettings
    private var messageList = ArrayList<Message>()
    private lateinit var messageAdapter: MessageAdapter
    private lateinit var chatRoom: String
    /**
     * Holds each selected message with the row view that shows its checkbox, so clearing can hide
     * the checkboxes again; matching is by sentAt through MessageSelect.equals.
     */
    private val selectedMessageList = ArrayList<MessageSelect>()
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_messages)

        toolbar = findViewById(R.id.tool_bar)
        setSupportActionBar(toolbar)

        toolbar.setNavigationIcon(R.drawable.arrow_left)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""

        val linearLayoutManager = LinearLayoutManager(this)

        // The extras must hold all three entries, because user, contact and firebaseSettings are
        // lateinit and are read right after this block.
        intent.extras?.run {
            contact = getSerializable("Contact") as Contact
            user = getSerializable("User") as User
            firebaseSettings = (getParcelable("FirebaseSettingsResponse") as FirebaseSettingsResponse).run {
                (androidSettings!!).firebaseSettings!!
            }
        }

        chatRoom = retrieveRoom(user.idWeb, contact.contactId)

        // Rows stack from the bottom, so a short conversation sits next to the input field, like a
        // chat.
        linearLayoutManager.stackFromEnd = true
        findViewById<RecyclerView>(R.id.recyclerViewMessage).layoutManager = linearLayoutManager
        // The three lambdas route row taps, long presses and row loads back into this activity's
        // selection logic.
        messageAdapter = MessageAdapter(
            this,
            messageList,
            user,
            { message: Message, itemView: View -> itemClicked(itemView, message) },
            { message: Message, itemView: View -> itemLongClicked(itemView, message) },
            { message: Message, itemView: View -> onLoad(itemView, message) }
        )

        findViewById<RecyclerView>(R.id.recyclerViewMessage).adapter = messageAdapter

        findViewById<Button>(R.id.buttonSend).setOnClickListener {
            sendMessage()
        }

        contact.contactName?.let {
            showAvatar(it)
        }

        // A custom factory is needed because MessagesViewModel takes the settings in its
        // constructor; the provider builds it once for this activity and keeps it across
        // configuration changes.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MessagesViewModel(firebaseSettings) as T
            }
        }
        val messagesViewModel = ViewModelProvider(this, factory).get(MessagesViewModel::class.java)
        messagesViewModel.getMessages(chatRoom).observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                       // An empty or null result leaves the current list untouched, but the list
                       // is still shown and the progress bar hidden.
                       if (it.data?.isNotEmpty() == true) {
                        messageList.clear()
                        messageList.addAll(it.data)
                        messageAdapter.notifyDataSetChanged()
                        // Scrolls to the newest message, which sits at the end of the list.
                        findViewById<RecyclerView>(R.id.recyclerViewMessage).smoothScrollToPosition(messageList.lastIndex)
                    }
                    changeComponentsVisibility(View.VISIBLE, View.GONE)
                }
                Status.ERROR -> {
                    Toast.makeText(this, R.string.failed_to_connect_to_firebase, Toast.LENGTH_LONG).show()
                    changeComponentsVisibility(progressVisibility = View.GONE)
                    // A connection error closes the screen, because the chat cannot work without
                    // the message stream.
                    finish()
                }
                // With no arguments, the defaults hide the list and show the progress bar.
                Status.LOADING -> changeComponentsVisibility()
                else -> {}
            }
        }

        // Any focus change, gained or lost, drops the current selection.
        findViewById<EditText>(R.id.editMessage).setOnFocusChangeListener { _, _ ->
            clearSelectedMessageList()
        }

        findViewById<EditText>(R.id.editMessage).setOnClickListener {
            clearSelectedMessageList()
        }

    }

    private fun showAvatar(contactName: String) {
        // Uses only the first character, uppercased; an empty name leaves the avatar text blank.
        findViewById<TextView>(R.id.initialName).text = contactName.take(1).uppercase(Locale.getDefault())
        findViewById<TextView>(R.id.initialName).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textViewTitle).text = contactName
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_messages, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Always reports the item as handled, so no other handler sees the event.
        super.onOptionsItemSelected(item)

        when (item.itemId) {
            android.R.id.home -> treatBackChat()
            R.id.action_copy -> copyMessageToClipboard()
        }
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back goes through treatBackChat, so the first press clears a selection and only a later
        // press closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            treatBackChat()
        } else {
            return super.onKeyDown(keyCode, event)
        }
        return true
    }

    private fun treatBackChat() {
        // clearSelectedMessageList returns false only when nothing was selected, so the activity
        // finishes only in that case.
        if (!clearSelectedMessageList()) {
            finish()
        }
    }

    private fun copyMessageToClipboard() {
        val messageContent = getMessagesToCopy()
        // The count is read before the list is cleared, so the toast reports how many messages
        // were copied.
        val messagesSelected = selectedMessageList.size
        TextUtil.copyToClipboard(messageContent, "")
        Toast.makeText(this, resources.getQuantityString(R.plurals.message_copy_success, messagesSelected, messagesSelected), Toast.LENGTH_SHORT).show()
        toolbar.menu.findItem(R.id.action_copy).isVisible = false
        clearSelectedMessageList()
    }

    /**
     * The defaults give the loading state: list hidden and progress shown.
     */
    private fun changeComponentsVisibility(recyclerVisibility: Int = View.GONE, progressVisibility: Int = View.VISIBLE) {
        findViewById<RecyclerView>(R.id.recyclerViewMessage).visibility = recyclerVisibility
        findViewById<ProgressBar>(R.id.progress).visibility = progressVisibility
    }

    // The room id is both ids, smaller first, so both participants share it
    private fun retrieveRoom(idWeb: Long, contactId: Long): String {
        // For example, idWeb 12 and contactId 7 give "7-12", the same string both participants
        // derive.
        return if (idWeb <= contactId) {
            "${idWeb}-$contactId"
        } else {
            "${contactId}-$idWeb"
        }
    }

    private fun sendMessage() {
        val text = findViewById<EditText>(R.id.editMessage).text.toString().trim()

        if (text.isNotEmpty()) {
            val mapMessage = mapOf(
                "type" to MessageTypeEnum.TEXT.id,
                "content" to mapOf("TEXT" to text),
                "sender" to user.idWeb,
                "sentAt" to FieldValue.serverTimestamp(),
                "status" to 0
            )

            FirebaseManager(firebaseSettings).send(mapMessage, chatRoom)

            // The field is cleared right after the send call. A blank or whitespace-only input is
            // never sent.
            findViewById<EditText>(R.id.editMessage).text.clear()
        } else {
            Toast.makeText(this, getString(R.string.enter_a_message_to_continue), Toast.LENGTH_SHORT).show()
        }
    }

    private fun itemLongClicked(itemView: View, message: Message) {
        // A long press is the only way to start selecting, because itemClicked toggles rows only
        // while something is already selected.
        hideKeyBoard()
        setSelectedMessage(itemView, message)
        changeMenuInflated(selectedMessageList.isNotEmpty())
    }

    private fun itemClicked(itemView: View, message: Message) {
        if (selectedMessageList.isNotEmpty()) {
            setSelectedMessage(itemView, message)
        }
        changeMenuInflated(selectedMessageList.isNotEmpty())
    }

    private fun onLoad(itemView: View, message: Message) {
        // Rows are recycled, so the checkbox state is restored from the selection list by sentAt
        // instead of trusting the view's previous state.
        val isSelected = selectedMessageList.any { it.message.sentAt == message.sentAt }
        val checkBox = itemView.findViewById<CheckBox>(R.id.checkBox)
        if (isSelected) {
            checkBox.visibility = View.VISIBLE
        } else {
            checkBox.visibility = View.GONE
        }
    }

    private fun changeMenuInflated(sumVisible: Boolean) {
        toolbar.menu.findItem(R.id.action_copy).isVisible = sumVisible
    }

    private fun setSelectedMessage(itemView: View, message: Message) {
        val checkBox = itemView.findViewById<CheckBox>(R.id.checkBox)
        // The checkbox visibility decides whether this tap selects or deselects. Removal matches
        // by sentAt only, so a different view instance for the same message still removes it.
        if (checkBox.visibility == View.GONE) {
            selectedMessageList.add(MessageSelect(message, itemView))
            checkBox.visibility = View.VISIBLE
        } else {
            selectedMessageList.remove(MessageSelect(message, itemView))
            checkBox.visibility = View.GONE
        }
    }

    private fun getMessagesToCopy(): String {
        if (selectedMessageList.size > 1) {
            // Sorting by sentAt makes the copied text follow send order, not the order in which
            // rows were picked.
            selectedMessageList.sortBy { it.message.sentAt }
        }

        return selectedMessageList.joinToString("\n") {
            // Reads the text stored under the TEXT type key and casts it to String.
            it.message.content[MessageTypeEnum.TEXT.type] as String
        }
    }

    private fun clearSelectedMessageList(): Boolean {
        // Returns true when a selection was cleared. This lets the back handling treat clearing as
        // the whole action.
        if (selectedMessageList.isEmpty()) return false
        selectedMessageList.forEach {
            it.itemView.findViewById<CheckBox>(R.id.checkBox).visibility = View.GONE
        }
        selectedMessageList.clear()
        changeMenuInflated(selectedMessageList.isNotEmpty())
        return true
    }

    /**
     * Pairs a message with its row view. toString shows only the message.
     */
    data class MessageSelect(val message: Message, val itemView: View) {
        override fun toString(): String = message.toString()

        // A selection is identified by the send time of its message
        override fun equals(other: Any?): Boolean {
            other as MessageSelect
            return message.sentAt == other.message.sentAt
        }
    }
}
