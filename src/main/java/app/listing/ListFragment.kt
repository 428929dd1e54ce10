/*
 * Lists the user's support tickets and lets the user create, read, answer and close them.
 * loadTickets keeps the server's JSONArray in tickets and builds the list rows from it in the same
 * order, so a tapped position indexes straight into tickets. Creating a ticket, closing one or
 * dismissing a ticket dialog reloads the list, and sending a reply reloads that ticket's messages.
 * Every server call goes through onSuccess, which drops a reply that arrives after the fragment is
 * detached.
 */
package app.listing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import api.ApiRequest
import api.CloseTicketRequest
import api.CreateTicketRequest
import api.GetTicketMessagesRequest
import api.GetTicketsRequest
import api.SendTicketMessageRequest
import dialogs.DialogBuilder
import ir.ixrevel.ixrevel.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * Support tickets: the user's tickets (GET tickets), a new one (subject and message), a ticket's
 * messages with a reply, and closing it with a rating and a comment.
 */
class ListFragment : Fragment() {
    private lateinit var list: ListView
    private lateinit var empty: TextView
    /**
     * Replaced as a whole by each successful load, never edited in place, so it always matches the
     * rows the adapter shows.
     */
    private var tickets = JSONArray()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tickets, container, false)
        list = view.findViewById(R.id.ticketList)
        empty = view.findViewById(R.id.ticketsEmpty)
        view.findViewById<View>(R.id.newTicket).setOnClickListener { newTicket() }
        // Indexing by position works only because the rows are built from tickets in order and a
        // reload replaces both together.
        list.setOnItemClickListener { _, _, position, _ -> openTicket(tickets.getJSONObject(position)) }
        loadTickets()
        return view
    }

    private fun loadTickets() {
        GetTicketsRequest(requireActivity(), onSuccess { body ->
            tickets = JSONArray(body)
            // Each ticket becomes one row of the form "subject (status)":
            // {"subject":"Login","status":"closed"} gives "Login (" plus the closed string plus
            // ")".
            val rows = (0 until tickets.length()).map {
                val ticket = tickets.getJSONObject(it)
                // Any status other than "closed", including a missing one, shows as open.
                val status = if (ticket.optString("status") == "closed") R.string.ticket_closed else R.string.ticket_open
                ticket.optString("subject") + " (" + getString(status) + ")"
            }
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, rows)
            // The empty notice shows only when the server returned an array with no tickets.
            empty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        })
    }

    private fun newTicket() {
        val form = layoutInflater.inflate(R.layout.dialog_new_ticket, null)
        val subject = form.findViewById<EditText>(R.id.subject)
        val message = form.findViewById<EditText>(R.id.ticketMessage)
        showForm(R.string.new_ticket, form, R.string.ticket_send) {
            // The || stops at the first blank field, so only that field gets the error mark;
            // returning false keeps the form open.
            if (!filled(subject) || !filled(message)) return@showForm false
            // The form closes as soon as the request is made, without waiting for the reply; the
            // list reloads only after the server confirms the new ticket.
            CreateTicketRequest(requireActivity(), text(subject), text(message), onSuccess { loadTickets() })
            true
        }
    }

    private fun openTicket(ticket: JSONObject) {
        val id = ticket.getLong("id")
        val view = layoutInflater.inflate(R.layout.dialog_ticket, null)
        val messages = view.findViewById<TextView>(R.id.ticketMessages)
        val reply = view.findViewById<EditText>(R.id.reply)
        // A closed ticket gets neither the reply panel nor the close button, so it can only be
        // read.
        val open = ticket.optString("status") != "closed"
        view.findViewById<View>(R.id.sendPanel).visibility = if (open) View.VISIBLE else View.GONE
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(ticket.optString("subject"))
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .apply { if (open) setNeutralButton(R.string.close_ticket) { _, _ -> closeTicket(id) } }
            .show()
        // Rebuilds the whole message text; it runs once when the ticket opens and again after each
        // accepted reply.
        val load = {
            GetTicketMessagesRequest(requireActivity(), id, onSuccess { body ->
                val all = JSONArray(body)
                // Messages keep the server's order, separated by a blank line, and only each
                // message's "content" is shown.
                messages.text = (0 until all.length()).joinToString("\n\n") { all.getJSONObject(it).optString("content") }
            })
        }
        view.findViewById<View>(R.id.sendReply).setOnClickListener {
            if (filled(reply)) {
                SendTicketMessageRequest(requireActivity(), id, text(reply), onSuccess {
                    // The field is cleared only after the server accepts the reply, so a failed
                    // send keeps the typed text for another try.
                    reply.setText("")
                    load()
                })
            }
        }
        load()
        // Every way of closing the dialog reloads the list, including the close-ticket button,
        // whose request reloads it once more on success.
        dialog.setOnDismissListener { loadTickets() }
    }

    private fun closeTicket(id: Long) {
        val form = layoutInflater.inflate(R.layout.dialog_close_ticket, null)
        val rating = form.findViewById<RatingBar>(R.id.rate)
        val comment = form.findViewById<EditText>(R.id.comment)
        showForm(R.string.close_ticket, form, R.string.close_ticket) {
            // The star rating is truncated to an int (3.5 becomes 3). The comment is not checked,
            // so it may be empty.
            CloseTicketRequest(requireActivity(), id, rating.rating.toInt(), text(comment), onSuccess { loadTickets() })
            true
        }
    }

    /** A dialog around the form; the button keeps it open while onOk answers false. */
    private fun showForm(title: Int, form: View, ok: Int, onOk: () -> Boolean) {
        // With no message, the form view is the dialog's only content; the positive listener
        // replaces the default close, as CustomDialog wires it.
        DialogBuilder(requireContext(), title, null, true)
            .setView(form)
            .setPositiveButton(ok) { dialog -> if (onOk()) dialog.dismiss() }
            .setNegativeButton(R.string.cancel, null)
            .build().show()
    }

    /**
     * Trimmed, so a field of only spaces counts as blank in filled and text is sent without
     * surrounding spaces.
     */
    private fun text(field: EditText) = field.text.toString().trim()

    /**
     * Returns false and puts the required-field error on the field when its trimmed text is empty.
     */
    private fun filled(field: EditText): Boolean {
        if (text(field).isNotEmpty()) return true
        field.error = getString(R.string.field_required)
        return false
    }

    /** A callback that runs [action] with the body on success; errors are shown by ApiRequest. */
    private fun onSuccess(action: (String) -> Unit) = object : ApiRequest.ResultCallback {
        override fun onError(errorCode: Int, errorMessage: String?) {}

        override fun onSuccess(body: String) {
            // isAdded skips the action once the fragment has left its activity, where getString,
            // requireContext or requireActivity would throw.
            if (isAdded) action(body)
        }
    }
}
