package com.jz.racun.FTP;

/** To send progress in background task */
public class FtpTask {
    public static class Progress {
        final int percentage; // in %
        final String message; // message for display in progressDialog

        Progress(int percentage_, String message_) {
            this.percentage = percentage_;
            this.message = message_;
        }
    }
}
