package com.lorlenor.cover.main.util;

/**
 * Texts of the preview screen.
 */
public class Constants {
	public static final String firstLabel = "Name";
	public static final String secondLabel = "Date";
	public static final String thirdLabel = "Author";
	public static final String sizeLabel = "Size";
	public static final String descriptionLabel = "Description";
	public static final String moreLabel = "More";
	public static final String buttonText = "Download";
	public static final String buttonTextAlt = "Open";
}
