/*
 * Holds one advertisement record as plain string properties with paired getters and setters: a
 * title, a subtitle, three Android image fields, a URL, a type, a share icon and a close delay.
 * The one piece of logic is getIntCloseSecond, which turns the string close delay into an int.
 */
package com.cyderix.tao.entity;

public class EntityAdInfo {
    private String adtitle;
    private String subtitle;
    private String img_android_1;
    private String img_android_2;
    private String img_android_3;
    private String url;
    private String type;
    private String shareicon;
    private String closedsecond;

    public String getAdtitle() {
        return adtitle;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImg_android_1() {
        return img_android_1;
    }

    public void setImg_android_1(String img_android_1) {
        this.img_android_1 = img_android_1;
    }

    public String getImg_android_2() {
        return img_android_2;
    }

    public void setImg_android_2(String img_android_2) {
        this.img_android_2 = img_android_2;
    }

    public String getImg_android_3() {
        return img_android_3;
    }

    public void setImg_android_3(String img_android_3) {
        this.img_android_3 = img_android_3;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShareicon() {
        return shareicon;
    }

    public void setShareicon(String shareicon) {
        this.shareicon = shareicon;
    }

    public String getClosedsecond() {
        return closedsecond;
    }

    public void setClosedsecond(String closedsecond) {
        this.closedsecond = closedsecond;
    }
    /**
     * Parses closedsecond as a decimal int. Any failure yields 0 and the exception is swallowed,
     * so callers never see an exception and must read 0 as "no valid delay". Failures include
     * null, empty or non-numeric text such as "5s", and values beyond the int range.
     */
    public int getIntCloseSecond(){
        int s = 0;
        try {
            s = Integer.parseInt(closedsecond);
        } catch (Exception e) {
        }
        return s;
    }
}
