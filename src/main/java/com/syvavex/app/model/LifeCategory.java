/*
 * Category built in code and fixed once made: all five values are set in the constructor and only
 * read afterwards. The id is text, which matches how a bill's tag_id is compared against a
 * category id.
 */
package com.syvavex.app.model;

/** Local: a bill category; type 1 outlay, 2 income. */
public class LifeCategory {
    private String id;
    private String name;
    /**
     * Two image ids are kept, one for the normal look and one for the clicked look.
     */
    private int nomalImgId;
    private int clickedImgId;
    private int type;

    public LifeCategory(String id, String name, int nomalImgId, int clickedImgId, int type) {
        this.id = id;
        this.name = name;
        this.nomalImgId = nomalImgId;
        this.clickedImgId = clickedImgId;
        this.type = type;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public int getNomalImgId() { return nomalImgId; }
    public int getClickedImgId() { return clickedImgId; }
    public int getType() { return type; }
}
