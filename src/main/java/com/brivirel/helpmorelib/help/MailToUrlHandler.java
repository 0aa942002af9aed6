/*
 * Handles mailto: links by opening the device's mail chooser with a send intent built from the
 * link. canHandle screens each link first, and handle parses it. A subject or body the link leaves
 * empty is filled from the shared help config, if one is set.
 */
package com.brivirel.helpmorelib.help;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.text.TextUtils;

import com.brivirel.helpmorelib.HelpConfig;
import com.brivirel.helpmorelib.HelpMoreManger;

/**
 * Turns a mailto: link into a mail to send; subject and text the link lacks come from the help
 * config.
 */
public class MailToUrlHandler implements UrlHandler {

    @Override
    public boolean canHandle(Context context, String url) {
        // True only for strings that start with the mailto: scheme, so handle never parses any
        // other link.
        return MailTo.isMailTo(url);
    }

    @Override
    public void handle(Context context, String url) throws Exception {
        MailTo mt = MailTo.parse(url);
        HelpConfig config = HelpMoreManger.getHelpConfig();
        // The config subject is used only when the link's subject is empty and a config exists;
        // otherwise the link's own value is kept, even if empty. The body on the next line follows
        // the same rule.
        String subject = TextUtils.isEmpty(mt.getSubject()) && config != null ? config.getMailSubject() : mt.getSubject();
        String text = TextUtils.isEmpty(mt.getBody()) && config != null ? config.getMailText() : mt.getBody();

        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL and EXTRA_CC take String arrays, so the link's whole To field goes in as a
        // single entry.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (mt.getCc() != null) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{mt.getCc()});
        }
        // message/rfc822 limits the chooser to apps that accept mail.
        intent.setType("message/rfc822");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser is the intent actually started, so it needs NEW_TASK too. This lets the
        // caller pass a non-activity context.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
