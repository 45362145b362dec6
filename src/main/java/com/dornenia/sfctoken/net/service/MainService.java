/*
 * Retrofit interface declaring REST endpoints for user profile, school and major lists, wishes,
 * teacher and course data, materials, postal addresses, feedback and payment. Paths are relative,
 * so each resolves against the base URL of the Retrofit instance that creates the service. GET
 * calls send their arguments as query strings. Most POST calls send a Map that the configured
 * converter serializes into a JSON body. Most replies are BaseResBean wrappers around a typed
 * payload, and uploads use multipart encoding with several overloads sharing one path.
 */
package com.dornenia.sfctoken.net.service;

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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Instances come from Retrofit.create. Each method returns a Call that sends nothing until it is
 * executed or enqueued, and a Call can run only once, so it must be cloned to repeat the request.
 */
public interface MainService {

    @Multipart
    @POST("user/upload_picture")
    Call<BaseResBean<String>> uploadImage(@Part MultipartBody.Part file, @Part("test") RequestBody description);

    /**
     * The converter serializes the Map into the JSON body, so the keys and value types the server
     * expects are fixed only by what the caller puts in the map. Nothing here checks them.
     */
    @Headers("Content-Type:application/json")
    @POST("user/modify_photo")
    Call<BaseResBean<String>> updateAvastar(@Body Map data);

    /**
     * The raw BaseResBean has no type argument, so the payload type is left to the converter and
     * callers can rely only on what BaseResBean itself declares. The same holds for every other
     * method returning a bare BaseResBean.
     */
    @Headers("Content-Type:application/json")
    @POST("user/modify_user")
    Call<BaseResBean> modifyInformation(@Body Map data);

    /**
     * No query parameters or body are sent, so the reply depends only on the request as the client
     * sends it.
     */
    @GET("user/information")
    Call<BaseResBean<User>> getInformation();

    /**
     * Retrofit writes the part header as name="<value>", and this value closes that quote itself
     * and appends a filename parameter. The server therefore sees a file part named file with
     * filename test.png, whatever file is actually sent. Call<String> needs a converter able to
     * produce a String from the reply.
     */
    @Multipart
    @POST("services/auth/uploadfile")
    Call<String> uploadImage(@Part(value = "file\";filename=\"test.png") RequestBody file);


    /**
     * This overload hits the same path as the one above. It is chosen by parameter type, and the
     * part supplies its own name, filename and content type, with no extra description part.
     */
    @Multipart
    @POST("services/auth/uploadfile")
    Call<String> uploadImage(@Part MultipartBody.Part file);

    /**
     * 推荐学习标签
     */
    @GET("recommend/materail")
    Call<BaseResBean<List<MaterialBean>>> getCommendMaterail(@Query("page") String page, @Query("count") String count, @Query("searchTxt") String searchTxt);

    /**
     * 查找所有大学 按字母顺序排序
     */
    @GET("aspiration/schools")
    Call<BaseResBean<List<TempBean>>> getAllSchools(@Query("page") String page, @Query("count") String count);

    /**
     * 查找所有学科领域（搜索专业用）
     */
    @GET("aspiration/all_science")
    Call<BaseResBean<List<TempBean>>> getAllScience(@Query("page") String science_id, @Query("count") String count);

    /**
     * 查找学科领域下的所有专业（搜索专业用）
     */
    @GET("aspiration/all_profession")
    Call<BaseResBean<List<TempBean>>> getAllProfession(@Query("page") String profession_id, @Query("count") String count);

    /**
     * 查找学校下的所有学院（搜索专业用）
     */
    @GET("aspiration/school_institutes")
    Call<BaseResBean<List<TempBean>>> getAllInstituteBySchool(@Query("school_id") String school_id);

    /**
     * 查找学校下的所有专业（搜索专业用）
     */
    @GET("aspiration/school_majors")
    Call<BaseResBean<List<TempBean>>> getAllMajorBySchool(@Query("school_id") String school_id);

    /**
     * 查找所有学院下的专业（搜索专业用）
     */
    @GET("aspiration/institute_majors")
    Call<BaseResBean<List<TempBean>>> getAllMajorByInstitute(@Query("institute_id") String institute_id);

    /**
     * 搜索专业内容（搜索专业用）
     */
    @GET("aspiration/distinctMajors")
    Call<BaseResBean<List<TempBean>>> getAllMajors(@Query("page") String page, @Query("count") String count);

    /**
     * 查找所有行政区域（搜索学校用）
     */
    @GET("aspiration/districts")
    Call<BaseResBean<List<TempBean>>> getAllDistricts();

    /**
     * 查找所有行政区域下的学校（搜索学校用）
     */
    @Headers("Content-Type:application/json")
    @POST("aspiration/district_schools")
    Call<BaseResBean<List<TempBean>>> getAllSchoolByDistricts(@Body Map<String, Object> data);

    /**
     * 查找该用户所有的志愿 专业
     */
    @GET("aspiration/user_major")
    Call<BaseResBean<List<WishBean>>> getWishesByMajor();

    /**
     * The Map goes out as the JSON body and the reply's payload is untyped. The wish added here
     * shows up again through getWishesByMajor.
     */
    @Headers("Content-Type:application/json")
    @POST("aspiration/add_major")
    Call<BaseResBean> addWishByMajor(@Body Map reqParams);


