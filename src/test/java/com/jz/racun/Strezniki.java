package com.jz.racun;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stand-ins for the servers that the backup reaches, on this machine, started and stopped by the tests:
 * the FTP server (Apache FtpServer on 127.0.0.1:21, the port FtpManager connects to; the app's FTP
 * setting names 127.0.0.1) and Gmail's SMTP (GreenMail on 127.0.0.1:587; stubs/hosts points
 * smtp.gmail.com here). Both check the user's password.
 */
public class Strezniki {

    public static final String FTP_UPORABNIK = "arhiv";
    public static final String FTP_BRALEC = "bralec";
    public static final String FTP_GESLO = "FtpGeslo1";
    public static final String GMAIL = "racun.arhiv@gmail.com";
    public static final String GMAIL_GESLO = "GmailGeslo1";

    public static FtpServer ZazeniFtp(File mapa) throws FtpException {
        UserManager uporabniki = new PropertiesUserManagerFactory().createUserManager();
        // FTP_BRALEC may only read, so the server refuses his uploads
        for (String ime : new String[]{FTP_UPORABNIK, FTP_BRALEC}) {
            BaseUser uporabnik = new BaseUser();
            uporabnik.setName(ime);
            uporabnik.setPassword(FTP_GESLO);
            uporabnik.setHomeDirectory(mapa.getAbsolutePath());
            if (ime.equals(FTP_UPORABNIK)) uporabnik.setAuthorities(Collections.singletonList(new WritePermission()));
            uporabniki.save(uporabnik);
        }

        ListenerFactory poslusalec = new ListenerFactory();
        poslusalec.setServerAddress("127.0.0.1");
        poslusalec.setPort(21);
        FtpServerFactory streznik = new FtpServerFactory();
        streznik.setUserManager(uporabniki);
        streznik.addListener("default", poslusalec.createListener());
        FtpServer ftp = streznik.createServer();
        ftp.start();
        return ftp;
    }

    public static GreenMail ZazeniSmtp() {
        GreenMail smtp = new GreenMail(new ServerSetup(587, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.setUser(GMAIL, GMAIL, GMAIL_GESLO);
        smtp.start();
        return smtp;
    }
}
