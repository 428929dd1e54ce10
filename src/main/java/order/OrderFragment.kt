/*
 * Loads a tour's images once, groups them by roomId into rooms sorted by that number, and shows
 * one row per room. A row's up and down buttons call move through the adapter. move swaps the two
 * rooms' roomId values, saves the changed images, and swaps the rooms in the list, so list order
 * keeps matching the numbers. The rooms list is the only state, shared by the fragment and its
 * adapter.
 */
package order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tourimage.TourImage
import app.tourimage.TourImageViewModel
import ir.ixrevel.ixrevel.R

/**
 * The order of a tour's rooms: each row moves a room up or down. The order is the rooms' numbers
 * (roomId), which the editor and the upload follow, so a move swaps the numbers of two rooms.
 */
class OrderFragment : Fragment() {
    private lateinit var viewModel: TourImageViewModel
    /**
     * Each entry holds all images with one roomId, so it is never empty. Entries are ordered by
     * ascending roomId.
     */
    private val rooms = mutableListOf<List<TourImage>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_order, container, false)
        viewModel = TourImageViewModel(requireActivity().application)
        // With a null result or no images, the list stays empty and shows no rows.
        viewModel.findByTourId(requireArguments().getLong(TOUR_ID))
            ?.groupBy { it.roomId }?.toSortedMap()?.values?.let { rooms.addAll(it) }
        val list = view.findViewById<RecyclerView>(R.id.orderList)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = RoomAdapter()
        return view
    }

    /** Swaps room [index] with room [index + step] and keeps both. */
    private fun move(index: Int, step: Int): Boolean {
        val other = index + step
        // Moving the first room up (other is -1) or the last one down (other equals size) returns
        // false and changes nothing. An index of -1 comes from a holder that has no position.
        if (index < 0 || other < 0 || other >= rooms.size) return false
        // Both numbers are read before either group changes, so rooms numbered 3 and 5 end as 5
        // and 3.
        val roomA = rooms[index][0].roomId
        val roomB = rooms[other][0].roomId
        for (image in rooms[index]) image.roomId = roomB
        for (image in rooms[other]) image.roomId = roomA
        // Both groups are saved in one call, each with its new number.
        viewModel.updateAll(rooms[index] + rooms[other])
        // The right side reads rooms[other] first. The also block then writes the old rooms[index]
        // into slot other, and the value read first lands at index.
        rooms[index] = rooms[other].also { rooms[other] = rooms[index] }
        return true
    }

    private inner class RoomAdapter : RecyclerView.Adapter<RoomHolder>() {
        override fun getItemCount() = rooms.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomHolder {
            val holder = RoomHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false))
            holder.up.setOnClickListener { onMove(holder, -1) }
            holder.down.setOnClickListener { onMove(holder, 1) }
            return holder
        }

        override fun onBindViewHolder(holder: RoomHolder, position: Int) {
            val room = rooms[position]
            // Row text takes the locality of the room's first image and the number of images in
            // the room.
            holder.name.text = getString(R.string.order_room, room[0].locality, room.size)
        }

        private fun onMove(holder: RoomHolder, step: Int) {
            // The position is read at click time, not bind time, so a row that has moved still
            // moves its current room.
            val index = holder.adapterPosition
            // The two rows trade places without rebinding, and their texts stay right because each
            // row's content moves with it.
            if (move(index, step)) notifyItemMoved(index, index + step)
        }
    }

    private class RoomHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.orderName)
        val up: View = view.findViewById(R.id.orderUp)
        val down: View = view.findViewById(R.id.orderDown)
    }

    companion object {
        private const val TOUR_ID = "tourId"

        @JvmStatic
        fun newInstance(tourId: Long): Fragment {
            val fragment = OrderFragment()
            fragment.arguments = Bundle().apply { putLong(TOUR_ID, tourId) }
            return fragment
        }
    }
}
