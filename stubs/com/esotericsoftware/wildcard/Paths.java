// Stand-in for the early EsotericSoftware wildcard library's Paths (com.esotericsoftware.wildcard.Paths),
// whose getFiles() returned File[].
package com.esotericsoftware.wildcard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Collects files below a folder by glob patterns: "**" followed by a slash spans folders, "*"
 * stays within one name. A pattern starting with "!" excludes files any of whose folder or file
 * names matches it.
 */
public class Paths {

    private final List<File> files = new ArrayList<File>();

    public Paths glob(String dir, String... patterns) {
        List<Pattern> includes = new ArrayList<Pattern>();
        List<Pattern> excludes = new ArrayList<Pattern>();
        for (String p : patterns) {
            if (p.startsWith("!")) {
                excludes.add(toRegex(p.substring(1)));
            } else {
                includes.add(toRegex(p));
            }
        }
        collect(new File(dir), "", includes, excludes);
        return this;
    }

    public File[] getFiles() {
        return files.toArray(new File[0]);
    }

    private void collect(File dir, String prefix, List<Pattern> includes, List<Pattern> excludes) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String path = prefix + child.getName();
            if (child.isDirectory()) {
                collect(child, path + "/", includes, excludes);
            } else if (matches(includes, path) && !excluded(excludes, path)) {
                files.add(child);
            }
        }
    }

    private static boolean excluded(List<Pattern> excludes, String path) {
        for (String segment : path.split("/")) {
            if (matches(excludes, segment)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(List<Pattern> patterns, String path) {
        for (Pattern p : patterns) {
            if (p.matcher(path).matches()) {
                return true;
            }
        }
        return false;
    }

    private static Pattern toRegex(String glob) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < glob.length(); i++) {
            char c = glob.charAt(i);
            if (glob.startsWith("**/", i)) {
                sb.append("(.*/)?");
                i += 2;
            } else if (c == '*') {
                sb.append("[^/]*");
            } else {
                sb.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(sb.toString());
    }
}
