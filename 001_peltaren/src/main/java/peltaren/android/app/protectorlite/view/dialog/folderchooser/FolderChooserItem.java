package peltaren.android.app.protectorlite.view.dialog.folderchooser;

import android.view.View;
import android.widget.TextView;

import java.util.Date;

import peltaren.android.app.protectorlite.R;
import peltaren.android.common.util.DateUtil;

/**
 * FileChooser 에서 각각의 File 정보를 리스트뷰에 표시해주기 위한 View class
 * 
 * <pre>
 * 1. 업무
 * 파일의 정보를 입력받아서 이를 뷰로 보여주기
 * 
 * 2. 기능
 * 2.1 파일 정보를 아규먼트로 입력받음
 * 2.2 이름과 수정 일자를 적용
 * 2.3 뷰 개체를 갱신
 * 
 * </pre>
 * 
 *
 */
public class FolderChooserItem {
	/** 파일 아이템들 */
	private TextView tvName, tvModiDate;
	
	/** 파일 개체 */
	private FolderInfo fileInfo;

	/** 생성자 */
	public FolderChooserItem(View view) {
		// With a null view the text views stay null, and setFileInfo would then throw.
		if (view != null) {
			this.tvName = (TextView) view.findViewById(R.id.tvName);
			this.tvModiDate = (TextView) view.findViewById(R.id.tvModiDate);
		}
	}

	/**
	 * getter 
	 * @return the fileInfo
	 */
	public FolderInfo getFileInfo() {
		return fileInfo;
	}

	/**
	 * 파일 정보를 설정함
	 * @param fileInfo the fileInfo to set
	 */
	public void setFileInfo(FolderInfo fileInfo) {
		this.fileInfo = fileInfo;

		if (fileInfo != null) {
			
			//이름 표시
			String fileName = fileInfo.getName();
			tvName.setText(fileInfo.getName());
			
			// The ".." entry has lastModified -1, so its date is hidden instead of formatted.
			if(fileName.equals(".."))
			{
				tvModiDate.setVisibility(View.GONE);//상위 폴더는 업데이트 날짜 안보이게
				tvModiDate.setText(null);
			}
			else
			{
				// Visibility is set back to shown because a recycled row may have been a ".." row.
				tvModiDate.setText(DateUtil.format(new Date(fileInfo.getLastModified()), 2));
				tvModiDate.setVisibility(View.VISIBLE);//업데이트 날짜 보이게
			}
		}
	}
}
