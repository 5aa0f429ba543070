/*
 * ORMLite entity stored in table tc_advertising that holds an ad's picture URL, title, path and
 * start and end date strings. isValid decides whether the current time falls inside the ad's date
 * window, using string2long to turn "yyyy-MM-dd" or "yyyy-MM-dd H:mm" text into epoch
 * milliseconds. canClickAd only checks that a picture URL is present.
 */
package com.cyderix.tao.entlty;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cyderix.tao.utils.DateUtils;

@DatabaseTable(tableName = "tc_advertising")
public class TcAdvertising {

    /**
     * Primary key assigned by the database on insert, so new rows leave it unset.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String PicUrl; //广告图片地址

    @DatabaseField
    private String adTitle;

    @DatabaseField
    private String adPath;

    @DatabaseField
    private String startDate;

    @DatabaseField
    private String endDate;

    /**
     * Covers only the date part; string2long parses any hour and minute part itself and adds it
     * on.
     */
    public static final  String  formatType = "yyyy-MM-dd";


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdPath() {
        return adPath;
    }

    public void setAdPath(String adPath) {
        this.adPath = adPath;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * 这里只检查时间值
     */
    public boolean isValid(){
        // Stays false when either date is missing, so an ad without both bounds is never shown as
        // valid.
        boolean isValid = false;
        if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
            long sd = string2long(startDate, formatType);
            long ed = string2long(endDate, formatType);
            // A date-only end bound is widened to its last millisecond by adding 86,399,999 ms, so
            // an ad ending on day D stays valid until 23:59:59.999 of D. A failed parse leaves ed
            // at 0, which no current time can satisfy.
            if(ed > 0 && endDate.split(" ").length == 1){
                ed += 24L * 60 * 60 * 1000 - 1;
            }
            long currentMillisTime = System.currentTimeMillis();
            if(currentMillisTime >= sd && currentMillisTime <= ed){
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Returns 0 for unparseable input and for text with more than one space, so a bad start date
     * puts no lower bound on the window. With two parts, the "H:mm" part is added as hours times
     * 3,600,000 plus minutes times 60,000, e.g. "9:30" adds 34,200,000 ms.
     */
    private long string2long(String data, String pattern){
        long millisTime = 0L;
        String[] dataArray = data.split(" ");
        if(dataArray.length == 1){
            String ymdPart = dataArray[0];
            try{
                millisTime = TextUtils.isEmpty(ymdPart) ? 0L :DateUtils.stringToLong(ymdPart,pattern);
            }catch(Exception e){
            }
        }else if(dataArray.length == 2){
            String ymdPart = dataArray[0];
            String hmPart = dataArray[1];

            try {
                millisTime = DateUtils.stringToLong(ymdPart,pattern);
                String[] hmArray = hmPart.split(":");
                // A time part without a colon is ignored, leaving midnight of the date.
                if(hmArray.length >= 2){
                    long h = Integer.valueOf(hmArray[0].trim()) * 60 * 60 * 1000;
                    long m = Integer.valueOf(hmArray[1].trim()) * 60 * 1000;
                    millisTime += h + m;
                }
            }catch(Exception e){
                millisTime = 0L;
            }
        }
        return millisTime;
    }

    /**
     * Only the picture URL is checked; title, path and dates play no part.
     */
    public boolean canClickAd(){
        return !TextUtils.isEmpty(PicUrl);
    }
}
