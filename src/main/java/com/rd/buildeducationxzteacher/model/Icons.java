/*
 * Holds one share or display icon: a title, a resource int, an image url, a SHARE_MEDIA target
 * from the Umeng social SDK, and a local file path. Four constructors fill different subsets:
 * title with res and share target, url only, url with res, or nothing. The fields a constructor
 * skips stay null or 0, so readers must know which form built the object.
 */
package com.rd.buildeducationxzteacher.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class Icons {
    private String title;
    /**
     * Stays 0 when neither a constructor nor setRes supplied it.
     */
    private int res;
    private String imgurl;
    private SHARE_MEDIA share_media;
    /**
     * Set only through setLocalFile; no constructor takes it.
     */
    private String localFile; //本地文件路径

    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public int getRes() {
        return res;
    }
    public void setRes(int res) {
        this.res = res;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public void setShare_media(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public Icons(String title, int res, SHARE_MEDIA share_media){
        this.title=title;
        this.res=res;
        this.share_media=share_media;
    }

    /**
     * Leaves every field at null or 0, to be filled through the setters.
     */
    public Icons(){

    }

    public Icons(String imgurl){
        this.imgurl=imgurl;

    }
    public Icons(String imgurl,int res){
        this.imgurl=imgurl;
        this.res=res;

    }

}
