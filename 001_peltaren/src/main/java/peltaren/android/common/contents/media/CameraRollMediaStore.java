package peltaren.android.common.contents.media;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

/**
 * 카메라롤 미디어 스토어 정보 관련
 */
public class CameraRollMediaStore {
	
	/** 이미지 목록 가져오기 위해 사용하는 컬럼들 */
	public static final String[] IMAGE_COLUMNS = {
		Images.Media._ID,					// 구분 아이디
		Images.Media.TITLE,					// 사진 타이틀(EXIF 태그에 입력된 이미지명)
		Images.Media.DISPLAY_NAME,			// 파일명
		Images.Media.DATA,					// 사진 파일 path (보안상 연결 불가 시 MediaStore.Images.Media.EXTERNAL_CONTENT_URI + 이미지 아이디 로 접근)
		Images.Media.BUCKET_ID,				// Bucket(폴더) 아이디
		Images.Media.BUCKET_DISPLAY_NAME,	// Bucket(폴더) 이름
		Images.Media.DATE_ADDED,			// 사진 추가된 날자
		Images.Media.DATE_MODIFIED,			// 사진 수정된 날자
		Images.Media.SIZE,					// 사진 사이즈
		Images.Media.MIME_TYPE,				// 사진 mimetype
		Images.Media.LATITUDE,				// 촬영 위도 (EXIF의 GPS 태그에 위도가 기록되어있어야 가능)
		Images.Media.LONGITUDE,				// 촬영 경도 (EXIF의 GPS 태그에 경도가 기록되어있어야 가능)
		Images.Media.ORIENTATION };			// 이미지 회전각도
	
	/** 이미지 썸네일 목록 가져오기 위해 사용하는 컬럼들 */
	public static final String[] IMAGE_THUMB_COLUMNS = {
		Images.Thumbnails._ID,		// 썸네일 아이디
		Images.Thumbnails.DATA };	// 썸네일 경로
	
	/** 이미지 그룹 정렬순서(일반 카메라롤 방식) */
	public static final String DEFAULT_IMAGE_BUCKET_ORDER = new StringBuffer().append(Images.Media.BUCKET_ID).append(" ASC, ")
			.append(Images.Media.BUCKET_DISPLAY_NAME).append(" ASC, ").append(Images.Media.DATE_ADDED).append(" DESC").toString();
	
	/** 이미지 정렬순서(추가일 역순) */
	public static final String DEFAULT_IMAGE_ORDER = new StringBuffer().append(Images.Media.DATE_ADDED).append(" DESC").toString();
	
	/** 동영상 목록 가져오기 위해 사용하는 컬럼들 */
	public static final String[] VIDEO_COLUMNS = {
		Video.Media._ID,					// 구분 아이디
		Video.Media.TITLE,					// 동영상 타이틀
		Video.Media.DISPLAY_NAME,			// 파일명
		Video.Media.DATA,					// 동영상 파일 path (보안상 연결 불가 시 MediaStore.Video.Media.EXTERNAL_CONTENT_URI + 동영상 아이디 로 접근)
		Video.Media.BUCKET_ID,				// 동영상 Bucket(폴더) 아이디
		Video.Media.BUCKET_DISPLAY_NAME,	// 동영상 Bucket(폴더) 이름
		Video.Media.DATE_ADDED,				// 동영상 추가된 날자
		Video.Media.DATE_MODIFIED,			// 동영상 수정된 날자
		Video.Media.SIZE,					// 동영상 사이즈
		Video.Media.MIME_TYPE,				// 동영상 mimetype
		Video.Media.LATITUDE,				// 촬영 위도 (EXIF의 GPS 태그에 위도가 기록되어있어야 가능)
		Video.Media.LONGITUDE };			// 촬영 경도 (EXIF의 GPS 태그에 경도가 기록되어있어야 가능)
	
	/** 동영상 썸네일 목록 가져오기 위해 사용하는 컬럼들 */
	public static final String[] VIDEO_THUMB_COLUMNS = {
		Video.Thumbnails._ID,		// 썸네일 아이디
		Video.Thumbnails.DATA };	// 썸네일 경로
	
