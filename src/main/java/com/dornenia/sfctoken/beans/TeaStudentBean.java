package com.dornenia.sfctoken.beans;

import java.io.Serializable;

/**
 * Stands in for a student submission in TeachingPageBean.teacherStudentList. No screen reads its
 * members, so it declares none; Gson skips the keys. Serializable because TeachingPageBean is.
 */
public class TeaStudentBean implements Serializable {
}
