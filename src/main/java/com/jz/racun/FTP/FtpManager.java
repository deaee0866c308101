/*
 * Wraps one Apache Commons Net FTPClient: the constructor sets a connect timeout, connect logs in,
 * and the transfer and directory methods then use that same client. Transfers switch to binary
 * type first and report a refusal by throwing an Exception with the server's reply text. Directory
 * methods change the working directory as a side effect, so later relative names resolve from
 * there.
 */
package com.jz.racun.FTP;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FtpManager {
	private FTPClient mFtpClient = null;
	
	/**
	 * Seconds become milliseconds, so 10 gives 10000 ms for opening the connection.
	 */
	public FtpManager(int timeoutSeconds_) {
		mFtpClient = new FTPClient();
	    // set the timeout in milliseconds
	    mFtpClient.setConnectTimeout(timeoutSeconds_ * 1000);
	}
	
	/** Use compressed data transfer */
	public void useCompressedTransfer() throws Exception
	{
		mFtpClient.setFileTransferMode(FTPClient.COMPRESSED_TRANSFER_MODE);
	}
	/** Check is remote directory exists 
	 * @throws IOException */
	public boolean checkDirectoryExists(String dirPath) throws IOException 
	{
		mFtpClient.changeWorkingDirectory(dirPath);
		int returnCode = mFtpClient.getReplyCode();
		return returnCode != 550; // 550 = DIR_NOT_FOUND
	}
	/** Make new remote directory
	 * @throws IOException */
	public void createDirectoryTree(String dirPath) throws IOException 
	{
		// After the first missing segment, later ones are created without trying to enter them
		// first: for a/b/c where only a exists, it enters a, creates and enters b, then creates
		// and enters c.
		boolean dirExists = true;
		String[] folders = dirPath.split("/");
		for (String folder: folders) 
		{
			// Empty segments from doubled or leading slashes are skipped, so each step is relative
			// to the current directory.
			if (!folder.isEmpty()) 
			{
				if (dirExists) {
					dirExists = mFtpClient.changeWorkingDirectory(folder);
				}
				if (!dirExists) 
				{
					if (!mFtpClient.makeDirectory(folder)) 
					{
						throw new IOException("Unable to create remote directory '" + folder + "'.  error='" + mFtpClient.getReplyString()+"'");
					}
					if (!mFtpClient.changeWorkingDirectory(folder)) 
					{
						throw new IOException("Unable to change into newly created remote directory '" + 
								folder + "'.  error='" + mFtpClient.getReplyString()+"'");
					}
				}
			}
		}
	}	
	/** Get FTPClient */
	public FTPClient getFtpClient()
	{
		return mFtpClient;
	}
	/** Close connection */
	public void disconnect()
	{
		// Errors are swallowed so this can run during cleanup after a failed connection.
		try {
			mFtpClient.disconnect();
		} catch (Exception ignored) { }
	}
	/** Connect to remote server */
	public void connect(String host, String username, String password) throws Exception
	{
        mFtpClient.connect(host);
        // login and storeFile report a refusal by their result, not by an exception
        if (!mFtpClient.login(username, password)) throw new Exception(mFtpClient.getReplyString());
	}
	
	/** Upload file from local storage */
	public void uploadFile(String localFileFullName, String fileName) throws Exception 
	{
		File localFile = new File(localFileFullName);

		//make sure we are in binary mode -- IMPORTANT
		mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);
		FileInputStream inStream = new FileInputStream(localFile);
		boolean shranjeno;
		// The stream closes even if storeFile throws; its result is checked afterwards.
		try {
			shranjeno = mFtpClient.storeFile(fileName, inStream);
		} finally {
			inStream.close();
		}
		if (!shranjeno) throw new Exception(mFtpClient.getReplyString());
	}

	/** Download file to local storage */
	public void downloadFile(String source, String destination) throws Exception 
	{
		OutputStream out = null;
        try 
        {            
            File file = new File(destination);
            File parentDir = file.getParentFile();
            // mkdir makes only one level, so a missing grandparent directory ends in this
            // exception.
            if (!parentDir.exists()) 
            {
                if (!parentDir.mkdir()) {
                	throw new Exception("Can not create directory: " + destination);
                }
            }
            out = new BufferedOutputStream(new FileOutputStream(file));
            mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);
            // Download file from FTP server.
            if (!mFtpClient.retrieveFile(source, out)) {
                // Closing before deleting releases the partial file; the finally block's second
                // close is ignored if it fails.
                out.close();
                file.delete();
                throw new Exception(mFtpClient.getReplyString());
            }
        } 
        finally 
        {
            if (out != null) 
            {
                try {
					out.close();
				} catch (IOException ignored) { }
            }
        }
	}
}