	/** 동영상 그룹 정렬순서(일반 카메라롤 방식) */
	public static final String DEFAULT_VIDEO_BUCKET_ORDER = new StringBuffer().append(Video.Media.BUCKET_ID).append(" ASC, ")
			.append(Video.Media.BUCKET_DISPLAY_NAME).append(" ASC, ").append(Video.Media.DATE_ADDED).append(" DESC").toString();
	
	/** 동영상 정렬순서(추가일 역순) */
	public static final String DEFAULT_VIDEO_ORDER = new StringBuffer().append(Video.Media.DATE_ADDED).append(" DESC").toString();
	
	/** 이미지 아이디 검색 조건 */
	public static final String IMAGE_ID_WHERE = new StringBuffer().append(Images.Media._ID).append(" = ?").toString();
	
	/** 이미지 썸네일 아이디 검색 조건 */
	public static final String IMAGE_THUMB_ID_WHERE = new StringBuffer().append(Images.Thumbnails.IMAGE_ID).append(" = ?").toString();
	
	/** 동영상 아이디 검색 조건 */
	public static final String VIDEO_ID_WHERE = new StringBuffer().append(Video.Media._ID).append(" = ?").toString();
	
	/** 동영상 썸네일 아이디 검색 조건 */
	public static final String VIDEO_THUMB_ID_WHERE = new StringBuffer().append(Video.Thumbnails.VIDEO_ID).append(" = ?").toString();
	
	/**
	 * 이미지 목록 얻기
	 * 
	 * @param context 현재 컨텍스트
	 * @param additionalSDCardPath 추가 SD카드 경로
	 * @return 이미지 목록 (추가된 날자 순으로 역순 정렬)
	 */
	public static List<CameraMediaInfo> getImages(Context context, String additionalSDCardPath) {
		// Returns every image row with the newest DATE_ADDED first. A null or empty cursor gives
		// an empty list, never null.
		List<CameraMediaInfo> ret = new ArrayList<CameraMediaInfo>();
		Cursor cursor = context.getContentResolver().query(
				Images.Media.EXTERNAL_CONTENT_URI,			// 이미지 미디어 스토어 
				IMAGE_COLUMNS,								// 표시 컬럼
				null,										// WHERE 관련
				null,										// 선택 관련 파라미터
				DEFAULT_IMAGE_ORDER);						// 정렬순서
		
		if((cursor != null) && (cursor.moveToFirst() == true)) {
			// 테이블 컬럼 인덱스로 변경
			int[] colIndex = getImageColumnIndex(cursor);
			
			try {
				do {
					// 미디어 정보 수집
					CameraMediaInfo item = new CameraMediaInfo();
					// colIndex[k] holds the cursor position of IMAGE_COLUMNS[k], so these reads
					// must keep that array's order. Inserting a column there shifts every index
					// after it.
					item.setId(cursor.getLong(colIndex[0]));
					item.setTitle(cursor.getString(colIndex[1]));
					item.setDisplayName(cursor.getString(colIndex[2]));
					item.setData(cursor.getString(colIndex[3]));
					item.setBucketId(cursor.getString(colIndex[4]));
					item.setBucketDisplayName(cursor.getString(colIndex[5]));
					item.setDateAdded(cursor.getLong(colIndex[6]));
					item.setDateModified(cursor.getLong(colIndex[7]));
					item.setSize(cursor.getLong(colIndex[8]));
					item.setMimeType(cursor.getString(colIndex[9]));
					item.setLatitude(cursor.getDouble(colIndex[10]));
					item.setLongitude(cursor.getDouble(colIndex[11]));
					item.setOrientation(cursor.getInt(colIndex[12]));
					
					// 추가 SD카드 여부 설정
					if(StringUtils.isNotEmpty(additionalSDCardPath) && item.getData().startsWith(additionalSDCardPath) ) {
						// Set to true only when a non-empty extra-card path is given and the file
						// path begins with it. For example, "/storage/ext/DCIM/a.jpg" under the
						// prefix "/storage/ext" is marked true. Checking isNotEmpty first keeps a
						// missing path from reaching startsWith.
						item.setAdditionalSDCard(true);
					}
					else {
						item.setAdditionalSDCard(false);
					}
					
					ret.add(item);
				} while(cursor.moveToNext() == true);
			}
			finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}
		else if(cursor != null) {
			cursor.close();
		}
		
		return ret;
	}
	
