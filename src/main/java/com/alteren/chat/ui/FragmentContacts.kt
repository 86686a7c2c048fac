/*
 * Shows the signed-in user's contacts in a list and opens a chat screen for a tapped contact.
 * onViewCreated connects a RecyclerView to ContactAdapter and observes two LiveData streams from
 * ContactViewModel. A user result arrives first, and only a successful one triggers getContacts,
 * whose result then fills the list or an error panel. The spinner, the no-data panel and the list
 * are shared views whose visibility each branch sets. Tapping the no-data panel restarts the chain
 * from loadUser, so a failed contact load is also retried through the user step.
 */
package com.alteren.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alteren.chat.model.Contact
import com.alteren.chat.model.User
import com.alteren.chat.ui.adapter.ContactAdapter
import com.alteren.chat.viewModel.ContactViewModel
import com.alteren.osmobile.R
import com.alteren.osmobile.ui.screens.MainMenuBottomNavigation

class FragmentContacts : Fragment() {

    private lateinit var contactAdapter: ContactAdapter
    private lateinit var motionLayout: MotionLayout
    /**
     * Set only when the user result has data; itemClicked reads it, so a contact tap relies on
     * that result having arrived first.
     */
    private lateinit var user: User
    private lateinit var viewModel: ContactViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        motionLayout = view.findViewById(R.id.motion_layout)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewContacts).apply {
            layoutManager = LinearLayoutManager(context)
        }

        contactAdapter = ContactAdapter(activity!!.applicationContext) { itemClicked(it) }

        // Contact list view
        requireView().findViewById<RecyclerView>(R.id.recyclerViewContacts).apply {
            adapter = contactAdapter
        }

        // View model
        viewModel = ViewModelProvider(activity!!).get(ContactViewModel::class.java)

        // List of contacts
        viewModel.contactsLiveData.observe(viewLifecycleOwner) { response ->
            if (response!!.data == null) {
                requireView().findViewById<RecyclerView>(R.id.recyclerViewContacts).visibility = View.GONE
                showErrorResponse(response.error)
            } else {
                val contactList = response.data as List<Contact>
                showContactList(contactList)
            }
            // Runs after either branch, so the spinner hides whether the list or an error is
            // shown.
            requireView().findViewById<ProgressBar>(R.id.loadingLayout).visibility = View.GONE
        }

        // User logged in, begin loading contact list
        viewModel.userLiveData.observe(viewLifecycleOwner) { response ->
            if (response.data != null) {
                user = response.data as User
                user.name?.let { (activity!! as MainMenuBottomNavigation).showAvatar(it) }
                // Contacts are only requested here, after a user has loaded; the contacts observer
                // above then handles that response.
                viewModel.getContacts()
            } else {
                requireView().findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.loadingLayout).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recyclerViewContacts).visibility = View.GONE

                showErrorResponse(response.error)
            }
        }

        // Try again get user data
        requireView().findViewById<LinearLayout>(R.id.noDataLayout).setOnClickListener {
            // Hides the panel and shows the spinner before loadUser, so the screen reads as
            // loading until one of the observers resets these views.
            requireView().findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.loadingLayout).visibility = View.VISIBLE
            viewModel.loadUser()
        }

        // Animate to the end state
        motionLayout.transitionToEnd()
    }

    private fun showContactList(contactList: List<Contact>) {
        if (contactList.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recyclerViewContacts).visibility = View.VISIBLE
            // sortedBy puts null names first and compares case-sensitively, e.g. ["bob", null,
            // "Ann"] becomes [null, "Ann", "bob"].
            contactAdapter.setContacts(contactList.sortedBy { it.contactName })
        } else {
            // A successful but empty list shows the same no-permission text as error 401.
            requireView().findViewById<TextView>(R.id.messadeNoData).text = getString(R.string.without_permission_to_view_contact_list)
            requireView().findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerViewContacts).visibility = View.GONE
        }
    }

    /**
     * Only 401 and -101 get their own message; for 401 the action label is left as it was, while
     * the other cases set it to try again.
     */
    private fun showErrorResponse(error: Int) {
        when (error) {
            401 -> {
                requireView().findViewById<TextView>(R.id.messadeNoData).text = getString(R.string.without_permission_to_view_contact_list)
            }
            -101 -> {
                requireView().findViewById<TextView>(R.id.messadeNoData).text = getString(R.string.could_not_load_user_data)
                requireView().findViewById<TextView>(R.id.actionNoData).text = getString(R.string.try_again)
            }
            else -> {
                requireView().findViewById<TextView>(R.id.messadeNoData).text = getString(R.string.could_not_load_contact_list)
                requireView().findViewById<TextView>(R.id.actionNoData).text = getString(R.string.try_again)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.VISIBLE
    }

    private fun itemClicked(contact: Contact) {
        val bundle = Bundle()
        bundle.putSerializable("Contact", contact)
        bundle.putSerializable("User", user)
        // Fragment arguments are copied last, so an argument under the key Contact or User would
        // replace the values just stored.
        bundle.putAll(arguments)

        (activity!! as MainMenuBottomNavigation).goToNextScreen(ChatMessagesActivity::class.java, bundle)
    }
}
