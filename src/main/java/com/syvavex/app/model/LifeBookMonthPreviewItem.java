/*
 * One bill as read from the API, with setters so code can change any field except id after
 * parsing. isEqual compares it against the values of an edit form.
 */
package com.syvavex.app.model;

/** A bill: type 1 outlay, 2 income; ctime in JygjUtil.yymmddChineseFormatter's form. */
public class LifeBookMonthPreviewItem {
    public String id;
    public int tag_id;
    public double amount;
    public int type;
    public String ctime;
    public String remark;
    public int iconId;
    public String iconName;
    public long hashKey;

    public String getId() { return id; }
    public int getTag_id() { return tag_id; }
    public void setTag_id(int tag_id) { this.tag_id = tag_id; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getCtime() { return ctime; }
    public void setCtime(String ctime) { this.ctime = ctime; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public int getIconId() { return iconId; }
    public void setIconId(int iconId) { this.iconId = iconId; }
    public String getIconName() { return iconName; }
    public void setIconName(String iconName) { this.iconName = iconName; }
    public long getHashKey() { return hashKey; }
    public void setHashKey(long hashKey) { this.hashKey = hashKey; }

    /** True when the edit form holds what this bill already has. */
    public boolean isEqual(String categoryId, double amount, String remark, String ctimeChinese) {
        // tag_id is compared as text with the form's category id, so "5" matches 5 but "05" does
        // not; the amounts must be exactly equal as doubles.
        return String.valueOf(tag_id).equals(categoryId) && this.amount == amount
                && String.valueOf(this.remark).equals(String.valueOf(remark))
                && String.valueOf(ctime).equals(ctimeChinese);
    }
}