	/**
	 * 이미지 폴더 목록 얻기
	 * 
	 * @param context 현재 컨텍스트
	 * @param additionalSDCardPath 추가 SD카드 경로
	 * @return 이미지 폴더 목록 (추가된 날자 순으로 역순 정렬)
	 */
	public static List<CameraFolderInfo> getBucketImages(Context context, String additionalSDCardPath) {
		// Builds one CameraFolderInfo per bucket, with folders in ascending BUCKET_ID order. An
		// empty store, or one where every file is missing, gives an empty list.
		List<CameraFolderInfo> ret = new ArrayList<CameraFolderInfo>();
		Cursor cursor = context.getContentResolver().query(
				Images.Media.EXTERNAL_CONTENT_URI,		// 이미지 미디어 스토어 
				IMAGE_COLUMNS,							// 표시 컬럼
				null,									// WHERE 관련
				null,									// 선택 관련 파라미터
				DEFAULT_IMAGE_BUCKET_ORDER);			// 버킷 정렬순서
		
		if((cursor != null) && (cursor.moveToFirst() == true)) {
			// 테이블 컬럼 인덱스로 변경
			int[] colIndex = getImageColumnIndex(cursor);
			
			try {
				CameraMediaInfo media;
				CameraFolderInfo folder = null;
				do {
					// 미디어 정보 수집
					media = new CameraMediaInfo();
					media.setId(cursor.getLong(colIndex[0]));
					media.setTitle(cursor.getString(colIndex[1]));
					media.setDisplayName(cursor.getString(colIndex[2]));
					media.setData(cursor.getString(colIndex[3]));
					media.setBucketId(cursor.getString(colIndex[4]));
					media.setBucketDisplayName(cursor.getString(colIndex[5]));
					media.setDateAdded(cursor.getLong(colIndex[6]));
					media.setDateModified(cursor.getLong(colIndex[7]));
					media.setSize(cursor.getLong(colIndex[8]));
					media.setMimeType(cursor.getString(colIndex[9]));
					media.setLatitude(cursor.getDouble(colIndex[10]));
					media.setLongitude(cursor.getDouble(colIndex[11]));
					media.setOrientation(cursor.getInt(colIndex[12]));

					// 미디어 원본 없는 데이타는 제외
					if(new File(media.getData()).exists() == false) {
						// In a do-while, continue jumps to the moveToNext condition, so a row
						// whose file is gone from disk is skipped without ending the loop, and
						// before it can open or join a folder.
						continue;
					}
					
					// 추가 SD카드 여부 설정
					if(StringUtils.isNotEmpty(additionalSDCardPath) && media.getData().startsWith(additionalSDCardPath) ) {
						media.setAdditionalSDCard(true);
					}
					else {
						media.setAdditionalSDCard(false);
					}
					
					// 그룹내에 이미지 추가
					// 새로운 폴더의 처음 이미지일 시 그룹내 추가
					if((folder == null) || (folder.getBucketId().equals(media.getBucketId()) == false)) {
						// Grouping only compares with the previous folder, so it depends on the
						// query sorting by BUCKET_ID first. If rows of one bucket were not
						// adjacent, that bucket would yield several folders. For example, bucket
						// ids A, A, B give two folders holding two items and one item.
						folder = new CameraFolderInfo();
						folder.setBucketId(media.getBucketId());
						folder.setBucketDisplayName(media.getBucketDisplayName());
						
						ret.add(folder);
					}

					// Within a folder, items keep the cursor order, which is DATE_ADDED descending
					// inside each bucket.
					folder.addMedia(media);
				} while(cursor.moveToNext() == true);
			}
			finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}
		else if(cursor != null) {
			cursor.close();
		}
		
		return ret;
	}
	
