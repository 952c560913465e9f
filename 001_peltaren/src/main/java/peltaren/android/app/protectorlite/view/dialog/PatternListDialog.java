/*
 * A title-less, single-choice list of patterns backed by PatternAdapter. Tapping a row reports its
 * position to the optional ItemSelectListener and then closes the dialog.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.view.list.PatternAdapter;

/**
 * <pre>
 * 패턴 목록을 보여주기 위한 다이얼로그.
 * </pre>
 */
public class PatternListDialog extends Dialog implements AdapterView.OnItemClickListener {
	private Context context = null;
	private ListView listView = null;
	private PatternAdapter adapter = null;
	
	private ItemSelectListener itemSelectListener = null;
	
	public interface ItemSelectListener {
		void onItemSelected(int position);
	}
	
	public PatternListDialog(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dialog_select_pattern);
		
		TextView titleView = (TextView) findViewById(R.id.textTitle);
		titleView.setText("Pattern List");
		
		listView = (ListView) findViewById(R.id.listButtons);
		adapter = new PatternAdapter(context);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Can be set any time before a tap; null turns reporting off.
	 */
	public void setItemSelectListener(ItemSelectListener listener) {
		itemSelectListener = listener;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The listener runs before dismiss, and the dialog closes even when no listener is set.
		if(itemSelectListener != null) itemSelectListener.onItemSelected(position);
		dismiss();
	}
}
