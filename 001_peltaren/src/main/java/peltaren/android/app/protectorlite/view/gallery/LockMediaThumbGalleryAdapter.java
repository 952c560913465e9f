/*
 * Shows a list of locked files as gallery thumbnails. getView inflates the row layout only when no
 * recycled view is given and keeps a LockMediaThumbWrapper in the view's tag. It then passes the
 * item at that position to setMediaFileVO, which fills the image and the video badge.
 */
package peltaren.android.app.protectorlite.view.gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.db.vo.LockFileVO;
import peltaren.android.app.protectorlite.view.image.LockMediaCachedSquareImageView;
import app.util.StringUtils;

public class LockMediaThumbGalleryAdapter extends BaseAdapter {

	// Context
	private Context context = null;
	// 데이터 리스트
	private List<LockFileVO> mediaList = null;

	public LockMediaThumbGalleryAdapter(Context context,
			List<LockFileVO> mediaFileList) {
		this.context = context;
		// The list is kept by reference, so clear() also empties the caller's list; a null list
		// becomes an empty one, so getCount returns 0.
		this.mediaList = mediaFileList;

		if (mediaFileList == null)
			mediaList = new ArrayList<LockFileVO>();
	}

	/**
	 * 개수 반환
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mediaList.size();
	}

	/**
	 * 잠금 파일 객체 반환
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public LockFileVO getItem(int position) {
		return mediaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LockMediaThumbWrapper holder = null;
		View rowView = convertView;

		if (null == convertView) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = vi.inflate(R.layout.item_gallery_lock_media_thumb, null);
			holder = new LockMediaThumbWrapper(rowView);
			rowView.setTag(holder);
		} else {
			holder = (LockMediaThumbWrapper) rowView.getTag();
		}

		LockFileVO lockFile = getItem(position);
		holder.setMediaFileVO(lockFile);

		return rowView;
	}

	public class LockMediaThumbWrapper {

		private View baseView = null;

		private LockMediaCachedSquareImageView imgThumb = null;
		private LockFileVO mediaFileVo = null;
		private ImageView imgVideoIcon = null;
		private BitmapFactory.Options option = null;

		protected LockMediaThumbWrapper(View base) {
			this.baseView = base;

			if (null != baseView) {
				imgThumb = (LockMediaCachedSquareImageView) this.baseView
						.findViewById(R.id.imgThumb);
				imgVideoIcon = (ImageView) this.baseView
						.findViewById(R.id.imgVideoIcon);
			}

			option = new BitmapFactory.Options();
			option.inPurgeable = true;
			option.inDither = true;
		}

		/**
		 * 미디어 파일 정보 입력
		 * 
		 * @param mediaFile
		 */
		public void setMediaFileVO(LockFileVO mediaFile) {
			mediaFileVo = mediaFile;

			// Without a thumbnail path the row shows the placeholder icon, fit to center, instead
			// of loading a thumbnail.
			if (StringUtils.isNotEmpty(mediaFileVo.getThumPath())) {
				imgThumb.setInfo(mediaFileVo);
				imgThumb.showLockThumbnail();
			} else {
				imgThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imgThumb.setImageResource(R.drawable.ic_no_thumbnail);
			}

			// Type 1 hides the video badge and type 2 shows it; any other type keeps the
			// visibility a recycled row already had.
			switch (mediaFileVo.getType()) {
			case 1: // 이미지
				imgVideoIcon.setVisibility(View.GONE);
				break;
			case 2: // 영상
				imgVideoIcon.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	public void clear() {
		// Empties the list in place without notifying the view, so the caller has to call
		// notifyDataSetChanged.
		this.mediaList.clear();
	}
}
