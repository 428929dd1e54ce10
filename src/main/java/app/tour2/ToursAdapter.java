/*
 * Binds a list of Tour objects to expandable card rows in a RecyclerView and turns taps into
 * ActionListener calls. onCreateViewHolder wires most of each row's listeners once, and those
 * listeners find the row's current Tour through getItem when tapped. onBindViewHolder sets the
 * title, status label, buttons, expiry message, tags and image for each row. buildStatus turns a
 * tour's state, upload and expiry flags into an icon id and a text that the bind step shows. Rows
 * appear only after setItems supplies the list, and removeItem drops one tour by id from that same
 * list.
 */
package app.tour2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import ir.ixrevel.ixrevel.R;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import app.dialog.ValidationError;
import app.tour.Tour;
import ir.ixrevel.ixrevel.tours.list.LinkView;
import ir.ixrevel.ixrevel.utils.AppUtils;
import ir.ixrevel.ixrevel.utils.PersianCalendar;
import ir.ixrevel.ixrevel.utils.TagGroup;
import ir.ixrevel.ixrevel.utils.ThumbnailUtils;
import ir.ixrevel.ixrevel.utils.expandablelayout.ExpandableLayout;
import sync.SyncSettings;

import java.io.File;
import java.util.List;

public class ToursAdapter extends RecyclerView.Adapter {
    private final ActionListener listener;
    /**
     * Applied as the image view's layout height in pixels for every row created.
     */
    private final int imageHeight;
    /**
     * Replaced by setItems, so resources and image loads use the most recently supplied context.
     */
    private Context context;
    /**
     * Holds Tour objects; null until setItems runs, in which case getItemCount reports 0 and
     * nothing is bound.
     */
    private List items;
    /**
     * Built in onCreateViewHolder, which runs before any bind, so every image load here finds it
     * set.
     */
    private RequestOptions imageOptions;

    /**
     * Every call into this interface is guarded by a null check, so the adapter also works with no
     * listener.
     */
    public interface ActionListener {

        void onActionRequested(Tour item, boolean isActive, boolean downloaded, boolean ready, boolean locked);
        void onDetailsRequested(Tour item);
        void onItemRequested(Tour item);
        void onPrimaryRequested(Tour item);
        void onSecondaryRequested(Tour item);
        void onTagSelected(String tag);
    }

    /**
     * Returns a drawable id with a status text, using -1 when no icon applies. The order of checks
     * matters: the uploading check comes before the state 0/1 check, and both come before isExpiringSoon.
     * States not listed in the switch give an empty text and -1.
     */
    private ValidationError buildStatus(Tour tour) {
        // Uploading state-1 tours get the ready text with no icon, and onBindViewHolder then shows
        // the progress bar because uploading is true.
        if (tour.getState() == 1 && tour.isUploading()) {
            String message = context.getResources().getString(R.string.label_tour_status_ready);
            return new ValidationError(-1, message);
        }

        // States 0 and 1 stop here, so isExpiringSoon is never checked for them.
        if (tour.getState() == 0 || tour.getState() == 1) {
            return new ValidationError(
                R.drawable.ic_tour_status_inactive,
                context.getResources().getString(R.string.status_tour_inactive)
            );
        }

        if (tour.isExpiringSoon()) {
            return new ValidationError(
                R.drawable.ic_tour_status_expired,
                context.getResources().getString(R.string.status_tour_expired)
            );
        }

        // Defaults cover states outside the switch. Example: state 2 gives the building text with
        // code -1, so the bind step shows a spinner instead of an icon.
        String message = "";
        int code = -1;
        switch (tour.getState()) {
            case 2:
                message = context.getResources().getString(R.string.status_building_tour);
                break;
            case 7:
                message = context.getResources().getString(R.string.status_tour_rejected);
                code = R.drawable.ic_tour_status_rejected;
                break;
            case 4:
                message = context.getResources().getString(R.string.status_tour_not_generated);
                // State 4 reuses the same drawable that expiring-soon tours get.
                code = R.drawable.ic_tour_status_expired;
                break;
            case 3:
            case 6:
                message = context.getResources().getString(R.string.status_tour_ready);
                break;
            case 5:
                message = context.getResources().getString(R.string.status_tour_review_requested);
                code = R.drawable.ic_tour_status_pending;
                break;
        }
        return new ValidationError(code, message);
    }

