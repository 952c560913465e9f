/*
 * Dialog that asks whether videos play in the internal player (0) or an external one (1), and
 * whether to keep that choice. It preselects the type stored in the preferences and tracks the
 * radio and checkbox state in two fields through change listeners. On confirm it dismisses itself
 * and hands both values to the registered listener; cancel only dismisses.
 */
package peltaren.android.app.protectorlite.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import peltaren.android.app.protectorlite.R;
import peltaren.android.app.protectorlite.resource.PreferencesManager;

/**
 * Video Type Select Dialog
 */
public class SelectVideoTypeDialog extends Dialog implements
														OnClickListener {
	
	/* data */
	private Context								context 				= null;

	/* listener */
	private OnConfirmVideoTypeListener 			confirmListener 		= null;
	
	/* view */	
	private Button								btnConfirm				= null;
	private Button								btnCancel				= null;
	private RadioGroup							radioGroup				= null;
	private RadioButton							radioInternal			= null;
	private RadioButton							radioExternal			= null;
	private CheckBox							checkSaveSettings		= null;
	
	/**
	 * Stays -1 until a radio button is checked; a stored type other than 0 or 1 checks neither
	 * button, so confirming without a pick reports -1.
	 */
	private int									selectedType			= -1;
	/**
	 * Changes only through the checkbox listener, so it is false until the box is toggled.
	 */
	private boolean								isSaveSettings			= false;
	
	public SelectVideoTypeDialog(Context context) {
		super(context);
		
		this.context = context;
		
		initialize();
	}

	/**
	 * initialize.
	 */
	private void initialize() {
		// no title
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );
		// The no-title feature is requested before the content view is set, because Android
		// requires window features to be requested before content is added.
		setContentView( R.layout.dialog_select_video_play_type );
		
		// confirm button
		btnConfirm = (Button)findViewById( R.id.btnConfirm );
		btnConfirm.setOnClickListener( this );
		
		// cancel button
		btnCancel = (Button)findViewById( R.id.btnCancel );
		btnCancel.setOnClickListener( this );
		
		radioGroup = (RadioGroup)findViewById( R.id.radioGroup );
		// This listener is registered before the default radio is checked below, so the
		// preselection also sets selectedType.
		radioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if( checkedId == R.id.radioInternal ) {
					selectedType = 0;
				} else if( checkedId == R.id.radioExternal ) {
					selectedType = 1;
				}
			}
		});
		
		radioInternal = (RadioButton)findViewById( R.id.radioInternal );
		radioExternal = (RadioButton)findViewById( R.id.radioExternal );
		
		checkSaveSettings = (CheckBox)findViewById( R.id.checkSaveSettings );
		checkSaveSettings.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSaveSettings = isChecked;
			}
		});
		
		// default select dialog
		int videoType = PreferencesManager.getManager(context).getVideoPlayerType();
		switch( videoType ) {
		case 0 :	// internal player
			radioInternal.setChecked( true );
			break;
		case 1 :	// external player
			radioExternal.setChecked( true );
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch( v.getId() ) {
		case R.id.btnConfirm : 	// confirm
			// The dialog is dismissed before the listener runs; with no listener set, confirm acts
			// like cancel.
			dismiss();
			
			if( confirmListener != null )
				confirmListener.onConfirmVideoType( selectedType, isSaveSettings );
			
			break;
		case R.id.btnCancel :	// cancel
			dismiss();
			break;
		}
	}
	
	public OnConfirmVideoTypeListener getConfirmListener() {
		return confirmListener;
	}

	/**
	 * The listener is read at click time, so it may be set any time before confirm is pressed.
	 */
	public void setConfirmListener(
							OnConfirmVideoTypeListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	/**
	 * on confirm type listener
	 */
	public interface OnConfirmVideoTypeListener {
		/**
		 * call on confirm type event
		 *
		 * @param selectedVideoType
		 * @param isSaveSettings
		 */
		void onConfirmVideoType( int selectedVideoType, boolean isSaveSettings );
	}
}
