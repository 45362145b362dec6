/*
 * Creates or edits a course on one screen. When the intent carries an "id", the course is fetched
 * and its fields, majors, materials and dated time rows are filled into the form; otherwise the
 * form starts empty. Time rows live in timeListByDate per calendar day, and llContainer shows the
 * CourseItemView rows of selectedCalendar. Changing the day saves the shown rows back into the map
 * before loading the new day's rows. Commit checks the name and introduction, saves the shown day,
 * flattens every day's rows into one request and closes the screen once the server reports
 * success. The major and material pickers return through onActivityResult under request codes 8195
 * and 8739.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.framework.view.dialog.ActionSheetDialog;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.adapter.MaterialAdapter;
import com.dornenia.sfctoken.beans.CourseEditBean;
import com.dornenia.sfctoken.beans.TempBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.views.CourseItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseUpActivity extends MyBaseActivity{

    /**
     * These fields stay null until ButterKnife.bind runs in handleContentView, so no other method
     * may touch them before that call.
     */
    @Bind(R.id.courseUp_name)               TextView tvName;
    @Bind(R.id.courseUp_nameModify)         LinearLayout llNameModify;
    @Bind(R.id.courseUp_canSign)            ImageView canSignButton;
    @Bind(R.id.courseUp_isOne2More)         ImageView one2MoreBtn;
    @Bind(R.id.courseUp_one2MoreModify)     LinearLayout llOne2MoreModify;
    @Bind(R.id.courseUp_one2MoreMajor)      TextView tvOne2MoreMajor;
    @Bind(R.id.courseUp_introduction)       EditText etIntroduction;
    @Bind(R.id.courseUp_duration0)          TextView tvDuration0;
    @Bind(R.id.courseUp_durationDel0)       TextView tvDurationDel0;
    @Bind(R.id.courseUp_durationAdd0)       TextView tvDurationAdd0;
    @Bind(R.id.courseUp_duration1)          TextView tvDuration1;
    @Bind(R.id.courseUp_durationDel1)       TextView tvDurationDel1;
    @Bind(R.id.courseUp_durationAdd1)       TextView tvDurationAdd1;
    @Bind(R.id.courseUp_price)              EditText etPrice;
    @Bind(R.id.courseUp_addMaterial)        TextView tvAddMaterial;
    @Bind(R.id.courseUp_materialList)       RecyclerView materialList;
    @Bind(R.id.calendarView)                CalendarView calendarView;
    @Bind(R.id.courseUp_commit)             TextView tvCommit;

    @Bind(R.id.courseUp_monthPre)           TextView tvPreMonth;
    @Bind(R.id.courseUp_monthNext)          TextView tvNextMonth;
    @Bind(R.id.courseUp_month)              TextView tvMonth;

    @Bind(R.id.courseUp_courseItemConteainer)   LinearLayout llContainer;

    private ActionSheetDialog loadingDialog = null;
    /**
     * Its id holds comma-separated major ids: bindCourseData sets it from the stored majors, and
     * the picker's result replaces it.
     */
    private TempBean selectedMajor = new TempBean();        //专业
    /**
     * An empty id means a new course and is submitted as -1.
     */
    private String courseId = "";                           //课程id
    private CourseEditBean courseData = null;               //课程信息
    /**
     * The key is "year-month-day" without zero padding, so month 3, day 5 ends in "-3-5", for the
     * days of the calendar and for the loaded TimeBeans alike. Each value holds that day's row
     * maps.
     */
    private Map<String, ArrayList<Map<String, Object>>> timeListByDate = new HashMap<>(); //日历绑定
    /**
     * Holds the ids of stored time rows the user removed; commit sends them as deleteTimeList.
     */
    private List<String> deletedCourseIds = new ArrayList<>();
    /**
     * The day whose rows are on show in llContainer; it is saved before another day is loaded and
     * again on commit.
     */
    private Calendar selectedCalendar = null;

    /**
     * Created only by the full, non-refresh bindCourseData, and the refresh path relies on it
     * already existing.
     */
    MaterialAdapter materialAdapter = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_courseup;
    }

    @Override
    public void handleContentView(View view){
        super.handleContentView(view);

        // Must come before any bound field is used below, since setText on tvPreMonth would
        // otherwise hit null.
        ButterKnife.bind(this);
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF, 50, 20, 20));
        setLeftTitle("课程设置", R.color.colorFFFFFF, 17);
        setLeftIcon(R.drawable.back_w);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onMiddleClick() {

            }
        });

        if(null != getIntent()){
            // getStringExtra gives null when the extra is absent, so courseId can be null as well
            // as empty here.
            courseId = getIntent().getStringExtra("id");
        }

        tvPreMonth.setText("<");
        tvNextMonth.setText(">");
        //如果是编辑则带入数据
        if(StringUtils.isNotEmpty(courseId)){
            // false makes the callback run the full setup of bindCourseData once the data arrives,
            // not only the material refresh.
            loadCourseData(false);
        }else{
            // courseData is still null here, so bindCourseData sets up the calendar and material
            // list, then returns before filling any field.
            bindCourseData(false);

        }
    }

    /** 加载课程数据
     *
     */
    private void loadCourseData(boolean isRefresh){
        Call<BaseResBean<CourseEditBean>> call = ApiClient.getRetrofit().create(ContentApi.class).
                getCourseEditInformation(courseId, "1", "3");
        // Both callbacks dismiss this hud, on success and on failure alike.
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<CourseEditBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<CourseEditBean>> call, Response<BaseResBean<CourseEditBean>> response) {
                dismissProgressHud();
                // Stops before touching views once the destroyed flag is set.
                if(destroyed) return;
                if(!response.isSuccessful()) return;
                if(null == response.body()) return;

                BaseResBean<CourseEditBean> body = response.body();
                String msg = ApiClient.resolveMessage(body);
                // Success is recognised only by this exact message text; any other message is
                // shown as a toast and the form stays as it is.
                if("请求成功".equals(msg)){
                    courseData = body.getOut_data();
                    // isRefresh is passed through, so after the material picker only the material
                    // list is reset and the user's edits stay.
                    bindCourseData(isRefresh);
                }else{
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<CourseEditBean>> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override
    @OnClick({R.id.courseUp_nameModify,R.id.courseUp_canSign, R.id.courseUp_isOne2More, R.id.courseUp_one2MoreModify,R.id.courseUp_durationDel0,
            R.id.courseUp_durationAdd0, R.id.courseUp_durationDel1, R.id.courseUp_durationAdd1, R.id.courseUp_addMaterial, R.id.courseUp_commit,
            R.id.courseUp_monthNext, R.id.courseUp_monthPre})
    public void onClick(View v){
        // Stays 0 when the text cannot be parsed, so each duration case below starts from 0 on
        // unreadable text.
        int duration = 0;
        switch (v.getId()){
            case R.id.courseUp_nameModify://课程名称
                cancelCalls();
                break;

            case R.id.courseUp_canSign://发布课程
                // The selected state is what commit sends as "available".
                canSignButton.setSelected(!canSignButton.isSelected());
                break;

            case R.id.courseUp_isOne2More://面授视频
                // The toggle also chooses the submitted type, LARGECLASS when selected and
                // ADVISORY otherwise, and whether durationMax and majorIds are taken from this
                // section.
                one2MoreBtn.setSelected(!one2MoreBtn.isSelected());
                ((View) tvOne2MoreMajor.getParent()).setVisibility(one2MoreBtn.isSelected() ? View.VISIBLE : View.GONE);
                ((View) calendarView.getParent()).setVisibility(one2MoreBtn.isSelected() ? View.VISIBLE : View.GONE);
                break;

            case R.id.courseUp_one2MoreModify://面授视频修改
                Intent one2MoreIntent = null;
                one2MoreIntent = new Intent(this, SelectMultiSchoMajorActivity.class);
                // Begins with a comma, then adds each stored major's id followed by a comma and
                // the selected id last: stored majors 4 and 7 with a selected id "9" give
                // ",4,7,9".
                String ids = ",";
                if(null != courseData && null != courseData.getMajorList()){
                    for(int i = 0; i < courseData.getMajorList().size(); i ++){
                        ids += courseData.getMajorList().get(i).getId() + ",";
                    }
                }
                ids += selectedMajor.getId();
                one2MoreIntent.putExtra("id", "-1");
                one2MoreIntent.putExtra("ids", ids);
                // 8195 is matched in onActivityResult to take the picked majors.
                startActivityForResult(one2MoreIntent, 8195);
                break;

            case R.id.courseUp_durationDel0://课程时长-
                try {
                    duration = Integer.parseInt("" + tvDuration0.getText());
                }catch (Exception e){}
                // Raises a parsed value below 1 to 1 before the decrement, so the count never goes
                // below 0: "3" becomes "2", while "0" or unreadable text becomes "0".
                if(duration < 1) duration = 1;
                tvDuration0.setText("" + (-- duration));
                break;

            case R.id.courseUp_durationAdd0://课程时长+
                try {
                    duration = Integer.parseInt("" + tvDuration0.getText());
                }catch (Exception e){}
                // There is no upper bound; unreadable text starts from 0 and becomes "1".
                tvDuration0.setText("" + (++ duration));
                break;

            case R.id.courseUp_durationDel1:
                try {
                    duration = Integer.parseInt("" + tvDuration1.getText());
                }catch (Exception e){}
                if(duration < 1) duration = 1;
                tvDuration1.setText("" + (-- duration));
                break;

            case R.id.courseUp_durationAdd1:
                try {
                    duration = Integer.parseInt("" + tvDuration1.getText());
                }catch (Exception e){}
                tvDuration1.setText("" + (++ duration));
                break;

            case R.id.courseUp_addMaterial://添加资料
                Intent materialAddIntent = new Intent(this, MaterialOfTeacherActivity.class);
                materialAddIntent.putExtra("id", courseId);
                // 8739 makes onActivityResult reload the course so the material list shows what
                // was added.
                startActivityForResult(materialAddIntent, 8739);
                break;

            case R.id.courseUp_monthPre://月份修改
                // The calendar's month-change listener, set in bindCourseData, updates tvMonth
                // after the scroll.
                calendarView.scrollToPre();
                break;

            case R.id.courseUp_monthNext://月份修改
                calendarView.scrollToNext();
                break;

            case R.id.courseUp_commit://提交
                // Despite its name, createSlidingMenu validates the form and submits the course.
                createSlidingMenu();
                break;

            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果是成功的则刷新
        if(RESULT_OK == resultCode){
            switch (requestCode){
                case 8739://添加资料
                    // A refresh reload only resets the material list, leaving the rest of the form
                    // untouched.
                    loadCourseData(true);
                    break;
                case 8195://专业修改
                    // The picker's id string replaces the stored majors entirely and is split on
                    // commas at commit.
                    selectedMajor.setName(data.getStringExtra("name"));
                    selectedMajor.setId(data.getStringExtra("id"));
                    tvOne2MoreMajor.setText(selectedMajor.getName());
                    break;
                default:break;
            }
        }
    }

    /** The course name typed in the short-input dialog opened by courseUp_nameModify. */
    @Override
    public void onInputSaved(String value) {
        tvName.setText(value);
    }

    /** 加载日历
     *
     */
    private void loadDateCourses(Calendar calendarDate){
        // Built without padding, in the same form as the timeListByDate keys, so lookups match the
        // stored days.
        String dateStr = calendarDate.getYear() + "-" + calendarDate.getMonth() + "-" + calendarDate.getDay();
        // A day with no stored rows skips straight to the blank-row check below.
        if(timeListByDate.containsKey(dateStr)){
            for(int i = 0; i < timeListByDate.get(dateStr).size(); i ++){
                // Each stored row of the day gets its own CourseItemView, bound with the row map,
                // the container and the day.
                final CourseItemView itemView = new CourseItemView(calendarView.getContext());
                itemView.bindCourseItem(timeListByDate.get(dateStr).get(i), llContainer, calendarDate);
                // On the operate button, "添加" validates the row, reloads the day and relabels the
                // button "删除"; any other label removes the row and rebuilds the day's list from
                // the views that remain.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v.getId() == R.id.viewAddCourse_oprate){
                            TextView tvOprate = (TextView)v;
                            if("添加".equals(tvOprate.getText())){
                                if(itemView.validate()){
                                    loadDateCourses(calendarDate);
                                    tvOprate.setText("删除");
                                }
                            }else{
                                // The day's list is replaced and then refilled from llContainer's
                                // remaining children, so the map mirrors what is on screen after
                                // the removal.
                                timeListByDate.put(calendarDate.getYear() + "-" + calendarDate.getMonth() + "-" + calendarDate.getDay(), new ArrayList<Map<String, Object>>());
                                llContainer.removeView(itemView);
                                for(int count = 0; count < llContainer.getChildCount(); count ++){
                                    CourseItemView tempView = (CourseItemView)llContainer.getChildAt(count);
                                    timeListByDate.get(calendarDate.getYear() + "-" + calendarDate.getMonth() + "-" +
                                            calendarDate.getDay()).add(tempView.getCourseItem());
                                }
                            }
                        }
                    }
                });
            }
        }
        // When no row view is present after the stored rows, one blank row is offered so the day
        // can always take a new entry.
        if(llContainer.getChildCount() == 0){
            final CourseItemView itemView = new CourseItemView(calendarView.getContext());
            itemView.bindCourseItem(new HashMap<String, Object>(), llContainer, calendarDate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getId() == R.id.viewAddCourse_oprate){
                        TextView tvOprate = (TextView)v;
                        if("添加".equals(tvOprate.getText())){
                            if(itemView.validate()){
                                loadDateCourses(calendarDate);
                                tvOprate.setText("删除");
                            }
                        }else{
                            timeListByDate.put(calendarDate.getYear() + "-" + calendarDate.getMonth() + "-" + calendarDate.getDay(), new ArrayList<Map<String, Object>>());
                            // Only rows whose "id" parses above 0 are queued for deletion on the
                            // server; other rows are just dropped from the map.
                            if(Integer.parseInt("" + itemView.getCourseItem().get("id")) > 0){
                                deletedCourseIds.add("" + itemView.getCourseItem().get("id"));
                            }
                            llContainer.removeView(itemView);
                            for(int count = 0; count < llContainer.getChildCount(); count ++){
                                CourseItemView tempView = (CourseItemView)llContainer.getChildAt(count);
                                timeListByDate.get(calendarDate.getYear() + "-" + calendarDate.getMonth() + "-" +
                                        calendarDate.getDay()).add(tempView.getCourseItem());
                            }
                        }
                    }
                }
            });
        }
    }

    /** 保存
     */
    private void saveDateCourses(Calendar calendarDate){
        // Replaces the day's list with a fresh one and keeps only rows that pass validate(), so a
        // day with no valid rows ends up as an empty list, which commit skips.
        timeListByDate.put(calendarDate.getYear() + "-" + calendarDate.getMonth() + "-" + calendarDate.getDay(), new ArrayList<Map<String, Object>>());
        for(int count = 0; count < llContainer.getChildCount(); count ++){
            CourseItemView tempView = (CourseItemView)llContainer.getChildAt(count);
            if(tempView.validate()){
                timeListByDate.get(calendarDate.getYear() + "-" + calendarDate.getMonth() + "-" +
                        calendarDate.getDay()).add(tempView.getCourseItem());
            }
        }
    }

    /** 绑定数据
     *
     */
    private void bindCourseData(boolean isRefresh){
        // The refresh path needs courseData and the materialAdapter from an earlier full bind; it
        // only swaps the materials and returns.
        if(isRefresh){
            materialAdapter.setItems(courseData.getMaterialList());
            materialAdapter.notifyDataSetChanged();
            return;
        }
        // Seeds selectedCalendar with the calendar's current day so the first day change saves
        // that day's rows.
        selectedCalendar = calendarView.getSelectedCalendar();
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Shows the month as year, "年", month, "月", with the numbers exactly as the
                // calendar reports them.
                tvMonth.setText(year + "年" + month + "月");
            }
        });

        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                //当前选中天
                if(selectedCalendar ==  calendar){
                    return;
                }

                //先保存
                if(null != selectedCalendar){
                    // The outgoing day is saved before anything else, so its edits survive the
                    // switch.
                    saveDateCourses(selectedCalendar);
                }
                //只有点击时才加载
                if(isClick){
                    //保存后重新选中
                    selectedCalendar = calendar;
                    // Clearing first matters because loadDateCourses decides on a blank row by
                    // counting llContainer's children.
                    llContainer.removeAllViews();
                    loadDateCourses(calendar);
                }
            }
        });


        // The list does not scroll on its own, as canScrollVertically always returns false.
        materialList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        materialAdapter = new MaterialAdapter();
        materialList.setAdapter(materialAdapter);

        //数据在此更新
        if(null == courseData) return;
        //名称
        tvName.setText(courseData.getTitle());
        //简介
        etIntroduction.setText(courseData.getIntroduction());
        //价格
        etPrice.setText("" + courseData.getPrice());
        canSignButton.setSelected(courseData.isAvailable());
        // The same LARGECLASS test drives the toggle and both sections' visibility, matching what
        // the toggle click does.
        one2MoreBtn.setSelected("LARGECLASS".equals(courseData.getCourseType()));
        ((View) tvOne2MoreMajor.getParent()).setVisibility("LARGECLASS".equals(courseData.getCourseType()) ? View.VISIBLE : View.GONE);
        ((View) calendarView.getParent()).setVisibility("LARGECLASS".equals(courseData.getCourseType()) ? View.VISIBLE : View.GONE);
        //专业
        String ids = ",";
        String majorIds = "";
        for(TempBean major : courseData.getMajorList()){
            ids += major.getName() + ",";
            majorIds += major.getId() + ",";
        }
        // The stored majors stay chosen unless the picker replaces them; "4,7," sends ["4","7"].
        selectedMajor.setId(majorIds);
        ids = ids.substring(1);
        tvOne2MoreMajor.setText(ids);
        //课时
        tvDuration0.setText("" + courseData.getDurationMin());
        tvDuration1.setText("" + courseData.getDurationMax());
        //时间
        List<CourseEditBean.TimeBean> timeList = courseData.getSelectedTimeList();
        for(int i = 0; (null != timeList) && i < timeList.size(); i ++){
            CourseEditBean.TimeBean tb = timeList.get(i);
            // Each TimeBean is stored as its toJson() map under its day, keyed as the calendar's
            // days are.
            Map<String, Object> row = tb.toJson();
            // Adds 1 to the row map's month so it matches the calendar's months: year Y, month 2,
            // day 5 is stored under "Y-3-5".
            String day = row.get("year") + "-" + ((Integer) row.get("month") + 1) + "-" + row.get("day");
            // Rows of one day are grouped under one key, in the order the server listed them.
            if(!timeListByDate.containsKey(day)){
                timeListByDate.put(day, new ArrayList<Map<String, Object>>());
            }
            timeListByDate.get(day).add(row);
        }
        List<Calendar> schemeDays = new ArrayList<>();
        Set<Map.Entry<String, ArrayList<Map<String, Object>>>> dateTimesSet = timeListByDate.entrySet();
        for(Map.Entry<String, ArrayList<Map<String, Object>>> dateTime : dateTimesSet){
            // Each key is split back into year, month and day to mark that day with the fixed
            // scheme color and empty text.
            String[] strList = dateTime.getKey().split("-");
            schemeDays.add(createScheme(Integer.parseInt(strList[0]), Integer.parseInt(strList[1]), Integer.parseInt(strList[2]), 0xFF40DB25, ""));
        }

        // Marks every day that has a list in the map, including days whose list is empty.
        calendarView.setSchemeDate(schemeDays);
        // The selected day's rows are shown, so saving it on the next day change keeps them.
        loadDateCourses(selectedCalendar);
    }

    /**
     * Builds a bare Calendar carrying only a date and a scheme color and text, used for
     * setSchemeDate.
     */
    private Calendar createScheme(int year, int month, int day, int color, String text){
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    /** 提交课程设置
     *
     */
    private void createSlidingMenu(){
        // Appending "" turns each view's CharSequence into a String for the checks and params
        // below.
        String name = tvName.getText() + "";
        String introduction = etIntroduction.getText() + "";
        String price = etPrice.getText() + "";
        // Only the name and introduction are required; an empty price is sent as 0 below.
        if(!StringUtils.isNotEmpty(name)){
            ToastUtil.showQuick("课程名称不能为空");
            return;
        }
        if(!StringUtils.isNotEmpty(introduction)){
            ToastUtil.showQuick("课程简介不能为空");
            return;
        }
        // The rows of the day on show are kept as a day change would keep them.
        if(null != selectedCalendar){
            saveDateCourses(selectedCalendar);
        }
        //提交
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        Map<String, Object> params = new HashMap<>();
        // A new course is sent with id -1.
        params.put("id", Integer.parseInt(StringUtils.isNotEmpty(courseId) ? courseId : "-1"));  //课程id
        params.put("title", "" + tvName.getText());      //课程名称
        // The price text must be a whole number here, since Integer.parseInt accepts no decimal
        // point.
        params.put("price", Integer.parseInt(StringUtils.isNotEmpty(price) ? "" + etPrice.getText() : "0"));  //课程价格
        params.put("durationMin", Integer.parseInt(tvDuration0.getText() + "")); //课程时长以及大课最低时长
        // With the toggle on, min 2 and max 4 are sent as 2 and 4; with it off, both are sent as
        // 2.
        params.put("durationMax", Integer.parseInt(one2MoreBtn.isSelected() ? tvDuration1.getText() + "" : tvDuration0.getText() + "")); //课程最大时长
        params.put("type", one2MoreBtn.isSelected() ? "LARGECLASS" : "ADVISORY"); //课程类型
        if(one2MoreBtn.isSelected()){
            // An empty selected id sends an empty array rather than a split result.
            params.put("majorIds", StringUtils.isNotEmpty(selectedMajor.getId()) ? selectedMajor.getId().split(",") : new String[0]);  //专业
        }
        List<Map<String, Object>> addTimeList = new ArrayList<>();
        // Every day's rows are flattened into one list and days with empty lists add nothing;
        // HashMap order means the rows are not sorted by date.
        if(null != timeListByDate && timeListByDate.size() > 0){
            Set<Map.Entry<String, ArrayList<Map<String, Object>>>> dateTimesSet = timeListByDate.entrySet();
            for(Map.Entry<String, ArrayList<Map<String, Object>>> dateTime : dateTimesSet){
                if(StringUtils.isNotEmptyList(timeListByDate.get(dateTime.getKey()))){
                    for(int i = 0; i < timeListByDate.get(dateTime.getKey()).size(); i ++){
                        addTimeList.add(timeListByDate.get(dateTime.getKey()).get(i));
                    }
                }
            }
        }
        params.put("addTimeList", addTimeList);
        List<Integer> deleteTimeList = new ArrayList<>();
        for(String deletedId : deletedCourseIds){
            deleteTimeList.add(Integer.parseInt(deletedId));
        }
        // An empty deletion list is sent as a one-element array holding 0, never as an empty list.
        params.put("deleteTimeList", deleteTimeList.isEmpty() ? new Integer[]{0} : deleteTimeList.toArray(new Integer[0]));
        params.put("introduction", etIntroduction.getText() + ""); //简介
        params.put("available", canSignButton.isSelected()); //是否报名
        // Writes the whole request map as JSON to the log at error level.
        Log.e("==========", new JSONObject(params).toString());

        Call<BaseResBean> call = api.submitCourseEdit(params);
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                dismissProgressHud();
                if(destroyed) return;
                if(!response.isSuccessful()) return;
                if(null == response.body()) return;
                BaseResBean body = response.body();
                String msg = ApiClient.resolveMessage(body);
                // On success the screen closes; any other message is shown as a toast and the form
                // stays open.
                if("请求成功".equals(msg)){
                    ToastUtil.showQuick("课程设置成功");
                    finish();
                }else{
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                // Transport failures only show a toast; the form keeps its contents so the user
                // can retry.
                ToastUtil.showQuick("课程保存失败");
            }
        });
    }
}
