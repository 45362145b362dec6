/*
 * Declares the Retrofit endpoints for users, postal records, courses, teaching materials, school,
 * institute and major choices, feedback and purchases. Every path here is relative, so Retrofit
 * resolves it against the base URL of whichever Retrofit instance creates the interface. Each
 * method only builds a Call, and nothing goes out until the caller runs execute or enqueue on it.
 * Reads mostly send their arguments as GET query parameters, while edits POST a Map that the
 * configured converter turns into the request body. Replies come back wrapped in BaseResBean, and
 * its type argument names the payload the converter fills.
 */
package com.dornenia.sfctoken.net.api;

import com.dornenia.sfctoken.beans.CourseEditBean;
import com.dornenia.sfctoken.beans.CourseListBean;
import com.dornenia.sfctoken.beans.CourseMaterialBean;
import com.dornenia.sfctoken.beans.CourseVideoBean;
import com.dornenia.sfctoken.beans.MaterialBean;
import com.dornenia.sfctoken.beans.MaterialDetailBean;
import com.dornenia.sfctoken.beans.PostBean;
import com.dornenia.sfctoken.beans.PostNetBean;
import com.dornenia.sfctoken.beans.TeacherDetailBean;
import com.dornenia.sfctoken.beans.TeachingPageBean;
import com.dornenia.sfctoken.beans.TempBean;
import com.dornenia.sfctoken.beans.User;
import com.dornenia.sfctoken.beans.WishBean;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Methods returning a raw BaseResBean leave the payload untyped, so only its shared fields can be
 * read without a cast.
 */
public interface ContentApi {

    /**
     * Returns the stored postal records as a PostNetBean; the update and delete calls below pick
     * one of those records by userPostId.
     */
    @GET("user/get_user_post")
    Call<BaseResBean<PostNetBean>> getUserPost();

    /**
     * The raw Map is serialized by the converter, so its keys become the field names of the JSON
     * body; the header fixes the content type for it.
     */
    @Headers("Content-Type:application/json")
    @POST("user/information_teacher")
    Call<BaseResBean<TeacherDetailBean>> fetchTeacherDetail(
            @Body Map jsonobj
    );

    //获取用户信息
    @GET("user/information")
    Call<BaseResBean<User>> getUserInformation();

    /**
     * Sends every field as a query parameter on a GET. Retrofit leaves a null argument out of the
     * URL instead of sending an empty value, so only non-null fields reach the server.
     */
    @GET("user/update_user_post")
    Call<BaseResBean> updateUserPost(@Query("userPostId") String userPostId,
                                     @Query("postName") String postName,
                                     @Query("postAddr") String postAddr,
                                     @Query("postPhone") String postPhone);

    /**
     * Deletion is also a GET; the record is picked by the same userPostId that getUserPost
     * returns.
     */
    @GET("user/delete_user_post")
    Call<BaseResBean> deleteUserPost(@Query("userPostId") String userPostId);

    /**
     * Reads the postal record attached to one material; getMaterialPost near the end hits the same
     * path with the same parameter.
     */
    @GET("material/get_user_material_post_info")
    Call<BaseResBean<PostBean>> getUserMaterialPostInfo(@Query("materialId") String materialId);

    /**
     * Links a material to an existing postal record by passing both ids, so the record must
     * already exist from the user post calls above.
     */
    @GET("material/set_user_material_post_info")
    Call<BaseResBean> setUserMaterialPostInfo(@Query("materialId") String materialId,
                                              @Query("userPostId") String userPostId);

    /**
     * Paging values go as text, for example pageIndex "1" and pageSize "10" give page=1&count=10;
     * a null searchTxt drops that parameter. getMaterialList at the end shares this path.
     */
    @GET("recommend/materail")
    Call<BaseResBean<List<MaterialBean>>> getRecommendMaterials(@Query("page") String pageIndex,
                                                                @Query("count") String pageSize,
                                                                @Query("searchTxt") String searchTxt);
    //修改用户信息
    @Headers("Content-Type:application/json")
    @POST("user/modify_user")
    Call<BaseResBean> modifyUser(@Body Map jsonobj);

    //获取用户已关注的老师列表
    @GET("user/teacher_list")
    Call<BaseResBean<CourseListBean>> getTeacherList(@Query("page") String page,
                                                     @Query("count") String count);

    //获取某个课程相关的材料，打包下载
    @GET("course/materials")
    Call<BaseResBean<CourseMaterialBean>> getCourseMaterials(@Query("courseId") String courseId,
                                                             @Query("page") String page,
                                                             @Query("count") String count);

    /**
     * 提交反馈
     * @param jsonobj
     * @return
     */
    @Headers("Content-Type:application/json")
    @POST("services/auth/addfeedback")
    Call<BaseResBean> addFeedback(@Body Map jsonobj);

    /**
     * 获取志愿列表
     * @return
     */
    @GET("aspiration/user_school")
    Call<BaseResBean<List<WishBean>>> getUserSchool();

    /**
     * 事业院
     * @param school_id
     * @return
     */
    @GET("aspiration/school_institutes")
    Call<BaseResBean<List<TempBean>>> getSchoolInstitutes(@Query("school_id") String school_id);

    /**
     * 获取所有院校
     * @param page
     * @param count
     * @return
     */
    @GET("aspiration/schools")
    Call<BaseResBean<List<TempBean>>> getSchools(@Query("page") String page,
                                                 @Query("count") String count);

    /**
     * 编辑老师的课程，获取其它信息
     * @param course_id
     * @param student_count
     * @param material_count
     * @return
     */
    @GET("course/edit_information")
    Call<BaseResBean<CourseEditBean>> getCourseEditInformation(@Query("course_id") String course_id,
                                                               @Query("student_count") String student_count,
                                                               @Query("material_count") String material_count);

