/*
 * Plain bean of five Integer fields, each with a getter and setter that only read or assign it.
 * Nothing ties the fields together or checks them, and all start as null.
 */
package com.solbebex.yqba.model;

public class Item2Region {
    private Integer item2regionid;

    private Integer regionid;

    private Integer itemid;

    private Integer category;

    /**
     * Like the other fields it is a boxed Integer, so null and zero are distinct values here.
     */
    private Integer flag;

    public Integer getItem2regionid() {
        return item2regionid;
    }

    public void setItem2regionid(Integer item2regionid) {
        this.item2regionid = item2regionid;
    }

    public Integer getRegionid() {
        return regionid;
    }

    public void setRegionid(Integer regionid) {
        this.regionid = regionid;
    }

    public Integer getItemid() {
        return itemid;
    }

    public void setItemid(Integer itemid) {
        this.itemid = itemid;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }
}
