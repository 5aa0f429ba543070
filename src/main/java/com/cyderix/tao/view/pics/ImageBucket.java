/*
 * Groups local images under one bucket name with an image count.
 */
package com.cyderix.tao.view.pics;

import java.util.List;

/**
 * 
 * Comment:图片本地存储类
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
