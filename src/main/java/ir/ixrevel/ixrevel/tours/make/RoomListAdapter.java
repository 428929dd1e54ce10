/*
 * Shows a list of tour images as tiles, each with its locality as title and a rounded thumbnail. A
 * click passes the record at that position to the RoomClickListener. The list is kept by
 * reference, not copied.
 */
package ir.ixrevel.ixrevel.tours.make;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import ir.ixrevel.ixrevel.R;

import app.tourimage.TourImage;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RoomListAdapter extends RecyclerView.Adapter {

  public interface RoomClickListener{
    void onRoomClicked(TourImage room);
  }

  public class RoomViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView imageView;

    public RoomViewHolder(View view) {
      super(view);
      titleView = (TextView) view.findViewById(R.id.title);
      imageView = (ImageView) view.findViewById(2131231056);
    }
  }

  /**
   * Raw list whose elements are cast to TourImage when read.
   */
  private List rooms;
  private Context context;
  private RoomClickListener listener;
  private RequestOptions glideOptions;

  public RoomListAdapter(Context context, List rooms, RoomClickListener listener) {
    this.context = context;
    this.rooms = rooms;
    this.listener = listener;
  }

  private void onItemClicked(RoomViewHolder holder, View view){
    // The record is taken at the holder's adapter position at click time.
    if(listener != null)  listener.onRoomClicked((TourImage) rooms.get(holder.getAdapterPosition()));
  }

  public void bindRoom(RoomViewHolder holder, int position){
    // Reads the row by adapter position rather than the position argument.
    TourImage room = (TourImage) rooms.get(holder.getAdapterPosition());
    holder.titleView.setText(room.getLocality());
    holder.imageView.setOnClickListener(v -> onItemClicked(holder, v));
    // Loads the image from its local path. If that load fails, the error request loads a fallback
    // drawable in its place.
    Glide.with(context).load(room.getLocalImagePath())
    	      .error(Glide.with(context).load(2131165531))
            .apply(glideOptions)
            .into(holder.imageView);
  }

  @Override
  public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
  	// Built before any bind. Each row gets a center crop and corners rounded by 30 px.
  	glideOptions = new RequestOptions()
	    .transform(new CenterCrop(), new RoundedCorners(30));
	  return new RoomViewHolder(LayoutInflater.from(context).inflate(2131427421, parent, false));
  }

  @Override
  public int getItemCount() {
    return rooms.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindRoom((RoomViewHolder) holder, position);
  }
}
