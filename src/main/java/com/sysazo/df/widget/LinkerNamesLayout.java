/*
 * Builds a vertical list of contact-name rows and lets the user fill each row by picking a name
 * from a dialog. addData must run first: it inflates num rows, tags each row's picker button with
 * its index and sets num, which bounds every later loop. A button tap stores that index in
 * mPosition and opens a dialog listing LinkerListAdapter entries. Picking an entry loads People
 * from DBHelper and writes the chosen name into the stored row, unless another row already holds
 * it. getNames then gathers the non-blank names.
 */
package com.sysazo.df.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysazo.df.R;
import com.sysazo.df.adapter.LinkerListAdapter;
import com.sysazo.df.domain.People;
import com.sysazo.df.sql.data.DBHelper;
import com.sysazo.df.tools.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LinkerNamesLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    /**
     * Number of rows; the loops in onItemClick and getNames read children 0 to num-1, which
     * addData keeps equal to the child count.
     */
    private int num;// 帮我联系人数量
    private PracticeDialog linkDialog;
    /**
     * Index of the row whose button opened the dialog; written in onClick, read in onItemClick.
     */
    private int mPosition;
    private People[] peoples;
    
    private ArrayList<String> nameList = new ArrayList<String>();
    private DBHelper db;

    public LinkerNamesLayout(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        
        db = new DBHelper(context);
        db.getInstance();
    }

    /**
     * @param num 选择帮我联系的人数
     */
    public void addData(int num) {
        this.num = num;
        // Old rows are removed so a second call replaces rows rather than appending, keeping child
        // index equal to row index.
        removeAllViews();
        nameList.clear();
        for (int i = 0; i < num; i++) {
            RelativeLayout linkerNameItem = (RelativeLayout) LayoutInflater.from(
                    getContext()).inflate(R.layout.linkername_item, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(linkerNameItem, layoutParams);

            ImageView linkManBtn = (ImageView) linkerNameItem.findViewById(R.id.linkman_btn);
            linkManBtn.setOnClickListener(this);
            // The tag carries the row index to onClick; the third row's button is tagged 2.
            linkManBtn.setTag(i);
        }
    }

    @Override
    public void onClick(View v) {
        mPosition = (Integer) v.getTag();
        // A new dialog is built on every tap; the field keeps the latest one so onItemClick can
        // cancel it.
        linkDialog = new PracticeDialog(getContext(), R.layout.linker, R.style.MyDialog);
        linkDialog.setCanceledOnTouchOutside(true);
        
        TextView title = (TextView) linkDialog.findViewById(R.id.title);
        title.setText(R.string.linker_usual);// 设置Dialog标题
        ListView linkerList = (ListView) linkDialog.findViewById(R.id.linker_list);
        LinkerListAdapter linkerAdapter = new LinkerListAdapter(getContext());
        TextView nobody = (TextView) linkDialog.findViewById(R.id.nobody);
        
        if (linkerAdapter.getCount() == 0){
        	nobody.setVisibility(VISIBLE);
        } else {
        	nobody.setVisibility(GONE);
        }
        linkerList.setAdapter(linkerAdapter);

        linkerList.setOnItemClickListener(this);

        linkDialog.show();// 显示常用联系人对话框
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The database is re-read on each pick, and the dialog position indexes this array.
        peoples = db.queryAllData();
        RelativeLayout mChild = (RelativeLayout) getChildAt(mPosition);
        EditText manNameEdt = (EditText) mChild.findViewById(R.id.man_name_edt);
        // Duplicate check. With num 3, row 0 holding "Li" and row 2's button tapped, picking "Li"
        // matches at i 0, so the message shows and row 2 stays unchanged. The tapped row itself is
        // skipped, so re-picking its own name just rewrites it.
        for (int i = 0; i < num; i++) {
            RelativeLayout child = (RelativeLayout) getChildAt(i);
            EditText nameEdt = (EditText) child.findViewById(R.id.man_name_edt);
            String manName = nameEdt.getText().toString();
            if (manName != null && manName.equals(peoples[position].name) && i != mPosition) {
                linkDialog.cancel();//取消Dialog显示
                CommonUtil.showInfoDialog(context, context.getString(R.string.linker_repeat));
                return;
            }
        }
        manNameEdt.setText(peoples[position].name);// 设置当前联系人姓名
        linkDialog.cancel();//取消Dialog显示
    }

    /**
     * Returns the nameList field, so callers get the same list object each time, and the next call
     * or addData clears it.
     */
    public List<String> getNames() {
        nameList.clear();
        String manName;
        for (int i = 0; i < num; i++) {
            RelativeLayout child = (RelativeLayout) getChildAt(i);
            EditText nameEdt = (EditText) child.findViewById(R.id.man_name_edt);
            manName = nameEdt.getText().toString();
            // Whitespace-only entries are skipped and kept names are not trimmed; rows "Wang", "
            // " and "" give ["Wang"].
            if (manName != null && !manName.trim().equals("")){
            	nameList.add(manName);
            }
        }
        return nameList;
    }

}
