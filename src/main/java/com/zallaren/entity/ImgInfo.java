/*
 * Wraps a single image URL string, null until set.
 */
package com.zallaren.entity;

public class ImgInfo {
	private String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	
}
