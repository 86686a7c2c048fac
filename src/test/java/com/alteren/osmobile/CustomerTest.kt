/*
 * Covers customers from the menu through the tab host's register and search fragments, then the
 * result list's edit, view, task-search and create-task buttons. Each step acts on real views by
 * id. Each outcome is checked either by a toast, by the next activity the shadow records as
 * started, or by the customer strings in the server state. The toast helper only compares the
 * latest toast, so each wait proves only which message came last. The customerEntry lambda opens
 * the entry form for the list's first row with Robolectric's realistic spinner selection turned
 * on.
 */
package com.alteren.osmobile

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import androidx.viewpager.widget.ViewPager
import com.alteren.osmobile.communication.RestWebServiceCustomer
import com.alteren.osmobile.kernel.row
import com.alteren.osmobile.ui.screens.CustomerEntryFragment
import com.alteren.osmobile.ui.screens.CustomerSearchFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The menu tab's Customers item: a customer registered on the phone, then found by the search. */
@RunWith(RobolectricTestRunner::class)
class CustomerTest {

    @get:Rule
    val standIn = StandInServer()

    @Test
    fun aCustomerRegisteredOnThePhoneIsFoundByTheSearch() {
        val menu = standIn.syncedMenu()
        StandInServer.tapMenuItem(menu, menu.getString(R.string.customers))
        val tabs = ComposeTree.show(CustomerSearchTabHost::class.java, shadowOf(menu).nextStartedActivity)
        val fragments = tabs.supportFragmentManager.fragments
        // single() requires exactly one fragment of each type among the host's fragments. Their
        // views are looked up once and reused across both tabs.
        val entry = fragments.filterIsInstance<CustomerEntryFragment>().single().requireView()
        val search = fragments.filterIsInstance<CustomerSearchFragment>().single().requireView()
        // Compares the latest toast with a string resource; waitUntil times out if that toast
        // never appears.
        val toast = { text: Int -> ComposeTree.waitUntil { ShadowToast.getTextOfLatestToast() == tabs.getString(text) } }

        // the register tab asks for every required field
        tabs.findViewById<ViewPager>(R.id.vp_tabs).currentItem = 1
        // Only the name is filled at first, so this save must be refused with the
        // filled-all-fields toast.
        entry.findViewById<EditText>(R.id.edit_text_name).setText("Oficina Nova")
        entry.findViewById<View>(R.id.fab_bottom_add_or_update).performClick()
        toast(R.string.filled_all_fields)
        // Fills the remaining required fields. The address field's id is used as it stands.
        for ((field, value) in listOf(R.id.edit_text_email to "contato@oficinanova.example", R.id.edit_text_phone to "+55 11 4000-2000",
                R.id.edit_text_contact_name to "Rita", R.id.edit_text_streeet to "Rua Nova", R.id.edit_text_number to "45",
                R.id.edit_text_city to "Campinas")) {
            entry.findViewById<EditText>(field).setText(value)
        }
        // the state list follows the country chosen: Colombia's, then back to Brazil's
        val states = entry.findViewById<Spinner>(R.id.spinner_uf)
        // Choosing Colombia must reload the state spinner; one Colombian state in the list proves
        // the reload.
        entry.findViewById<RadioButton>(R.id.radio_button_colombia).performClick()
        assertEquals(true, (0 until states.count).any { states.getItemAtPosition(it).toString() == "Antioquia" })
        entry.findViewById<RadioButton>(R.id.radio_button_brasil).performClick()
        // Selects the state by its displayed text. first throws if Brazil's list lacks it. The
        // stored record must then hold the codes "PR" and "BR" rather than the display names.
        states.setSelection((0 until states.count).first { states.getItemAtPosition(it).toString() == "Paraná" })
        entry.findViewById<View>(R.id.fab_bottom_add_or_update).performClick()
        toast(R.string.register_save_with_success)
        // A successful save goes on to ListCustomers.
        assertEquals(ListCustomers::class.java.name, shadowOf(tabs).nextStartedActivity.component!!.className)
        // single fails unless exactly one stored customer contains the name.
        val stored = standIn.server.state().customers().single { "Oficina Nova" in it }
        assertEquals(true, "Campinas" in stored && "Rita" in stored && "\"PR\"" in stored && "\"BR\"" in stored)

        // the search tab finds it on the server by its city; an unknown name finds nothing
        tabs.findViewById<ViewPager>(R.id.vp_tabs).currentItem = 0
        // An unknown name must find nothing and raise the no-record toast, with no result
        // activity.
        search.findViewById<EditText>(R.id.edit_text_name).setText("Padaria Inexistente")
        search.findViewById<View>(R.id.fab_bottom_search).performClick()
        toast(R.string.no_record_found)
        // Clears the name so only the city is searched. The lower-case city still matches the
        // stored capitalised one, so the search does not depend on case.
        search.findViewById<EditText>(R.id.edit_text_name).setText("")
        search.findViewById<EditText>(R.id.edit_text_city).setText("campinas")
        search.findViewById<View>(R.id.fab_bottom_search).performClick()
        // Here success starts the results activity rather than showing a toast. peek leaves the
        // intent queued, so the next line still reads it.
        ComposeTree.waitUntil { shadowOf(tabs).peekNextStartedActivity() != null }
        val results = shadowOf(tabs).nextStartedActivity
        // The results travel as an extra keyed by ResponseCustomers' simple class name. The cast
        // fails if the extra is missing.
        val found = results.getSerializableExtra(RestWebServiceCustomer.ResponseCustomers::class.java.simpleName) as RestWebServiceCustomer.ResponseCustomers
        assertEquals(listOf("Oficina Nova"), found.customers.map { it.name })

        // the list's edit replaces the customer on the server; view shows it read-only; its tasks
        // are searched for it; its create-task opens the workflows with it
        val list = ComposeTree.show(ListCustomers::class.java, results)
        // the form selects the customer's state in its spinner, whose listener reads the laid-out
        // selection: Robolectric calls it at once unless it selects as Android does
        val customerEntry = { button: Int ->
            row(list, R.id.recycler_view, 0).findViewById<View>(button).performClick()
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
            try {
                // The property is set only around this show, so CustomerEntry's spinner listener
                // sees a laid-out selection while the form sets itself up. The lambda returns the
                // shown activity.
                ComposeTree.show(CustomerEntry::class.java, shadowOf(list).nextStartedActivity)
            } finally {
                // Cleared in finally, so later activities and tests go back to Robolectric's
                // immediate spinner selection.
                System.clearProperty("robolectric.useRealSpinnerSelection")
            }
        }
        // Row 0 is the only result, the customer just found.
        val edit = customerEntry(R.id.edit_customer)
        edit.findViewById<EditText>(R.id.edit_text_phone).setText("+55 19 3000-4000")
        edit.findViewById<View>(R.id.fab_bottom_add_or_update).performClick()
        // The toast string is read through tabs; any activity resolves the same resource.
        ComposeTree.waitUntil { ShadowToast.getTextOfLatestToast() == tabs.getString(R.string.register_update_with_success) }
        val edited = standIn.server.state().customers().single { "Oficina Nova" in it }
        // The new phone must replace the old one while state and country survive the edit. Losing
        // them is the case the real spinner selection guards against.
        assertEquals(true, "3000-4000" in edited && "\"PR\"" in edited && "\"BR\"" in edited)
        // View mode opens the same form for row 0, with the phone field disabled.
        assertEquals(false, customerEntry(R.id.view_customer).findViewById<EditText>(R.id.edit_text_phone).isEnabled)
        row(list, R.id.recycler_view, 0).findViewById<View>(R.id.button_list_os).performClick()
        val itsTasks = ComposeTree.show(OSSearch::class.java, shadowOf(list).nextStartedActivity)
        // The task search opened from the row must arrive with the customer's name already in its
        // client field.
        assertEquals("Oficina Nova", itsTasks.findViewById<EditText>(R.id.edit_text_client).text.toString())
        row(list, R.id.recycler_view, 0).findViewById<View>(R.id.button_create_os_offline).performClick()
        // Create-task only has to start OfflineModelList.
        assertEquals(OfflineModelList::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }
}
