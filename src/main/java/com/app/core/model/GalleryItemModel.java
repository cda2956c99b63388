/*
 * Lets implementers supply a banner image URL and its redirect URL.
 */
package com.app.core.model;

public interface GalleryItemModel {
	public String getBannerImageUrl();
	public String getBannerRedirectUrl();
}
