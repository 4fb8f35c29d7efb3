/*
 * Plain entity stored in the platform table. PlatformDataDao reads it through the empty
 * constructor and the setters and writes every field; the id stays null until an insert assigns
 * one.
 */
package com.syvavex.app.db.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A lending platform of the local table "platform". id, name, status (0 disabled), hot come from
 * the server or assets/paltform.json; the rest is local: the letters for grouping and search, the
 * latest flag and the data version.
 */
@Entity(nameInDb = "platform")
public class PlatformData {
    /**
     * A null id leaves the key unbound, and the insert fills in the row id.
     */
    @Id
    private Long id;
    private String name;
    /**
     * The primitive fields are 0 until set and are always written, since their columns are NOT
     * NULL.
     */
    private int status;
    private int hot;
    /**
     * Held as an int and not a boolean; the DAO binds and reads it as a number.
     */
    private int is_latest;
    /**
     * A long, stored in an INTEGER column through bindLong and getLong.
     */
    private long current_version;
    private String start_letters;
    private String sort_letters;
    private String child_sortLetters;

    public PlatformData() {
    }

    public PlatformData(Long id, String name, int status, int hot, int is_latest, long current_version,
            String start_letters, String sort_letters, String child_sortLetters) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.hot = hot;
        this.is_latest = is_latest;
        this.current_version = current_version;
        this.start_letters = start_letters;
        this.sort_letters = sort_letters;
        this.child_sortLetters = child_sortLetters;
    }

    /** A copy for the "$"/"%" groups of the chooser; never stored. */
    public PlatformData copy() {
        // Copies field by field: the copy refers to the same String instances, which cannot
        // change, while its id and numbers can be set without touching this object.
        return new PlatformData(id, name, status, hot, is_latest, current_version, start_letters,
                sort_letters, child_sortLetters);
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getHot() { return hot; }
    public void setHot(int hot) { this.hot = hot; }
    public int getIs_latest() { return is_latest; }
    public void setIs_latest(int is_latest) { this.is_latest = is_latest; }
    public long getCurrent_version() { return current_version; }
    public void setCurrent_version(long current_version) { this.current_version = current_version; }
    public String getStart_letters() { return start_letters; }
    public void setStart_letters(String start_letters) { this.start_letters = start_letters; }
    public String getSort_letters() { return sort_letters; }
    public void setSort_letters(String sort_letters) { this.sort_letters = sort_letters; }
    public String getChild_sortLetters() { return child_sortLetters; }
    public void setChild_sortLetters(String child_sortLetters) { this.child_sortLetters = child_sortLetters; }
}
