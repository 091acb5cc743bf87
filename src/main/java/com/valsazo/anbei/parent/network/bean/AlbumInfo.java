/*
 * Plain data holder for one album, with an int photo count and a first_photo string.
 */
package com.valsazo.anbei.parent.network.bean;

public class AlbumInfo {
	public String id;
	public String school_id;
	public String class_id;
	public String class_name;
	public String album_name;
	public int photo_count;
	public String first_photo;
	public long create_time;
}
