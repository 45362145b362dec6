package com.dornenia.sfctoken.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for one country of the phone-code list. The picker returns the chosen one as the
 * Parcelable "info" extra. selected is the picker's own mark and travels in the parcel too.
 */
public class CountryBean implements Parcelable {

    private String id;
    private String chinese;
    private String english;
    private String phoneCode;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(id);
        dest.writeString(chinese);
        dest.writeString(english);
        dest.writeString(phoneCode);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CountryBean> CREATOR = new Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel source) {
            return new CountryBean(source);
        }

        @Override
        public CountryBean[] newArray(int size) {
            return new CountryBean[size];
        }
    };

    public CountryBean() {
    }

    protected CountryBean(Parcel in) {
        this.id = in.readString();
        this.chinese = in.readString();
        this.english = in.readString();
        this.phoneCode = in.readString();
        this.selected = in.readByte() != 0;
    }
}
