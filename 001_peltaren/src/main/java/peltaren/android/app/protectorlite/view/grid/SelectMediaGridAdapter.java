/*
 * Feeds the grid inside the media selection dialog with MediaInfo entries taken from a
 * MediaListTask. Task event 1 replaces the list, notifies the grid and forwards the event to
 * listeners. Each holder draws one of four entry types: image folder, video folder, image or
 * video. It wires the check badge so that a tap toggles the entry's favorite flag and reports
 * select or deselect to the dialog. Folder badges also show a half state when the dialog's
 * selected items contain that folder.
 */
package peltaren.android.app.protectorlite.view.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.MediaInfo;
import lib.android.common.task.TaskResult;
import lib.android.common.task.TaskRunner;
import peltaren.android.common.widget.util.ViewDeprecatedUtil;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.MediaListTask;
import peltaren.android.app.protectorlite.view.dialog.MediaSelectDialog;
import peltaren.android.app.protectorlite.view.image.CameraRollCachedImageView;

public class SelectMediaGridAdapter extends BaseAdapter implements TaskRunner.Listener {
    private MediaSelectDialog dialogHost = null;
    private MediaListTask mediaSource = null;

    private List<MediaInfo> mediaItems = null;

    /**
     * Overwritten by every getView call, so it refers only to the holder bound most recently.
     */
    private SelectMediaViewHolder holder = null;

    private List<TaskRunner.Listener> listeners = new ArrayList<TaskRunner.Listener>();

    public SelectMediaGridAdapter(MediaSelectDialog dialogHost, MediaListTask mediaSource) {
        this.dialogHost = dialogHost;
        this.mediaSource = mediaSource;

        this.mediaItems = new ArrayList<MediaInfo>();
    }

    public void addListener(TaskRunner.Listener listener) {
        listeners.add(listener);
    }

    public void clear() {
        mediaItems.clear();
    }

    public MediaListTask getMediaSource() {
        return mediaSource;
    }

    @Override
    public int getCount() {
        return mediaItems.size();
    }

