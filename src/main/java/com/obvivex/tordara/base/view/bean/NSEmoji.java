package com.obvivex.tordara.base.view.bean;

/**
 * One emoji of the emoji keyboard: its code in the text (e.g. "[smile]"), drawable name and drawable id. The delete key has only an id.
 */
public class NSEmoji {

    /** drawable resource id */
    private int id;
    /** code written into the text */
    private String txt;
    /** drawable name */
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
