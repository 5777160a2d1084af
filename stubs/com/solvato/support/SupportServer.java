// Stand-in for the maker's support server: instead of sending a support report over the network,
// it stores each report as a text file in a local mailbox folder.
package com.solvato.support;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * Receives support reports.
 */
public class SupportServer {

    private final File mailbox;

    /**
     * @param mailbox the folder the reports are stored in; it is created when needed
     */
    public SupportServer(File mailbox) {
        this.mailbox = mailbox;
    }

    /**
     * Stores one report and returns its file.
     */
    public File send(String email, String purchaseId, String subject, String message, String attachment) throws IOException {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        File report = new File(mailbox, "report_" + stamp + ".txt");
        StringBuilder text = new StringBuilder();
        text.append("From: ").append(email).append('\n');
        text.append("Purchase ID: ").append(purchaseId).append('\n');
        text.append("Subject: ").append(subject).append('\n');
        text.append('\n').append(message).append('\n');
        if (attachment != null) {
            text.append("\n--- attached data ---\n").append(attachment);
        }
        FileUtils.writeStringToFile(report, text.toString(), StandardCharsets.UTF_8);
        return report;
    }
}
