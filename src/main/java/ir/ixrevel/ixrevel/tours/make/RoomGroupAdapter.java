/*
 * Groups a flat list of tour images into rows by room id. Each row shows a title, an add button
 * and up to four RoomImageView tiles. setGroups rebuilds the group list, and every bind and click
 * looks its group up again by the holder's current adapter position. Title taps and add-button
 * taps reach the GroupClickListener as onGroupAction and onGroupSelected respectively.
 */
package ir.ixrevel.ixrevel.tours.make;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import ir.ixrevel.ixrevel.R;

import app.tourimage.TourImage;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import app.dialog.RankedItem;

public class RoomGroupAdapter extends RecyclerView.Adapter {

  public interface GroupClickListener{
      void onGroupSelected(RankedItem group);
      void onGroupAction(RankedItem group);
  }

  /**
   * Holds the title, the add button and four fixed tile slots, filled in order.
   */
  public class GroupViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    TextView addButton;
    RoomImageView room1;
    RoomImageView room2;
    RoomImageView room3;
    RoomImageView room4;

    public GroupViewHolder(View view) {
      super(view);
      titleView = (TextView) view.findViewById(R.id.title);
      addButton = (TextView) view.findViewById(2131230799);
      room1 = (RoomImageView) view.findViewById(2131231296);
      room2 = (RoomImageView) view.findViewById(2131231297);
      room3 = (RoomImageView) view.findViewById(2131231298);
      room4 = (RoomImageView) view.findViewById(2131231299);
    }
  }

  /**
   * The last non-null list given to setGroups. Binding reads only roomsByGroup.
   */
  private List groups;
  /**
   * Groups in order of first appearance, each holding its images in input order.
   */
  private List<RankedItem> roomsByGroup;
  private Context context;
  private GroupClickListener listener;
  private RequestOptions requestOptions;
  /**
   * Fixed when the adapter is built. Even when true, a row that already has four images hides the
   * add button.
   */
  private final boolean showAddButton;

  public RoomGroupAdapter(Context context, List images, boolean showAddButton, GroupClickListener listener) {
    this.context = context;
    setGroups(images);
    this.listener = listener;
    this.showAddButton = showAddButton;
  }

  private void onEditClicked(GroupViewHolder holder, View view){
    if(listener != null) listener.onGroupAction(getGroup(holder));
  }

  private void onAddClicked(GroupViewHolder holder, View view){
    if(listener != null) listener.onGroupSelected(getGroup(holder));
  }

  /**
   * Looks the group up by the holder's adapter position rather than the position argument. Each
   * size branch binds the first N tiles and hides the rest.
   */
  public void bindGroup(GroupViewHolder holder, int position){
    RankedItem group = getGroup(holder);
    holder.titleView.setText(group.name);
    holder.titleView.setOnClickListener(v -> onEditClicked(holder, v));
    holder.addButton.setOnClickListener(v -> onAddClicked(holder, v));
    List items = group.getChildren();
    if(items.size() == 1){
      holder.room1.bind((TourImage) items.get(0), requestOptions, listener);
      holder.room2.hide();
      holder.room3.hide();
      holder.room4.hide();
      holder.addButton.setVisibility(showAddButton ? View.VISIBLE : View.INVISIBLE);
    }else if(items.size() == 2){
      holder.room1.bind(( TourImage) items.get(0), requestOptions, listener);
      holder.room2.bind(( TourImage) items.get(1), requestOptions, listener);
      holder.room3.hide();
      holder.room4.hide();
      holder.addButton.setVisibility(showAddButton ? View.VISIBLE : View.INVISIBLE);
    }else if(items.size() == 3){
      holder.room1.bind(( TourImage) items.get(0), requestOptions, listener);
      holder.room2.bind(( TourImage) items.get(1), requestOptions, listener);
      holder.room3.bind(( TourImage) items.get(2), requestOptions, listener);
      holder.room4.hide();
      holder.addButton.setVisibility(showAddButton ? View.VISIBLE : View.INVISIBLE);
    }else if(items.size() == 4){
      holder.room1.bind(( TourImage) items.get(0), requestOptions, listener);
      holder.room2.bind(( TourImage) items.get(1), requestOptions, listener);
      holder.room3.bind(( TourImage) items.get(2), requestOptions, listener);
      holder.room4.bind(( TourImage) items.get(3), requestOptions, listener);
      // All four slots are filled, so the add button is invisible whatever showAddButton says.
      holder.addButton.setVisibility(View.INVISIBLE);
    }else if(items.size() == 0){
      holder.room1.hide();
      holder.room2.hide();
      holder.room3.hide();
      holder.room4.hide();
      holder.addButton.setVisibility(showAddButton ? View.VISIBLE : View.INVISIBLE);
    }

  }

	@Override
	public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Created here so it exists before the first bind, and recreated with the same settings
		// for each new holder: center crop, then corners rounded by 30 px.
		requestOptions = new RequestOptions()
			.transform(new CenterCrop(), new RoundedCorners(30));
		return new GroupViewHolder(LayoutInflater.from(context).inflate(2131427423, parent, false));
	}

  @Override
  public int getItemCount() {
    // Stays 0 until a non-null list has been given.
    return roomsByGroup == null ? 0 : roomsByGroup.size();
  }

  /**
   * A null list leaves the previous groups and count unchanged. Each element must be a TourImage,
   * or the cast throws.
   */
  public void setGroups(List groups){
    if(groups == null) return;
    this.groups = groups;
    roomsByGroup = new ArrayList<>();
    for(final Object object: groups){
      TourImage room = (TourImage) object;
      boolean found = false;
      for(RankedItem group :roomsByGroup){
        // An image joins the first group whose getPriority() equals its getRoomId(), found by a
        // linear scan. For example, images a, b, c with room ids 5, 7, 5 give group 5 = [a, c]
        // followed by group 7 = [b].
        if(group.getPriority() != room.getRoomId()) continue;
        group.addChild(room);
        found = true;
        break;
      }
      // When no group matches, a new RankedItem is built from this image.
      if(!found) roomsByGroup.add(new RankedItem(room));
    }
  }

  public RankedItem getGroup(GroupViewHolder holder){
    // The position is read when the call happens, so a click resolves to the group the holder
    // shows at that moment.
    return roomsByGroup.get(holder.getAdapterPosition());
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindGroup((GroupViewHolder) holder, position);
  }
}