    /**
     * Uses the Tour captured at bind time rather than a position lookup, and logs the demo view
     * before opening the link.
     */
    private void onDemoClick(Tour tour, View v) {
        Analytics.log(context,AnalyticsEvent.ViewDemos);
        AppUtils.openUrl(context, tour.getLink());
    }

    /**
     * The checkbox is the single source of expansion state; onToggleClick routes label taps
     * through it too.
     */
    private static void onCheckChanged(ViewHolder holder, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            holder.details.expand();
            return;
        }

        holder.details.collapse();
    }

    /**
     * An action is refused with a toast while the tour is uploading. A tour that is not local
     * is also refused when its active flag is set or its state is 5. Otherwise the listener is
     * told, if one is set.
     */
    private void onActionClick(RecyclerView.ViewHolder itemHolder, View v) {
        Tour item = getItem(itemHolder);

        if (item.isUploading()) {
            AppUtils.showToast(context, R.string.warning_tour_deactivated);
            return;
        }

        // These flags are read before the checks so the same values reach the listener.
        boolean downloaded = item.isLocallyAvailable();
        boolean ready = item.getState() == 5;
        boolean isActive = item.isActiveFlag();

        if (!downloaded) {
            if (item.isActiveFlag()) {
                AppUtils.showToast(context, R.string.warning_tour_inactive);
                return;
            }

            if (ready) {
                AppUtils.showToast(context, R.string.warning_tour_not_ready);
                return;
            }
        }

        if (listener != null) {
            // The listener's isActive argument gets whether expiry time remains, and its last
            // argument gets the tour's active flag.
            listener.onActionRequested(item, item.getTimeUntilExpiry() > 0,  downloaded, ready, isActive);
        }
    }

    /**
     * Taps are ignored while the tour is uploading.
     */
    private void onItemClick(RecyclerView.ViewHolder itemHolder, View v) {
        if (getItem(itemHolder).isUploading()) {
            return;
        }
        if (listener != null) {
            listener.onItemRequested(getItem(itemHolder));
        }
    }

    /**
     * Logs the link view before opening the tour's link.
     */
    private void onLinkClick(RecyclerView.ViewHolder itemHolder, View v) {
        Analytics.log(context,AnalyticsEvent.ViewLink);
        AppUtils.openUrl(context, getItem(itemHolder).getLink());
    }

    private void onPrimaryClick(ViewHolder holder, View view) {
        if (listener != null) {
            listener.onPrimaryRequested(getItem(holder));
        }
    }

    private void onSecondaryClick(ViewHolder holder, View view) {
        if (listener != null) {
            listener.onSecondaryRequested(getItem(holder));
        }
    }

    /**
     * The sync button is wired to this handler, which asks the listener for details.
     */
    private void onTertiaryClick(ViewHolder holder, View view) {
        if (listener != null) {
            listener.onDetailsRequested(getItem(holder));
        }
    }

    private void onTagClick(String tag) {
        if (listener != null) {
            listener.onTagSelected(tag);
        }
    }

    public ToursAdapter(Context context, ActionListener listener, int imageHeight) {
        this.context = context;
        this.imageHeight = imageHeight;
        this.listener = listener;
    }

    /**
     * When the holder has no adapter position, for example after a removal or a data change that
     * has not been laid out yet, the Tour stored on the holder by the last bind is returned
     * instead and the case is logged. The cast needs the holder to be this adapter's ViewHolder.
     */
    public Tour getItem(RecyclerView.ViewHolder itemHolder) {
        if (itemHolder.getAdapterPosition() == androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
            ViewHolder holder = (ViewHolder) itemHolder;
            Tour tour = holder.getItem();
            AppUtils.logMessage("RecyclerView.NO_POSITION " + tour.getTitle());
            return tour;
        }

        return (Tour) items.get(itemHolder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Only the first tour with a matching id is removed; the break stops the loop before the
     * shifted indexes are read. Any exception, including a null list before setItems, is logged
     * and the list stays as it was.
     */
    public void removeItem(int tourId) {
        try {
            for (int i = 0; i < items.size(); i++) {
                Tour item = (Tour) items.get(i);
                if (item.getId() == tourId) {
                    items.remove(i);
                    // Tells the view to animate out just that row instead of rebinding every row.
                    notifyItemRemoved(i);
                    break;
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rebuilt for each new holder: center-crop then corners rounded by 30 pixels.
        this.imageOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(30));
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tour_list_item_2, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.title.setTextColor(Color.WHITE);
        // Listeners set here are set once per holder and resolve the tour at tap time, so they
        // stay correct when the holder is reused for another position.
        holder.tags.setOnTagClickListener(this::onTagClick);

        holder.expand.setOnCheckedChangeListener((compoundButton, checked) -> onCheckChanged(holder, compoundButton, checked));
        holder.labelViewContainer.setOnClickListener(v -> onToggleClick(holder, v));
        holder.details.setOnExpansionUpdateListener((expansionFraction, state) -> onExpansionChanged(holder, expansionFraction, state));

        holder.image.getLayoutParams().height = imageHeight;

        holder.storeButton.setOnClickListener(v -> onPrimaryClick(holder, v));
        holder.viewButton.setOnClickListener(v -> onSecondaryClick(holder, v));
        holder.syncButton.setOnClickListener(v -> onTertiaryClick(holder, v));

        return holder;
    }

    /**
     * The checkbox turns in step with the panel, for example 90 degrees when half expanded and 180
     * when fully open.
     */
    private static void onExpansionChanged(ViewHolder holder, float expansionFraction, int state) {
        holder.expand.setRotation(expansionFraction * 180f);
    }

    private static void onToggleClick(ViewHolder holder, View view) {
        holder.expand.performClick();
    }

    /**
     * The list is stored as given, not copied, so removeItem changes the caller's list too;
     * notifyDataSetChanged rebinds every row.
     */
    public void setItems(Context context, List items) {
        this.context = context;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Storing the tour on the holder lets getItem still answer for this row when its position
        // is later unknown.
        Tour item = (Tour) items.get(holder.getAdapterPosition());
        ViewHolder tourHolder = (ViewHolder) holder;

        tourHolder.setItem(item);
        tourHolder.title.setText(item.getTitle());

        // An all-zero download id marks a demo entry
        boolean temporary = item.getServerId() != null && item.getServerId().equals("000000000000000000000000");
        // These rows show only the title and preview image, and the image opens the tour link; the
        // early return skips status, buttons, tags and the other listeners.
        if (temporary) {
            hide(tourHolder.message);
            hide(tourHolder.labelViewContainer);
            Glide.with(context)
                    .load(item.getPreviewUrl())
                    .error(Glide.with(context).load(R.drawable.offline))
                    .apply(imageOptions)
                    .into(tourHolder.image);

            tourHolder.image.setOnClickListener(v -> onDemoClick(item, v));
            return;
        }

        show(tourHolder.labelViewContainer);

        // Expiry time left decides the active layout below; this differs from the active flag that
        // onActionClick checks.
        boolean active = item.getTimeUntilExpiry() > 0;
        boolean downloaded = item.isLocallyAvailable();
        boolean uploading = item.isUploading();

        // Set on every bind because only the non-demo path reaches here.
        tourHolder.actionButton.setOnClickListener(v -> onActionClick(holder, v));

        // The sync button needs both a local copy and sync enabled in settings.
        if (!downloaded || !SyncSettings.isEnabled(context)) {
            hide(tourHolder.syncButton);
        } else {
            show(tourHolder.syncButton);
        }

        ValidationError statusCode = buildStatus(item);

        tourHolder.info.setText(statusCode.getMessage());
        // INVISIBLE keeps the unused indicator's space, so the label text does not shift between
        // the icon and the spinner.
        if (statusCode.getCode() != -1) {
            tourHolder.labelIcon.setImageResource(statusCode.getCode());
            show(tourHolder.labelIcon);

            makeInvisible(tourHolder.progress);
        }
        else {
            // State 2 and uploading tours have no icon from buildStatus, so the spinner fills the
            // slot; for example a state-3 tour shows neither.
            if (item.getState() == 2 || uploading) {
                makeInvisible(tourHolder.labelIcon);
                show(tourHolder.progress);
            }
            else {
                makeInvisible(tourHolder.labelIcon);
                makeInvisible(tourHolder.progress);
            }
        }

        tourHolder.versions.setUrl(item.getLink());
        tourHolder.thumbnails.setUrl(item.getThumbnailUrl());

        // With time left there is no store button, and the view button is hidden while the state
        // is 2 or 4.
        if (active) {
            hide(tourHolder.storeButton);

            if (item.getState() == 2 || item.getState() == 4) {
                hide(tourHolder.viewButton);
            }
            else {
                show(tourHolder.viewButton);
            }

            show(tourHolder.message);
            tourHolder.message.setTextColor(item.isExpiringSoon() ? Color.RED : Color.WHITE);
            // The expiry date is shown in the Jalali calendar, and the text turns red when the
            // tour expires soon.
            tourHolder.message.setText(String.format(context.getString(R.string.status_tour_will_expire_at), new PersianCalendar().formatJalaliDate(context, getItem(holder).getExpiresAt().getTime())));
            tourHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.primary_500));
            tourHolder.info.setTextColor(Color.BLACK);
            tourHolder.image.setOnClickListener(v -> onLinkClick(holder, v));
        }
        else {
            // Tours with no time left open through onItemClick, which ignores taps while
            // uploading.
            tourHolder.image.setOnClickListener(v -> onItemClick(holder, v));
            tourHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.primary_400));
            tourHolder.info.setTextColor(Color.WHITE);

            show(tourHolder.storeButton);
            hide(tourHolder.viewButton);

            hide(tourHolder.message);

            // The store button stays visible but is disabled for tours that are uploading.
            tourHolder.storeButton.setEnabled(!uploading);
        }

        tourHolder.tags.setTags(item.getTags());

        // Any failure while loading the image is logged, so the rest of the row stays bound.
        try {
            // Active tours with a preview URL load from it. Others use a local thumbnail, falling
            // back to the offline drawable.
            if (active && !TextUtils.isEmpty(item.getPreviewUrl())) {
                Glide.with(context)
                        .load(item.getPreviewUrl())
                        .error(Glide.with(context).load(R.drawable.offline))
                        .apply(imageOptions)
                        .into(tourHolder.image);
            } else {
                String localTourImage = ThumbnailUtils.findExistingThumbnail(item);

                // A thumbnail path is used only if the file exists and is not empty; otherwise the
                // offline drawable is shown.
                if (localTourImage != null && new File(localTourImage).exists() && new File(localTourImage).length() > 0) {
                    Glide.with(context)
                            .load(new File(localTourImage))
                            .error(Glide.with(context).load(R.drawable.offline))
                            .apply(imageOptions)
                            .into(tourHolder.image);
                } else {
                    Glide.with(context).load(R.drawable.offline)
                            .apply(imageOptions)
                            .into(tourHolder.image);
                }
            }

        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }


    /**
     * GONE also frees the view's layout space, unlike makeInvisible.
     */
    private void hide(View view) {
        view.setVisibility(View.GONE);
    }

    private void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void makeInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up each row's views once and keeps the Tour last bound to the row for getItem to use
     * when no position is known.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView info;
        public TagGroup tags;
        public TextView message;
        public ImageView image;
        public ViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progress);
            card = itemView.findViewById(R.id.card);

            labelViewContainer = itemView.findViewById(R.id.label_view_container);
            message = itemView.findViewById(R.id.message);
            versions = itemView.findViewById(R.id.versions);
            thumbnails = itemView.findViewById(R.id.thumbnails);
            actionButton = itemView.findViewById(R.id.action_btn);
            title = itemView.findViewById(R.id.title);
            syncButton = itemView.findViewById(R.id.sync_btn);
            viewButton = itemView.findViewById(R.id.view_btn);
            tags = itemView.findViewById(R.id.tags);
            details = itemView.findViewById(R.id.details);
            image = itemView.findViewById(R.id.image);
            info = itemView.findViewById(R.id.info);
            expand = itemView.findViewById(R.id.expand);
            labelIcon = itemView.findViewById(R.id.label_icon);
            storeButton = itemView.findViewById(R.id.store_btn);
        }
        LinkView versions;
        LinkView thumbnails;
        Button syncButton;
        public CardView card;
        public TextView title;
        public LinearLayoutCompat labelViewContainer;
        public CheckBox expand;
        Button storeButton;
        Button actionButton;
        Button viewButton;
        ProgressBar progress;
        public ImageView labelIcon;
        public ExpandableLayout details;
        public Tour item;

        public Tour getItem() {
            return item;
        }

        /**
         * Called at the start of each bind, before any other field of the row is set.
         */
        public void setItem(Tour item) {
            this.item = item;
        }
    }
}
