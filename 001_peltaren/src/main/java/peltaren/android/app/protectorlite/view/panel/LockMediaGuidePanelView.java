/*
 * Shows a media viewer overlay with a name line, action buttons and a thumbnail Gallery over a
 * list of LockMediaFile items. setMediaList must be called first, because it builds the gallery
 * adapter that refreshThumbnails uses and sets the list that updateMediaName reads. The current
 * position is kept in selectedIndex and changes in two ways: through setMediaIndex, which also
 * scrolls the gallery, or through a thumbnail tap in onItemClick, which is the only path that
 * notifies the GuideItemChangeListener. Button taps all go to one OnClickListener, stored by the
 * overridden setOnClickListener.
 */
package peltaren.android.app.protectorlite.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.model.LockMediaFile;
import peltaren.android.app.protectorlite.view.gallery.GalleryLockMediaAdapter;

public class LockMediaGuidePanelView extends RelativeLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public interface GuideItemChangeListener
    {
        void onItemChanged(int index);
    }

    private LinearLayout menuLayout = null;
    private TextView mediaNameView = null;
    private Button slideShowButton = null;
    private Button playButton = null;
    private Button rotationButton = null;
    private Button unlockButton = null;
    private ImageButton moreButton = null;

    private Gallery thumbGallery = null;

    private GalleryLockMediaAdapter galleryAdapter = null;

    /**
     * -1 means nothing is selected yet; updateMediaName must not run until selectedIndex holds a
     * position within mediaList.
     */
    private int selectedIndex = -1;
    private List<LockMediaFile> mediaList = null;

    private OnClickListener clickListener = null;
    private GuideItemChangeListener changeListener = null;

    public LockMediaGuidePanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_guide_lock_media_view, this, true);

        menuLayout = (LinearLayout)findViewById(R.id.lyMenu);

        mediaNameView = (TextView)findViewById(R.id.textMediaName);

        slideShowButton = (Button)findViewById(R.id.btnSlideShow);
        slideShowButton.setOnClickListener(this);

        playButton = (Button)findViewById(R.id.btnPlay);
        playButton.setOnClickListener(this);

        rotationButton = (Button)findViewById(R.id.btnRotation);
        rotationButton.setOnClickListener(this);

        unlockButton = (Button)findViewById(R.id.btnUnlock);
        unlockButton.setOnClickListener(this);

        moreButton = (ImageButton)findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);

        thumbGallery = (Gallery)findViewById(R.id.galleryThumb);
        thumbGallery.setOnItemClickListener(this);
    }

    //
    // Index
    //
    public void updateMediaName()
    {
        // The label is the item's display name followed by its 1-based position; for example,
        // index 2 in a ten-item list gives 'name (3/10)'.
        String name = String.format("%s (%d/%d)",
                mediaList.get(selectedIndex).getDisplayName(),
                (selectedIndex + 1),
                mediaList.size());

        mediaNameView.setText(name);
    }

    public void setMediaIndex(int index)
    {
        // Passing the current index again does nothing, so the gallery scroll and the label update
        // are both skipped.
        if (selectedIndex == index) return;

        selectedIndex = index;

        thumbGallery.setSelection(index);

        // No change listener is called here, so a caller that sets the index does not get a
        // callback for its own change.
        updateMediaName();
    }

    //
    // Thumb Gallery
    //
    public void setMediaList(List<LockMediaFile> list)
    {
        mediaList = list;

        // A new adapter is built on every call, but selectedIndex is not reset, so the label keeps
        // the old position until setMediaIndex is called for the new list.
        galleryAdapter = new GalleryLockMediaAdapter(getContext(), mediaList);
        thumbGallery.setAdapter(galleryAdapter);
    }

    public void refreshThumbnails()
    {
        // Redraws the thumbnails of the current list; throws NullPointerException if setMediaList
        // has not been called.
        galleryAdapter.notifyDataSetChanged();
    }

    public void setOnChangeGalleryItemListener(GuideItemChangeListener listener)
    {
        changeListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Tapping the thumbnail that is already selected neither relabels the panel nor notifies
        // the listener.
        if (selectedIndex == position) return;

        selectedIndex = position;
        updateMediaName();

        if (changeListener != null) changeListener.onItemChanged(position);
    }

    //
    // Button
    //
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        // The listener is stored here and never passed to the superclass, so it receives the five
        // buttons' clicks through onClick and not clicks on the panel itself; callers can tell the
        // buttons apart by v.getId().
        clickListener = listener;
    }

    public void setVisibilityForMenus(int visibility)
    {
        menuLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View v)
    {
        if (clickListener != null) clickListener.onClick(v);
    }
}
