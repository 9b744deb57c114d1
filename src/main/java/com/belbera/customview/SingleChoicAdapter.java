/*
 * A ListView adapter that shows two lists side by side, matched by position: mObjects gives each
 * row's name and mObjects2 gives its second line. getCount depends only on mObjects, so mObjects2
 * must hold at least as many entries, or getView fails for the extra rows. Each row view is
 * inflated once, and its two TextViews are cached in a ViewHolder set as the view's tag, then
 * reused when the view is recycled. The selected index is kept apart from the data and reset
 * whenever refreshData supplies new names.
 */
package com.belbera.customview;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbera.blight.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChoicAdapter<T> extends BaseAdapter {
    private   String stringMac;
    private List<T> mObjects = new ArrayList<T>();//创建一个list用来存放数据
    private List<T> mObjects2 = new ArrayList<T>();
    private LayoutInflater mInflater;
    /**
     * Stored from the constructor argument and not read anywhere in this class.
     */
    private   int mCheckBoxResourceID = 0;
    /**
     * Starts at row 0 and changes only through setSelectItem, which rejects any index outside the
     * current list.
     */
    private int mSelectItem = 0;
    private Display display;
    private Context mContext;


    public SingleChoicAdapter(Context context, int checkBoxResourceID) {
        init(context, checkBoxResourceID);
    }

    /**
     * A null list leaves the matching empty default in place, so getCount returns 0 rather than
     * failing.
     */
    public SingleChoicAdapter(Context context, List<T> objects, List<T> objects2, int checkBoxResourceID, Display display) {
        init(context, checkBoxResourceID);
        this.display=display;
        if (objects != null) {
            mObjects = objects;
        }
        if(objects2 !=null) {
            mObjects2 = objects2;
        }
    }


    /**
     * Shared by both constructors; the inflater comes from the context's system service.
     */
    private void init(Context context, int checkBoResourceId) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCheckBoxResourceID = checkBoResourceId;
    }

    //为列表填充新的数据来源
    public void refreshData(List<T> objects) {
        // A null argument is ignored, so the old data remains; only the names are replaced, while
        // mObjects2 is left unchanged.
        if (objects != null) {
            mObjects = objects;
            // New data moves the selection back to row 0. On an empty list that call is ignored
            // and the old index remains, but the list is still redrawn.
            setSelectItem(0);
            notifyDataSetChanged();
        }
    }

    //设置选中
    public void setSelectItem(final int selectItem) {
        // Out-of-range indexes are silently dropped: with 3 rows, index 3 or -1 changes nothing
        // and triggers no redraw.
        if (selectItem >= 0 && selectItem < mObjects.size()) {
            mSelectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    //获取选中项
    public int getSelectItem() {
        return this.mSelectItem;
    }


    //清空数据
    public void clear() {
        // The list is emptied in place, so a list the caller passed in through the constructor or
        // refreshData is emptied too.
        mObjects.clear();
        notifyDataSetChanged();
    }


    //获取条目总数
    public int getCount() {
        System.out.println("Count是"+mObjects.size());
        return mObjects.size();
    }

    //获取条目实例
    public T getItem(int position) {
        System.out.println("调用一次getItem");
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        // Uses equals, returns the first match when there are duplicates, and returns -1 when the
        // item is absent.
        return mObjects.indexOf(item);
    }

    //获取itemID
    public long getItemId(int position) {
        // The row position doubles as the id, so an id refers to a different item after the data
        // changes.
        return position;
    }


    //实现类使用viewholder优化list优化过程，绑定view

    /**
     findViewById()是相对耗时的操作，在每次getView()过程中需要findViewById()的次数越少越好，
     大部分编译都是在convertView等于null的时候都findViewById()一回，
     然后把实例给保存起来，然后setTag()到convertView, 而在convertView不为null的时候，直接getTag()，
     这样可以节约很多次无谓的调用，因为在绝大多数复用的convertView中，组件的实例一般都是存在的，
     只有在新创建convertView的时候才需要findViewById()的初始化。
     */

    public static class ViewHolder {
        public TextView tv_name;
        public TextView textmac;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if(parent.getChildCount() == position){
            System.out.println("getView调用第"+position+"次");
        }else {
            System.out.println("临时调用第"+position+"次");
        }

        ViewHolder holder = null;
        // Inflating with a null root means the layout_ attributes on the item layout's root are
        // not applied.
        if (convertView == null) {
            // 载入条目view资源
            convertView = mInflater.inflate(R.layout.choice_list_item_layout,
                    null);
            holder = new ViewHolder();
            holder.tv_name=(TextView) convertView.findViewById(R.id.textView_name);
            holder.textmac=(TextView)convertView.findViewById(R.id.text_mac);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the second list at the same position, so it throws if mObjects2 is shorter than
        // mObjects.
        stringMac=mObjects2.get(position).toString();

        Log.d("SSS","11111111111"+mObjects2);

        T item = getItem(position);
        // A CharSequence is set as-is, keeping any spans; other types use toString, so a null item
        // fails here.
        if (item instanceof CharSequence) {
            holder.tv_name.setText((CharSequence) item);
        } else {
            holder.tv_name.setText(item.toString());
        }

        holder.textmac.setText(stringMac);
        return convertView;
    }



}
