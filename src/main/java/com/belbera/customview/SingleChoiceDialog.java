/*
 * Wraps a Dialog that lists names, each with a second line, through SingleChoicAdapter, and
 * reports which row the user taps. builder() creates the views, the adapter and the Dialog, so it
 * must run before setList, setTitle, setMsg, setCancelable or show. Tapping a row passes its
 * position to the itemClickEvent listener and then dismisses the dialog. Every dismissal, whether
 * from a row, the cancel button or a cancel action, calls dwDialogDismiss, so the listener must be
 * set before the dialog is shown.
 */
package com.belbera.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belbera.blight.R;

import java.util.List;

/**
 * SingleChoiceDialog：单选弹出框
 */
public class SingleChoiceDialog implements AdapterView.OnItemClickListener,DialogInterface.OnDismissListener {

    private Context context;
    private Display display;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button cancelButton;
    private ScrollView item_scrollerview;
    private ListViewForScrollerView item_listView;
    private Dialog dialog;
    private SingleChoicAdapter<String> singleChoiceAdapter;
    private List<String> itemList;
    private List<String> itemMac;
    private int selectedItemNum;
    private boolean showTitle = false;
    private boolean showMsg = false;

    private itemClickEvent itemClickEvent;

    public interface itemClickEvent{
        void  dwItemClick(int selectedPosition);
        void dwDialogDismiss();
    }

    public void setItemClickEvent(itemClickEvent itemClickEvent){
        this.itemClickEvent = itemClickEvent;
    }

    /**
     * Only stores the inputs and reads the default display; no views exist until builder() runs.
     */
    public SingleChoiceDialog(Context context, List<String> list,  List<String> list1, int selectedItemNum){
        this.context=context;
        this.itemList = list;
        this.itemMac = list1;
        this.selectedItemNum=selectedItemNum;
        WindowManager windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        display=windowManager.getDefaultDisplay();
    }


    /**
     * Replaces only the names; the second-line list stays the same, so the new list must not be
     * longer than it.
     */
    public void setList(List<String> list) {
        itemList=list;
        singleChoiceAdapter.refreshData(list);
    }

    public SingleChoiceDialog builder(){
        View view= LayoutInflater.from(context).inflate(R.layout.view_singlechoicedialog,null);
        /*******获取view************/
        lLayout_bg=(LinearLayout)view.findViewById(R.id.lLayout_bg);
        txt_title=(TextView)view.findViewById(R.id.txt_title);
        txt_msg=(TextView)view.findViewById(R.id.txt_msg);
        item_listView=(ListViewForScrollerView)view.findViewById(R.id.item_listView);
        cancelButton=(Button)view.findViewById(R.id.btn_pop_cancel);
        // The adapter is given the same list objects, not copies, so the dialog and the adapter
        // share them.
        singleChoiceAdapter=new SingleChoicAdapter<String>(context,itemList,itemMac, selectedItemNum, display);
        item_listView.setAdapter(singleChoiceAdapter);
        item_listView.setOnItemClickListener(this);
        /*****监听取消按钮******/
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        /************* 定义对话框布局************/
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Registering here routes every way of closing the dialog to onDismiss.
        dialog.setOnDismissListener(this);


        // The panel is sized from the screen: on a 1080×1920 display it becomes 810×960 pixels.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.75),
                (int) (display.getHeight() * 0.5)));
        return this;

    }
    public void updateList() {
    }


    /***
     * 设置标题
     * @param title
     * @return
     */
    public SingleChoiceDialog setTitle(String title){
        // A null or empty title only clears the flag; any earlier text stays in txt_title.
        if (title == null || title.equals("")) {
			showTitle = false;
		}else{
			showTitle = true;
			txt_title.setText(title);
		}
		return this;
    }

    /***
     * 设置内容
     * @param msg
     * @return
     */
    public SingleChoiceDialog setMsg(String msg) {
        if (msg == null || msg.equals("")) {
            showMsg = false;
        } else {
            showMsg = true;
            txt_msg.setText(msg);
        }
        return this;
    }

    /***
     * 设置是否可以关闭
     * @param ifCancelable
     * @return
     */
    public SingleChoiceDialog setCancelable(boolean ifCancelable) {
		// Needs builder() first, because dialog is created there.
		dialog.setCancelable(ifCancelable);
		return this;
	}
    /***
     * 显示对话框
     */
    public void show() {
         dialog.show();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position reaches the listener before the dismissal, so dwItemClick runs before
        // dwDialogDismiss.
        itemClickEvent.dwItemClick(position);
	    dialog.dismiss();
	}

    
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        itemClickEvent.dwDialogDismiss();
    }
}
