/*
 * Entity for one row of the AD table: a nullable Long id as primary key, plus image and link text.
 * AdDao reads rows through the all-fields constructor.
 */
package com.syvavex.app.db.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/** The start-up ad: its image and the link it opens. */
@Entity
public class Ad {
    /**
     * A Long and not a long, so an unsaved ad has no id; AdDao leaves it unbound and the database
     * assigns one on insert.
     */
    @Id
    private Long id;
    private String img;
    private String link;

    public Ad() {
    }

    public Ad(Long id, String img, String link) {
        this.id = id;
        this.img = img;
        this.link = link;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
}
