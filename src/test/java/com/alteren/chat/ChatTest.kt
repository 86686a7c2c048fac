/*
 * Exercises the chat under Robolectric, with the StandInServer rule serving the account, contacts
 * and settings and a Firestore instance holding the messages. The tests cover loading contacts
 * through ContactViewModel, opening a conversation from the old menu's chat tab, the path taken
 * when the stored settings turn the chat off, and sending and receiving messages in
 * ChatMessagesActivity. Each test first builds its state from the rule with signIn or
 * syncedOldMenu, then drives a view model or screen. The work finishes asynchronously, so every
 * check polls with ComposeTree.waitUntil. The Room database outlives a single test, so it is
 * emptied before each one through offMainThread.
 */
package com.alteren.chat

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alteren.chat.model.Contact
import com.alteren.chat.model.FirebaseAndroidSettings
import com.alteren.chat.model.FirebaseSettings
import com.alteren.chat.model.FirebaseSettingsResponse
import com.alteren.chat.model.User
import com.alteren.chat.repository.UserRepository
import com.alteren.chat.persistence.AppDatabase
import com.alteren.chat.repository.FirebaseSettingsRepository
import com.alteren.chat.ui.ChatMessagesActivity
import com.alteren.chat.ui.FragmentContacts
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.alteren.chat.viewModel.ContactViewModel
import com.alteren.chat.viewModel.MessagesViewModel
import android.view.View
import androidx.lifecycle.ViewModelProvider
import org.robolectric.shadows.ShadowLooper
import com.alteren.osmobile.ComposeTree
import com.alteren.osmobile.R
import com.alteren.osmobile.StandInServer
import com.alteren.osmobile.kernel.boundRows
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** The chat: the contacts from the server's stand-in, and messages with one of them on the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /**
     * The tests call signIn or syncedOldMenu on this rule before any screen or view model reads
     * the account or the server.
     */
    @get:Rule
    val standIn = StandInServer()

    /** The chat's Room database stays open from one test to the next. */
    @Before
    fun emptyTheChatsDatabase() {
        // Settings or a user row left by one test would otherwise be read by the next; for
        // example, the disabled settings inserted in aChatTheCompanyTurnedOffShowsTheCodesMessage
        // would turn the chat off in the contacts test.
        offMainThread { AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables() }
    }

    @Test
    fun theContactsComeFromTheServerOnceTheUserIsStored() {
        // The user is signed in before the view model is built, and userLiveData is awaited rather
        // than read at once because it starts out null.
        standIn.signIn()
        val contacts = ContactViewModel(RuntimeEnvironment.getApplication())
        ComposeTree.waitUntil { contacts.userLiveData.value != null }
        assertEquals("Ana Souza", (contacts.userLiveData.value!!.data as User).name)
        // stored in the Room user table
        assertEquals(310001L, offMainThread { UserRepository(RuntimeEnvironment.getApplication()).getDataUser()!!.idWeb })
        // Contacts are requested only after the user row exists, which the assertion above
        // confirms; the asserted order is the order the list arrives in.
        contacts.getContacts()
        ComposeTree.waitUntil { contacts.contactsLiveData.value != null }
        // The cast is unchecked because only the List type survives at run time, not its element
        // type.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Bruno Lima", "Carla Dias"), (contacts.contactsLiveData.value!!.data as List<Contact>).map { it.contactName })
    }

    @Test
    fun theOldMenusChatTabFetchesTheCompanysSettingsListsTheContactsAndOpensAConversation() {
        val menu = standIn.syncedOldMenu()
        // Setting selectedItemId fires the navigation listener just as a tap on the tab would.
        menu.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.chat
        // boundRows needs the fragment's RecyclerView to exist, so the wait lasts until
        // FragmentContacts has a view.
        ComposeTree.waitUntil { menu.supportFragmentManager.fragments.any { it is FragmentContacts && it.view != null } }
        val contacts = boundRows(menu, R.id.recyclerViewContacts)
        assertEquals(listOf("Bruno Lima", "Carla Dias"), contacts.map { it.findViewById<TextView>(R.id.contactName).text.toString() })
        contacts[0].performClick()
        // nextStartedActivity consumes the recorded intent, so it is read only once and kept in a
        // local.
        val conversation = shadowOf(menu).nextStartedActivity
        assertEquals(ChatMessagesActivity::class.java.name, conversation.component!!.className)
        // The settings travel as a Parcelable and the contact as a Serializable under these key
        // strings; renaming either key breaks both this test and the conversation screen.
        val settings = conversation.extras!!.getParcelable<FirebaseSettingsResponse>("FirebaseSettingsResponse")!!
        assertEquals("chat-31", settings.androidSettings!!.firebaseSettings!!.projectName)
        assertEquals(310002L, (conversation.extras!!.getSerializable("Contact") as Contact).contactId)
    }

    @Test
    fun aChatTheCompanyTurnedOffShowsTheCodesMessage() {
        val menu = standIn.syncedOldMenu()
        // settings kept on the phone from an earlier fetch, with the chat turned off
        offMainThread {
            // Room refuses queries on the main thread by default, so the insert runs through
            // offMainThread. The second argument, false, together with the empty Android settings,
            // is the state the comment above calls turned off.
            FirebaseSettingsRepository(AppDatabase.getDatabase(menu).firebaseSettingsDao()).insert(FirebaseSettingsResponse(null, false, FirebaseAndroidSettings(null)))
        }
        val tabs = menu.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        tabs.selectedItemId = R.id.chat
        // The toast appears only after the tab has read the settings asynchronously, so the test
        // waits for that exact text.
        ComposeTree.waitUntil { ShadowToast.getTextOfLatestToast() == menu.getString(R.string.prime_chat_are_not_installed_at_your_device) }
        // Instead of staying on the chat tab, the menu selects the workflow tab again.
        assertEquals(R.id.workflow, tabs.selectedItemId)
    }

    /** Runs Room's work off the main thread, as Room asks. */
    private fun <T> offMainThread(work: () -> T): T {
        // A new single-thread executor is created for each call, so successive calls never share a
        // thread.
        val thread = Executors.newSingleThreadExecutor()
        try {
            // get() blocks until the work ends; a failure inside it reaches the test wrapped in an
            // ExecutionException.
            return thread.submit(Callable(work)).get()
        } finally {
            // The executor is shut down in finally, so its thread also ends when the work throws.
            thread.shutdown()
        }
    }

    @Test
    fun aMessageIsSentAndOneFromTheContactIsReceivedAndMarkedRead() {
        standIn.signIn()
        // The last value, "chat-31", is also the name passed to FirebaseApp.getInstance below, so
        // the screen's Firebase app must be registered under it.
        val settings = FirebaseSettings("1:310:android:chat", "stand-in-key", "https://chat.example", "chat-31")
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatMessagesActivity::class.java).putExtras(Bundle().apply {
            putSerializable("Contact", Contact(310002, "Bruno Lima"))
            putSerializable("User", User(idWeb = 310001, workspaceId = 31, name = "Ana Souza", email = "ana@example.com"))
            putParcelable("FirebaseSettingsResponse", FirebaseSettingsResponse(1, true, FirebaseAndroidSettings(settings)))
        })
        // The extras use the same keys as the intent checked in the chat-tab test.
        val chat = ComposeTree.show(ChatMessagesActivity::class.java, intent)
        // The lambda reads the bound rows again on every call, so each wait sees the list as it is
        // at that moment.
        val shown = { boundRows(chat, R.id.recyclerViewMessage).map { it.findViewById<TextView>(R.id.txt_msg).text.toString() } }

        chat.findViewById<EditText>(R.id.editMessage).setText("On my way")
        chat.findViewById<Button>(R.id.buttonSend).performClick()
        ComposeTree.waitUntil { shown() == listOf("On my way") }

        // Bruno writes to the room (the smaller id first): it shows, and is marked read
        val room = FirebaseFirestore.getInstance(FirebaseApp.getInstance("chat-31"))
            .collection("conversations").document("310001-310002").collection("messages")
        // The message has type 1, its text under TEXT, the contact's id as sender, a server
        // timestamp and status 0; the screen is expected to show it and raise its status.
        room.add(mapOf("type" to 1L, "content" to mapOf("TEXT" to "See you at the pump"), "sender" to 310002L,
            "sentAt" to FieldValue.serverTimestamp(), "status" to 0L))
        ComposeTree.waitUntil { shown() == listOf("On my way", "See you at the pump") }
        // the screen asks for the messages again, as after a rotation: those loaded stay shown
        ViewModelProvider(chat)[MessagesViewModel::class.java].getMessages("310001-310002")
        // Idling the main looper delivers the LiveData updates posted by getMessages before the
        // visibility is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.recyclerViewMessage).visibility)
        // A separate listener on the same ordered query picks out the contact's message by sender
        // and records its status field.
        var statusOfBrunos: Any? = null
        room.orderBy("sentAt", Query.Direction.ASCENDING).addSnapshotListener { snapshot, _ ->
            statusOfBrunos = snapshot!!.documents.single { it.data!!["sender"] == 310002L }.data!!["status"]
        }
        // Both 1L and 1 are accepted, so the check passes whether the number is read back as a
        // Long or an Int.
        ComposeTree.waitUntil { statusOfBrunos == 1L || statusOfBrunos == 1 }
    }
}
