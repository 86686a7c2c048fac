/*
 * Binds a list of contacts to rows that show a tinted initial avatar and the name, and reports row
 * taps through the click callback. setContacts swaps the whole list and redraws every row, and
 * each bind picks a fresh random avatar color.
 */
package com.alteren.chat.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alteren.chat.model.Contact
import com.alteren.osmobile.R
import java.util.Locale
import kotlin.random.Random

class ContactAdapter(
    context: Context,
    val clickListener: (Contact) -> Unit
)
    : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var contacts = emptyList<Contact>()

    inner class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(contact: Contact, clickListener: (Contact) -> Unit) {
            // Set on every bind, replacing the previous listener so a recycled row reports the
            // contact it now shows.
            itemView.setOnClickListener { clickListener(contact) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContactViewHolder {
        val itemView = inflater.inflate(R.layout.contact_item, parent, false)
        return ContactViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val current = contacts[position]

        val background = createRamdomColorBackground()
        holder.itemView.findViewById<TextView>(R.id.contactAvatar).background = background
        // An empty name shows no initial. A null name shows as "NULL".
        holder.itemView.findViewById<TextView>(R.id.contactAvatar).text = "${current.contactName?.take(1)}".uppercase(Locale.getDefault())

        holder.itemView.findViewById<TextView>(R.id.contactName).text = current.contactName

        holder.bind(current, clickListener)
    }

    private fun createRamdomColorBackground(): GradientDrawable {
        // Alpha 40 out of 255 keeps the random color faint; since it is drawn per bind, a row's
        // color changes whenever it is rebound, as when scrolled back into view.
        val color = Color.argb(40, Random.nextInt(256), Random.nextInt(256), Random.nextInt(256))

        val shape = GradientDrawable()
        // A 100 px radius makes any avatar no larger than 200 px on a side fully round.
        shape.cornerRadius = 100f
        shape.setColor(color);

        return shape
    }

    internal fun setContacts(contacts: List<Contact>) {
        this.contacts = contacts
        notifyDataSetChanged()
    }

    override fun getItemCount() = contacts.size
}