	/**
	 * 동영상 목록 얻기
	 * 
	 * @param context 현재 컨텍스트
	 * @param additionalSDCardPath 추가 SD카드 경로
	 * @return 동영상 목록 (추가된 날자 순으로 역순 정렬)
	 */
	public static List<CameraMediaInfo> getVideos(Context context, String additionalSDCardPath) {
		// Returns every video row with the newest DATE_ADDED first. A null or empty cursor gives
		// an empty list.
		List<CameraMediaInfo> ret = new ArrayList<CameraMediaInfo>();
		Cursor cursor = context.getContentResolver().query(
				Video.Media.EXTERNAL_CONTENT_URI,			// 동영상 미디어 스토어 
				VIDEO_COLUMNS,								// 표시 컬럼
				null,										// WHERE 관련
				null,										// 선택 관련 파라미터
				DEFAULT_VIDEO_ORDER);						// 정렬순서
		
		if((cursor != null) && (cursor.moveToFirst() == true)) {
			// 테이블 컬럼 인덱스로 변경
			int[] colIndex = getVideoColumnIndex(cursor);
			
			try {
				do {
					// 미디어 정보 수집
					CameraMediaInfo item = new CameraMediaInfo(CameraRollMediaType.VIDEO);
					// VIDEO_COLUMNS ends at longitude (index 11) and has no orientation entry, so
					// there is no index 12 to read here.
					item.setId(cursor.getLong(colIndex[0]));
					item.setTitle(cursor.getString(colIndex[1]));
					item.setDisplayName(cursor.getString(colIndex[2]));
					item.setData(cursor.getString(colIndex[3]));
					item.setBucketId(cursor.getString(colIndex[4]));
					item.setBucketDisplayName(cursor.getString(colIndex[5]));
					item.setDateAdded(cursor.getLong(colIndex[6]));
					item.setDateModified(cursor.getLong(colIndex[7]));
					item.setSize(cursor.getLong(colIndex[8]));
					item.setMimeType(cursor.getString(colIndex[9]));
					item.setLatitude(cursor.getDouble(colIndex[10]));
					item.setLongitude(cursor.getDouble(colIndex[11]));
					
					// 추가 SD카드 여부 설정
					if(StringUtils.isNotEmpty(additionalSDCardPath) && item.getData().startsWith(additionalSDCardPath) ) {
						item.setAdditionalSDCard(true);
					}
					else {
						item.setAdditionalSDCard(false);
					}
					
					ret.add(item);
				} while(cursor.moveToNext() == true);
			}
			finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}
		else if(cursor != null) {
			cursor.close();
		}
		
		return ret;
	}
	
