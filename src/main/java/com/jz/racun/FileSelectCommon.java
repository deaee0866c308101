/*
 * Holds the string tags that an item's image value is compared against to choose its row icon.
 */
package com.jz.racun;

public class FileSelectCommon {

	 public static String DIRECTORY_ICON = "directory_icon";
     public static String DIRECTORY_UP = "directory_up";
     public static String FILE_ICON = "file_icon";

     private FileSelectCommon()
     {
    	 // private nobody should use !
     }
}
