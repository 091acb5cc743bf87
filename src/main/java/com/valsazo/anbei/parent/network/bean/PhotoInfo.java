/*
 * Adds a name, a photo string and an int order to whatever Banner provides.
 */
package com.valsazo.anbei.parent.network.bean;

import com.valsazo.anbei.parent.widget.Banner;

public class PhotoInfo extends Banner {
	public String photo_name;
	public String photo;
	public int phtot_order;
}
