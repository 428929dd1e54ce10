/*
 * Shows a list of Tour objects in a RecyclerView, one row per tour with its title, and reports a
 * tapped row as that tour's id. onCreateViewHolder inflates a row and wraps it in a
 * TourViewHolder, which makes itself the row's click listener. onBindViewHolder hands off to
 * bindTour, which reads the tour at that position. The adapter keeps the caller's list itself, so
 * that list's size and order are what getItemCount and getTour see.
 */
package ir.ixrevel.ixrevel.tours.make;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.ixrevel.ixrevel.R;

import app.tour.Tour;

import java.util.List;

/**
 * ListAdapter connects the data to our RecyclerView.
 */

public class TourListAdapter extends RecyclerView.Adapter {
    /**
     * TourViewHolder grabs the views from our corresponding layout XML for each Tour item.
     */
    public class TourViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView titleView;
        TourViewHolder(View itemView)
        {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if (listener != null) {
                // The listener gets the tour's id, not the adapter position.
                listener.onTourClick(getTour(getAdapterPosition()).getId());
            }
        }
    }
    public interface OnTourClickListener {
        void onTourClick(int id);
    }

    private final Context context;
    /**
     * Raw List: bindTour and getTour cast each element to Tour, so it must hold only Tour objects.
     */
    private final List tours;
    private final OnTourClickListener listener;

    /**
     * A null listener is allowed; row taps are then ignored.
     */
    TourListAdapter(Context ctx, List tours, OnTourClickListener listener)
    {
        this.context = ctx;
        this.tours = tours;
        this.listener = listener;
    }

    @Override
    public TourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new TourViewHolder(inflater.inflate(2131427528, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a TourViewHolder.
        TourViewHolder tourViewHolder = (TourViewHolder)holder;
        bindTour(tourViewHolder, position);
    }

    public void bindTour(TourViewHolder holder, int i) {
        Tour tour  = (Tour)tours.get(i);
        holder.titleView.setText(tour.getTitle());
    }

    Tour getTour(int position) {
        return ((Tour)tours.get(position));
    }

    @Override
    public int getItemCount() {
        return tours.size();
    }

}
