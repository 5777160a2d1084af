/*
 * Loads one localization XML file with JDOM and answers path queries against its root element
 * through XmlUtils. loadAndValidate is the entry point. It parses the file, reads
 * meta/languageType and accepts the document only when that value equals LANGUAGE_TYPE_SUPPORTED.
 * A single shared instance keeps the last loaded URL, document and root. Every query reads that
 * state, so loadXml or loadAndValidate must run first. Parse problems go to LocaleXmlErrorHandler,
 * which reads this object's logger, xmlUrl and resources fields.
 */
package com.solvato.telvozo.prefs;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import telvozo.LocaleResources;
import telvozo.XmlUtils;

/**
 * wrapper for localization xml
 */
public class LocaleXmlDocument {


    private static LocaleXmlDocument instance;
    /**
     * Package-visible so LocaleXmlErrorHandler can name the file in its log entries and dialog.
     */
    URL xmlUrl;
    private File xmlFile;
    Logger logger;
    private Document document;
    private Element rootElement;
    /**
     * Read by LocaleXmlErrorHandler to fetch the title and message of the corrupt-locale dialog.
     */
    LocaleResources resources;

    public final int    LANGUAGE_TYPE_NONE = -1;
    public final int    LANGUAGE_TYPE_1 = 1;
    public final int    LANGUAGE_TYPE_2 = 2;
    public final int    LANGUAGE_TYPE_3 = 3;

    /**
     * Equals 3, so loadAndValidate rejects documents of type 1, type 2 and documents without a
     * usable type (-1).
     */
    public final int    LANGUAGE_TYPE_SUPPORTED = LANGUAGE_TYPE_3;


    public static synchronized LocaleXmlDocument getInstance() {
        if (instance == null) {
            instance = new LocaleXmlDocument();
        }
        return instance;
    }

    private LocaleXmlDocument() {
        logger = Logger.getLogger(getClass().getName());
        resources = LocaleResources.getInstance();
    }


    /**
     * On a parse or read failure, rootElement is null, so nothing of a previous load is read as
     * this one. Only a file: URL yields a usable file. getFile does not decode escapes such as %20.
     */
    private void loadXml(URL xmlUrl) {
        // The URL is stored before parsing, so any error handler callback during build reports the
        // file being loaded now.
        this.xmlUrl = xmlUrl;
        rootElement = null;
        logger.info("Checking XML "+ xmlUrl);

        try {
            xmlFile = new File(xmlUrl.getFile());
            logger.info("XML "+ this.xmlUrl + " loaded  = " + xmlFile);
        } catch (Exception e) {
            logger.log(Level.WARNING, "Couldn't load xmlFile from  = " + xmlFile, e);
        }


        SAXBuilder builder = new SAXBuilder();
        builder.setValidation(false);
        // The handler gets this instance so it can use the current URL, logger and resources.
        builder.setErrorHandler(new LocaleXmlErrorHandler(this));

        try {
            document = builder.build(xmlFile);
        } catch (JDOMException e) {
            logger.log(Level.WARNING, "XML error. Couldn't build xml " + xmlUrl, e);

            return;
        } catch (IOException e) {
            logger.log(Level.WARNING, "XML error. Couldn't read xml " + xmlUrl, e);

            return;
        }

        logger.fine("I18n xml document created. doc = " + document);

        rootElement = document.getRootElement();

    }


    public Element getElement(String path) {
        return XmlUtils.getElement(rootElement, path);
    }











    public URL getResourceUrl(String name) {
        if (name != null) {
            try {
                // Appends the entry name after "!" to the document's external form, e.g.
                // file:/loc/de.xml and img.png give xml:file:/loc/de.xml!img.png. The URL
                // constructor throws MalformedURLException unless a stream handler for the xml
                // protocol is registered. In that case the message is logged and null returned.
                String urlString = "xml:" + xmlUrl.toExternalForm() + "!" + name;
                return new URL(urlString);
            } catch (MalformedURLException e) {
                logger.warning(e.getLocalizedMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    public Element getElementById(String path, String id) {
        // The id attribute is passed to XmlUtils as the value that elements under the path must
        // carry.
        Attribute attr = new Attribute("id", id);
        return XmlUtils.getElementByAttribute(rootElement, path, attr);
    }

    public URL getUrl() {
        return xmlUrl;
    }



    /**
     *
     * meta - tags
     *
     */


    public String getVersion(){
        return getElement("meta/version").getTextTrim();
    }

    public String getAuthor(){
        return getElement("meta/author").getTextTrim();
    }

    public String getLanguage(){
        return getElement("meta/language").getTextTrim();
    }

    public String getDate(){
        return getElement("meta/date").getTextTrim();
    }

    /**
     * Trimmed text is parsed as an int, so " 3 " gives 3. A missing element or text such as
     * "three" gives LANGUAGE_TYPE_NONE (-1), the latter after logging the NumberFormatException.
     */
    public int getLanguageType(){
        Element languageTypeElement = getElement("meta/languageType");
        if (languageTypeElement != null){
           String data = languageTypeElement.getTextTrim();
            try {
                return Integer.valueOf(data);
            } catch (NumberFormatException e) {
                logger.log(Level.WARNING,"",e);
                return LANGUAGE_TYPE_NONE;
            }
        }else{
            return LANGUAGE_TYPE_NONE;
        }
    }

    /**
     * check for language type of locale
     * @param url of locale
     * @return true if locale version is compatible
     */

    public boolean loadAndValidate(URL url){
        // Loading replaces the previous document even when validation then fails, so later getters
        // read this file.
        loadXml(url);
        int languageType = getLanguageType();
        if (languageType != LANGUAGE_TYPE_SUPPORTED) {
            return false;
        }
        return true;
    }



}
