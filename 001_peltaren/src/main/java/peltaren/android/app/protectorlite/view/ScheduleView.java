/*
 * Compound view for picking the start and end of an app's protection window. The AppInfo times are
 * read once as four-digit HHmm strings and shown as HH:mm. Each label opens a TimePickerDialog
 * seeded from the time it currently shows. A pick updates both the label and the compact value the
 * getters return; nothing is written back to the AppInfo here.
 */
package peltaren.android.app.protectorlite.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.StringTokenizer;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.model.AppInfo;

public class ScheduleView extends LinearLayout {
	private Context context = null;
	private AppInfo lockInfo = null;
	private TextView startTimeView = null;
	private TextView stopTimeView = null;
	
	/**
	 * startTime and stopTime hold the HH:mm display text, while startLockTime and endLockTime hold
	 * the HHmm form, for example "09:30" and "0930".
	 */
	private String startTime = null;
	private String stopTime = null;
	private String startLockTime = null;
	private String endLockTime = null;
	
	public ScheduleView(Context context, AppInfo info) {
		super(context);
		this.context = context;
		this.lockInfo = info;
		initView();
	}
	
	private void initView(){
		LayoutInflater inflater = 
			(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_service_schedule, this, true);
			
		startTime = lockInfo.getStartProtectTime();
		stopTime = lockInfo.getEndProtectTime();
		startLockTime = startTime;
		endLockTime = stopTime;
		// Assumes at least two characters: the first two are hours and the rest are minutes, so
		// "2215" becomes "22:15".
		startTime = String.format("%s:%s", startTime.substring(0, 2), startTime.substring(2));
		stopTime = String.format("%s:%s", stopTime.substring(0, 2), stopTime.substring(2));
		
		startTimeView = (TextView)findViewById(R.id.textStartTime);
		stopTimeView = (TextView)findViewById(R.id.textStopTime);
		startTimeView.setText(startTime);
		stopTimeView.setText(stopTime);
		
		// 시작 시간 클릭 이벤트 설정
		startTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parses the label text back, so the dialog opens at the last time chosen.
				StringTokenizer st = new StringTokenizer(startTime, ":");
				int hour = Integer.parseInt(st.nextToken());
				int min = Integer.parseInt(st.nextToken());
				
				TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Zero-pads both parts: hour 7 and minute 5 give "0705" for storage and
						// "07:05" for display.
						String h = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
						String m = minute < 10 ? "0" + minute : String.valueOf(minute);
						startLockTime = h + m;
						startTime = String.format("%s:%s", h, m);
						startTimeView.setText(startTime);
					}
				};
				
				// The false argument selects the 12-hour picker layout; onTimeSet still reports
				// hourOfDay from 0 to 23.
				TimePickerDialog timePickerDialog = new TimePickerDialog(
						context, timeSetListener, hour, min, false);
				timePickerDialog.show();
			}
		});
		
		// 종료 시간 클릭 이벤트 설정
		stopTimeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringTokenizer st = new StringTokenizer(stopTime, ":");
				int hour = Integer.parseInt(st.nextToken());
				int min = Integer.parseInt(st.nextToken());
				
				TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						String h = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
						String m = minute < 10 ? "0" + minute : String.valueOf(minute);
						endLockTime = h + m;
						stopTime = String.format("%s:%s", h, m);
						stopTimeView.setText(stopTime);
					}
				};
				
				TimePickerDialog timePickerDialog = new TimePickerDialog(
						context, timeSetListener, hour, min, false);
				timePickerDialog.show();
			}
		});
	}
	
	/**
	 * Both getters return the AppInfo values unchanged until a new time is picked.
	 */
	public String getEndLockTime() {
		return endLockTime;
	}

	public String getStartLockTime() {
		return startLockTime;
	}

}
