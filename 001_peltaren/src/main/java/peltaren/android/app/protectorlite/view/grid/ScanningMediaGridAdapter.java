package peltaren.android.app.protectorlite.view.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.data.ScanningMediaGridDS;
import peltaren.android.app.protectorlite.view.dialog.SelectMediaDialog;
import peltaren.android.app.protectorlite.view.image.CameraRollCachedImageView;
import peltaren.android.common.contents.media.MediaInfo;
import peltaren.android.common.data.DataQuery;
import peltaren.android.common.data.DataService;
import peltaren.android.common.widget.util.ViewDeprecatedUtil;

/**
 * Grid adapter for scanned media in the select dialog. It holds image and video folders and single
 * images and videos, each with a check mark.
 */
public class ScanningMediaGridAdapter extends BaseAdapter implements
DataService.OnDateServiceListener {

	// 소유자
	private SelectMediaDialog ownerView = null;
	// 데이터 서비스
	private ScanningMediaGridDS ds = null;

	// 현재 리스트 정보
	private List<MediaInfo> mediaList = null;
	// 미디어 view 객체
	private MediaViewWrapper wrapper = null;

	// 데이터 서비스 리스너
	private List<DataService.OnDateServiceListener> observer = new ArrayList<DataService.OnDateServiceListener>();

	/**
	 * 멤버 초기화
	 */
	public ScanningMediaGridAdapter(SelectMediaDialog ownerView, ScanningMediaGridDS dataService) {
		this.ownerView = ownerView;
		this.ds = dataService;

		this.mediaList = new ArrayList<MediaInfo>();
	}

	/**
	 * 현재 리스트 개수 반환
	 */
	@Override
	public int getCount() {
		return mediaList.size();
	}

	/**
	 * 선택된 position에 맞는 객체 반환
	 */
	@Override
	public MediaInfo getItem(int position) {
		return mediaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * adapter view 반환
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// view 생성
		if (view == null) {
			view = LayoutInflater.from(this.ownerView.getOwnerAct()).inflate(
					R.layout.item_grid_select_media_dialog, null);
			// wrapper is one field for the whole adapter and only holds the last bound row's
			// holder. Each row's own holder lives in its view tag.
			wrapper = new MediaViewWrapper(view);
			view.setTag(wrapper);
		} 
		// view 재사용
		else {
			wrapper = (MediaViewWrapper) view.getTag();
		}

		// 미디어 info 입력
		MediaInfo mediaInfo = getItem(position);
		wrapper.setMediaInfo(mediaInfo);

		return view;
	}


	/**
	 * 미디어 view 클래스
	 */
	public class MediaViewWrapper {

		private View baseView = null;
		// 그리드 개별 뷰
		private FrameLayout lyMedia = null;
		// 미디어 썸네일 뷰
		private CameraRollCachedImageView viewMedia = null;
		// 체크 뷰
		private ImageView checkMedia = null;
		// 미디어 정보
		private MediaInfo mediaInfo = null;
		// 비디오 아이콘 뷰
		private ImageView viewVideoIcon = null;
		// SD카드 아이콘 뷰
		private ImageView viewSDCard = null;
		// 미디어 명 뷰
		private TextView textMediaName = null;

		/**
		 * 멤버 초기화
		 * 
		 * @param base
		 */
		protected MediaViewWrapper(View base) {
			this.baseView = base;

			if (null != baseView) {
				lyMedia = (FrameLayout) this.baseView.findViewById(R.id.lyMedia);
				viewMedia = (CameraRollCachedImageView) this.baseView
						.findViewById(R.id.viewMedia);
				viewVideoIcon = (ImageView) this.baseView.findViewById(R.id.viewVideoIcon);
				viewSDCard = (ImageView) this.baseView.findViewById(R.id.viewSDCard);
				checkMedia = (ImageView) this.baseView.findViewById(R.id.checkMedia);
				textMediaName = (TextView) this.baseView.findViewById(R.id.textMediaName);
			}
		}

		/**
		 * 체크 view 반환
		 */
		public ImageView getCheckMedia() {
			return checkMedia;
		}

		/**
		 * 체크 view 지정
		 * 
		 * @param checkMedia
		 */
		public void setCheckMedia(ImageView checkMedia) {
			this.checkMedia = checkMedia;
		}

		/**
		 * 미디어 info 객체 반환
		 */
		public MediaInfo getMediaInfo() {
			return mediaInfo;
		}

		/**
		 * 미디어 info 객체 지정
		 * 
		 * @param mediaInfo
		 */
		public void setMediaInfo(MediaInfo mediaInfo) {
			// Binding the same object skips the redraw. The check view and click listener are
			// still set again every time.
			if (this.mediaInfo != mediaInfo) {

				this.mediaInfo = mediaInfo;

				// Folder rows show the SD card state through the folder icon variant, so the
				// separate SD badge stays hidden. Media rows show the badge instead.
				if (this.mediaInfo.getType() == MediaInfo.TYPE.IMEGE_FOLD) {

					ViewDeprecatedUtil.setBackground(lyMedia, null);

					// An image folder that holds videos uses the video folder icon.
					if (this.mediaInfo.existVideoMedia()) {
						viewVideoIcon.setVisibility(View.GONE);
						if (this.mediaInfo.isExternal()) {
							viewMedia.setImageResource(R.drawable.ic_camera_video_folder_sd);
						} else {
							viewMedia.setImageResource(R.drawable.ic_camera_video_folder);
						}
					} else {
						viewVideoIcon.setVisibility(View.GONE);
						if (this.mediaInfo.isExternal()) {
							viewMedia.setImageResource(R.drawable.ic_camera_photo_folder_sd);
						} else {
							viewMedia.setImageResource(R.drawable.ic_camera_photo_folder);
						}
					}

					// SD카드 미디어
					viewSDCard.setVisibility(View.GONE);

					textMediaName.setVisibility(View.VISIBLE);
					// The label is the count and then the name, e.g. "(12) Trip".
					textMediaName.setText(String.format("(%d) %s", this.mediaInfo.getChildMediaList().size(), this.mediaInfo.getDisplayName()));

				} else if (this.mediaInfo.getType() == MediaInfo.TYPE.VIDEO_FOLD) {

					ViewDeprecatedUtil.setBackground(lyMedia, null);

					viewVideoIcon.setVisibility(View.GONE);
					if (this.mediaInfo.isExternal()) {
						viewMedia.setImageResource(R.drawable.ic_camera_video_folder_sd);
					} else {
						viewMedia.setImageResource(R.drawable.ic_camera_video_folder);
					}

					// SD카드 미디어
					viewSDCard.setVisibility(View.GONE);

					textMediaName.setVisibility(View.VISIBLE);
					textMediaName.setText(String.format("(%d) %s", this.mediaInfo.getChildMediaList().size(), this.mediaInfo.getDisplayName()));

				} else if (this.mediaInfo.getType() == MediaInfo.TYPE.IMAGE_MEDIA) {

					// Media rows restore the thumb background that folder rows clear, since rows
					// are recycled across types.
					lyMedia.setBackgroundResource(R.drawable.bg_main_thumb);
					viewVideoIcon.setVisibility(View.GONE);

					// 세로방향 이미지일 경우 처리
					viewMedia.setAdjustViewBounds(true);

					if (mediaInfo != null) {
						viewMedia.setInfo(mediaInfo);
						viewMedia.showThumbnail();
					} else {
						viewMedia.setImageResource(R.drawable.ic_no_thumbnail);
					}

					// SD카드 미디어
					if (mediaInfo.isExternal()) {
						viewSDCard.setVisibility(View.VISIBLE);
					} else {
						viewSDCard.setVisibility(View.GONE);
					}

					textMediaName.setVisibility(View.GONE);

				} else if (this.mediaInfo.getType() == MediaInfo.TYPE.VIDEO_MEDIA) {

					lyMedia.setBackgroundResource(R.drawable.bg_main_thumb);
					viewVideoIcon.setVisibility(View.VISIBLE);

					// 세로방향 이미지일 경우 처리
					viewMedia.setAdjustViewBounds(true);

					if (mediaInfo != null) {
						viewMedia.setInfo(mediaInfo);
						viewMedia.showThumbnail();
					} else {
						viewMedia.setImageResource(R.drawable.ic_no_thumbnail);
					}

					// SD카드 미디어
					if (mediaInfo.isExternal()) {
						viewSDCard.setVisibility(View.VISIBLE);
					} else {
						viewSDCard.setVisibility(View.GONE);
					}

					textMediaName.setVisibility(View.GONE);
				}
			}

			// 체크 박스 노출
			diaplayCheckView();
			
			// 체크박스 클릭 이벤트 처리
			checkMedia.setOnClickListener(new View.OnClickListener() {
				// The listener reads the wrapper's mediaInfo field at click time, so after a
				// rebind it acts on the current item. Each click flips the selection, updates the
				// mark and tells the dialog whether the item was added or removed.
				@Override
				public void onClick(View view) {
					// 선택 변경
					mediaInfo.reverseSelected();

					// 선택된 항목은 On 이미지, 아닌 항목은 Off 이미지로 변경
					if (mediaInfo.isSelected()) {
						checkMedia.setBackgroundResource(R.drawable.ic_check_on);
						// 리스너 - 선택된 미디어 처리
						ownerView.selectedMedia(mediaInfo);
					} else {
						checkMedia.setBackgroundResource(R.drawable.ic_check_off);
						// 리스너 - 제외된 미디어 처리
						ownerView.unselectedMedia(mediaInfo);
					}
				}
			});
		}


		/**
		 * 미디어 타입별 체크 뷰 지정
		 * 
		 * 미디어 폴더인 경우 선택된 폴더 목록에 있으면 half 이미지로 노출
		 * 미디어인 경우 체크 뷰 활성화 후 색 변경
		 */
		public void diaplayCheckView() {

			// Media rows show only on or off. A folder row shows on when the folder itself is
			// selected, half when it is in the dialog's selected-folder list, and off otherwise.
			// The mark is always visible.
			if (mediaInfo.getType() == MediaInfo.TYPE.IMAGE_MEDIA || mediaInfo.getType() == MediaInfo.TYPE.VIDEO_MEDIA) {

				// 선택된 항목은 On 이미지, 아닌 항목은 Off 이미지로 변경
				if (mediaInfo.isSelected()) {
					checkMedia.setBackgroundResource(R.drawable.ic_check_on);
				} else {
					checkMedia.setBackgroundResource(R.drawable.ic_check_off);
				}

				checkMedia.setVisibility(View.VISIBLE);
			} else {

				// 선택된 항목은 On 이미지, 아닌 항목은 Off 이미지로 변경
				if (mediaInfo.isSelected()) {
					checkMedia.setBackgroundResource(R.drawable.ic_check_on);
				} else {
					// 폴더 리스트에 선택된 폴더 목록이 존재하면 ...
					if (ownerView.getSelectedFoldList().contains(mediaInfo)) {
						checkMedia.setBackgroundResource(R.drawable.ic_check_on_half);
					} else {
						checkMedia.setBackgroundResource(R.drawable.ic_check_off);
					}
				}
				checkMedia.setVisibility(View.VISIBLE);
			}
		}
	}



	/**
	 * 리스트 비우기
	 */
	public void clear() {
		this.mediaList.clear();
	}

	/**
	 * 데이터 조회가 끝난 경우 리스너 호출
	 */
	@Override
	public void onDateServiceComplete(int errorCode, DataQuery query) {

		// Only code 1 replaces the list, and the grid is notified before the observers, so they
		// see the new rows. Any other code changes nothing and calls no observer.
		if (errorCode == 1) {
			// 리스트 데이터 clear
			clear();

			// 미디어 리스트 설정
			this.mediaList.addAll(this.ds.getMediaList());

			// 데이터 변경 알림 
			notifyDataSetChanged();

			// observer에 추가된 리스너 호출 처리
			for (DataService.OnDateServiceListener resultListener : observer) {
				resultListener.onDateServiceComplete(errorCode, query);
			}
		}
	}

	/**
	 * 리스너 추가
	 * 
	 * @param listener
	 */
	public void addOnDateServiceListener(DataService.OnDateServiceListener listener) {
		// The same listener can be added twice and is then called twice. Each remove call drops
		// one entry.
		this.observer.add(listener);
	}

	/**
	 * 리스너 삭제
	 * 
	 * @param listener
	 */
	public void removeOnDateServiceListener(DataService.OnDateServiceListener listener) {
		this.observer.remove(listener);
	}

	/**
	 * 	현재 미디어 리스트 반환
	 */
	public List<MediaInfo> getMediaList() {
		// Returns the live list, so changes made by the caller show in the grid.
		return mediaList;
	}

	/**
	 * 	현재 미디어 리스트 지정
	 * 
	 * @param mediaList
	 */
	public void setMediaList(List<MediaInfo> mediaList) {
		// Replaces the list without calling notifyDataSetChanged, so the grid redraws only when
		// notified. The next onDateServiceComplete clears and refills the list passed here.
		this.mediaList = mediaList;
	}

	/**
	 * 	그리드 데이터 서비스 반환
	 */
	public ScanningMediaGridDS getDataService() {
		return this.ds;
	}
}
