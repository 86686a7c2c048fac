/*
 * Shows a chat thread in a RecyclerView, with messages from others on a left-side layout and the
 * current user's own messages on a right-side layout. getItemViewType picks the layout for each
 * position and onCreateViewHolder inflates it. onBindViewHolder then fills in the message text and
 * sent time and passes the item view to onLoad.
 */
package com.alteren.message.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alteren.chat.model.Message
import com.alteren.chat.model.User
import com.alteren.chat.util.MessageTypeEnum
import com.alteren.osmobile.R
import java.text.SimpleDateFormat
import java.util.Locale

class MessageAdapter(val context: Context,
                     private val messageList: ArrayList<Message>,
                     private val user: User,
                     private val clickListener: (Message, View) -> Unit,
                     private val longClickListener: (Message, View) -> Unit,
                     private val onLoad: (Message, View) -> Unit) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {
    /**
     * View-type codes returned by getItemViewType. onCreateViewHolder inflates the left layout
     * only for MESSAGE_TYPE_LEFT, and any other value gets the right layout.
     */
    private var MESSAGE_TYPE_LEFT = 0
    private val MESSAGE_TYPE_RIGHT = 1

    override fun getItemCount(): Int = messageList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val view = if (viewType == MESSAGE_TYPE_LEFT) {
            LayoutInflater.from(context).inflate(R.layout.chat_item_left, parent, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.chat_item_right, parent, false)
        }

        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messageList[position]

        putMessageOnView(holder, message)

        // Runs after text, time and listeners are set, so onLoad sees a fully populated view. It
        // runs on every bind, so a recycled or rebound row calls it again for the same message.
        onLoad(message, holder.itemView)
    }

    private fun putMessageOnView(viewHolder: MessageViewHolder, message: Message) {
        if (message.type == MessageTypeEnum.TEXT.id) {
            viewHolder.itemView.findViewById<TextView>(R.id.txt_msg).text = message.content[MessageTypeEnum.TEXT.type]
            // Click handlers are attached only for TEXT messages. A recycled holder that later
            // shows another type has its text and listeners cleared.
            viewHolder.bind(message, clickListener, longClickListener)
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.txt_msg).text = ""
            viewHolder.itemView.setOnClickListener(null)
            viewHolder.itemView.setOnLongClickListener(null)
        }

        // Pattern yields the day without a leading zero, the month abbreviated in the device's
        // default locale, and a 24-hour time.
        val formatter = SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault())
        viewHolder.itemView.findViewById<TextView>(R.id.txt_time).text = formatter.format(message.sentAt)
    }

    override fun getItemViewType(position: Int): Int {
        // A sender equal to the current user's idWeb goes on the right, and every other sender
        // goes on the left.
        return if (messageList[position].sender == user.idWeb) {
            MESSAGE_TYPE_RIGHT
        } else {
            MESSAGE_TYPE_LEFT
        }
    }

    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(message: Message, clickListener: (Message, View) -> Unit, longClickListener: (Message, View) -> Unit) {
            itemView.setOnClickListener {
                clickListener(message, itemView)
            }

            itemView.setOnLongClickListener {
                longClickListener(message, itemView)
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                true
            }
        }
    }
}
