/*
 * Walks the education screens as a logged-in user. Each test logs a new account in and opens a
 * screen with the intent extras it reads, mostly an "id" from Stubs.service.contentId. It waits
 * for the HTTP replies to reach the views, then clicks and types through the screen. Results are
 * read from the views, from the next started activity and from toasts counted with Stubs.toasts.
 * Some tests also read them straight from ContentApi on the shared Retrofit client, after the
 * login. The helpers at the end set the rules the tests rely on: click idles the main looper on
 * both sides of a tap. row lays a list out on a tall area before it looks up a holder, and
 * text(View, int) gives null for a row of another kind.
 */
package com.dornenia.sfctoken.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenia.framework.utils.DisplayUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.beans.CourseBean;
import com.dornenia.sfctoken.beans.CourseEditBean;
import com.dornenia.sfctoken.beans.PostBean;
import com.dornenia.sfctoken.beans.User;
import com.dornenia.sfctoken.fragment.MineJobsTest;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.rn.bridge.Billing;
import com.dornenia.sfctoken.utils.Md5Util;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The screens of the education version (teachers, courses, materials, wishes, the user's
 * information), each started by its intent as the host starts it, against the service stand-in
 * over real HTTP after a login through LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class EducationJobsTest {

    @Before
    public void setUp() throws Exception {
        // Every test logs in through Stubs.service, so Stubs.start must have run first.
        Stubs.start();
    }

    @After
    public void tearDown() {
        // Runs even after a failed test, so the next test does not start with calls still in
        // flight.
        Stubs.settle();
    }

    @Test
    public void teacherListLeadsToTheTeacherAndTheirCoursesAndMaterials() {
        login("edu_teachers");
        // The purchase recorded here is the material the teacher's material list is expected to
        // show in its second row.
        Stubs.service.recordPurchase("edu_teachers", "国际金融真题精讲");

        TeacherListActivity list = Stubs.open(TeacherListActivity.class, new Intent());
        RecyclerView teachers = list.findViewById(R.id.materialList_recyclerView);
        // The count alone is not enough, since a row of another kind may stand in while the list
        // loads; the test also waits for the name. The name is matched with startsWith, as the
        // view may hold more than the name.
        Stubs.await(() -> teachers.getAdapter().getItemCount() == 1 && String.valueOf(text(row(teachers, 0), R.id.adapter_hometeacherName)).startsWith("李老师"));
        assertEquals("考研总分 650分", text(row(teachers, 0), R.id.adapter_hometeacherInfo));
        // Clicking the row starts TeacherDetailActivity, and next checks which class the intent
        // names.
        row(teachers, 0).performClick();

        TeacherDetailActivity detail = Stubs.open(TeacherDetailActivity.class, next(list, TeacherDetailActivity.class));
        Stubs.await(() -> "李老师".equals(text(detail, R.id.teacherDetail_name)));
        assertEquals("院校专业：中南大学  国际经济与贸易", text(detail, R.id.teacherDetail_major));
        RecyclerView courses = detail.findViewById(R.id.teacherDetail_courseList);
        assertEquals("国际金融考研串讲", text(row(courses, 0), R.id.adapter_courseTitle));

        // getNextStartedActivity removes the intent it returns, so after each of the two clicks
        // next reads that click's own screen.
        click(detail, R.id.teacherDetail_tvMoreCourses);
        TCourseListActivity courseList = Stubs.open(TCourseListActivity.class, next(detail, TCourseListActivity.class));
        RecyclerView allCourses = courseList.findViewById(R.id.materialList_recyclerView);
        Stubs.await(() -> "国际金融考研串讲".equals(text(row(allCourses, 0), R.id.adapter_courseTitle)));
        // The line joins the course's lesson range and its price per lesson, as the service gave
        // them.
        assertEquals("2-4课时 | 200元/课时", text(row(allCourses, 0), R.id.adapter_courseInfo));

        click(detail, R.id.teacherDetail_tvMoreMaterial);
        TMaterialListActivity materialList = Stubs.open(TMaterialListActivity.class, next(detail, TMaterialListActivity.class));
        RecyclerView materials = materialList.findViewById(R.id.materialList_recyclerView);
        // Waits for both rows, and for the purchased material in row 1, before it reads row 0.
        Stubs.await(() -> materials.getAdapter().getItemCount() == 2 && "国际金融真题精讲".equals(text(row(materials, 1), R.id.adapter_materialTitle)));
        assertEquals("专业经济学基础", text(row(materials, 0), R.id.adapter_materialTitle));
    }

    @Test
    public void theMoreLinksOpenNothingWhenTheTeacherDidNotLoad() {
        login("edu_no_teacher");
        int before = Stubs.toasts();
        // The id "404" matches no teacher, so the load ends in a toast; the test waits for it
        // before it clicks.
        TeacherDetailActivity detail = Stubs.open(TeacherDetailActivity.class, new Intent().putExtra("id", "404"));
        Stubs.awaitToast(before);
        click(detail, R.id.teacherDetail_tvMoreCourses);
        click(detail, R.id.teacherDetail_tvMoreMaterial);
        // Both links are tapped after the failed load, and neither starts an activity.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void courseDetailShowsTheCourseItsMaterialsAndVideos() {
        login("edu_course");
        Stubs.service.recordPurchase("edu_course", "国际金融考研串讲");
        String courseId = Stubs.service.contentId("国际金融考研串讲");

        CourseDetailActivity detail = Stubs.open(CourseDetailActivity.class, new Intent().putExtra("id", courseId));
        Stubs.await(() -> "国际金融考研串讲".equals(text(detail, R.id.courseDetail_title)));
        assertEquals("讲师：李明", text(detail, R.id.courseDetail_teacher));
        // The signup count of 1 is the purchase recorded for this user above.
        assertEquals("1人已报名", text(detail, R.id.courseDetail_buycount));
        assertEquals("2-4课时", text(detail, R.id.courseDetail_duration));
        // a paid course is not marked free
        assertFalse(detail.findViewById(R.id.courseDetail_free).isShown());
        // bought: the pay bar goes, the course stays
        assertFalse(detail.findViewById(R.id.courseDetail_pay).isShown());
        assertTrue(detail.findViewById(R.id.courseDetail_title).isShown());
        RecyclerView materials = detail.findViewById(R.id.courseDetail_materialList);
        // The course's materials load in their own call, after the title.
        Stubs.await(() -> materials.getAdapter().getItemCount() == 2);
        assertEquals("专业经济学基础", text(row(materials, 0), R.id.adapter_materialTitle));

        click(detail, R.id.courseDetail_tvMoreMaterial);
        MaterialListActivity list = Stubs.open(MaterialListActivity.class, next(detail, MaterialListActivity.class));
        RecyclerView found = list.findViewById(R.id.materialList_recyclerView);
        Stubs.await(() -> found.getAdapter().getItemCount() == 3);
        Stubs.type(list, R.id.materialList_etSearch, "真题");
        // The search runs on Enter, and the result must narrow from three materials to one.
        list.findViewById(R.id.materialList_etSearch).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Stubs.await(() -> found.getAdapter().getItemCount() == 1 && text(row(found, 0), R.id.adapter_materialTitle) != null);
        assertEquals("国际金融真题精讲", text(row(found, 0), R.id.adapter_materialTitle));

        // The video list is opened with the same course id, and row 0 starts with the first lesson
        // and then a date.
        VideoOfCourseActivity videos = Stubs.open(VideoOfCourseActivity.class, new Intent().putExtra("id", courseId));
        RecyclerView lessons = videos.findViewById(R.id.materialList_recyclerView);
        Stubs.await(() -> lessons.getAdapter().getItemCount() == 1 && text(row(lessons, 0), R.id.adapter_courseTableTime) != null);
        assertTrue(text(row(lessons, 0), R.id.adapter_courseTableTime).startsWith("第一讲  20"));
    }

    @Test
    public void uploadingACourseWithMajorsAndALessonPublishesIt() throws Exception {
        login("edu_upload");
        CourseUpActivity up = Stubs.open(CourseUpActivity.class, new Intent());
        int before = Stubs.toasts();
        click(up, R.id.courseUp_commit);
        // With nothing filled in, the commit is refused first for the missing name.
        assertEquals("课程名称不能为空", Stubs.awaitToast(before));

        click(up, R.id.courseUp_nameModify);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((TextView) nameDialog.findViewById(R.id.dialogInput)).setText("线性代数冲刺");
        // The name comes from the dialog's input through dialog_save, not from a field on the
        // screen.
        nameDialog.findViewById(R.id.dialog_save).performClick();
        before = Stubs.toasts();
        click(up, R.id.courseUp_commit);
        assertEquals("课程简介不能为空", Stubs.awaitToast(before));
        Stubs.type(up, R.id.courseUp_introduction, "矩阵与行列式");
        Stubs.type(up, R.id.courseUp_price, "120");
        // One tap gives the course the maximum of 2 lessons that getDurationMax reads back at the
        // end.
        click(up, R.id.courseUp_durationAdd1);

        // a large class: majors from the picker
        click(up, R.id.courseUp_isOne2More);
        // Choosing the large class shows the calendar used for lessons below, and the course is
        // saved with type LARGECLASS.
        assertTrue(up.findViewById(R.id.calendarView).isShown());
        click(up, R.id.courseUp_one2MoreModify);
        Intent pick = next(up, SelectMultiSchoMajorActivity.class);
        // The major picker is started with id "-1".
        assertEquals("-1", pick.getStringExtra("id"));
        SelectMultiSchoMajorActivity picker = Stubs.open(SelectMultiSchoMajorActivity.class, pick);
        RecyclerView majors = picker.findViewById(R.id.selectSchoolMajor_recycler);
        Stubs.await(() -> majors.getAdapter().getItemCount() == 6);
        before = Stubs.toasts();
        click(picker, R.id.selectSchoolMajor_done);
        // Done with no major picked is refused, and the picker stays open.
        assertEquals("您还未选择专业", Stubs.awaitToast(before));
        row(majors, 0).performClick();
        // Rows 0 and 3 are picked, and their names come back joined by a comma in row order.
        row(majors, 3).performClick();
        click(picker, R.id.selectSchoolMajor_done);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("国际金融,电子信息", shadowOf(picker).getResultIntent().getStringExtra("name"));
        // The picker's result is handed back by hand, matched to the intent it answers.
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("国际金融,电子信息", text(up, R.id.courseUp_one2MoreMajor));

        // a lesson on a day of the shown month other than today
        java.util.Calendar today = java.util.Calendar.getInstance();
        // The lesson day is the 20th, or the 21st when today is the 20th, so the picked day is
        // never today. Every month has both days.
        int day = today.get(java.util.Calendar.DAY_OF_MONTH) == 20 ? 21 : 20;
        dayCell(up, day).performClick();
        LinearLayout lessons = up.findViewById(R.id.courseUp_courseItemConteainer);
        // Picking a day adds one lesson row for that day.
        assertEquals(1, lessons.getChildCount());
        View lesson = lessons.getChildAt(0);
        before = Stubs.toasts();
        lesson.findViewById(R.id.viewAddCourse_oprate).performClick();
        // A lesson without a name is refused when confirmed.
        assertEquals("请输入课时名称", Stubs.awaitToast(before));
        ((TextView) lesson.findViewById(R.id.viewAddCourse_name)).setText("第一课");
        // One tap on the start and two on the end give the 15:00 to 15:30 slot checked against the
        // service below.
        lesson.findViewById(R.id.viewAddCourse_timeStartAdd).performClick();
        lesson.findViewById(R.id.viewAddCourse_timeEndAdd).performClick();
        lesson.findViewById(R.id.viewAddCourse_timeEndAdd).performClick();
        lesson.findViewById(R.id.viewAddCourse_oprate).performClick();
        // Once the lesson is accepted, its operate button turns into the delete button.
        assertEquals("删除", text(lesson, R.id.viewAddCourse_oprate));

        before = Stubs.toasts();
        click(up, R.id.courseUp_commit);
        assertEquals("课程设置成功", Stubs.awaitToast(before));
        // A successful commit closes the upload screen.
        assertTrue(up.isFinishing());

        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        List<CourseBean> mine = api.getHomepageTeaching(null, "-1").execute().body().getOut_data().getTeacherCourseList();
        // The new course is expected first in the teacher's own course list.
        assertEquals("线性代数冲刺", mine.get(0).getTitle());
        CourseEditBean course = api.getCourseEditInformation(mine.get(0).getId(), "1", "3").execute().body().getOut_data();
        assertEquals("LARGECLASS", course.getCourseType());
        assertEquals(120, course.getPrice());
        assertEquals(2, course.getDurationMax());
        assertEquals("国际金融", course.getMajorList().get(0).getName());
        assertEquals(2, course.getMajorList().size());
        // The expected date is built the way the service writes it. Locale.US keeps the digits
        // ASCII, and the month is Calendar's 0-based index plus one, so index 2 is written as 03.
        String date = String.format(Locale.US, "%04d-%02d-%02d", today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, day);
        assertEquals(1, course.getSelectedTimeList().size());
        assertEquals("第一课", course.getSelectedTimeList().get(0).getName());
        assertEquals(date + " 15:00", course.getSelectedTimeList().get(0).getStart());
        assertEquals(date + " 15:30", course.getSelectedTimeList().get(0).getEnd());
    }

    @Test
    public void anUnpaidMaterialStaysGated() {
        login("edu_unpaid");
        String materialId = Stubs.service.contentId("国际金融真题精讲");
        MaterialDetailActivity detail = Stubs.open(MaterialDetailActivity.class, new Intent().putExtra("id", materialId));
        Stubs.await(() -> "国际金融真题精讲".equals(text(detail, R.id.materialDetail_title)));
        assertEquals("讲师：李明", text(detail, R.id.materialDetail_teacher));
        assertEquals("¥ 20", text(detail, R.id.materialDetail_price));
        assertEquals("确认支付", text(detail, R.id.materialDetail_pay));
        assertFalse(detail.findViewById(R.id.materialDetail_free).isShown());

        // The pay button opens an action sheet of payment ways, and sheetItem picks one by its
        // text.
        click(detail, R.id.materialDetail_pay);
        int before = Stubs.toasts();
        sheetItem("支付宝");
        // With Billing not set to answer paid, the Alipay way ends in the failure toast.
        assertEquals("支付失败", Stubs.awaitToast(before));
        click(detail, R.id.materialDetail_pay);
        sheetItem("微信");
        // The WeChat way creates an order on the service; the test polls until it is recorded.
        Stubs.await(() -> Stubs.service.orderCount("edu_unpaid") == 1);

        MaterialDetailActivity again = Stubs.open(MaterialDetailActivity.class, new Intent().putExtra("id", materialId));
        Stubs.await(() -> "国际金融真题精讲".equals(text(again, R.id.materialDetail_title)));
        // An order alone does not unlock the material, so a reopened screen still offers payment.
        assertEquals("确认支付", text(again, R.id.materialDetail_pay));
        click(again, R.id.materialDetail_pay);
        // Tapping pay again only shows the sheet; no activity is started.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        sheetItem("支付宝");
    }

    @Test
    public void aBoughtMaterialIsPostedToAnAddressAddedAndChosen() throws Exception {
        login("edu_post");
        // The address added through the API becomes row 0 of the address list later; the one added
        // on screen becomes row 1.
        ApiClient.getRetrofit().create(ContentApi.class).updateUserPost("-1", "李四", "上海市徐汇区", "13900002222").execute();
        Stubs.service.recordPurchase("edu_post", "专业经济学基础");
        String materialId = Stubs.service.contentId("专业经济学基础");
        MaterialDetailActivity detail = Stubs.open(MaterialDetailActivity.class, new Intent().putExtra("id", materialId));
        Stubs.await(() -> "获取资料".equals(text(detail, R.id.materialDetail_pay)));
        // A bought material shows no price, and its button asks for delivery instead of payment.
        assertEquals("", text(detail, R.id.materialDetail_price));
        click(detail, R.id.materialDetail_pay);

        // The controller is kept so the screen can be paused and resumed after the address is
        // added.
        ActivityController<AddressesActivity> addresses = Robolectric.buildActivity(AddressesActivity.class, next(detail, AddressesActivity.class)).setup();
        int before = Stubs.toasts();
        click(addresses.get(), R.id.addresses_confirm);
        // Confirming with no address chosen is refused.
        assertEquals("请选择地址", Stubs.awaitToast(before));
        click(addresses.get(), com.dornenia.framework.R.id.qst_text_right);

        AddressAddActivity add = Stubs.open(AddressAddActivity.class, next(addresses.get(), AddressAddActivity.class));
        String[] missing = {"请输入收货人姓名", add.getString(R.string.Phone), "请输入详细地址"};
        int[] fields = {R.id.addressAdd_name, R.id.addressAdd_phone, R.id.addressAdd_detail};
        String[] values = {"张三", "13800001111", "北京市海淀区颐和园路5号"};
        // Each save is refused with the message for the first empty field, and then that field is
        // filled. Round 0 gets the name message, round 1 the phone text, round 2 the detail
        // message, and the fourth save succeeds.
        for (int i = 0; i < fields.length; i++) {
            before = Stubs.toasts();
            click(add, com.dornenia.framework.R.id.qst_text_right);
            assertEquals(missing[i], Stubs.awaitToast(before));
            Stubs.type(add, fields[i], values[i]);
        }
        before = Stubs.toasts();
        click(add, com.dornenia.framework.R.id.qst_text_right);
        assertEquals("保存成功", Stubs.awaitToast(before));
        assertTrue(add.isFinishing());

        // Pausing and resuming the screen reloads the list, so it shows the address just saved.
        addresses.pause().resume();
        RecyclerView list = addresses.get().findViewById(R.id.addresses_recycler);
        Stubs.await(() -> list.getAdapter().getItemCount() == 2 && text(row(list, 1), R.id.adapter_addressName) != null);
        assertEquals("张三", text(row(list, 1), R.id.adapter_addressName));
        row(list, 1).findViewById(R.id.adapter_addressChoose).performClick();
        // deleting the address above keeps the choice on 张三
        row(list, 0).findViewById(R.id.adapter_addressDel).performClick();
        // The count drops to 1 only after the delete reply is in; the confirm below then sends the
        // remaining address.
        Stubs.await(() -> list.getAdapter().getItemCount() == 1);
        before = Stubs.toasts();
        click(addresses.get(), R.id.addresses_confirm);
        assertEquals("资料邮寄地址设置成功", Stubs.awaitToast(before));

        MaterialDetailActivity again = Stubs.open(MaterialDetailActivity.class, new Intent().putExtra("id", materialId));
        Stubs.await(() -> "获取资料".equals(text(again, R.id.materialDetail_pay)));
        // The click repeats inside the wait, since an early tap may find no address loaded yet. It
        // passes once the started screen edits the address chosen above.
        Stubs.await(() -> {
            click(again, R.id.materialDetail_pay);
            Intent shown = shadowOf(again).getNextStartedActivity();
            return shown != null && AddressAddActivity.class.getName().equals(shown.getComponent().getClassName())
                    && "张三".equals(((PostBean) shown.getSerializableExtra("detail")).getPostName());
        });
    }

    @Test
    public void twoAddressesDeletedBeforeTheFirstReplyLeaveTheThird() throws Exception {
        login("edu_posts");
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        for (String name : new String[]{"张三", "李四", "王五"}) {
            // Three addresses are added through the API before the list opens, so the order of the
            // rows is known.
            api.updateUserPost("-1", name, "北京市海淀区颐和园路5号", "13800001111").execute();
        }
        AddressesActivity addresses = Stubs.open(AddressesActivity.class,
                new Intent().putExtra("id", Stubs.service.contentId("专业经济学基础")));
        RecyclerView list = addresses.findViewById(R.id.addresses_recycler);
        Stubs.await(() -> list.getAdapter().getItemCount() == 3 && text(row(list, 2), R.id.adapter_addressName) != null);
        // The dispatcher counts calls in flight, which shows when the first delete's reply has
        // arrived.
        Dispatcher calls = ApiClient.getHttpClient().dispatcher();
        row(list, 0).findViewById(R.id.adapter_addressDel).performClick();
        // the first reply waits on the main looper before the second delete is tapped
        for (int i = 0; i < 750 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // The list has not been redrawn yet, so row 1 is still the second address.
        row(list, 1).findViewById(R.id.adapter_addressDel).performClick();
        // Both deletes must take effect, leaving only the third address, and no call may still be
        // running.
        Stubs.await(() -> list.getAdapter().getItemCount() == 1 && calls.runningCallsCount() == 0);
        assertEquals("王五", text(row(list, 0), R.id.adapter_addressName));
    }

    @Test
    public void wishesAreAddedBySchoolAndByMajorShownAndDeleted() {
        login("edu_wish");
        WishShowActivity show = Stubs.open(WishShowActivity.class, new Intent());
        RecyclerView wishes = show.findViewById(R.id.wishshow_list);
        click(show, R.id.wishshow_add);
        Intent addIntent = next(show, WishAddActivity.class);

        // by school: district, school, institute, major
        WishAddActivity add = Stubs.open(WishAddActivity.class, addIntent);
        RecyclerView choices = add.findViewById(R.id.wishadd_recycler);
        // The first step lists the districts.
        Stubs.await(() -> choices.getAdapter().getItemCount() == 3);
        // a mode switch asks for the districts twice: both answers are in before the next step
        Stubs.settle();
        row(choices, 0).performClick();
        // Picking a district adds one entry to the chosen districts shown above the list.
        assertEquals(1, ((ViewGroup) add.findViewById(R.id.wishadd_districts)).getChildCount());
        click(add, R.id.wishadd_next);
        // Next moves from districts to the schools of that district.
        Stubs.await(() -> choices.getAdapter().getItemCount() == 2 && "北京大学".equals(text(row(choices, 0), R.id.adapter_wishaddName)));
        row(choices, 0).performClick();
        Stubs.await(() -> "经济学院".equals(text(row(choices, 0), R.id.adapter_wishaddName)));
        row(choices, 0).performClick();
        Stubs.await(() -> "国际金融".equals(text(row(choices, 0), R.id.adapter_wishaddName)));
        // At the major step, the next button reads 完成 instead of moving on.
        assertEquals("完成", text(add, R.id.wishadd_next));
        row(choices, 0).performClick();
        int before = Stubs.toasts();
        click(add, R.id.wishadd_next);
        assertEquals("添加成功", Stubs.awaitToast(before));
        // Saving sets RESULT_OK, which the wish list screen gets by hand on the next line, with no
        // data.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(show).receiveResult(addIntent, Activity.RESULT_OK, null);
        Stubs.await(() -> wishes.getAdapter().getItemCount() == 1 && text(row(wishes, 0), R.id.adapter_wishSchool) != null);
        // A wish added by school shows the school and major joined by a space, with the institute
        // on its own line.
        assertEquals("北京大学 国际金融", text(row(wishes, 0), R.id.adapter_wishSchool));
        assertEquals("经济学院", text(row(wishes, 0), R.id.adapter_wishInstitute));

        // by major: no district, a degree type, a major
        WishAddActivity byMajor = Stubs.open(WishAddActivity.class, addIntent);
        RecyclerView majors = byMajor.findViewById(R.id.wishadd_recycler);
        click(byMajor, R.id.wishadd_bymajor);
        // The district list comes back after the switch, and the test settles before it goes on.
        Stubs.await(() -> "北京市".equals(text(row(majors, 0), R.id.adapter_wishaddName)));
        Stubs.settle();
        click(byMajor, R.id.wishadd_next);
        before = Stubs.toasts();
        click(byMajor, R.id.wishadd_next);
        // Going past the type step with no type picked is refused.
        assertEquals("请选择类型", Stubs.awaitToast(before));
        click(byMajor, R.id.wishadd_bymajor);
        Stubs.await(() -> "北京市".equals(text(row(majors, 0), R.id.adapter_wishaddName)));
        Stubs.settle();
        click(byMajor, R.id.wishadd_next);
        // After the second switch and next, the list shows the degree types.
        Stubs.await(() -> "专硕".equals(text(row(majors, 0), R.id.adapter_wishaddName)));
        row(majors, 0).performClick();
        Stubs.await(() -> "金融硕士".equals(text(row(majors, 0), R.id.adapter_wishaddName)));
        row(majors, 0).performClick();
        before = Stubs.toasts();
        click(byMajor, R.id.wishadd_next);
        assertEquals("添加成功", Stubs.awaitToast(before));
        shadowOf(show).receiveResult(addIntent, Activity.RESULT_OK, null);
        Stubs.await(() -> wishes.getAdapter().getItemCount() == 2);

        // the two lists arrive in either order
        int bySchool = text(row(wishes, 0), R.id.adapter_wishSchool).startsWith("北京大学") ? 0 : 1;
        row(wishes, bySchool).findViewById(R.id.adapter_wishDel).performClick();
        Stubs.await(() -> wishes.getAdapter().getItemCount() == 1 && text(row(wishes, 0), R.id.adapter_wishSchool) != null);
        // Deleting the wish added by school leaves the one added by major.
        assertEquals("金融硕士", text(row(wishes, 0), R.id.adapter_wishSchool));
    }

    @Test
    public void thePickerGivesASchoolThenOneOfItsMajors() {
        login("edu_picker");
        SelectSchoMajorActivity schools = Stubs.open(SelectSchoMajorActivity.class, new Intent());
        RecyclerView list = schools.findViewById(R.id.selectSchoolMajor_recycler);
        // The first picker, opened with no id, lists the schools.
        Stubs.await(() -> list.getAdapter().getItemCount() == 4);
        int before = Stubs.toasts();
        click(schools, R.id.selectSchoolMajor_done);
        // Done with no school picked is refused.
        assertEquals("您还未选择学校", Stubs.awaitToast(before));
        row(list, 2).performClick();
        click(schools, R.id.selectSchoolMajor_done);
        Intent school = shadowOf(schools).getResultIntent();
        // Row 2 is the school whose name, and whose id for the second picker, come back in the
        // result.
        assertEquals("复旦大学", school.getStringExtra("name"));

        // Opened with the school's id, the same picker lists that school's majors.
        SelectSchoMajorActivity majors = Stubs.open(SelectSchoMajorActivity.class, new Intent().putExtra("id", school.getStringExtra("id")));
        RecyclerView majorList = majors.findViewById(R.id.selectSchoolMajor_recycler);
        // an empty list shows one row too: wait for the major itself
        Stubs.await(() -> "国际贸易学".equals(text(row(majorList, 0), R.id.adapter_wishaddName)));
        row(majorList, 0).performClick();
        click(majors, R.id.selectSchoolMajor_done);
        assertEquals(Activity.RESULT_OK, shadowOf(majors).getResultCode());
        assertEquals("国际贸易学", shadowOf(majors).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void theUserInformationIsShownSavedAndLeftByLogout() throws Exception {
        login("edu_info");
        InformationActivity info = Stubs.open(InformationActivity.class, new Intent());
        Stubs.await(() -> "edu_info".equals(text(info, R.id.information_uname)));
        assertEquals("男", text(info, R.id.information_gender));
        // The user name is shown but cannot be edited.
        assertFalse(info.findViewById(R.id.information_uname).isEnabled());
        // not a teacher: no real name, no graduate block
        assertFalse(info.findViewById(R.id.information_realname).isShown());
        assertFalse(info.findViewById(R.id.information_graduateSchool).isShown());
        assertTrue(info.findViewById(R.id.information_email).isShown());

        click(info, R.id.information_gender);
        // The gender is picked from an action sheet.
        sheetItem("女");
        click(info, R.id.information_header);
        sheetItem(info.getString(R.string.相册));
        // Choosing the album from the header's sheet must put an image in the header view.
        MineJobsTest.awaitShown((ImageView) info.findViewById(R.id.information_header), DisplayUtil.getScreenWidth());
        Stubs.type(info, R.id.information_email, "info@example.com");
        Stubs.type(info, R.id.information_colleagueSchool, "中南大学");
        Stubs.type(info, R.id.information_introduction, "十年考研辅导");
        // The save is checked on the service by polling, since the reply comes in over HTTP.
        click(info, R.id.information_save);
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        Stubs.await(() -> {
            try {
                User saved = api.getUserInformation().execute().body().getOut_data();
                // The saved record must carry the new mail, the teacher flag as the string "true",
                // and a picture path under service/files/.
                return "info@example.com".equals(saved.getMail()) && "true".equals(saved.getTeacher())
                        && saved.getPictureUrl().startsWith("service/files/");
            } catch (java.io.IOException e) {
                // The IOException is wrapped as an AssertionError, which the lambda may throw
                // unchecked.
                throw new AssertionError(e);
            }
        });

        InformationActivity again = Stubs.open(InformationActivity.class, new Intent());
        Stubs.await(() -> "info@example.com".equals(text(again, R.id.information_email)));
        // A fresh screen shows the saved gender and school, read back from the service.
        assertEquals("女", text(again, R.id.information_gender));
        assertEquals("中南大学", text(again, R.id.information_colleagueSchool));
        // the introduction made a teacher record
        assertTrue(again.findViewById(R.id.information_graduateSchool).isShown());

        click(again, com.dornenia.framework.R.id.qst_text_right);
        // The menu on the title bar offers logout, and picking it finishes the screen and starts
        // LoginActivity.
        sheetItem("退出");
        Stubs.await(() -> again.isFinishing());
        next(again, LoginActivity.class);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void screensStartedWithoutTheirIdCloseWithTheirMessage() throws Exception {
        login("edu_noid");
        // An address is added first, so AddressesActivity has one on record when it opens without
        // an id.
        ApiClient.getRetrofit().create(ContentApi.class).updateUserPost("-1", "李四", "上海市徐汇区", "13900002222").execute();
        // Each pair is a screen and the toast it must show when started with no "id" extra.
        Object[][] screens = {
                {TeacherDetailActivity.class, "详情获取失败"}, {TCourseListActivity.class, "教师课程获取失败"},
                {TMaterialListActivity.class, "教师资料获取失败"}, {CourseDetailActivity.class, "详情获取失败"},
                {VideoOfCourseActivity.class, "课程不存在"}, {MaterialDetailActivity.class, "详情获取失败"},
                {AddressesActivity.class, "资料不存在"}};
        for (Object[] screen : screens) {
            int before = Stubs.toasts();
            @SuppressWarnings("unchecked")
            Activity opened = Stubs.open((Class<Activity>) screen[0], new Intent());
            assertEquals(screen[1], Stubs.awaitToast(before));
            // The screen closes itself after the toast.
            assertTrue(opened.isFinishing());
            // and it asks the service nothing more
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(before + 1, Stubs.toasts());
        }
    }

    @Test
    public void aPaidAnswerUnlocksNothingTheServiceHasNotRecorded() throws Exception {
        login("edu_paid");
        try {
            CourseDetailActivity course = Stubs.open(CourseDetailActivity.class,
                    new Intent().putExtra("id", Stubs.service.contentId("数据结构一对一答疑")));
            // An unbought one-to-one course offers 购买, and tapping it starts OrderCourseActivity
            // with the course.
            Stubs.await(() -> "购买".equals(text(course, R.id.courseDetail_pay)));
            click(course, R.id.courseDetail_pay);
            Intent orderIntent = next(course, OrderCourseActivity.class);
            OrderCourseActivity order = Stubs.open(OrderCourseActivity.class, orderIntent);
            // The order screen is built in code, so its pay button is found by its text.
            TextView pay = findText(order, "确认支付");
            int before = Stubs.toasts();
            pay.performClick();
            assertEquals("支付失败", Stubs.awaitToast(before));
            // A failed payment keeps the order screen open.
            assertFalse(order.isFinishing());
            // From here Billing answers paid, until the finally block sets it back.
            Billing.answerPaid(true);
            before = Stubs.toasts();
            pay.performClick();
            assertEquals("支付成功", Stubs.awaitToast(before));
            assertTrue(order.isFinishing());
            CourseDetailActivity reopened = Stubs.open(CourseDetailActivity.class,
                    new Intent().putExtra("id", Stubs.service.contentId("数据结构一对一答疑")));
            // After the success the reopened course still offers 购买, because the service recorded
            // no purchase.
            Stubs.await(() -> "购买".equals(text(reopened, R.id.courseDetail_pay)));

            MaterialDetailActivity material = Stubs.open(MaterialDetailActivity.class,
                    new Intent().putExtra("id", Stubs.service.contentId("数据结构考研笔记")));
            Stubs.await(() -> "确认支付".equals(text(material, R.id.materialDetail_pay)));
            click(material, R.id.materialDetail_pay);
            ((TextView) material.findViewById(R.id.materialDetail_pay)).setText("");
            before = Stubs.toasts();
            sheetItem("支付宝");
            assertEquals("支付成功", Stubs.awaitToast(before));
            // reloaded from the service, which has no purchase
            Stubs.await(() -> "确认支付".equals(text(material, R.id.materialDetail_pay)));

            // bought as the service records it: no second payment
            Stubs.service.recordPurchase("edu_paid", "数据结构一对一答疑");
            CourseDetailActivity bought = Stubs.open(CourseDetailActivity.class,
                    new Intent().putExtra("id", Stubs.service.contentId("数据结构一对一答疑")));
            // Only a purchase recorded on the service turns the course's button into 已购买.
            Stubs.await(() -> "已购买".equals(text(bought, R.id.courseDetail_pay)));
            CourseEditBean detail = ApiClient.getRetrofit().create(ContentApi.class)
                    .getCourseEditInformation(Stubs.service.contentId("数据结构一对一答疑"), "3", "3").execute().body().getOut_data();
            OrderCourseActivity again = Stubs.open(OrderCourseActivity.class, new Intent().putExtra("detail", detail));
            // An order screen given an already bought course disables its button.
            assertFalse(findText(again, "已购买").isEnabled());
        } finally {
            // Billing is set back even when an assertion fails, so later tests see it unpaid.
            Billing.answerPaid(false);
        }
    }

    @Test
    public void editingACourseKeepsItsLessonsAndMajors() throws Exception {
        login("edu_edit");
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        // The first major the service lists is the one attached to the course.
        String major = api.getDistinctMajors("0", "-1").execute().body().getOut_data().get(0).getId();
        java.util.Calendar today = java.util.Calendar.getInstance();
        // The lesson is on the 5th, or on the 6th when today is the 5th. The other day is two
        // later, the 7th or the 8th, so both cells are always in the month.
        int lessonDay = today.get(java.util.Calendar.DAY_OF_MONTH) == 5 ? 6 : 5;
        int otherDay = lessonDay + 2;
        String date = String.format(Locale.US, "%04d-%02d-%02d", today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1, lessonDay);
        Map<String, Object> lesson = new HashMap<>();
        lesson.put("id", 0);
        lesson.put("name", "第二讲");
        lesson.put("start", date + " 09:30");
        lesson.put("end", date + " 11:00");
        // The course is submitted through the API with one major and one lesson, so the edit
        // screen has saved data to load.
        Map<String, Object> course = new HashMap<>();
        course.put("id", -1);
        course.put("title", "概率论精讲");
        course.put("introduction", "随机变量");
        course.put("type", "LARGECLASS");
        course.put("majorIds", new String[]{major});
        course.put("addTimeList", Collections.singletonList(lesson));
        api.submitCourseEdit(course).execute();

        CourseUpActivity up = Stubs.open(CourseUpActivity.class, new Intent().putExtra("id", Stubs.service.contentId("概率论精讲")));
        Stubs.await(() -> "概率论精讲".equals(text(up, R.id.courseUp_name)));
        // The edit screen lists each major followed by a comma, so one major reads "国际金融,".
        assertEquals("国际金融,", text(up, R.id.courseUp_one2MoreMajor));
        assertTrue(up.findViewById(R.id.calendarView).isShown());
        // Picking the lesson day shows the saved lesson, already confirmed, since its button reads
        // 删除.
        dayCell(up, lessonDay).performClick();
        LinearLayout lessons = up.findViewById(R.id.courseUp_courseItemConteainer);
        assertEquals(1, lessons.getChildCount());
        assertEquals("第二讲", text(lessons.getChildAt(0), R.id.viewAddCourse_name));
        assertEquals("删除", text(lessons.getChildAt(0), R.id.viewAddCourse_oprate));
        // A second day is picked and left without a lesson, then the course is committed.
        dayCell(up, otherDay).performClick();
        click(up, R.id.courseUp_commit);
        Stubs.await(up::isFinishing);
        assertEquals("课程设置成功", Stubs.awaitToast(0));

        CourseEditBean saved = api.getCourseEditInformation(Stubs.service.contentId("概率论精讲"), "1", "3").execute().body().getOut_data();
        // The saved course keeps its one major and only the lesson it came with, with the same
        // times.
        assertEquals(1, saved.getMajorList().size());
        assertEquals(1, saved.getSelectedTimeList().size());
        assertEquals("第二讲", saved.getSelectedTimeList().get(0).getName());
        assertEquals(date + " 09:30", saved.getSelectedTimeList().get(0).getStart());
        assertEquals(date + " 11:00", saved.getSelectedTimeList().get(0).getEnd());
    }

    // ------------------------------------------------------------------ helpers

    /** The text view of a screen built in code that shows this text. */
    private static TextView findText(Activity activity, String shown) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case,
        // and the first match is returned.
        activity.getWindow().getDecorView().findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
        // Fails with the missing text named, instead of an index error.
        assertTrue("no " + shown, !found.isEmpty());
        return (TextView) found.get(0);
    }

    /** Clicks the item of the action sheet on show. */
    private static void sheetItem(String text) {
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The sheet's items sit in the first child of the dialog's content view.
        ViewGroup sheet = (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            View item = sheet.getChildAt(i);
            // Only Buttons are compared, and only their exact text; the first match is clicked.
            if (item instanceof Button && text.equals(((Button) item).getText().toString())) {
                item.performClick();
                return;
            }
        }
        // No Button with that text: the sheet on show is not the one the test expects.
        throw new AssertionError("no item " + text);
    }

    /**
     * Clicks a view between idle main loopers: ButterKnife takes one click per frame and opens
     * again by a message on the main looper, for every screen at once.
     */
    private static void click(Activity activity, int id) {
        // Idling first lets a pending re-enable message run, so the tap is not swallowed. Idling
        // after runs what the tap queued.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calendar's cell of a day of the shown month. */
    private static View dayCell(Activity activity, int day) {
        ViewGroup calendar = activity.findViewById(R.id.calendarView);
        // Child 0 is skipped, and the search covers every cell of each later line.
        for (int r = 1; r < calendar.getChildCount(); r++) {
            ViewGroup line = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < line.getChildCount(); c++) {
                // A cell matches when its tag is an Integer equal to the day; a tag of any other
                // type never matches.
                if (Integer.valueOf(day).equals(line.getChildAt(c).getTag())) {
                    return line.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no day " + day);
    }

    /** Logs a new account in through the login screen, which keeps the session cookie. */
    private static void login(String account) {
        Stubs.service.addUser(account, Md5Util.md5("secret1"));
        // logIn hands back the login screen, and next checks that it went on to MainActivity.
        next(Stubs.logIn(account, "secret1"), MainActivity.class);
    }

    /** The intent the activity started last, checked to open the given screen. */
    private static Intent next(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // started screen, or null when none is left.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row view at a position, after laying the list out on a tall area. */
    private static View row(RecyclerView list, int position) {
        // Exact specs of 1080 by 8000 give the list room to bind rows far down, so a holder exists
        // for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position that is not laid out yet fails here with its number, instead of a null
        // pointer.
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }

    private static String text(Activity activity, int id) {
        // The view with this id must be a TextView on the screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row's text, or null while the row shown is of another kind (a list still loading). */
    private static String text(View view, int id) {
        TextView text = view.findViewById(id);
        // A row of another kind has no view with this id, so null comes back and a wait can keep
        // polling.
        return text == null ? null : text.getText().toString();
    }
}