	/**
	 * 동영상 폴더 목록 얻기
	 * 
	 * @param context 현재 컨텍스트
	 * @param additionalSDCardPath 추가 SD카드 경로
	 * @return 동영상 폴더 목록 (추가된 날자 순으로 역순 정렬)
	 */
	public static List<CameraFolderInfo> getBucketVideos(Context context, String additionalSDCardPath) {
		// Builds one folder per bucket in ascending BUCKET_ID order. Each folder's videos are
		// newest first.
		List<CameraFolderInfo> ret = new ArrayList<CameraFolderInfo>();
		Cursor cursor = context.getContentResolver().query(
				Video.Media.EXTERNAL_CONTENT_URI,		// 동영상 미디어 스토어 
				VIDEO_COLUMNS,							// 표시 컬럼
				null,									// WHERE 관련
				null,									// 선택 관련 파라미터
				DEFAULT_VIDEO_BUCKET_ORDER);			// 그룹 정렬순서
		
		if((cursor != null) && (cursor.moveToFirst() == true)) {
			// 테이블 컬럼 인덱스로 변경
			int[] colIndex = getVideoColumnIndex(cursor);
			
			try {
				CameraMediaInfo media;
				CameraFolderInfo folder = null;
				do {
					// 미디어 정보 수집
					media = new CameraMediaInfo(CameraRollMediaType.VIDEO);
					media.setId(cursor.getLong(colIndex[0]));
					media.setTitle(cursor.getString(colIndex[1]));
					media.setDisplayName(cursor.getString(colIndex[2]));
					media.setData(cursor.getString(colIndex[3]));
					media.setBucketId(cursor.getString(colIndex[4]));
					media.setBucketDisplayName(cursor.getString(colIndex[5]));
					media.setDateAdded(cursor.getLong(colIndex[6]));
					media.setDateModified(cursor.getLong(colIndex[7]));
					media.setSize(cursor.getLong(colIndex[8]));
					media.setMimeType(cursor.getString(colIndex[9]));
					media.setLatitude(cursor.getDouble(colIndex[10]));
					media.setLongitude(cursor.getDouble(colIndex[11]));
					
					// 추가 SD카드 여부 설정
					if(StringUtils.isNotEmpty(additionalSDCardPath) && media.getData().startsWith(additionalSDCardPath) ) {
						media.setAdditionalSDCard(true);
					}
					else {
						media.setAdditionalSDCard(false);
					}
					
					// 그룹내에 동영상 추가
					// 새로운 폴더의 처음 동영상일 시 그룹내 추가
					if((folder == null) || (folder.getBucketId().equals(media.getBucketId()) == false)) {
						folder = new CameraFolderInfo();
						folder.setBucketId(media.getBucketId());
						folder.setBucketDisplayName(media.getBucketDisplayName());
						
						ret.add(folder);
					}

					// Same grouping rule as for images: a new folder starts only when BUCKET_ID
					// differs from the previous row's, so it relies on DEFAULT_VIDEO_BUCKET_ORDER.
					folder.addMedia(media);
				} while(cursor.moveToNext() == true);
			}
			finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}
		else if(cursor != null) {
			cursor.close();
		}
		
		return ret;
	}

	/**
	 * 카메라에서 촬영한 이미지 정보 얻기
	 * 
	 * @param activity 현재 액티비티
	 * @param cameraUri 카메라에서 촬영한 이미지 URI
	 * @return 카메라로 촬영한 이미지 정보 (없을 시 null)
	 */
	public CameraMediaInfo getCameraImage(Activity activity, Uri cameraUri) {
		CameraMediaInfo ret = null;
		// No selection or sort order is passed, so the URI alone chooses the row. Only the first
		// row is read, and null is returned when the cursor is null or empty.
		Cursor cursor = activity.getContentResolver().query(cameraUri, IMAGE_COLUMNS, null, null, null);
		
		if((cursor != null) && (cursor.moveToFirst() == true)) {
			// 테이블 컬럼 인덱스로 변경
			int[] colIndex = getImageColumnIndex(cursor);
			
			try {
				CameraMediaInfo item = new CameraMediaInfo(CameraRollMediaType.IMAGE);
				item.setId(cursor.getLong(colIndex[0]));
				item.setTitle(cursor.getString(colIndex[1]));
				item.setDisplayName(cursor.getString(colIndex[2]));
				item.setData(cursor.getString(colIndex[3]));
				item.setBucketId(cursor.getString(colIndex[4]));
				item.setBucketDisplayName(cursor.getString(colIndex[5]));
				item.setDateAdded(cursor.getLong(colIndex[6]));
				item.setDateModified(cursor.getLong(colIndex[7]));
				item.setSize(cursor.getLong(colIndex[8]));
				item.setMimeType(cursor.getString(colIndex[9]));
				item.setLatitude(cursor.getDouble(colIndex[10]));
				item.setLongitude(cursor.getDouble(colIndex[11]));
				item.setOrientation(cursor.getInt(colIndex[12]));
				
				ret = item;
			}
			finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}
		else if(cursor != null) {
			cursor.close();
		}
		return ret;
	}
	