    @Override
    public MediaInfo getItem(int position) {
        return mediaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated through the dialog's activity with no parent; the holder is cached in the
            // tag for recycling.
            LayoutInflater inflater = LayoutInflater.from(dialogHost.getActivity());
            convertView = inflater.inflate(R.layout.item_grid_select_media_dialog, null);

            holder = new SelectMediaViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SelectMediaViewHolder) convertView.getTag();
        }

        final MediaInfo item = getItem(position);

        holder.bind(item);

        return convertView;
    }

    @Override
    public void onTaskEvent(int event, TaskResult source) {
        // Only event 1 refreshes. The list is cleared and refilled before notifyDataSetChanged,
        // and listeners hear of the event after the grid has been notified.
        switch (event) {
            case 1:
                clear();
                mediaItems.addAll(mediaSource.getItems());

                notifyDataSetChanged();

                for (TaskRunner.Listener listener : listeners) {
                    listener.onTaskEvent(event, source);
                }
                break;
        }
    }

    public class SelectMediaViewHolder {
        private View rootView = null;
        private MediaInfo mediaItem = null;

        private FrameLayout layoutContainer = null;
        private CameraRollCachedImageView thumbnailView = null;
        private ImageView checkIcon = null;
        private ImageView videoIcon = null;
        private ImageView sdCardIcon = null;
        private TextView nameText = null;

        protected SelectMediaViewHolder(View rootView) {
            this.rootView = rootView;

            if (this.rootView != null) {
                this.layoutContainer = (FrameLayout) this.rootView.findViewById(R.id.lyMedia);
                this.thumbnailView = (CameraRollCachedImageView) this.rootView.findViewById(R.id.viewMedia);
                this.videoIcon = (ImageView) this.rootView.findViewById(R.id.viewVideoIcon);
                this.sdCardIcon = (ImageView) this.rootView.findViewById(R.id.viewSDCard);
                this.checkIcon = (ImageView) this.rootView.findViewById(R.id.checkMedia);
                this.nameText = (TextView) this.rootView.findViewById(R.id.textMediaName);
            }
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }

        public void bind(final MediaInfo mediaItem) {
            // Identity check: the same instance is not redrawn. The check state and click listener
            // below are still refreshed on every bind.
            if (this.mediaItem != mediaItem) {
                this.mediaItem = mediaItem;

                if (this.mediaItem.getType() == MediaInfo.MediaType.IMEGE_FOLD) {
                    ViewDeprecatedUtil.setBackground(layoutContainer, null);

                    // A selected image folder uses the video-folder drawables and an unselected
                    // one uses the photo-folder drawables. Either way, the hidden flag picks the
                    // _sd variant and the video badge stays hidden.
                    if (this.mediaItem.isSelected()) {
                        this.videoIcon.setVisibility(View.GONE);

                        if (this.mediaItem.isHidden()) {
                            this.thumbnailView.setImageResource(R.drawable.ic_camera_video_folder_sd);
                        } else {
                            this.thumbnailView.setImageResource(R.drawable.ic_camera_video_folder);
                        }
                    } else {
                        this.videoIcon.setVisibility(View.GONE);

                        if (this.mediaItem.isHidden()) {
                            this.thumbnailView.setImageResource(R.drawable.ic_camera_photo_folder_sd);
                        } else {
                            this.thumbnailView.setImageResource(R.drawable.ic_camera_photo_folder);
                        }
                    }

                    this.sdCardIcon.setVisibility(View.GONE);
                    this.nameText.setVisibility(View.VISIBLE);
                    // The count comes first here, for example "(12) Camera".
                    this.nameText.setText(String.format("(%d) %s", this.mediaItem.getChildren().size(), this.mediaItem.getDisplayName()));
                } else if (this.mediaItem.getType() == MediaInfo.MediaType.VIDEO_FOLD) {
                    ViewDeprecatedUtil.setBackground(layoutContainer, null);
                    this.videoIcon.setVisibility(View.GONE);

                    if (this.mediaItem.isHidden()) {
                        this.thumbnailView.setImageResource(R.drawable.ic_camera_video_folder_sd);
                    } else {
                        this.thumbnailView.setImageResource(R.drawable.ic_camera_video_folder);
                    }

                    this.sdCardIcon.setVisibility(View.GONE);
                    this.nameText.setVisibility(View.VISIBLE);
                    this.nameText.setText(String.format("(%d) %s", this.mediaItem.getChildren().size(), this.mediaItem.getDisplayName()));
                } else if (this.mediaItem.getType() == MediaInfo.MediaType.IMAGE_MEDIA) {
                    // Media tiles restore the bg_main_thumb frame that folder tiles cleared on a
                    // recycled cell, and they hide the name text.
                    this.layoutContainer.setBackgroundResource(R.drawable.bg_main_thumb);
                    this.videoIcon.setVisibility(View.GONE);
                    this.thumbnailView.setAdjustViewBounds(true);

                    MediaInfo media = this.mediaItem;
                    if (media != null) {
                        thumbnailView.setInfo(media);
                        thumbnailView.loadThumbnail();
                    } else {
                        thumbnailView.setImageResource(R.drawable.ic_no_thumbnail);
                    }

                    // For single media, the hidden flag controls the SD-card badge rather than the
                    // drawable choice.
                    if (this.mediaItem.isHidden()) {
                        this.sdCardIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.sdCardIcon.setVisibility(View.GONE);
                    }

                    this.nameText.setVisibility(View.GONE);
                } else if (mediaItem.getType() == MediaInfo.MediaType.VIDEO_MEDIA) {
                    this.layoutContainer.setBackgroundResource(R.drawable.bg_main_thumb);
                    this.videoIcon.setVisibility(View.VISIBLE);
                    this.thumbnailView.setAdjustViewBounds(true);

                    MediaInfo media = this.mediaItem;
                    if (media != null) {
                        this.thumbnailView.setInfo(media);
                        this.thumbnailView.loadThumbnail();
                    } else {
                        this.thumbnailView.setImageResource(R.drawable.ic_no_thumbnail);
                    }

                    if (this.mediaItem.isHidden()) {
                        this.sdCardIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.sdCardIcon.setVisibility(View.GONE);
                    }

                    this.nameText.setVisibility(View.GONE);
                }
            }

            // A new click listener is set on every bind. It captures the final mediaItem
            // parameter, so a recycled cell's badge always acts on the item it is currently
            // showing.
            updateCheckState();
            checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The badge is updated directly and the dialog is told about the change.
                    // Favorite is the flag that updateCheckState reads back as on or off.
                    mediaItem.toggleFavorite();
                    if (mediaItem.isFavorite()) {
                        checkIcon.setBackgroundResource(R.drawable.ic_check_on);
                        dialogHost.select(mediaItem);
                    } else {
                        checkIcon.setBackgroundResource(R.drawable.ic_check_off);
                        dialogHost.deselect(mediaItem);
                    }
                }
            });
        }

        /**
         * Single media show on or off by the favorite flag. A folder shows on if it is itself a
         * favorite, half if the dialog's selected items contain it, and off otherwise. The badge
         * is made visible in every case.
         */
        public void updateCheckState() {
            if (mediaItem.getType() == MediaInfo.MediaType.IMAGE_MEDIA
                    || mediaItem.getType() == MediaInfo.MediaType.VIDEO_MEDIA) {
                if (mediaItem.isFavorite()) {
                    checkIcon.setBackgroundResource(R.drawable.ic_check_on);
                } else {
                    checkIcon.setBackgroundResource(R.drawable.ic_check_off);
                }

                checkIcon.setVisibility(View.VISIBLE);
            } else {
                if (mediaItem.isFavorite()) {
                    checkIcon.setBackgroundResource(R.drawable.ic_check_on);
                } else if (dialogHost.getSelectedItems().contains(mediaItem)) {
                    checkIcon.setBackgroundResource(R.drawable.ic_check_on_half);
                } else {
                    checkIcon.setBackgroundResource(R.drawable.ic_check_off);
                }

                checkIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