    /**
     * 修改头像
     * @param jsonobj
     * @return
     */
    @Headers("Content-Type:application/json")
    @POST("user/modify_photo")
    Call<BaseResBean<String>> modifyPhoto(@Body Map jsonobj);

    /**
     * 获取志愿列表专业
     * @return
     */
    @GET("aspiration/user_major")
    Call<BaseResBean<List<WishBean>>> getUserMajor();

    /**
     * 获取院校的专业列表
     * @param school_id
     * @return
     */
    @GET("aspiration/institute_majors")
    Call<BaseResBean<List<TempBean>>> getInstituteMajors(@Query("institute_id") String school_id);

    /**
     * 获取所有的专业列表
     * @param page
     * @param count
     * @return
     */
    @GET("aspiration/distinctMajors")
    Call<BaseResBean<List<TempBean>>> getDistinctMajors(@Query("page") String page,
                                                        @Query("count") String count);

    /**
     * 修改老师信息
     * @param jsonobj
     * @return
     */
    @Headers("Content-Type:application/json")
    @POST("user/modify_teacher")
    Call<BaseResBean> modifyTeacher(@Body Map jsonobj);

    /**
     * 获取所有地区
     * @return
     */
    @GET("aspiration/districts")
    Call<BaseResBean<List<TempBean>>> getDistricts();

    /**
     * 地区的院校
     * @param data
     * @return
     */
    @Headers("Content-Type:application/json")
    @POST("aspiration/district_schools")
    Call<BaseResBean<List<TempBean>>> getDistrictSchools(@Body Map<String,Object> data);

    /**
     * 某个志愿院校学校的专业列表
     * @param school_id
     * @return
     */
    @GET("aspiration/school_majors")
    Call<BaseResBean<List<TempBean>>> getSchoolMajors(@Query("school_id") String school_id);


    /**
     * No content type is declared and the body is a plain String, so the encoding depends on which
     * converter factory the Retrofit instance has.
     */
    @POST("aspiration/user_delete")
    Call<BaseResBean> deleteAspirationUser(@Body String data);


    /**
     * 获取所有行业列表
     * @param page
     * @param count
     * @return
     */
    @GET("aspiration/all_profession")
    Call<BaseResBean<List<TempBean>>> getAllProfessions(@Query("page") String page,
                                                        @Query("count") String count);

    /**
     * 获取所有学科列表
     * @param page
     * @param count
     * @return
     */
    @GET("aspiration/all_science")
    Call<BaseResBean<List<TempBean>>> getAllSciences(@Query("page") String page,
                                                        @Query("count") String count);


    /**
     * Posts a Map to add a school. The lists read back by getUserSchool and getUserMajor come from
     * the same aspiration path group.
     */
    @Headers("Content-Type:application/json")
    @POST("aspiration/add_school")
    Call<BaseResBean> addSchool(@Body Map jsonobj);


    /**
     * Counterpart of addSchool for majors, with the same JSON Map body.
     */
    @Headers("Content-Type:application/json")
    @POST("aspiration/add_major")
    Call<BaseResBean> addMajor(@Body Map jsonobj);

    /**
     * 修改课程
     * @param jsonobj
     * @return
     */
    @Headers({"Accept:application/json","Content-Type:application/json"})
    @POST("course/edit_submit")
    Call<BaseResBean> submitCourseEdit(@Body Map jsonobj);


    //首页获取老师的所有课程
    @GET("user/teacher_course")
    Call<BaseResBean<CourseListBean>> getTeacherCourses(@Query("teacherId") String teacherId);


    //首页获取老师的所有材料
    @GET("user/teacher_material")
    Call<BaseResBean<CourseListBean>> getTeacherMaterials(@Query("teacherId") String teacherId);

    //首页获取老师的所有课程的录像
    @GET("course/RecordDetail")
    Call<BaseResBean<List<CourseVideoBean>>> getCourseRecordDetail(@Query("course_id") String courseId);

    //获取材料详情
    @GET("material/detail")
    Call<BaseResBean<MaterialDetailBean>> getMaterialDetail(@Query("material_id") String materialId);

    //首页获取教学信息
    @GET("user/homepage_teaching")
    Call<BaseResBean<TeachingPageBean>> getHomepageTeaching(@Query("searchTxt") String searchTxt,@Query("count") String count);

    /**
     * Declares no content type, unlike the neighbouring JSON posts, so the converter alone sets
     * how the Map is sent.
     */
    @POST("course/add_materials")
    Call<BaseResBean> addCourseMaterials(
            @Body Map jsonobj
    );

    /**
     * createWeChatOrder below posts to this same path, so the two differ only by the Map the
     * caller builds.
     */
    @Headers("Content-Type:application/json")
    @POST("pay/buyItem")
    Call<BaseResBean> buyItem(@Body Map jsonobj);

    /**
     * WeChat order for an item; same endpoint as buyItem. The caller sends body, tradeType, type,
     * itemId, couponId and amount.
     */
    @Headers("Content-Type:application/json")
    @POST("pay/buyItem")
    Call<BaseResBean> createWeChatOrder(@Body Map jsonobj);

    /**
     * The postal record of a bought material; same endpoint as getUserMaterialPostInfo.
     */
    @GET("material/get_user_material_post_info")
    Call<BaseResBean<PostBean>> getMaterialPost(@Query("materialId") String materialId);

    /**
     * Materials matching searchTxt, a page at a time; same endpoint as getRecommendMaterials.
     */
    @GET("recommend/materail")
    Call<BaseResBean<List<MaterialBean>>> getMaterialList(@Query("page") String page,
                                                          @Query("count") String count,
                                                          @Query("searchTxt") String searchTxt);
}