	/**
	 * 카메라에서 촬영한 동영상 정보 얻기
	 * 
	 * @param activity 현재 액티비티
	 * @param cameraUri 카메라에서 녹화한 동영상 URI
	 * @return 카메라로 녹화한 동영상 정보 (없을 시 null)
	 */
	public CameraMediaInfo getCameraVideo(Activity activity, Uri cameraUri) {
		CameraMediaInfo ret = null;
		// As with the image lookup, only the first row of the URI's result is read, and null means
		// a null or empty cursor.
		Cursor cursor = activity.getContentResolver().query(cameraUri, VIDEO_COLUMNS, null, null, null);
		
		if((cursor != null) && (cursor.moveToFirst() == true)) {
			// 테이블 컬럼 인덱스로 변경
			int[] colIndex = getVideoColumnIndex(cursor);
			
			try {
				// 미디어 정보 수집
				CameraMediaInfo item = new CameraMediaInfo(CameraRollMediaType.VIDEO);
				item.setId(cursor.getLong(colIndex[0]));
				item.setTitle(cursor.getString(colIndex[1]));
				item.setDisplayName(cursor.getString(colIndex[2]));
				item.setData(cursor.getString(colIndex[3]));
				item.setBucketId(cursor.getString(colIndex[4]));
				item.setBucketDisplayName(cursor.getString(colIndex[5]));
				item.setDateAdded(cursor.getLong(colIndex[6]));
				item.setDateModified(cursor.getLong(colIndex[7]));
				item.setSize(cursor.getLong(colIndex[8]));
				item.setMimeType(cursor.getString(colIndex[9]));
				item.setLatitude(cursor.getDouble(colIndex[10]));
				item.setLongitude(cursor.getDouble(colIndex[11]));
				
				ret = item;
			}
			finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}
		else if(cursor != null) {
			cursor.close();
		}
		return ret;
	}
	
	/**
	 * 이미지 썸네일 정보 얻기
	 * 
	 * @param context 현재 컨텍스트
	 * @param originalImageId 원본 이미지 아이디
	 * @return 썸네일 정보 (없을 시 null)
	 */
	public static MediaThumbnailVO getImageThumb(Context context, String originalImageId) {
		MediaThumbnailVO ret = null;
		Cursor cursor = context.getContentResolver().query(
				Images.Thumbnails.EXTERNAL_CONTENT_URI,			// 이미지 썸네일 미디어 스토어 
				IMAGE_THUMB_COLUMNS,							// 표시 컬럼
				IMAGE_THUMB_ID_WHERE,							// 이미지 아이디 조회
				new String[] {originalImageId},					// 선택 관련 파라미터
				null);											// 정렬순서
		
		if((cursor != null) && (cursor.moveToFirst() == true)) {
			try {
				ret = new MediaThumbnailVO(CameraRollMediaType.IMAGE);
				// Positions 0 and 1 follow the IMAGE_THUMB_COLUMNS projection (_ID, DATA). Only
				// the first matching thumbnail row is read.
				ret.setId(cursor.getLong(0));
				ret.setData(cursor.getString(1));
			}
			finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}
		else if(cursor != null) {
			cursor.close();
		}
		
		return ret;
	}
	
	/**
	 * 동영상 썸네일 정보 얻기
	 * 
	 * @param context 현재 컨텍스트
	 * @param originalVideoId 원본 동영상 아이디
	 * @return 썸네일 정보 (없을 시 null)
	 */
	public static MediaThumbnailVO getVideoThumb(Context context, String originalVideoId) {
		MediaThumbnailVO ret = null;
		Cursor cursor = context.getContentResolver().query(
				Video.Thumbnails.EXTERNAL_CONTENT_URI,			// 동영상 썸네일 미디어 스토어 
				VIDEO_THUMB_COLUMNS,							// 표시 컬럼
				VIDEO_THUMB_ID_WHERE,							// 동영상 아이디 조회
				new String[] {originalVideoId},					// 선택 관련 파라미터
				null);											// 정렬순서
		
		if((cursor != null) && (cursor.moveToFirst() == true)) {
			try {
				ret = new MediaThumbnailVO(CameraRollMediaType.VIDEO);
				// Positions 0 and 1 follow VIDEO_THUMB_COLUMNS (_ID, DATA). Only the first
				// matching row is used.
				ret.setId(cursor.getLong(0));
				ret.setData(cursor.getString(1));
			}
			finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		}
		else if(cursor != null) {
			cursor.close();
		}
		
		return ret;
	}
	
