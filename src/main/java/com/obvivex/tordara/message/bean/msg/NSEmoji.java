package com.obvivex.tordara.message.bean.msg;

/**
 * One emoji of the emoji panel: its text code (e.g. "[Smile]"), its drawable name and id.
 */
public class NSEmoji {

    private int id;
    private String txt;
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
