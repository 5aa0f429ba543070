/*
 * Holds one contact with an id, mobile, name, default flag and chat code, and can save these five
 * fields to the KEY_ENTITYLINKMAN store through SpUtil and restore them from it. saveData writes
 * each field under its KEY_ constant, and initData reads them back only when the id key is
 * present. The static deleteData clears that store. The isSelect flag is neither saved nor
 * restored, so it keeps whatever value the instance already had.
 */
package com.cyderix.tao.entity;

import android.content.Context;

import com.cyderix.commonlib.util.SpUtil;

public class EntityLinkMan {

    public static final String KEY_ENTITYLINKMAN = "EntityLinkMan";
    public static final String KEY_ISDEFAULTLINKMAN = "IsDefaultLinkMan";
    public static final String KEY_LINKMANNAME = "LinkmanName";
    public static final String KEY_LINKMANMOBILE = "LinkmanMobile";
    public static final String KEY_WEBCHATCODE = "WebChatCode";
    public static final String KEY_DVLID = "DVLId";
    private int DVLId;
    private String LinkmanMobile;
    private int IsDefaultLinkMan;
    private String LinkmanName;
    private String WebChatCode;
    private boolean isSelect;
    
    public static void deleteData(Context ctx) {
        SpUtil.clear2(ctx, KEY_ENTITYLINKMAN);
    }
    
    public void saveData(Context ctx) {
        // Saving always writes the id key, which is the entry initData checks for on the next
        // load.
        SpUtil.saveInt(ctx, KEY_ENTITYLINKMAN, KEY_DVLID, DVLId);
        SpUtil.saveString(ctx, KEY_ENTITYLINKMAN, KEY_LINKMANMOBILE, LinkmanMobile);
        SpUtil.saveInt(ctx, KEY_ENTITYLINKMAN, KEY_ISDEFAULTLINKMAN, IsDefaultLinkMan);
        SpUtil.saveString(ctx, KEY_ENTITYLINKMAN, KEY_LINKMANNAME, LinkmanName);
        SpUtil.saveString(ctx, KEY_ENTITYLINKMAN, KEY_WEBCHATCODE, WebChatCode);
    }
    
    public boolean initData(Context ctx) {
        // The presence of the id key alone decides the load. If the key is missing, the fields
        // stay untouched and false is returned; otherwise any missing entry falls back to -1 for
        // ints and "" for strings.
        if (SpUtil.contains2(ctx, KEY_ENTITYLINKMAN, KEY_DVLID)) {
            DVLId = SpUtil.getInt2(ctx, KEY_ENTITYLINKMAN, KEY_DVLID, -1);
            LinkmanMobile = SpUtil.getString2(ctx, KEY_ENTITYLINKMAN, KEY_LINKMANMOBILE, "");
            IsDefaultLinkMan = SpUtil.getInt2(ctx, KEY_ENTITYLINKMAN, KEY_ISDEFAULTLINKMAN, -1);
            LinkmanName = SpUtil.getString2(ctx, KEY_ENTITYLINKMAN, KEY_LINKMANNAME, "");
            WebChatCode = SpUtil.getString2(ctx, KEY_ENTITYLINKMAN, KEY_WEBCHATCODE, "");
            return true;
        }
        return false;
    }
    
    public int getDVLId() {
        return DVLId;
    }
    public void setDVLId(int dVLId) {
        DVLId = dVLId;
    }
    public String getLinkmanMobile() {
        return LinkmanMobile;
    }
    public void setLinkmanMobile(String linkmanMobile) {
        LinkmanMobile = linkmanMobile;
    }
    public int getIsDefaultLinkMan() {
        return IsDefaultLinkMan;
    }
    public void setIsDefaultLinkMan(int isDefaultLinkMan) {
        IsDefaultLinkMan = isDefaultLinkMan;
    }

    public String getLinkmanName() {
        return LinkmanName;
    }

    public void setLinkmanName(String linkmanName) {
        LinkmanName = linkmanName;
    }

    public String getWebChatCode() {
        return WebChatCode;
    }

    public void setWebChatCode(String webChatCode) {
        WebChatCode = webChatCode;
    }

    /**
     * True only for a stored value of 1; both the -1 fallback from initData and the default 0 give
     * false.
     */
    public boolean isDefaultMan() {
        return 1 == IsDefaultLinkMan;
    }
    
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
    
}
