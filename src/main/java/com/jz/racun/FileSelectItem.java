package com.jz.racun;

/**
 * One row of the file picker: name, a second line (data), date, and the icon tag from
 * FileSelectCommon.
 */
public class FileSelectItem {
	private String name;
	private String data;
	private String date;
	private String image;

	public FileSelectItem(String name, String data, String date, String image) {
		this.name = name;
		this.data = data;
		this.date = date;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getData() {
		return data;
	}

	public String getDate() {
		return date;
	}

	public String getImage() {
		return image;
	}
}
