/*
 * Plain holder that uploadImg fills from a parsed reply and passes to the handler.
 */
package com.cyderix.tao.entlty;

public class TcCarSourceImg2 {

	public String PictureMd5;
	public String PictureName;
	public String PictureUrl;
}
