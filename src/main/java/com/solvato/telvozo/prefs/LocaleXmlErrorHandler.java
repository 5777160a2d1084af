/*
 * Receives SAX callbacks while LocaleXmlDocument parses. Each of the three callbacks logs the
 * exception at WARNING level with the document's URL through the owner's logger. Only error
 * additionally shows a localized error dialog to the user.
 */
package com.solvato.telvozo.prefs;

import java.util.logging.Level;

import javax.swing.JFrame;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

import telvozo.DialogUtil;

class LocaleXmlErrorHandler implements ErrorHandler {

    final
    LocaleXmlDocument owner;

    LocaleXmlErrorHandler(LocaleXmlDocument owner) {

        this.owner = owner;
    }

    public void warning(SAXParseException e) {
        owner.logger.log(Level.WARNING, "XML error (" + owner.xmlUrl + ")", e);

    }

    public void error(SAXParseException e) {
        owner.logger.log(Level.WARNING, "XML error (" + owner.xmlUrl + ")", e);
        // Both strings come from the shared LocaleResources under the dialog entry with id
        // locale_corrupt_error.
        String title = owner.resources.getString("setup/dialogs/dialog[@id='locale_corrupt_error']/title");
        String msg = owner.resources.getString("setup/dialogs/dialog[@id='locale_corrupt_error']/message");

        // "$1" in the message becomes the URL's path part. The dialog's parent is the first entry
        // of JFrame.getFrames(), so at least one frame must exist when an error is reported.
        DialogUtil.showErrorMessage(JFrame.getFrames()[0], msg.replace("$1", owner.xmlUrl.getFile()), title);
    }

    public void fatalError(SAXParseException e) {
        owner.logger.log(Level.WARNING, "XML error (" + owner.xmlUrl + ")", e);

    }
}
