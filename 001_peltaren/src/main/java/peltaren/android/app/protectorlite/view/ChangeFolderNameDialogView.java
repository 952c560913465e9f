/*
 * Supplies the content view for a folder rename dialog: it inflates a layout holding one edit box
 * and exposes that box's text through a getter and a setter. Both constructors run the same
 * inflation, so the view works whether it is built in code or from XML.
 */
package peltaren.android.app.protectorlite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import peltaren.android.app.protectorlite.R;

/**
 * @DESC : 폴더 이름 변경 다이얼로그 View
 */
public class ChangeFolderNameDialogView extends LinearLayout
{
    private EditText editFolderName = null;                 /** 폴더 이름 변경 텍스트 에디트 박스   */

    
    /**
     * Constructor 
     * @param context
     */
    public ChangeFolderNameDialogView (Context context)
    {
        super (context);
        initial ();
    }
    
    /**
     * Constructor 
     * @param context
     * @param attrs
     */
    public ChangeFolderNameDialogView (Context context, AttributeSet attrs)
    {
        super (context, attrs);
        initial ();
    }
    
    /**
     * @DESC : 초기화 함수
     */
    private void initial ()
    {
        // View inflate
        LayoutInflater layoutInfater = 
                (LayoutInflater)getContext ().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout makes the edit box its child, which lets findViewById on the
        // next line find it.
        layoutInfater.inflate (R.layout.view_fold_rename_dialog, this, true);
        
        editFolderName = (EditText)findViewById (R.id.editFolderName);
        // Selecting all text on focus means the user's typing replaces the current name instead of
        // being added to it.
        editFolderName.setSelectAllOnFocus (true);
    }
    
    public String getFolderName ()
    {
        // Reads the box at call time, so it returns whatever the user has typed since
        // setFolderName.
        return editFolderName.getText ().toString ();
    }
    
    public void setFolderName (String folderName)
    {
        editFolderName.setText (folderName);
    }
}
