/*
 * Packs files into a zip archive and unpacks archives into a directory, keeping the latest failure
 * text in errorMsg for getErrorMsg to return. Zip and UnZip report success as a boolean, while
 * UnZipRacunDb returns the path of the one file it extracts or an empty string. Both unpacking
 * methods create the target directory first and pass every entry through entryFile, so an entry
 * whose canonical path leaves that directory aborts extraction with an exception. errorMsg is only
 * ever assigned, never cleared, so a message from an earlier call is still there after a later
 * success.
 */
package com.jz.racun.Utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipManager {

	private static final int  BUFFER_SIZE = 2048;
	String errorMsg="";
	
	public ZipManager() {}
	
	public String getErrorMsg() {
		return errorMsg;
	}
	
	/**
	 * Entries take only the file name of each path, so two inputs with the same name give
	 * duplicate entries; ZipOutputStream rejects the second with an exception and false is
	 * returned.
	 */
	public boolean Zip(String[] files, String zipFile) {
		
		BufferedInputStream origin = null;
		FileOutputStream dest = null;
		try  {
		    dest = new FileOutputStream(zipFile);
		    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
		    byte data[] = new byte[BUFFER_SIZE];

		    for(int i = 0; i < files.length; i++) {
		        Log.v("Compress", "Adding: " + files[i]);
		        FileInputStream fi = new FileInputStream(files[i]);
		        origin = new BufferedInputStream(fi, BUFFER_SIZE);

		        // For example "/data/db/racun.db" becomes the entry "racun.db".
		        ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
		        out.putNextEntry(entry);
		        int count;

		        while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
		            out.write(data, 0, count);
		        }

		        origin.close();
		    }

		    // Closing writes the archive's central directory and closes dest; without it the zip
		    // would not be readable.
		    out.close();
		} catch(Exception e) {
			errorMsg="Napaka: " + e.getMessage();
			// the input being read and the partial zip are released
			try {
				if (origin != null) origin.close();
				if (dest != null) dest.close();
			} catch (IOException ignored) { }
		    return false;
		}
		// Success is judged by the archive file existing after writing.
		return Common.FileExists(zipFile);
    	
	}
		
	public boolean UnZip(String zipFilePath, String outputDir) {
		
		int size;
	    byte[] buffer = new byte[BUFFER_SIZE];

	    try {

	      // The trailing slash lets entry names be appended directly to form paths.
	      if (!outputDir.endsWith("/"))
	    	  outputDir = outputDir + "/";
	      
	      // The result is not checked; if the directory cannot be made, opening an output file
	      // below throws and is reported through errorMsg.
	      dirChecker(outputDir);
	      
	      ZipInputStream zin = new ZipInputStream(new BufferedInputStream(
	            new FileInputStream(zipFilePath), BUFFER_SIZE));
	      try {
	        ZipEntry ze = null;
	        while ((ze = zin.getNextEntry()) != null) {
	          
	          String path = outputDir + ze.getName();
	          // An escaping entry throws here, so extraction stops and false is returned, but
	          // files already written stay on disk.
	          File unzipFile = entryFile(outputDir, path, ze.getName());

	          if (ze.isDirectory()) {
	            if(!unzipFile.isDirectory())  {
	              unzipFile.mkdirs();
	            }
	          } else {
	            // check for and create parent directories if they don't exist
	            File parentDir = unzipFile.getParentFile();
	            if (null != parentDir) {
	              if (!parentDir.isDirectory()) {
	                parentDir.mkdirs();
	              }
	            }

	            // unzip the file
	            FileOutputStream out = new FileOutputStream(unzipFile, false);
	            BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);
	            try {
	              while ( (size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
	                fout.write(buffer, 0, size);
	              }
	              zin.closeEntry();
	            }
	            finally {
	              // Runs even when reading fails partway, so the output file is always closed.
	              fout.flush();
	              fout.close();
	            }
	          }
	        }
	      }
	      finally {
	        zin.close();
	      }
	    }
	    catch (Exception e) {
	      errorMsg="Napaka: " + e.getMessage();
	      return false;
	    }

	    return true;
	}	
	
	/**
	 * Extracts only the first file entry and returns its full path; directory entries before it
	 * are created. Because fnZip is set before writing, a failure while writing that file still
	 * returns its path, with errorMsg set. An archive holding only directories returns the last
	 * directory's path.
	 */
	public String UnZipRacunDb(String zipFilePath, String outputDir) {
		
		int size;
	    byte[] buffer = new byte[BUFFER_SIZE];
	    String fnZip="";
	    
	    try {

	      if (!outputDir.endsWith("/"))
	    	  outputDir = outputDir + "/";
	      
	      dirChecker(outputDir);
	      
	      ZipInputStream zin = new ZipInputStream(new BufferedInputStream(
	            new FileInputStream(zipFilePath), BUFFER_SIZE));
	      try {
	        ZipEntry ze = null;
	        while ((ze = zin.getNextEntry()) != null) {
	          
	          String path = outputDir + ze.getName();
	          File unzipFile = entryFile(outputDir, path, ze.getName());
	          fnZip=path; //shranimo polno pot racun db datoteke

	          if (ze.isDirectory()) {
	            if(!unzipFile.isDirectory())  {
	              unzipFile.mkdirs();
	            }
	          } else {
	            // check for and create parent directories if they don't exist
	            File parentDir = unzipFile.getParentFile();
	            if (null != parentDir) {
	              if (!parentDir.isDirectory()) {
	                parentDir.mkdirs();
	              }
	            }

	            // unzip the file
	            FileOutputStream out = new FileOutputStream(unzipFile, false);
	            BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);
	            try {
	              while ( (size = zin.read(buffer, 0, BUFFER_SIZE)) != -1) {
	                fout.write(buffer, 0, size);
	              }
	              zin.closeEntry();
	            }
	            finally {
	              fout.flush();
	              fout.close();
	            }
	            // only the first file in the archive is extracted
	            break;
	          }
	        }
	      }
	      finally {
	        zin.close();
	        // Runs before the catch below, so when an exception occurred before any entry was
	        // read, this message is replaced by the exception text.
	        if (fnZip.trim().equalsIgnoreCase("")) {
	      	  errorMsg="Neznana napaka: vsebina ZIP-a ne ustreza.";
	        }
	      }
	    }
	    catch (Exception e) {
	      errorMsg="Napaka: " + e.getMessage();
	    }

	    return fnZip;
	}	
	
	/**
	 * Compares canonical paths, which resolve ".." and links: with base "/sd/out", the entry
	 * "../etc/x" becomes "/sd/etc/x" and is rejected. Requiring base plus separator also rejects a
	 * sibling such as "/sd/out2/x".
	 */
	private File entryFile(String outputDir, String path, String entryName) throws IOException {
	    String basePath = new File(outputDir).getCanonicalPath();
	    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
	    File f = new File(path);
	    String canon = f.getCanonicalPath();
	    if (!canon.equals(basePath) && !canon.startsWith(prefix)) {
	      throw new IOException("Neveljavna pot v ZIP-u: " + entryName);
	    }
	    return f;
	}
	
	/**
	 * Returns whether the directory exists or was just created.
	 */
	private boolean dirChecker(String dir) {
	    File f = new File(dir) ;
	    boolean flag = true;

	    if (!f.isDirectory()) {
	      flag = f.mkdirs() ;
	    }
	    return flag;
	}
	
	   

}
