/*
 * Serializable model of one local image: id, thumbnail and full paths, selection flag.
 */
package com.cyderix.tao.view.pics;

import java.io.Serializable;

/**
 * Comment:图片视图本地模型类
 */
public class ImageItem implements Serializable {

	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;

}
