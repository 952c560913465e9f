/*
 * Handles MainAct messages on the handler's thread. One message deletes an app's lock record from
 * the database and, on success, updates the in-memory lock lists, the grid and the service list.
 * Another shows a one-button warning dialog for apps that cannot be locked.
 */
package peltaren.android.app.protectorlite.act.handler;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.act.MainAct;
import peltaren.android.app.protectorlite.data.AppDataManager;
import peltaren.android.app.protectorlite.db.DBAdapter;
import peltaren.android.app.protectorlite.db.dao.AppLockDAO;
import peltaren.android.app.protectorlite.view.ToastHelper;
import app.common.NoMenuDialog;

/**
 * <pre>
  * 설명 : MainAct의 핸들러 클래스.
  * package : peltaren.android.app.protectorlite.act.handler
 * </pre>
 */
public class MainActHandler extends Handler {

	/** 핸들러 소유 액티비티 */
	private MainAct ownerAct = null;

	/**
	 * 생성자.
	 *
	 * @param act
	 */
	public MainActHandler(MainAct act) {
		this.ownerAct = act;
	}

	@Override
	public void handleMessage(Message msg) {

		// msg.what is an R.id value used as a message code; other codes are ignored.
		switch (msg.what) {
		// msg.obj must carry the package name as a String.
		case R.id.msg_protect_app_remove:
			// 잠금 어플 삭제
			this.removeProtectApp((String)msg.obj);
			break;
		// 어플락이 불가능한 어플리케이션.
		case R.id.msg_app_lock_improssible:
			NoMenuDialog impossibleLockDlg 	=
					NoMenuDialog.Builder.create(this.ownerAct);

			impossibleLockDlg.setTitle("Warning");
			impossibleLockDlg.setIcon(android.R.drawable.ic_dialog_alert);
			impossibleLockDlg.setMessage(this.ownerAct.getString(R.string.str_dlg_app_lock_impossible_msg));
			// The confirm button and cancel both only dismiss the dialog; no other action follows.
			impossibleLockDlg.setButton(this.ownerAct.getString(R.string.str_btn_confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss(); // 창 닫기.
						}
					});
			impossibleLockDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss(); // 창 닫기.
				}
			});
			impossibleLockDlg.show();
			break;
		default:
			break;
		}
	}

	/**
	 * <pre>
	  * 설명 : 지정 패키지명의 어플리케이션 잠금 해체한다.
	 * </pre>
	 *
	 * @param packageName 패키지 명
	 */
	private void removeProtectApp(String packageName) {
		// DB open
		DBAdapter dbAdapter = new DBAdapter(this.ownerAct);

		try {
			dbAdapter.open(true);

			AppLockDAO dao = new AppLockDAO(dbAdapter.getDB());

			// A positive result counts as success; zero or less shows the same error toast as an
			// exception. On success the in-memory list is updated first, then refreshed, then the
			// view reloads and the service list is synced.
			if (dao.deleteAppProtect(packageName) > 0) {
				// 잠금해체 성공

				// 데이터 셋 갱신.
				// 잠금 어플 목록에서 지정 패키지 명의 어플리케이션 삭제.
				AppDataManager.getManager().removeLockApp(packageName);

				// 현재 설치된 잠금 어플 목록 갱신.
				AppDataManager.getManager().refreshLockAppList();

				// 그리드 뷰 리스트 갱신.
				this.ownerAct.reloadView();

				// 서비스 잠금 어플 목록 갱신.
				this.ownerAct.refreshServiceLockList();

			} else {
				// 잠금 해체 실패.
				ToastHelper.deleteProtectAppError(this.ownerAct);
			}
		} catch (Exception e) {
			ToastHelper.deleteProtectAppError(this.ownerAct);
		} finally {
			// Runs on every path, including after an exception, so the adapter is closed each
			// time.
			dbAdapter.close(); // DB필수 종료.
		}
	}
}
