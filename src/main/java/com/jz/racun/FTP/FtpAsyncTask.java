package com.jz.racun.FTP;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.io.CopyStreamAdapter;

/** Handle ftp process on a new thread
 * @param 'download' to initialize type of ftp process. If False then Upload
 * @param 'strParams' to send strings: host, username, password, local file name, server file name */
@SuppressLint("StaticFieldLeak")
public class FtpAsyncTask extends AsyncTask<String, FtpTask.Progress, String>
{
	ProgressDialog progressDialog = null;
	long fileSize = 0;
	boolean download;
	String clientFileName;
	String serverFileName;
	Context context;
	String progressTitle;
	String progressMessage;

	public FtpAsyncTask(Context context, boolean download) {
		this.download = download;
		this.context = context;
		if(this.download) {
			progressTitle = "Download";
			progressMessage = "Downloading...";
		} else {
			progressTitle = "Upload";
			progressMessage = "Uploading...";
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Connecting...");
		progressDialog.setMax(100);
		progressDialog.setTitle(progressTitle);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... strParams)
	{
		String result;
		CopyStreamAdapter streamListener = new CopyStreamAdapter()
		{
			@Override
			public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize)
			{
				//this method will be called everytime some bytes are transferred
				// file size may be unknown (0), avoid division by zero
				int percent = fileSize > 0 ? (int) ((totalBytesTransferred * 100) / fileSize) : 0;
				publishProgress(new FtpTask.Progress(percent, progressMessage + "\n\n" + clientFileName + "\n\nProgress...  " +
						totalBytesTransferred/1024 + " / " + fileSize/1024 + " Kb"));
			}
		};

		//get filenames and connection data
		String ftpHost = strParams[0];
		String username = strParams[1];
		String password = strParams[2];
		clientFileName = strParams[3];
		serverFileName = strParams[4];
		FtpManager ftpManager = new FtpManager(10);
		try
		{
			ftpManager.connect(ftpHost, username, password);
			if(download) { //Download
				//get file size from remote server
				FTPFile[] files = ftpManager.getFtpClient().listFiles(serverFileName);
				if(files != null) {
					for (int i=0; i < files.length; i++) {
						String ftpFileName = files[i].getName().trim();
						if (serverFileName.trim().equalsIgnoreCase(ftpFileName)) { //exact filename only ...no * _ or % wildcards allowed
							fileSize = files[i].getSize();
							break;
						}
					}
				}
				ftpManager.getFtpClient().setCopyStreamListener(streamListener);
				ftpManager.downloadFile(serverFileName, clientFileName);
				result = "Download Successful";
			} else { //Upload - if file exists then replace
				File localFile = new File(clientFileName);
				if(localFile.exists()) {
					fileSize = localFile.length();
				}
				ftpManager.getFtpClient().setCopyStreamListener(streamListener);
				ftpManager.uploadFile(clientFileName, serverFileName);
				result = "Prenos arhiva baze na FTP strežnik je bil uspešno zaključen.";
			}
			ftpManager.disconnect();
			return result;
		}
		catch (Exception e)
		{
			try {
				ftpManager.disconnect();
			} catch (Exception ignored) { }
			result = "Napaka: " + e.getLocalizedMessage();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result)
	{
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		Toast.makeText(context, result, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onProgressUpdate(FtpTask.Progress...progresses)
	{
		progressDialog.setProgress(progresses[0].percentage);
		progressDialog.setMessage(progresses[0].message);
	}

}
