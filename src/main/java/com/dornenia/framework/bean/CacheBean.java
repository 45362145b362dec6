/*
 * Describes one row of the "cache" table, keyed by cacheKey, holding the stored string, its type,
 * extra data and two long time fields; the annotations let the framework's database layer map each
 * field to a column. Equality and hashing cover every field, so two beans match only when key,
 * data and both times all agree.
 */
package com.dornenia.framework.bean;

import com.dornenia.framework.db.annotation.Column;
import com.dornenia.framework.db.annotation.Id;
import com.dornenia.framework.db.annotation.Table;

@Table(name = "cache")
public class CacheBean {
    /**
     * The key column, and the one field that equals and hashCode dereference without a null check,
     * so both require it to be set before the bean is compared or hashed.
     */
    @Id
    private String cacheKey;
    @Column
    private String cacheData;
    @Column
    private long updateTime;
    @Column
    private String extendData;
    @Column
    private String cacheType;
    @Column
    private long reserveTime;


    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheData() {
        return cacheData;
    }

    public void setCacheData(String cacheData) {
        this.cacheData = cacheData;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getExtendData() {
        return extendData;
    }

    public void setExtendData(String extendData) {
        this.extendData = extendData;
    }

    public String getCacheType() {
        return cacheType;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType;
    }

    public long getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(long reserveTime) {
        this.reserveTime = reserveTime;
    }

    @Override
    public String toString() {
        return "CacheBean{" +
                "cacheKey='" + cacheKey + '\'' +
                ", cacheData='" + cacheData + '\'' +
                ", updateTime=" + updateTime +
                ", extendData='" + extendData + '\'' +
                ", cacheType='" + cacheType + '\'' +
                ", reserveTime=" + reserveTime +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheBean cacheBean = (CacheBean) o;

        // The primitive fields are checked first because they are cheap; the nullable strings then
        // follow, with two nulls counting as equal.
        if (updateTime != cacheBean.updateTime) return false;
        if (reserveTime != cacheBean.reserveTime) return false;
        if (!cacheKey.equals(cacheBean.cacheKey)) return false;
        if (cacheData != null ? !cacheData.equals(cacheBean.cacheData) : cacheBean.cacheData != null)
            return false;
        if (extendData != null ? !extendData.equals(cacheBean.extendData) : cacheBean.extendData != null)
            return false;
        if (cacheType != null ? !cacheType.equals(cacheBean.cacheType) : cacheBean.cacheType != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier scheme over the same six fields equals compares, so equal
        // beans always hash alike; a null string contributes 0.
        int result = cacheKey.hashCode();
        result = 31 * result + (cacheData != null ? cacheData.hashCode() : 0);
        // Folds the high 32 bits of the long into the low ones before the int cast, e.g.
        // updateTime 0x100000001 gives 0x100000001 ^ 0x1 = 0x100000000, whose low 32 bits are 0.
        result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
        result = 31 * result + (extendData != null ? extendData.hashCode() : 0);
        result = 31 * result + (cacheType != null ? cacheType.hashCode() : 0);
        result = 31 * result + (int) (reserveTime ^ (reserveTime >>> 32));
        return result;
    }
}
