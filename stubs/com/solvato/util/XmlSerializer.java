// Stand-in for the Solvato utility library's XML serializer base (com.solvato.util.XmlSerializer),
// handing on to XStream.
package com.solvato.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.thoughtworks.xstream.XStream;

/**
 * Reads and writes objects as XML. Subclasses name their element aliases in registerAliases(),
 * which runs once before the first load or save.
 */
public abstract class XmlSerializer {

    private XStream xstream;

    /** Calls alias(...) for each type the files hold. */
    protected abstract void registerAliases();

    protected void alias(String name, Class<?> type) {
        xstream.alias(name, type);
        xstream.allowTypeHierarchy(type);
    }

    private synchronized XStream getXStream() {
        if (xstream == null) {
            xstream = new XStream();
            // XStream's own whitelist plus the AWT basics; alias() adds the types the files hold.
            xstream.allowTypesByWildcard(new String[] {"java.awt.*"});
            registerAliases();
        }
        return xstream;
    }

    public Object load(File f) throws Exception {
        return getXStream().fromXML(f);
    }

    /** false when the file cannot be written. */
    public boolean save(Object obj, File f) {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            getXStream().toXML(obj, out);
            return true;
        } catch (Exception e) {
            Logger.getLogger(XmlSerializer.class.getName()).log(Level.WARNING, "Cannot save " + f, e);
            return false;
        }
    }
}
