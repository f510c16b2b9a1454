/*
 * The scan first gathers fully qualified class names. It walks directory trees for file URLs and
 * reads entry names for jar URLs, all into one set, so a name found under several roots is checked
 * once. It then loads each name and keeps only the classes that carry the annotation.
 */
package com.tj.cn.baseframework.bus.base;

import java.io.File;
import java.lang.annotation.Annotation;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the classes of a package and its sub-packages that carry an annotation, from the class
 * folders and jars of this class's loader. Classes are loaded without being initialised.
 */
public class Scanner {

    public Set<Class<?>> getAnnotationClasses(String packageName, Class<? extends Annotation> annotation) {
        Set<Class<?>> result = new HashSet<>();
        ClassLoader loader = Scanner.class.getClassLoader();
        String path = packageName.replace('.', '/');
        Set<String> names = new HashSet<>();
        try {
            // Every classpath root that holds the package gives a URL, so a package split over
            // folders and jars is scanned in all of them.
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    walk(new File(url.toURI()), packageName, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // The trailing "/" keeps out sibling packages whose names merely start the
                        // same. Deeper entries match too, so sub-packages come along.
                        // "com/a/B.class" becomes "com.a.B" after ".class" (6 characters) is
                        // dropped.
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any I/O or URI failure ends the whole scan instead of returning a partial set.
            throw new IllegalStateException("can't scan " + packageName, e);
        }
        for (String name : names) {
            // Skips nested and anonymous classes, whose binary names contain "$".
            if (name.contains("$")) {
                continue;
            }
            try {
                // Passing false means static initialisers do not run. A class that fails to load
                // is dropped by the catch below.
                Class<?> clazz = Class.forName(name, false, loader);
                if (clazz.isAnnotationPresent(annotation)) {
                    result.add(clazz);
                }
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    private static void walk(File dir, String packageName, Set<String> names) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, and the walk then just
        // stops there.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Each sub-folder extends the package name, so x/Y.class under package p becomes
                // p.x.Y.
                walk(file, packageName + "." + file.getName(), names);
            } else if (file.getName().endsWith(".class")) {
                names.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }
}