	/**
	 * 이미지 정보 수정하기
	 * @param context 현재 컨텍스트
	 * @param imageId 이미지 아이디
	 * @param values 수정할 필드값들(MediaStore.Images.ImageColumns 들만 가능)
	 * @return 수정 성공시 true
	 */
	public static boolean updateImageInfo(Context context, long imageId, ContentValues values) {
		// Matches by _ID only. The long id is bound as text, so 42 becomes "42" for the "?"
		// placeholder. Returns true when at least one row changed, and false when no row matches.
		int updateCount = context.getContentResolver().update(
				Images.Media.EXTERNAL_CONTENT_URI,
				values,
				IMAGE_ID_WHERE,
				new String[] {String.valueOf(imageId)});
		
		return ((updateCount > 0) ? true : false);
	}
	
	/**
	 * 이미지 삭제하기
	 * @param context 현재 컨텍스트
	 * @param imageId 이미지 아이디
	 * @return 삭제 성공시 true
	 */
	public static boolean deleteImage(Context context, long imageId) {
		// Returns true when at least one row was removed, and false when no row has that id.
		int deleteCount = context.getContentResolver().delete(
				Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_ID_WHERE,
				new String[] {String.valueOf(imageId)});
		
		return ((deleteCount > 0) ? true : false);
	}
	
	/**
	 * 동영상 삭제하기
	 * @param context 현재 컨텍스트
	 * @param videoId 동영상 아이디
	 * @return 삭제 성공시 true
	 */
	public static boolean deleteVideo(Context context, long videoId) {
		// Returns true when at least one row was removed from the video store.
		int deleteCount = context.getContentResolver().delete(
				Video.Media.EXTERNAL_CONTENT_URI,
				IMAGE_ID_WHERE,
				new String[] {String.valueOf(videoId)});
		
		return ((deleteCount > 0) ? true : false);
	}
	
	/**
	 * 이미지 컬럼 인덱스 정보
	 * @param cursor 커서
	 * @return 컬럼 인덱스 정보
	 */
	private static int[] getImageColumnIndex(Cursor cursor) {
		// Looks up each projected column by name once per query, so the row loop can read by
		// position. The result has exactly the projection's length and order.
		int[] ret = new int[IMAGE_COLUMNS.length];
		for(int i = 0; i < ret.length; i++) {
			ret[i] = cursor.getColumnIndex(IMAGE_COLUMNS[i]);
		}
		
		return ret;
	}
	
	/**
	 * 동영상 컬럼 인덱스 정보
	 * @param cursor 커서
	 * @return 컬럼 인덱스 정보
	 */
	private static int[] getVideoColumnIndex(Cursor cursor) {
		// Same as the image lookup, but the array has VIDEO_COLUMNS.length (12) entries.
		int[] ret = new int[VIDEO_COLUMNS.length];
		for(int i = 0; i < ret.length; i++) {
			ret[i] = cursor.getColumnIndex(VIDEO_COLUMNS[i]);
		}
		
		return ret;
	}
	
	/**
	 * 카메라롤 미디어 종류 구분(이미지/동영상)
	 */
	public enum CameraRollMediaType {
		/**
		 * Passed to the CameraMediaInfo and MediaThumbnailVO constructors to mark which store a
		 * record came from.
		 */
		IMAGE,		// 이미지
		VIDEO		// 동영상
	}
	
}