    /**
     * 查找该用户所有的志愿（按学校）
     */
    @GET("aspiration/user_school")
    Call<BaseResBean<List<WishBean>>> getWishesBySchool();

    /**
     * This is the school-based counterpart of addWishByMajor, with the same Map-to-JSON body, and
     * its entries come back through getWishesBySchool.
     */
    @Headers("Content-Type:application/json")
    @POST("aspiration/add_school")
    Call<BaseResBean> addWishBySchool(@Body Map data);

    /**
     * The String body has no Content-Type header here, so both its encoding and its content type
     * come from whichever converter the Retrofit instance uses for String bodies.
     */
    @POST("aspiration/user_delete")
    Call<BaseResBean> delWish(@Body String data);

    /***
     * 获取录制视频信息
     * @param course_id
     * @return
     */
    @GET("course/RecordDetail")
    Call<BaseResBean<List<CourseVideoBean>>> getRecordDetail(@Query("course_id") String course_id);

    /***
     * 修改老师信息
     * @param data
     * @return
     */
    @Headers("Content-Type:application/json")
    @POST("user/modify_teacher")
    Call<BaseResBean> modifyTeacher(@Body Map data);

    /***
     * 查找老师信息
     * @param data
     * @return
     */
    @Headers("Content-Type:application/json")
    @POST("user/information_teacher")
    Call<BaseResBean<TeacherDetailBean>> getTeacherInformation(@Body Map data);

    /***
     * 查找老师列表
     * @param page
     * @return
     */
    @GET("user/teacher_list")
    Call<BaseResBean<CourseListBean>> getTeacherList(@Query("page") String page, @Query("count") String count);

    /***
     * 查找老师课程
     * @param teacherId
     * @return
     */
    @GET("user/teacher_course")
    Call<BaseResBean<CourseListBean>> getTeacherCourse(@Query("teacherId") String teacherId);

    /***
     * 查找老师材料
     * @param teacherId
     * @return
     */
    @GET("user/teacher_material")
    Call<BaseResBean<CourseListBean>> getTeacherMaterials(@Query("teacherId") String teacherId);

    /***
     * 查询课程编辑信息
     * @param course_id
     * @param student_count
     * @param material_count
     * @return
     */
    @GET("course/edit_information")
    Call<BaseResBean<CourseEditBean>> getCourseEditInfo(@Query("course_id") String course_id, @Query("student_count") String student_count, @Query("material_count") String material_count);

    /***
     * 保存课程编辑信息
     * @param data
     * @return
     */
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    @POST("course/edit_submit")
    Call<BaseResBean> saveCourseEditInfo(@Body Map data);

    /***
     * 添加材料
     * @param data
     * @return
     */
    @POST("course/add_materials")
    Call<BaseResBean> addMaterial(@Body Map data);

    /***
     * 用户吐槽
     * @param data
     * @return
     */
    @Headers("Content-Type:application/json")
    @POST("feedback/suggest")
    Call<BaseResBean> suggest(@Body Map data);

    /***
     * 地址管理
     * 查询地址信息
     * @return
     */
    @GET("user/get_user_post")
    Call<BaseResBean<PostNetBean>> getUserPosts();

    /***
     * 地址管理
     * 删除地址
     * @return
     */
    @GET("user/delete_user_post")
    Call<BaseResBean> deleteUserPost(@Query("userPostId") String userPostId);

    /***
     * 地址管理
     * 更新地址
     * @return
     */
    @GET("user/update_user_post")
    Call<BaseResBean> updateUserPost(@Query("userPostId") String userPostId, @Query("postName") String postName, @Query("postAddr") String postAddr, @Query("postPhone") String postPhone);



    /***
     * 设置材料地址信息
     * @return
     */

    @GET("material/set_user_material_post_info ")
    Call<BaseResBean> setUserMaterialPostInfo(@Query("materialId") String materialId, @Query("userPostId") String userPostId);

    /***
     * 获取材料地址信息
     * @return
     */

    @GET("material/get_user_material_post_info")
    Call<BaseResBean<PostBean>> getUserMaterialPostInfo(@Query("materialId") String materialId);


    /***
     * 获取材料详情
     * @return
     */

    @GET("material/detail")
    Call<BaseResBean<MaterialDetailBean>> getMaterialDetail(@Query("material_id") String material_id);

    /***
     * 支付
     * @return
     */

    @GET("user/pay_course")
    Call<BaseResBean> payCourse(@Query("course_id") String course_id, @Query("amount") String amount, @Query("coupon_id") String coupon_id);

    /***
     * 获取课程材料
     * @return
     */

    @GET("course/materials")
    Call<BaseResBean<CourseMaterialBean>> getCourseMaterials(@Query("courseId") String courseId, @Query("page") String page, @Query("count") String count);

    /**
     * 微信支付
     *
     * @param data
     * @return
     */
    @Headers("Content-Type:application/json")
    @POST("pay/buyItem")
    Call<BaseResBean> payForWx(@Body Map data);

    /***
     * 获取教学首页
     * @return
     */

    @GET("user/homepage_teaching")
    Call<BaseResBean<TeachingPageBean>> getTeachingPage(@Query("searchTxt") String searchTxt, @Query("count") String count);
}
