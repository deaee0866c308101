/*
 * Builds and sends one mail. The constructor fixes the addresses and texts, and addAttachment
 * collects file paths. sendMail opens an authenticated STARTTLS session on port 587, puts the body
 * first and the attachments after it in the order they were added, then sends. Every failure
 * reaches the caller as an exception.
 */
package com.jz.racun.GMail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * One mail with attachments, sent through Gmail's SMTP with the account's user name and password.
 * toEmails may list several recipients, separated by commas.
 */
public class GMailSender {

    private final String user, password, subject, body, from, toEmails;
    /**
     * Only the paths are kept; each file is read when sendMail runs, so it must still exist at
     * that point.
     */
    private final List<String> attachments = new ArrayList<>();

    public GMailSender(String user, String password, String subject, String body, String from, String toEmails) {
        this.user = user;
        this.password = password;
        this.subject = subject;
        this.body = body;
        this.from = from;
        this.toEmails = toEmails;
    }

    public void addAttachment(String filePath) {
        attachments.add(filePath);
    }

    public void sendMail() throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", "smtp.gmail.com");
        props.put("mail.smtp.port", "587");
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        // The authenticator hands over user and password when the server asks for a login, which
        // mail.smtp.auth turns on.
        Session session = Session.getInstance(props, new javax.mail.Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        // InternetAddress.parse splits the comma-separated list and throws on a malformed address
        // before any connection is made.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toEmails));
        message.setSubject(subject, "UTF-8");

        Multipart multipart = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        // UTF-8 for the subject and the body keeps non-ASCII letters such as č, š and ž intact.
        text.setText(body, "UTF-8");
        multipart.addBodyPart(text);
        for (String path : attachments) {
            MimeBodyPart part = new MimeBodyPart();
            part.setDataHandler(new DataHandler(new FileDataSource(path)));
            // The recipient sees only the file name, without its folder.
            part.setFileName(new File(path).getName());
            multipart.addBodyPart(part);
        }
        message.setContent(multipart);
        // Transport.send connects and blocks until the server accepts or refuses the mail.
        Transport.send(message);
    }
}
