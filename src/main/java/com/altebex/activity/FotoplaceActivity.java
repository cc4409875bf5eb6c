/*
 * Shows a collapsible calendar with a month header above a list whose entries can be checked and
 * deleted in edit mode. initcalendar creates a CalendarManager around today, fills a JSON object
 * keyed by day, and gives both to the CollapseCalendarView. The prev and next buttons move between
 * months, and compareTime keeps the next arrow active only for months before the current one. The
 * adapter reports each checked or unchecked entry to totalCallback, which keeps list_p. The delete
 * button removes those strings from list and list_child and rebuilds the adapter. sdf_time must
 * exist before compareTime runs, which onCreate ensures by setting it after init and initcalendar.
 */
package com.altebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altebex.R;
import com.altebex.adapter.FotoplaceAdapter;
import com.altebex.app.AlteBexApplication;
import com.altebex.calendar.CalendarManager;
import com.altebex.calendar.CollapseCalendarView;
import com.altebex.callback.ShoppCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONObject;

public class FotoplaceActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ShoppCallback {

    /**
     * 0 for normal mode, 1 for edit mode; flipped only by tv_edit.
     */
    private int index_t = 0;
    private RelativeLayout rl_back;
    private LinearLayout header;
    private RelativeLayout  rl_bottom;
    private RelativeLayout rl_prev, rl_next;
    private ImageView img_next, img_next_no, img_down, img_up;
    private TextView tv_edit, tv_title;
    private Button btn_delete;
    private ListView listview;
    // CalendarView
    private  CollapseCalendarView calendarView;
    private CalendarManager mManager;
    private CheckBox cb_Select;
    /**
     * Passed to showChinaDay; never changed in this class, so it is always false.
     */
    private  boolean show = false;
    private String[] weeks;
    /**
     * Guards populateDays so the weekday labels are written once, and only after mManager exists.
     */
    private  boolean initialized;
    private  SimpleDateFormat sdf;
    /**
     * compareTime parses mManager's header text with this pattern, so the header must use the same
     * format or parsing fails.
     */
    SimpleDateFormat sdf_time;
    /**
     * Both lists back the adapter; a delete removes matching strings from each of them.
     */
    List<String> list, list_child;
    FotoplaceAdapter adapter;
    private JSONObject json;
    /**
     * Strings currently checked in the adapter; changed by totalCallback and cleared after a
     * delete or when select-all is unchecked.
     */
    List<String> list_p = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fotoplace);
        AlteBexApplication.getInstance().addActivity(this);
        init();
        initcalendar();
        sdf_time = new SimpleDateFormat("yyyy 年 MM 月");

        // Sets the starting arrow: active when the shown month is before the current month, greyed
        // otherwise.
        if (compareTime(mManager.getHeaderText())) {
            img_next.setVisibility(View.VISIBLE);
            img_next_no.setVisibility(View.GONE);
        } else {
            img_next.setVisibility(View.GONE);
            img_next_no.setVisibility(View.VISIBLE);
        }
    }

    public void init() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        cb_Select = (CheckBox) findViewById(R.id.cb_Select);
        cb_Select.setOnCheckedChangeListener(this);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        calendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        img_down = (ImageView) findViewById(R.id.img_down);
        img_up = (ImageView) findViewById(R.id.img_up);
        header = (LinearLayout) findViewById(R.id.header);
        rl_prev = (RelativeLayout) findViewById(R.id.rl_prev);
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        img_next = (ImageView) findViewById(R.id.img_next);
        img_next_no = (ImageView) findViewById(R.id.img_next_no);
        img_down.setOnClickListener(this);
        img_up.setOnClickListener(this);
        rl_prev.setOnClickListener(this);
        rl_next.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        listview = (ListView) findViewById(R.id.listview);

        list = new ArrayList<String>();
        list.add("ddd1");
        list.add("ddd2");
        list.add("ddd3");
        list_child = new ArrayList<String>();
        list_child.add("sss1");
        list_child.add("sss2");
        list_child.add("sss3");
        adapter = new FotoplaceAdapter(this, list,list_child);
        adapter.setDeleteCallback(this);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_edit:
                // Edit mode shows the bottom bar with select-all and delete and tells the adapter
                // to show its edit controls; the second tap undoes both.
                if (index_t == 0) {
                    tv_edit.setText("完成");
                    rl_bottom.setVisibility(View.VISIBLE);
                    adapter.showEdit();
                    index_t = 1;
                } else {
                    tv_edit.setText("编辑");
                    rl_bottom.setVisibility(View.GONE);
                    adapter.showComplete();
                    index_t = 0;

                }

                break;

            case R.id.rl_prev:
                // After stepping back, the shown month is compared again; if it is earlier than
                // the current month, next gets its listener back and the active arrow is shown.
                calendarView.prev();
                tv_title.setText(mManager.getHeaderText());
                if (compareTime(mManager.getHeaderText())) {
                    rl_next.setOnClickListener(this);
                    img_next.setVisibility(View.VISIBLE);
                    img_next_no.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_next:
                // Steps forward only from a month before the current one, then checks the new
                // month. Example: with the header one month back, a tap shows the current month,
                // compareTime returns false, and next loses its listener, so this button cannot
                // pass today's month.
                if (compareTime(mManager.getHeaderText())) {
                    calendarView.next();
                    tv_title.setText(mManager.getHeaderText());
                    img_next.setVisibility(View.VISIBLE);
                    img_next_no.setVisibility(View.GONE);

                    if (!compareTime(mManager.getHeaderText())) {
                        rl_next.setOnClickListener(null);
                        img_next.setVisibility(View.GONE);
                        img_next_no.setVisibility(View.VISIBLE);
                    }
                } else {
                    rl_next.setOnClickListener(null);
                    img_next.setVisibility(View.GONE);
                    img_next_no.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_down:
                img_up.setVisibility(View.VISIBLE);
                img_down.setVisibility(View.GONE);
                header.setVisibility(View.VISIBLE);
                // Both arrows call the same toggle, so img_up and img_down must stay in step with
                // the manager's state; populateLayout redraws after each toggle.
                mManager.toggleView();
                calendarView.populateLayout();
                break;
            case R.id.img_up:
                img_up.setVisibility(View.GONE);
                img_down.setVisibility(View.VISIBLE);
                header.setVisibility(View.GONE);
                mManager.toggleView();
                calendarView.populateLayout();
                break;
            case  R.id.btn_delete:
                // Every checked string is removed from both lists, duplicates included, because
                // the iterator keeps going after a match. list_p is then emptied and a fresh
                // adapter is built and put straight into edit mode.
                for (String next_p : list_p) {
                    for (Iterator<String> it = list.iterator(); it.hasNext(); ) {
                        String next = it.next();
                        if (next.equals(next_p)) {
                            it.remove();
                        }
                    }
                }
                for (String next_p : list_p) {
                    for (Iterator<String> it = list_child.iterator(); it.hasNext(); ) {
                        String next = it.next();
                        if (next.equals(next_p)) {
                            it.remove();
                        }
                    }
                }
                list_p.clear();
                adapter = new FotoplaceAdapter(this, list,list_child);
                adapter.setDeleteCallback(this);
                listview.setAdapter(adapter);
                adapter.showEdit();
                break;
        }
    }

    /**
     * 判断给定月份是否早于当前月份
     *
     * @param time 标题格式的月份
     * @return 早于当前月份时为 true
     */
    public boolean compareTime(String time) {
        // The month and the current time both go through sdf_time, so only year and month count
        // and each parses to the first day of its month. Example: the previous month's header
        // gives true, and the current month's header gives false because the two times are equal.
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String ss = sdf_time.format(curDate);
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf_time.parse(time);
            date2 = sdf_time.parse(ss);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1.getTime() < date2.getTime();
    }


    public void initcalendar() {
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Starts on today in month view; the range runs from today's date in year 100 to 100 years
        // ahead.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate.now().withYear(100), LocalDate.now()
                .plusYears(100));
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
            @Override
            public void monthChange(String month, LocalDate mSelected) {
                Toast.makeText(FotoplaceActivity.this, month, Toast.LENGTH_SHORT).show();
            }
        });

        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                Toast.makeText(FotoplaceActivity.this, date.toString(), Toast.LENGTH_SHORT).show();
                tv_title.setText(mManager.getHeaderText());
            }
        });
        calendarView.showChinaDay(show);
        populateDays();
        tv_title.setText(mManager.getHeaderText());

        // Month index 5 is June because Calendar months count from 0. The lenient Calendar
        // resolves date 0 to the last day of the previous month, so the loop starts on the last
        // day of May this year. It then keys 30 consecutive days as yyyy-MM-dd. Days 0, 3, 6 and
        // so on get an empty "list" array, the others an empty object, and any JSON error stops
        // the loop.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, 5);
        cal.set(Calendar.DATE, 0);
        json = new JSONObject();
        for (int i = 0; i < 30; i++) {
            try {
                JSONObject jsonItem = new JSONObject();

                if (i % 3 == 0) {
                    jsonItem.put("list", new JSONArray());
                }
                json.put(sdf.format(cal.getTime()), jsonItem);
                cal.add(Calendar.DATE, 1);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // 传数据源
        calendarView.setArrayData(json);
        // 初始化数据源
        calendarView.init(mManager);

    }

    public void populateDays() {
        if (!initialized) {
            weeks = getResources().getStringArray(R.array.weeks);
            // Leaves initialized false when mManager is null, so a later call can still fill the
            // labels; initcalendar calls this after creating the manager.
            if (mManager != null) {
                LinearLayout layout = (LinearLayout) findViewById(R.id.days1);
                // Writes the first seven strings of R.array.weeks into the first seven children of
                // days1, so the array needs at least seven entries and the layout seven TextView
                // children.
                for (int i = 0; i < 7; i++) {
                    TextView textView = (TextView) layout.getChildAt(i);
                    textView.setText(weeks[i]);
                }
                initialized = true;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking changes only the adapter, and list_p fills through totalCallback; unchecking
        // also empties list_p here.
        if (isChecked) {
            adapter.isChecked(true);
        } else {
            adapter.isChecked(false);
            list_p.clear();
        }
    }

    @Override
    public void deleteCallback(int position) {

    }

    @Override
    public void totalCallback(String string, int stas) {
        // stas 1 adds the string and any other value removes every copy of it; adding the same
        // string twice keeps two copies, and one uncheck then removes both.
        if (stas == 1) {
            list_p.add(string);
        } else {
            for (Iterator<String> it = list_p.iterator(); it.hasNext(); ) {
                String next = it.next();
                if (next.equals(string)) {
                    it.remove();
                }
            }
        }
        System.out.println(list_p.toString());
    }

    @Override
    public void deleteAllCallback(int position) {

    }
}
