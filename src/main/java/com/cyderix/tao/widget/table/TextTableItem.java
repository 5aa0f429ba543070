/*
 * Plain data row for a text table: constructors set title, subtitle, image and title color, and
 * setters add the value text, its icon, and the arrow and line flags. It is never a divider, never
 * hides its icon slot, and is clickable while its arrow shows, which it does by default.
 */
package com.cyderix.tao.widget.table;

/**
 * 文字列表项：图标、标题、副标题、描述（值）及描述图标
 */
public class TextTableItem extends TableItem {

    /**
     * -1 until a constructor taking an image id sets it.
     */
    private int imageId = -1;
    private String title;
    private String subtitle;
    private String description;
    private int descriptionIconId;
    /**
     * -1 until the four-argument constructor sets a color.
     */
    private int titleColor = -1;
    private boolean singleLine = true;
    private boolean showTip;
    private boolean showArrow = true;
    private boolean showLine;

    public TextTableItem(String title) {
        this.title = title;
    }

    public TextTableItem(String title, String subtitle) {
        this(title);
        this.subtitle = subtitle;
    }

    public TextTableItem(String title, String subtitle, int imgId) {
        this(title, subtitle);
        this.imageId = imgId;
    }

    /**
     * Takes the same fields as the three-argument form, with title and subtitle swapped in the
     * parameter list: the last String is the title.
     */
    public TextTableItem(int imgId, String subtitle, String title) {
        this(title, subtitle, imgId);
    }

    public TextTableItem(int imgId, String subtitle, String title, int color) {
        this(title, subtitle, imgId);
        this.titleColor = color;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public int getDescriptionIconId() {
        return descriptionIconId;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public void setValue(String value) {
        this.description = value;
    }

    public void setIconRes(int iconRes) {
        this.descriptionIconId = iconRes;
    }

    /**
     * 有箭头的项可点击
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    @Override
    public boolean isDivider() {
        return false;
    }

    @Override
    public boolean isIconHidden() {
        return false;
    }

    @Override
    public boolean isClickable() {
        // Clickability follows the arrow flag, so hiding the arrow also makes the row unclickable.
        return showArrow;
    }
}
