package peltaren.android.app.protectorlite.view.dialog.folderchooser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import peltaren.android.app.protectorlite.R;
import app.util.StringUtils;

/**
 * 
 * <pre>
 * 1. 업무
 * 파일 선택창을 보여주는 Dialog
 * 
 * 2. 기능
 * 2.1 외부 저장소 내의 파일 선택창을 보여줌
 * 2.2 선택된 파일의 Interactive 수행
 * </pre>
 * 
 *
 */
public class FolderChooserDialog extends Dialog implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/** 화면 관련 변수들 */
	private ImageView ivNewFolder;
	private Button btnCancel;
	private Button btnSelect;
	private TextView tvCurrentPath;
	private ListView ltvFileChooser;
	private FolderChooserAdapter fileChooserAdapter;
	private File currentFolder;//현재 브라우징 되는 경로 정보
	
	private OnChooseFolderListener onChooseFolderListener;
	
	public FolderChooserDialog(Context context) {
		super(context);
		initialize();
	}

	public FolderChooserDialog(Context context, int theme) {
		super(context, theme);
		initialize();
	}

	/**
	 * 초기화 설정
	 */
	private void initialize() 
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//배경 투명하게
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_folder_chooser);
		// The window is stretched to full screen after the content is set, over a transparent
		// background.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		/** 화면 변수들 초기화 */
		fileChooserAdapter = new FolderChooserAdapter(getContext());
		tvCurrentPath = (TextView)findViewById(R.id.tvCurrentPath);
		ltvFileChooser = (ListView)findViewById(R.id.ltvFileChooser);
		ltvFileChooser.setOnItemClickListener(this);
		//File chooser adapter 설정
		ltvFileChooser.setAdapter(fileChooserAdapter);
		//버튼
		ivNewFolder = (ImageView)findViewById(R.id.ivNewFolder);
		ivNewFolder.setOnClickListener(this);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnSelect = (Button)findViewById(R.id.btnSelect);
		btnSelect.setOnClickListener(this);
		
		/** 초기 위치 설정.  SD card */
		currentFolder = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
	}

	/**
	 * Back climbs one level at a time until the folder's name equals the storage root's name or no
	 * parent exists. Only then does it close the dialog.
	 */
	@Override
	public void onBackPressed() 
	{
		//최상위 일 경우 종료, 아니면 상위 경로로 이동
		if(!currentFolder.getName().equals(Environment.getExternalStorageDirectory().getName())
				&& currentFolder.getParentFile() != null)
		{
			currentFolder = currentFolder.getParentFile();
			refreshFileChooserList();
		}
		else
		{
			dismiss();
		}
	}
	
	@Override
	public void show()
	{
		// The list is rebuilt on every show. It reflects the filesystem as it is now and keeps the
		// last browsed folder, since currentFolder survives dismissal.
		refreshFileChooserList();
		
		super.show();
	}
	
	/**
	 * File chooser 초기 상태 설정 
	 */
	private void refreshFileChooserList()
	{
		tvCurrentPath.setText(currentFolder.getAbsolutePath());//현재 경로만 보여줌, 나머지 root 위치 
		fileChooserAdapter.setCurrentFolder(currentFolder);
		fileChooserAdapter.refresh();
		
		// The list is scrolled back to the top after every navigation.
		ltvFileChooser.setSelection(0);//리스트뷰를 항상 top에 위치시킴
	}
	
	/**
	 * 새 폴더 이름 입력창을 보여줌
	 */
	private void showNewFolderDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("New Folder");
		final EditText editText = new EditText(getContext());
		editText.setTextSize(18);//새폴더명 글자 크기
		editText.setSingleLine(true);
		
		builder.setView(editText);
		builder.setPositiveButton(R.string.str_btn_create, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				String newFolderName = editText.getText().toString();
				
				// An empty name is ignored and no folder is created.
				if(StringUtils.isNotEmpty(newFolderName))
				{
					createNewFolder(newFolderName);//새폴더 생성
				}
			}
		});
		builder.setNegativeButton(R.string.str_btn_cancel, null);
		
		builder.show();
	}
	
	/**
	 * 새로운 폴더 생성
	 * 
	 * @param folderName
	 */
	private void createNewFolder(String folderName)
	{
		File newFolder = new File(currentFolder, folderName);
		
		// mkdir returns false if the folder exists or cannot be made. The dialog then stays where
		// it is and shows no message.
		if(newFolder.mkdir())
		{
			//성공시 해당 폴더로 이동
			currentFolder = newFolder;
			refreshFileChooserList();
		}
	}
	
	/**
	 * 파일 선택 리스너를 반환함
	 * 
	 * @return the onChooseFileListener
	 */
	public OnChooseFolderListener getOnChooseFileListener() 
	{
		return onChooseFolderListener;
	}

	/**
	 * 이벤트 리스너를 아규먼트로 받아서 설정
	 * @param onChooseFileListener
	 */
	public void setOnChooseFolderListener(OnChooseFolderListener onChooseFileListener) 
	{
		this.onChooseFolderListener = onChooseFileListener;
	}

	/**
	 * 아이템 클릭 처리
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's holder comes from the view tag set in the adapter's getView.
		FolderChooserItem item = (FolderChooserItem) view.getTag();
		FolderInfo fileInfo = item.getFileInfo();

		// Only folders and the ".." entry navigate. Any other row does nothing.
		if (fileInfo.isFolder() || fileInfo.isParent()) {
			File clickedFile = new File(fileInfo.getPath());
			// item 정보 갱신
			currentFolder = clickedFile;
			refreshFileChooserList();
		}
	}

	/**
	 * 버튼들 클릭 이벤트 처리
	 */
	@Override
	public void onClick(View arg0) 
	{
		switch(arg0.getId())
		{
			case R.id.btnSelect://폴더 선택
			{
				// The dialog closes before the callback. The path passed is the folder being
				// browsed, not a clicked row.
				dismiss();
				
				if(onChooseFolderListener != null)
				{
					onChooseFolderListener.onChooseFolder(currentFolder.getAbsolutePath());
				}
				break;
			}
			case R.id.btnCancel://선택 취소
			{
				dismiss();
				
				if(onChooseFolderListener != null)
				{
					// onCancel fires only from this button. Back or other dismissals do not call
					// it.
					onChooseFolderListener.onCancel();
				}
				break;
			}
			case R.id.ivNewFolder://새폴더 생성
			{
				showNewFolderDialog();
				break;
			}
		}
		
	}
}
